package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for EmptyParcelable that creates a new, empty instance.
 */
final class EmptyParcelableCreator implements Parcelable.Creator<EmptyParcelable> {

  @Override
  public EmptyParcelable createFromParcel(Parcel source) {
    // Nothing is read from the source, matching writeToParcel, which writes nothing.
    return new EmptyParcelable((byte) 0);
  }

  @Override
  public EmptyParcelable[] newArray(int size) {
    return new EmptyParcelable[size];
  }
}
