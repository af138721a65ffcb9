package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Ein Journey-Objekt ist eine Kapselung aller Informationen, die zum Abruf
 * eines Fahrplans notwendig sind: Startort, Fahrtziel, Via-Punkt, gewünschter
 * Zeitpunkt und Adjustments. Das Ergebnis des Fahrplanabrufs liegt als Folge
 * von Trip-Objekten vor. Parcelable ermöglicht, ein Journey-Objekt von einer
 * Activity an eine andere zu reichen.
 */
public abstract class Journey implements Parcelable, RealObject {

	// point indices: start, destination, via
	public static final int[] POINT_INDICES = { 0, 1, 2 };

	/**
	 * Shared journey with no points, trips or children.
	 */
	public static final Journey EMPTY = new EmptyJourney();

	/**
	 * Identity mapping here; subclasses can remap indices.
	 */
	public int adjustIndex(int index) {
		return index;
	}

	public int adjustIndexReverse(int index) {
		return index;
	}

	// flags
	public transient int flags = 0;

	/**
	 * Null means no parent; getParent gives EMPTY instead.
	 */
	public transient Journey parent = null;

	public abstract TripResponse getResponse(int index);

	public abstract List<Trip> getTrips();

	public abstract int getCount();

	public abstract Journey getChild(int index);

	public abstract DomainList getDomainList();

	public abstract void setDomainList(DomainList domainList);

	public abstract void setPoint(Place2 point, int index);

	public abstract Place2 getPoint(int index);

	public abstract DateTime getDesiredDatetime();

	public abstract void setDesiredDatetime(DateTime datetime);

	public abstract AdjustmentValues getAdjustments();

	public abstract void setAdjustments(AdjustmentValues adjustments);

	public abstract boolean hasAdjustments();

	public abstract List<Place2> getVerifiedPoints(int responseIndex);

	/**
	 * Setzt die Listen verifizierter Punkte zurück.
	 */
	public abstract void clearVerified();

	public abstract void reset();

	/**
	 * Kopiert Zielort, Startort und andere Settings ohne Schedules
	 * 
	 * @param timetable
	 */
	public abstract void copyFrom(Journey timetable);

	/**
	 * Erzeugt einen Hashwert für dieses Journey.
	 * 
	 * @return Der computete Hash-Wert
	 */
	public int computeHash() {

		int prime = 31;
		int result = 31;
		for (int index : Journey.POINT_INDICES) {
			Place2 place = getPoint(index);
			result = prime * result + place.hashCode();
		}
		return result;
	}

	public final boolean isPointValid(int index) {
		return getPoint(index).isReal();
	}

	public boolean isReal() {
		return true;
	}

	// ///////////////////////////////////////////////////////////////////
	// //////////////////// ACCESSORS METHODS ////////////////////////////
	// ///////////////////////////////////////////////////////////////////

	public final void setStartPoint(Place2 point) {
		setPoint(point, 0);
	}

	public final void setDestinationPoint(Place2 point) {
		setPoint(point, 1);
	}

	public final Place2 getStartPoint() {
		return getPoint(0);
	}

	public final Place2 getDestinationPoint() {
		return getPoint(1);
	}

	public final int getTripCount() {
		return getTrips().size();
	}


	/**
	 * An out-of-range index gives Trip.EMPTY rather than throwing.
	 */
	public final Trip getTrip(int tripIndex) {
		return tripIndex >= 0 && tripIndex < getTripCount() ? getTrips().get(tripIndex) : Trip.EMPTY;
	}

	public final boolean hasTrips() {
		return getTripCount() > 0;
	}

	public boolean hasStartAndDestination() {
		return isPointValid(0) && isPointValid(1);
	}

	public final DateTime getEarliestDatetime() {
		DateTime earliest = DateTime.NULL_DATETIME;
		for (Trip trip : getTrips()) {
			DateTime datetime = trip.getStartDatetime();
			// Skips unreal times; the first real time seeds the minimum.
			if (datetime.isReal() && (!earliest.isReal() || earliest.compareDateTime(datetime) > 0)) {
				earliest = datetime;
			}
		}
		return earliest;
	}

	public final DateTime getLatestDatetime() {
		DateTime latest = DateTime.NULL_DATETIME;
		for (Trip trip : getTrips()) {
			DateTime datetime = trip.getEndDatetime();
			if (datetime.isReal() && (!latest.isReal() || datetime.compareDateTime(latest) > 0)) {
				latest = datetime;
			}
		}
		return latest;
	}

	public int getWeight() {
		// A single-child journey weighs 10, any other count weighs 1.
		return getCount() == 1 ? 10 : 1;
	}

	public final Journey getParent() {
		return parent == null ? Journey.EMPTY : parent;
	}

	@SuppressWarnings("unused")
	public void setPart(Journey child, int index) {
		throw new UnsupportedOperationException(getClass().getSimpleName());
	}


	/**
	 * Subclasses must read their own fields after this flags int.
	 */
	public Journey(Parcel in) {
		this.flags = in.readInt();
	}

	public Journey() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.flags);
	}

	public static final Parcelable.Creator<Journey> CREATOR = new JourneyCreator();

}
