package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class NullServicePeriod extends ServicePeriod
{

  public NullServicePeriod()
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

  /**
   * Hides the parent CREATOR for this class.
   */
  public static final Parcelable.Creator<ServicePeriod> CREATOR = new NullServicePeriodCreator();

}
