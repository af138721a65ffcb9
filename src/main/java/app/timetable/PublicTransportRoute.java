/*
 * Map segment for a public transport route that carries an optional route id, TransitLine and
 * intermediate vehicle events. Alternative 0 is the route's own presentation, with a string
 * resource name, a fixed color and bitmap icons; other alternatives are not visible and take their
 * color and icon from the line. Getters read the line through getDetail, which substitutes
 * TransitLine.NULL for a missing line, and read the geo path from VehicleEventList.EMPTY when no
 * events are set. Parceling appends routeId, line and events after the superclass data, in the
 * order the Parcel constructor reads them.
 */
package app.timetable;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import de.allavan.uptrade.android.core.EosApplication;
import de.allavan.uptrade.android.fahrinfo.R;

import java.util.List;

public class PublicTransportRoute extends MapSegment
{
	private String routeId = null;
	private TransitLine line = null;
	private VehicleEventList intermediateEvents;

	@Override
	public final boolean isVisible()
	{
		return true;
	}

	@Override
	public final boolean isReal()
	{
		return true;
	}

	@Override
	public final String getName(final int alternative, final Resources resources)
	{
		if (alternative == 0)
		{
			return resources.getString(R.string.oepnv_name);
		}

		// Alternatives other than 0 have no name.
		return null;
	}

	@Override
	public final StarterComponent createRouteAction()
	{
		// Each call returns a fresh ModeSelectionPage.
		return new ModeSelectionPage();
	}

	@Override
	public final int getType()
	{
		// Type, domain id and product code are all fixed at 1 for this segment.
		return 1;
	}

	@Override
	public final int getDomainId()
	{
		return 1;
	}

	@Override
	public final int getProductCode()
	{
		return 1;
	}

	@Override
	public final boolean isDashed()
	{
		return false;
	}

	@Override
	public final boolean isClosed()
	{
		return true;
	}

	@Override
	public final String getLabelText()
	{
		// Falls back to the name of TransitLine.NULL when no line is set.
		return this.getDetail().getName();
	}

	@Override
	public final TransitLine getDetail()
	{
		if (this.line == null)
		{
			return TransitLine.NULL;
		}

		return this.line;
	}

	@Override
	public final List<Segment> getGeoPathList()
	{
		// Events default to VehicleEventList.EMPTY, so the path is never read from a null list.
		return (intermediateEvents == null ? VehicleEventList.EMPTY : intermediateEvents).getEvents();
	}

	@Override
	public final boolean isVisibleAt(final int alternative)
	{
		return alternative == 0;
	}

	@Override
	public final int getDefaultColor()
	{
		final TransitLine line = this.getDetail();
		if (line != null)
		{
			// Reads the color through getDetail, so a route without a line uses TransitLine.NULL's
			// background color.
			return line.getBackgroundColor();
		}

		return super.getDefaultColor();
	}

	@Override
	public final int getColorAt(final int alternative)
	{
		switch (alternative)
		{
			case 0:
				// Alternative 0 uses this fixed opaque color whatever the line; other alternatives
				// use getDefaultColor.
				return 0xffd4000d;
		}

		return getDefaultColor();
	}

	@Override
	public final int getTextColor()
	{
		final TransitLine line = this.getDetail();
		if (line != null)
		{
			return line.getTextColor();
		}

		return super.getTextColor();
	}

	@Override
	public final Drawable getIcon(final int alternative, final boolean negative)
	{
		// Alternative 0 loads a bitmap through ResourceManager, choosing the logos or overview
		// variant by the negative flag.
		if (alternative == 0)
		{
			return new BitmapDrawable(EosApplication.getInstance().getResources(), ResourceManager.getInstance()
					.getBitmap(negative ? "icons/logos/hvv" : "icons/overview/hvv"));
		}

		// Reads the line through getDetail, so a route without a line uses the TransitLine.NULL icon.
		return this.getDetail().getIcon();
	}

	@Override
	public boolean equals(final Object o)
	{
		if (o == this)
		{
			return true;
		}
		if (!super.equals(o))
		{
			return false;
		}

		final PublicTransportRoute route = (PublicTransportRoute) o;
		// The intermediate events are left out of both equality and hashCode.
		if (!ObjectUtils.nullSafeEquals(this.routeId, route.routeId))
		{
			return false;
		}
		else if (!ObjectUtils.nullSafeEquals(this.line, route.line))
		{
			return false;
		}

		return true;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = super.hashCode();
		// Mixes routeId and line into the superclass hash, matching the fields that equals
		// compares.
		result = prime * result + (this.routeId == null ? 0 : this.routeId.hashCode());
		result = prime * result + (this.line == null ? 0 : this.line.hashCode());
		return result;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeString(this.routeId);
		dest.writeParcelable(line, flags);
		dest.writeParcelable(this.intermediateEvents, flags);
	}

	public static final Parcelable.Creator<PublicTransportRoute> CREATOR = new PublicTransportRouteCreator();

	public PublicTransportRoute()
	{
		// Delegates to the private constructor, which passes a null Polyline2 to the superclass.
		this((byte) 0);
	}

	private PublicTransportRoute(final byte magic)
	{
		super((Polyline2) null);
	}

	public PublicTransportRoute(final Parcel parcel)
	{
		super(parcel);
		// Reads in writeToParcel's order after the superclass data: routeId, then line, then
		// events.
		this.routeId = parcel.readString();
		this.line = parcel.readParcelable(TransitLine.class.getClassLoader());
		this.intermediateEvents = parcel.readParcelable(VehicleEventList.class.getClassLoader());
	}
}
