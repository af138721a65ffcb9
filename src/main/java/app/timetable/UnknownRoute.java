/*
 * A route for a leg of unknown kind, with no polyline. It is invisible at every level and neither
 * dashed nor closed, so a component using it counts as neither motorized, a walk nor a vehicle
 * leg, and it has no route action, name or icon. Its type, domain and product codes are all -1,
 * and in this file it adds nothing to MapSegment's parcelling.
 */
package app.timetable;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class UnknownRoute
  extends MapSegment
{
  public static final Parcelable.Creator<UnknownRoute> CREATOR = new UnknownRouteCreator();
  
  public UnknownRoute()
  {
    this((byte)0);
  }
  
  /**
   * The byte parameter is ignored; this passes a null polyline to MapSegment.
   */
  private UnknownRoute(byte unused)
  {
    super((Polyline2)null);
  }
  
  public UnknownRoute(Parcel in)
  {
    super(in);
  }
  
  public final boolean isVisible()
  {
    return false;
  }
  
  public final StarterComponent createRouteAction()
  {
    return null;
  }
  
  public final String getName(int maxSize, Resources resources)
  {
    return null;
  }
  
  public boolean isReal()
  {
    return true;
  }
  
  public final int getType()
  {
    return -1;
  }
  
  public final String getLookupText()
  {
    return "unknown";
  }
  
  public final int getColorAt(int level)
  {
    // Fixed grey-beige colour for every index, also used as the text colour.
    return Color.rgb(183, 180, 151);
  }
  
  public final int getTextColor()
  {
    return getColorAt(0);
  }
  
  public final int getDomainId()
  {
    return -1;
  }
  
  public final int getProductCode()
  {
    return -1;
  }
  
  public final String getLabelText()
  {
    return "";
  }
  
  public final boolean isDashed()
  {
    return false;
  }
  
  public final boolean isClosed()
  {
    return false;
  }
  
  public final Drawable getIcon(int size, boolean showAsSmallIcon)
  {
    return null;
  }
  
  public final boolean isVisibleAt(int level)
  {
    return false;
  }
}
