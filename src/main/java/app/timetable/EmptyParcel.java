/*
 * Parcelable that carries no data. writeToParcel writes nothing, and the creator builds a fresh
 * instance without reading the parcel.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

public final class EmptyParcel implements Parcelable {

  public static final Creator<EmptyParcel> CREATOR =
    new EmptyParcelCreator();

  public EmptyParcel() {
  }

  /**
   * Called only by the creator; the byte argument is ignored.
   */
  EmptyParcel(byte marker) {
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
  }

  /**
   * Both methods return this same instance unchanged.
   */
  public final EmptyParcel asEmpty() {
    return this;
  }

  public final EmptyParcel withEmpty() {
    return this;
  }
}
