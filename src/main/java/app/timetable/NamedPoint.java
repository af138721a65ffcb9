package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Place identified only by name; id and type fields stay null.
 */
public final class NamedPoint
  extends Place2
{
  public static final Parcelable.Creator<NamedPoint> CREATOR = new NamedPointCreator();
  
  public NamedPoint()
  {
    this(null, null, null);
  }
  
  public NamedPoint(String paramString)
  {
    super(null, paramString, null, null);
  }
  
  public NamedPoint(String paramString1, String paramString2, GeoPoint paramGeoPoint)
  {
    super(null, paramString1, paramString2, paramGeoPoint);
  }
  
  public NamedPoint(Parcel paramParcel)
  {
    super(paramParcel);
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
    // Real only when the name has at least one visible character; null or whitespace names are not
    // real.
    return getName() != null && TextUtils.isGraphic(getName());
  }
  
  public final int describeContents()
  {
    return 0;
  }
}
