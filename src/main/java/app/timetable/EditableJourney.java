/*
 * Holds the editable query state of a journey: start, destination and via points, desired time,
 * adjustments, and two lists of verified points. Points are addressed by index: 0 start, 1
 * destination, 2 via. Getters substitute EMPTY_PLACE, NULL_DATETIME or ListUtil.orEmpty for null
 * fields. The Parcel constructor reads back the base class flags and then each field in the order
 * writeToParcel writes them.
 */
package app.timetable;

import android.os.Parcel;

import java.util.List;

public abstract class EditableJourney extends Journey {

	@SuppressWarnings("unused")
	private static final String TAG = EditableJourney.class.getSimpleName();

	private Place2 startPoint, destinationPoint, viaPoint;
	private DateTime desiredDatetime;
	private AdjustmentValues adjustments;
	private List<Place2> verifiedStartPoints;
	private List<Place2> verifiedDestinationPoints;

	/**
	 * Indices above 2 throw UnsupportedOperationException, whereas getPoint returns EMPTY_PLACE
	 * for them.
	 */
	@Override
	public final void setPoint(Place2 point, int index) {
		switch (index) {
		case 0:
			this.startPoint = point;
			break;
		case 1:
			this.destinationPoint = point;
			break;
		case 2:
			this.viaPoint = point;
			break;
		default:
			throw new UnsupportedOperationException();
		}
	}

	@Override
	public final Place2 getPoint(int index) {
		Place2 point = null;
		switch (index) {
		case 0:
			point = startPoint;
			break;
		case 1:
			point = destinationPoint;
			break;
		case 2:
			point = viaPoint;
			break;
		}
		// Unset points and unknown indices both yield EMPTY_PLACE, so callers never receive null.
		if (point == null) {
			return Place2.EMPTY_PLACE;
		}
		return point;
	}

	@Override
	public final DateTime getDesiredDatetime() {
		if (desiredDatetime == null) {
			return DateTime.NULL_DATETIME;
		}
		return desiredDatetime;
	}

	@Override
	public final void setDesiredDatetime(DateTime desiredDatetime) {
		this.desiredDatetime = desiredDatetime;
	}

	@Override
	public final AdjustmentValues getAdjustments() {
		// Creates and keeps an AdjustmentValues on first access, so changes made to the returned
		// object persist.
		if (adjustments == null) {
			adjustments = new AdjustmentValues();
		}
		return adjustments;
	}

	@Override
	public final void setAdjustments(AdjustmentValues adjustments) {
		this.adjustments = adjustments;
	}

	@Override
	public final boolean hasAdjustments() {
		// Unlike getAdjustments, this creates nothing; a null field counts as having no
		// adjustments.
		return adjustments != null && adjustments.hasAdjustments();
	}

	@Override
	public final List<Place2> getVerifiedPoints(int responseIndex) {
		List<Place2> list = null;

		// Index 0 selects the verified start points and 1 the verified destination points. Any
		// other index passes null to ListUtil.orEmpty.
		switch (responseIndex) {
		case 0:
			list = this.verifiedStartPoints;
			break;
		case 1:
			list = this.verifiedDestinationPoints;
			break;
		}
		return ListUtil.orEmpty(list);
	}

	@Override
	public void clearVerified() {
		verifiedStartPoints = null;
		verifiedDestinationPoints = null;
	}

	@Override
	public void reset() {
		clearVerified();
		adjustments = null;
		// After a reset the desired time is a new DateTime rather than null. Adjustments stay null
		// until getAdjustments recreates them.
		desiredDatetime = new DateTime();
		startPoint = destinationPoint = viaPoint = null;
	}

	@Override
	public void copyFrom(Journey source) {

		// Copies only destination and start. The via point and the verified lists are left as they
		// are, and the adjustments object returned by the source is stored as is.
		adjustments = source.getAdjustments();
		desiredDatetime = source.getDesiredDatetime();
		setPoint(source.getPoint(1), 1);
		setPoint(source.getPoint(0), 0);
	}

	/**
	 * Erzeugt einen Hashwert für dieses Journey.
	 * 
	 * @return Der computete Hash-Wert
	 */
	@Override
	public int hashCode() {
		int prime = 31;
		int result = 31;
		// Unlike Journey.computeHash, a place adds its hash only when isReal, so EMPTY_PLACE adds
		// 0. A null desiredDatetime or adjustments field also adds 0.
		for (int index : Journey.POINT_INDICES) {
			Place2 place = getPoint(index);
			// nur wenn reales ort, null ist egal
			result = prime * result + (place.isReal() ? place.hashCode() : 0);
		}
		result = prime * result + ((desiredDatetime == null) ? 0 : desiredDatetime.hashCode());
		result = prime * result + ((adjustments == null) ? 0 : adjustments.hashCode());
		return result;
	}

	public EditableJourney() {
		this.desiredDatetime = new DateTime();
		this.adjustments = new AdjustmentValues();
	}

	/**
	 * Must mirror writeToParcel: flags via super, then the three points, time, adjustments and the
	 * two verified lists.
	 */
	public EditableJourney(Parcel parcel) {
		super(parcel);

		startPoint = parcel.readParcelable(Place2.class.getClassLoader());
		destinationPoint = parcel.readParcelable(Place2.class.getClassLoader());
		viaPoint = parcel.readParcelable(Place2.class.getClassLoader());
		desiredDatetime = parcel.readParcelable(DateTime.class.getClassLoader());
		adjustments = parcel.readParcelable(AdjustmentValues.class.getClassLoader());
		verifiedStartPoints = ParcelUtils.readParcelableList(parcel, Place2.class.getClassLoader());
		verifiedDestinationPoints = ParcelUtils.readParcelableList(parcel,
				Place2.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);

		dest.writeParcelable(startPoint, flags);
		dest.writeParcelable(destinationPoint, flags);
		dest.writeParcelable(viaPoint, flags);
		dest.writeParcelable(desiredDatetime, flags);
		dest.writeParcelable(adjustments, flags);
		ParcelUtils.writeParcelableList(dest, verifiedStartPoints, flags);
		ParcelUtils.writeParcelableList(dest, verifiedDestinationPoints, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * A TripList source becomes a new TripList; any other Journey becomes a KmScheduleResponse
	 * with an empty DomainList. Both receive only what copyFrom copies.
	 */
	public static EditableJourney fromJourney(Journey refData) {

		EditableJourney editable;
		if (refData instanceof TripList) {
			editable = new TripList();
			editable.copyFrom(refData);
		} else {
			final KmScheduleResponse kmResponse = new KmScheduleResponse();
			editable = kmResponse;
			kmResponse.copyFrom(refData);
			// empty domain list
			kmResponse.setDomainList(new DomainList());
		}
		return editable;
	}
}
