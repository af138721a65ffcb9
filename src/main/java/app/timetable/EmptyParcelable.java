/*
 * A Parcelable that carries no data: writeToParcel writes nothing and its creator reads nothing,
 * so it adds no bytes to a parcel.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

public final class EmptyParcelable implements Parcelable {

  @Override
  public String toString() {
    return "v";
  }

  public static EmptyParcelable empty() {
    return null;
  }

  public EmptyParcelable() {
  }

  /**
   * The creator uses this constructor, and the marker byte is ignored.
   */
  EmptyParcelable(byte marker) {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

  /** The creator for Parcelable. */
  public static final Parcelable.Creator<EmptyParcelable> CREATOR = new EmptyParcelableCreator();

}
