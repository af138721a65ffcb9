/*
 * Abstract base for one route segment on a map. It owns the geo path polyline, and subclasses
 * supply the type, domain and product codes, label, icon, visibility, dash and closed state, and
 * the action that starts a route. The product name is looked up in the product registry by domain
 * id and product code. Equality is decided by class and type code, so the geo paths are ignored.
 * getClassForType maps a numeric type code to a concrete class, and only the geo path is
 * parcelled.
 */
package app.timetable;

import com.google.gson.JsonParseException;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import de.allavan.uptrade.android.core.EosApplication;
import de.allavan.uptrade.android.fahrinfo.R;

import java.util.Collections;
import java.util.List;

public abstract class MapSegment implements Parcelable, RealObject
{
    public final static MapSegment EMPTY_SEGMENT = new EmptyMapSegment();

    /**
     * Set by calling the abstract getType while MapSegment is being constructed, before subclass
     * fields are assigned, so overrides should return a constant.
     */
    private int type = getType();

    private Polyline2 geoPath;


    /**
     * Starts with an empty polyline instead of null.
     */
    public MapSegment()
    {
        this(new Polyline2());
    }

    public MapSegment(Polyline2 aGeoPath)
    {
        geoPath = aGeoPath;
    }


    /**
     * Identifikator für die Suche in {@link ProductRegistry}.
     */
    public abstract int getDomainId();

    public abstract int getProductCode();

    public String getLookupText()
    {
        // Returns null when the registry has no product for the domain id and product code.
        Product info = ProductRegistry.getInstance().findProduct(getDomainId(), getProductCode());
        return info != null ? info.getName() : null;
    }

    public abstract String getLabelText();

    public TransitLine getDetail()
    {
        return TransitLine.NULL;
    }

    public int getTextColor()
    {
        return -1;
    }

    public List<Segment> getGeoPathList()
    {
        return Collections.emptyList();
    }


    public abstract String getName(int maxSize, Resources resources);

    public abstract Drawable getIcon(int size, boolean showAsSmallIcon);

    public abstract int getType();

    public abstract boolean isVisible();

    public abstract boolean isVisibleAt(int level);

    public abstract boolean isDashed();

    public abstract boolean isClosed();

    public int getDefaultColor()
    {
        return EosApplication.getInstance().getResources().getColor(R.color.googlemaps_path);
    }

    /**
     * By default the color does not vary with level.
     */
    public int getColorAt(int level)
    {
        return getDefaultColor();
    }

    public abstract StarterComponent createRouteAction();

    /**
     * Liefert Polylines
     */
    public final Polyline2 getGeoPath()
    {
        return Polyline2.orEmpty(geoPath);
    }

    public TransportProvider getStyle()
    {
        return TransportProvider.NONE;
    }


    @Override
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }

        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        MapSegment other = (MapSegment)o;
        // Compares the type cached during construction, while hashCode calls getType again; the
        // two agree as long as getType returns a constant.
        return type == other.type;
    }

    @Override
    public int hashCode()
    {
        return 31 + getType();
    }

    public static Class<? extends MapSegment> getClassForType(int aType)
    {
        Class<? extends MapSegment> ret = null;

        // Six codes, -1 through 4, each map to one class; any other code throws Gson's
        // JsonParseException, so null is never returned.
        switch (aType)
        {
            case -1 : ret = UnknownRoute.class;          break;
            case 0  : ret = FootRoute.class;             break;
            case 1  : ret = PublicTransportRoute.class;  break;
            case 2  : ret = Car2GoProvider.class;        break;
            case 3  : ret = MyTaxiMode.class;            break;
            case 4  : ret = EuropcarProvider.class;      break;

            default:
                throw new JsonParseException("Unknown type " + aType);
        }

        return ret;
    }

    //---------------------------------------------------------------------------------------------
    // PARCELABLE IMPLEMENTATIONS
    //--------------------------------------------------------------------------

    public MapSegment(Parcel in)
    {
        ParcelUtils.ensureDataAvailable(in);
        // The type field is also set here through its initializer; subclasses that write more data
        // must read it after this super call returns.
        geoPath = in.readParcelable(Polyline2.class.getClassLoader());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeParcelable(geoPath, flags);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents()
    {
        // No special content flags.
        return 0;
    }
}
