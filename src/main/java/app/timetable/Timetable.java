package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

public class Timetable implements Parcelable, RealObject
{
  public static final Timetable NULL = new NullTimetable();

  private ServicePeriod[] table;
  private String[] annotations;

  public Timetable()
  {
  }

  public boolean isReal()
  {
    return true;
  }

  public final ServicePeriod[] getTable()
  {
    return table == null ? ServicePeriod.EMPTY_ARRAY : table;
  }

  public final String[] getAnnotations()
  {
    return annotations == null ? new String[] { } : annotations;
  }

  public int describeContents()
  {
    return 0;
  }

  public void writeToParcel(final Parcel out, final int flags)
  {
    // The table is written first and the annotations second, in the same order the Parcel
    // constructor reads them; the table is read back with ServicePeriod.CREATOR.
    out.writeParcelableArray(table, flags);
    out.writeStringArray(annotations);
  }

  public static final Parcelable.Creator<Timetable> CREATOR = new TimetableCreator();

  public Timetable(final Parcel in)
  {
    final ServicePeriod[] timetable = ParcelUtils.readParcelableArray(in, ServicePeriod.CREATOR, ServicePeriod.class.getClassLoader());
    table = timetable;
    annotations = in.createStringArray();
  }

}
