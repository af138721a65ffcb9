package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Ignores the parcel and always returns a new NoopParcel.
 */
final class NoopParcelCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel source) {
    return new NoopParcel('\0');
  }

  @Override
  public final Object[] newArray(int size) {
    return new NoopParcel[size];
  }

}
