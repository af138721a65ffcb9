package app.timetable;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

import de.allavan.uptrade.android.fahrinfo.R;

/**
 * One schedule of a route response: the trips found for one domain (public transport, car sharing,
 * taxi ...), the overview trip that stands for them and the error of this request, if any.
 */
public class TripResponse implements Parcelable, RealObject {

	/**
	 * Shared placeholder, marked not real through isReal.
	 */
	public static final TripResponse EMPTY_RESPONSE = new TripResponse(false);
	public static final TripResponse[] EMPTY_ARRAY = new TripResponse[0];

	/**
	 * transient and not parceled: an instance read from a parcel is always real.
	 */
	private transient boolean real = true;
	private int domain;
	private List<Trip> trips;
	private Trip overview;
	private ErrorInfo error;

	public TripResponse() {
	}

	private TripResponse(boolean real) {
		this.real = real;
	}

	@Override
	public boolean isReal() {
		return real;
	}

	public final int getDomain() {
		return domain;
	}

	/**
	 * The name of this schedule's domain, or null where the domain has none.
	 */
	public final String getDomainName(Resources resources) {
		final String[] names = resources.getStringArray(R.array.route_domain_names);
		// Index 0 and indexes past the array give null; e.g. domain 2 with three names gives
		// names[2].
		return domain > 0 && domain < names.length ? names[domain] : null;
	}

	public final List<Trip> getTrips() {
		// Never null: a missing list reads as empty, the overview as Trip.EMPTY and the error as
		// ErrorInfo.NONE.
		return trips == null ? Collections.<Trip>emptyList() : trips;
	}

	public final Trip getOverview() {
		return overview == null ? Trip.EMPTY : overview;
	}

	public final ErrorInfo getError() {
		return error == null ? ErrorInfo.NONE : error;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the Parcel constructor: domain, trips, overview, error.
		dest.writeInt(domain);
		ParcelUtils.writeParcelableList(dest, trips, flags);
		dest.writeParcelable(overview, flags);
		dest.writeParcelable(error, flags);
	}

	protected TripResponse(Parcel in) {
		domain = in.readInt();
		// Each field is read with its own class's loader, so the parceled classes can be found.
		trips = ParcelUtils.readParcelableList(in, Trip.class.getClassLoader());
		overview = in.readParcelable(Trip.class.getClassLoader());
		error = in.readParcelable(ErrorInfo.class.getClassLoader());
	}

	public static final Parcelable.Creator<TripResponse> CREATOR = new Parcelable.Creator<TripResponse>() {
		public TripResponse createFromParcel(Parcel in) {
			return new TripResponse(in);
		}

		public TripResponse[] newArray(int size) {
			return new TripResponse[size];
		}
	};
}
