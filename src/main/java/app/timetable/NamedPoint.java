/*
 * A place known only by a name, with an optional region and geo position, and no id. Its full name
 * is just the name, and it counts as real only when the name contains at least one printable,
 * non-whitespace character.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public final class NamedPoint
  extends Place2
{
  public static final Parcelable.Creator<NamedPoint> CREATOR = new NamedPointCreator();
  
  public NamedPoint()
  {
    this(null, null, null);
  }
  
  public NamedPoint(String name)
  {
    super(null, name, null, null);
  }
  
  public NamedPoint(String name, String region, GeoPoint geoPosition)
  {
    super(null, name, region, geoPosition);
  }
  
  public NamedPoint(Parcel in)
  {
    super(in);
  }
  
  public final int getTypeId()
  {
    return 4;
  }
  
  public final String getFullName()
  {
    return getName();
  }
  
  public final boolean isReal()
  {
    return getName() != null && TextUtils.isGraphic(getName());
  }
  
  public final int describeContents()
  {
    return 0;
  }
}
