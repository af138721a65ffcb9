/*
 * A MapSegment for walking legs with fixed behaviour: type 0, domain and product -1, lookup text
 * "foot", and always visible, real, dashed and open. Colours, label, name and icons come from app
 * resources, whatever index is passed. It starts with no polyline of its own and adds no parcel
 * fields, so the Parcel constructor only restores what MapSegment wrote. Route actions open a
 * ModeSelectionPage.
 */
package app.timetable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import de.allavan.uptrade.android.core.EosApplication;
import de.allavan.uptrade.android.fahrinfo.R;

/**
 * A map segment representing a footway.
 */
public class FootRoute extends MapSegment {

	public FootRoute() {
		// The byte argument only selects the private constructor, which hands MapSegment a null
		// polyline.
		this((byte) 0);
	}

	private FootRoute(byte unused) {
		super((Polyline2) null);
	}

	@Override
	public final int getType() {
		return 0;
	}

	@Override
	public final boolean isVisible() {
		return true;
	}

	@Override
	public final StarterComponent createRouteAction() {
		return new ModeSelectionPage();
	}

	@Override
	public final boolean isReal() {
		return true;
	}

	@Override
	public final int getDomainId() {
		// -1 matches no product; the colour comes from getColorAt instead.
		return -1;
	}

	@Override
	public final int getProductCode() {
		return -1;
	}

	@Override
	public final String getLookupText() {
		return "foot";
	}

	@Override
	public final String getName(int index, Resources resources) {
		// index is ignored; every position of a foot route gets the same localized title.
		return resources
				.getString(R.string.PersonalTimetable_graphicoverview_title_footroute);
	}

	@Override
	public final int getColorAt(int index) {
		return EosApplication.getInstance().getResources()
				.getColor(R.color.route_footway);
	}

	@Override
	public final int getTextColor() {
		return EosApplication.getInstance().getResources()
				.getColor(R.color.route_footway_text);
	}

	@Override
	public final boolean isDashed() {
		return true;
	}

	@Override
	public final boolean isClosed() {
		return false;
	}

	@Override
	public final String getLabelText() {
		return EosApplication.getInstance()
				.getResources()
				.getString(R.string.PersonalTimetable_detail_label_footroute);
	}

	@Override
	public final Drawable getIcon(int index, boolean grey) {
		// grey picks the grey icon variant; both drawables are looked up in app resources on each
		// call.
		if (grey) {
			return EosApplication.getInstance().getResources()
					.getDrawable(R.drawable.ic_footroute_grey);
		} else {
			return EosApplication.getInstance().getResources()
					.getDrawable(R.drawable.ic_footroute);
		}
	}

	@Override
	public final boolean isVisibleAt(int index) {
		return true;
	}

	/*
	 * Android Parcelable
	 */
	public FootRoute(Parcel source) {
		super(source);
	}

	public static final Parcelable.Creator<FootRoute> CREATOR = new FootRouteCreator();

}
