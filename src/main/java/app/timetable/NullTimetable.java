package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class NullTimetable extends Timetable
{

  public NullTimetable()
  {
    super();
  }

  @Override
  public final boolean isReal()
  {
    return false;
  }

  @Override
  public final int describeContents()
  {
    return 0;
  }

  /**
   * Writes nothing, which matches its creator reading nothing.
   */
  @Override
  public final void writeToParcel(final Parcel dest, final int flags)
  {
  }

  public static final Parcelable.Creator<Timetable> CREATOR = new NullTimetableCreator();

}
