/*
 * Rebuilds an EmptyParcel without reading the source, which matches writeToParcel writing nothing.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class EmptyParcelCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel source) {
    return new EmptyParcel((byte) 0);
  }

  @Override
  public final Object[] newArray(int size) {
    // Typed array so that callers can cast the result to EmptyParcel[].
    return new EmptyParcel[size];
  }

}
