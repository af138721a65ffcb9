package app.timetable;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import de.allavan.uptrade.android.core.EosApplication;

public class TransitLine implements Parcelable, RealObject, Comparable
{
	private static final String TAG = TransitLine.class.getSimpleName();
	/**
	 * Shared placeholder for "no line"; test it with isReal() rather than against null.
	 */
	public static final TransitLine NULL = new NullTransitLine();

	private int vehicleCode;
	private String lineId;
	private String vehicleType;
	private String name;
	private String direction;
	private Place2 terminus;

	public TransitLine()
	{
		super();
	}

	/**
	 * Returns empty string instead of null in case of empty name.
	 */
	public final String getName()
	{
		return name == null ? "" : name;
	}

	/**
	 * Returns empty string instead of null in case of empty vehicleType.
	 */
	public final String getVehicleType()
	{
		return vehicleType == null ? "" : vehicleType;
	}

	public final int getVehicleCode()
	{
		return vehicleCode;
	}

	/**
	 * Returns empty place instead of null in case of empty terminus.
	 */
	public final Place2 getTerminus()
	{
		return terminus == null ? Place2.EMPTY_PLACE : terminus;
	}

	@Deprecated
	public final Drawable getIcon()
	{
		MarkerIconLoader p = new MarkerIconLoader(EosApplication.getInstance());
		p.setCache(ResultCache.getShared());
		p.setPoint(this);
		return ((LineIcon) p.load()).getDrawable();
	}

	/**
	 * Returns line specific background color or, if not found, line type specific background color or,
	 * if not found, black.
	 */
	public final int getBackgroundColor()
	{
		return Color.parseColor(getBackgroundColorHex());
	}

	/**
	 * Returns line specific text color or, if not found, line type specific text color or, if not
	 * found, white.
	 */
	public final int getTextColor()
	{
		return Color.parseColor(getTextColorHex());
	}

	/**
	 * Returns line specific background color or, if not found, line type specific background color or, if not
	 * found, black.
	 *
	 * @return background color as string, e.g. '#000000'
	 */
	public final String getBackgroundColorHex()
	{
		return resolveColor("LineColors", "VehicleTypeColors", "#000000");
	}

	/**
	 * Returns line specific text color or, if not found, line type specific text color or, if not
	 * found, white.
	 *
	 * @return text color as string, e.g. '#FFFFFF'
	 */
	public final String getTextColorHex()
	{
		return resolveColor("LineTextColors", "VehicleTypeTextColors", "#FFFFFF");
	}

	/**
	 *
	 *
	 * @param lineColorKey config key to resolve line color
	 * @param vehicleTypeColorKey config key to resolve vehicle type color
	 * @param defaultColor default color if nothing has been found
	 * @return resolved color string
	 */
	private String resolveColor(final String lineColorKey, final String vehicleTypeColorKey, final String defaultColor)
	{
		// tries to resolve translated label for current vehicle type
		final LocalizedStringMap localizedVehicleTypes = SettingsStore.getInstance().getMap(SettingsStore.VEHICLE_TYPE_LABELS);
		// The localized label is only a second lookup key; when no label map is configured, the
		// raw vehicle type is the only key tried.
		final String localizedVehicleType = localizedVehicleTypes == null ? null : localizedVehicleTypes.getOrDefault(vehicleType);
		final String normalizedName = SettingsStore.normalizeLineName(name);

		// tries to resolve color in order LINE -short name-, VEHICLETYPE -label- and LINE -label-
		String ret = lookupColor(lineColorKey, vehicleType, normalizedName);
		if (ret == null && localizedVehicleType != null)
		{
			ret = lookupColor(lineColorKey, localizedVehicleType, normalizedName);
		}

		if (ret == null)
		{
			// tries to resolve color in order VEHICLETYPE -label- and VEHICLETYPE -localized label-
			ret = lookupColor(vehicleTypeColorKey, vehicleType);
			if (ret == null && localizedVehicleType != null)
			{
				ret = lookupColor(vehicleTypeColorKey, localizedVehicleType);
			}
		}

		// Adds a leading '#' so Color.parseColor accepts values stored without one, e.g. "FF0000"
		// becomes "#FF0000".
		return ret == null ? defaultColor : ret.startsWith("#") ? ret : "#" + ret;
	}

