/*
 * A StationPoint for one trip whose equality and hash rest solely on its trip id. Line labels and
 * transit lines are fetched from PointDatabase by trip id on first use and cached in fields.
 * resolveLines localizes, de-duplicates and sorts the raw vehicle types. The parcel carries the
 * counters and flags plus whichever cached lists exist, so a restored object queries the database
 * only for lists it had not yet loaded.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import de.allavan.uptrade.android.core.EosApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A station point for one trip, whose line labels and transit lines are loaded lazily from the point
 * database by trip id.
 */
public class Journey2 extends StationPoint {

	private static final String TAG = Journey2.class.getSimpleName();
	
	/**
	 * transient only affects Java serialization; the parcel code below writes these fields
	 * explicitly.
	 */
	private transient int tripId;
	private transient List<String> rawLines;
	private transient List<String> lines;
	private transient List<TransitLine> transitLines;
	private transient int changes;
	private transient int sectionCount;
	private transient int realtimeFlag;
	private transient int partialFlag;

	public Journey2(String pointId, String shortName, String fullName,
				   GeoPoint geoPos,
				   int tripId,
				   int changes, int sectionCount, int realtimeFlag, int partialFlag) {
		super(pointId, shortName, fullName, geoPos);
		this.tripId = tripId;
		this.rawLines = null;
		this.changes = changes;
		this.sectionCount = sectionCount;
		this.realtimeFlag = realtimeFlag;
		this.partialFlag = partialFlag;
	}

	@Override
	public final List<String> getDefaultTags() {
		resolveLines();
		return this.lines;
	}

	public final void resolveLines() {
		if (this.lines == null) {
			if (rawLines == null) {
				// The database is queried only when no raw types are present, for instance none
				// came from a parcel.
				rawLines = PointDatabase.getInstance().getVehicleTypes(tripId);
			}
			LocalizedStringMap map = SettingsStore.getInstance().getMap(SettingsStore.LOCALIZED_KEY);
			List<String> rawTypes = ListUtil.nonNullCopy(rawLines);
			List<String> newLines = new ArrayList<String>(rawTypes.size());
			for (int i = 0; i < rawTypes.size(); i++) {
				// Raw types map to localized labels; when two types yield the same label it is
				// kept once.
				String label = map.getOrDefault(rawTypes.get(i));
				if (!newLines.contains(label)) {
					newLines.add(label);
				}
			}
			// Sorting with the shared comparator fixes the final order regardless of the order
			// labels were first seen.
			Collections.sort(newLines, EosApplication.getSharedState().getComparator());
			this.lines = newLines;
		}
	}

	public final int getChanges() {
		return this.changes;
	}

	public final boolean hasRealtime() {
		// -1 means no realtime data and 1 means realtime is active, so any other value has
		// realtime data that is not active.
		return this.realtimeFlag != -1;
	}

	public final boolean isRealtimeActive() {
		return this.realtimeFlag == 1;
	}

	public final boolean isPartial() {
		return this.partialFlag == 1;
	}

	public final List<TransitLine> getTransitLines() {
		if (transitLines == null) {
			// Sorted in place by TransitLine's natural order and cached; callers receive the
			// cached list itself.
			transitLines = PointDatabase.getInstance().getLinesForPoint(tripId);
			Collections.sort(transitLines);
		}

		return this.transitLines;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (o == null || !(getClass() == o.getClass())) {
			return false;
		}

		Journey2 other = (Journey2) o;
		// Only tripId counts, so journeys for the same trip are equal even with different names or
		// positions; hashCode uses the same field.
		return this.tripId == other.tripId;
	}

	@Override
	public int hashCode() {
		return 31 * 1 + this.tripId;
	}
	
	/*
	 * Android Parcelable
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(tripId);
		dest.writeInt(changes);
		dest.writeInt(sectionCount);
		dest.writeInt(realtimeFlag);
		dest.writeInt(partialFlag);
		// Transit lines, lines and rawLines are written after the int fields and must be read back in this
		// order.
		ParcelUtils.writeParcelableList(dest, this.transitLines, flags);
		dest.writeStringList(this.lines);
		dest.writeStringList(this.rawLines);
	}
	
	public Journey2(Parcel source) {
		super(source);
		tripId = source.readInt();
		changes = source.readInt();
		sectionCount = source.readInt();
		realtimeFlag = source.readInt();
		partialFlag = source.readInt();
		this.transitLines = ParcelUtils.readParcelableList(source, TransitLine.class.getClassLoader());
		// createStringArrayList returns null when null was written, so lists not resolved before
		// parcelling are resolved again on demand.
		this.lines = source.createStringArrayList();
		this.rawLines = source.createStringArrayList();
	}
	
	public static final Parcelable.Creator<Journey2> CREATOR = new JourneyCreator2();
	

}
