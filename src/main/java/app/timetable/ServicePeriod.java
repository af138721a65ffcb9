package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

public class ServicePeriod implements Parcelable, RealObject
{
  public static final ServicePeriod[] EMPTY_ARRAY = new ServicePeriod[0];
  public static final ServicePeriod NULL = new NullServicePeriod();

  private int[] days;
  private TextRange[] parts;

  public ServicePeriod()
  {
  }

  public boolean isReal()
  {
    return true;
  }

  public final int[] getDays()
  {
    // When days is null, a new empty array is made on each call; otherwise the stored array itself
    // is returned.
    return days == null ? new int[] { } : days;
  }

  public final TextRange[] getParts()
  {
    return parts == null ? TextRange.EMPTY : parts;
  }

  public int describeContents()
  {
    return 0;
  }

  public void writeToParcel(final Parcel out, final int flags)
  {
    out.writeIntArray(days);
    // The days come first and the parts second, in the same order the Parcel constructor reads
    // them; the parts are read back with TextRange.CREATOR.
    out.writeTypedArray(parts, flags);
  }

  public static final Parcelable.Creator<ServicePeriod> CREATOR = new ServicePeriodCreator();

  public ServicePeriod(final Parcel in)
  {
    days = in.createIntArray();
    parts = ParcelUtils.readParcelableArray(in, TextRange.CREATOR, TextRange.class.getClassLoader());
  }

}