	/**
	 * Tries to lookup color for one of the given path.
	 *
	 * @param path path strings for key lookup
	 * @return resolved color string or null if nothing has been found with the given paths
	 */
	private static String lookupColor(final String... path)
	{
		String ret;
		try
		{
			// The varargs array is passed as the key path, e.g. ("LineColors", "Bus", "42").
			ret = (String) SettingsStore.getInstance().getValue(path);
			if (!ret.startsWith("#"))
			{
				ret = "#" + ret;
			}
		}
		catch (ColorLookupException e)
		{
			ret = null;
		}
		return ret;
	}

	public final void setName(final String name)
	{
		this.name = name;
	}

	public final void setVehicleType(final String vehicleType)
	{
		this.vehicleType = vehicleType;
	}

	public final void setVehicleCode(final int vehicleCode)
	{
		this.vehicleCode = vehicleCode;
	}

	public boolean isReal()
	{
		return true;
	}

	public int describeContents()
	{
		return 0;
	}

	/**
	 * Field order here must match the Parcel constructor exactly, or every later field is read
	 * into the wrong slot.
	 */
	public void writeToParcel(final Parcel out, final int flags)
	{
		out.writeInt(vehicleCode);
		out.writeString(lineId);
		out.writeString(vehicleType);
		out.writeString(name);
		out.writeString(direction);
		out.writeParcelable(terminus, flags);
	}

	public static final Parcelable.Creator<TransitLine> CREATOR = new TransitLineCreator();

	public boolean equals(final Object o)
	{
		return o == this || o != null && getClass() == o.getClass()
				&& ObjectUtils.nullSafeEquals(lineId, ( (TransitLine) o ).lineId)
				&& ObjectUtils.nullSafeEquals(name, ( (TransitLine) o ).name)
				&& ObjectUtils.nullSafeEquals(vehicleType, ( (TransitLine) o ).vehicleType)
				&& vehicleCode == ( (TransitLine) o ).vehicleCode
				&& ObjectUtils.nullSafeEquals(direction, ( (TransitLine) o ).direction)
				&& ObjectUtils.nullSafeEquals(terminus, ( (TransitLine) o ).terminus);
	}

	public int hashCode()
	{
		int ret = 1;
		ret = 31 * ret + ( lineId == null ? 0 : lineId.hashCode() );
		ret = 31 * ret + ( name == null ? 0 : name.hashCode() );
		// A null vehicle type hashes as 1, not 0 like the other fields; equal objects still agree
		// because equals treats null consistently.
		ret = 31 * ret + ( vehicleType == null ? 1 : vehicleType.hashCode() );
		ret = 31 * ret + vehicleCode;
		ret = 31 * ret + ( direction == null ? 0 : direction.hashCode() );
		ret = 31 * ret + ( terminus == null ? 0 : terminus.hashCode() );
		return ret;
	}

	public String toString()
	{
		return TAG + '{' + "name=" + name + '}';
	}

	/**
	 * Orders by vehicle code, then by name, using human ordering of alphanumeric strings.
	 */
	public int compareTo(final Object obj)
	{
		return compareLine((TransitLine)obj);
	}

	/**
	 * Orders by vehicle code, then by name.
	 */
	public final int compareLine(final TransitLine line)
	{
		// Subtraction is fine for small vehicle codes but can overflow if the two codes lie more
		// than Integer.MAX_VALUE apart.
		int ret = vehicleCode - line.vehicleCode;
		if (ret == 0)
		{
			// A line without a name sorts before a named one with the same vehicle code; two
			// unnamed lines fall through to the natural comparison.
			ret = ( name == null ? 0 : 1 ) - ( line.name == null ? 0 : 1 );
			if (ret == 0)
			{
				// The returned instance is unused; compareNatural is static and is called directly
				// below.
				NaturalOrderComparator.getInstance();
				ret = NaturalOrderComparator.compareNatural(name, line.name);
			}
		}
		return ret;
	}

	public TransitLine(final Parcel in)
	{
		// Checked before any read so an exhausted parcel is caught up front rather than yielding
		// default values.
		ParcelUtils.ensureDataAvailable(in);
		vehicleCode = in.readInt();
		lineId = in.readString();
		vehicleType = in.readString();
		name = in.readString();
		direction = in.readString();
		terminus = in.readParcelable(Place2.class.getClassLoader());
	}

}
