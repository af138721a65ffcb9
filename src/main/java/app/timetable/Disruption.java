/*
 * A Report with type code 1 that adds a list of involved transit lines, appended to the parcel
 * after the Report fields.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Disruption extends Report {

	private List<TransitLine> involvedLines;

	public Disruption() {
		
	}

	@Override
	public int getType() {
		return 1;
	}

	@Override
	public final List<TransitLine> getItems() {
		// involvedLines stays null after the no-arg constructor; callers get it through
		// ListUtil.nonNullCopy.
		return ListUtil.nonNullCopy(this.involvedLines);
	}

	// ********** PARCEL SUPPORT **********

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Written after super so the Parcel constructor reads Report's fields first and this list
		// last.
		ParcelUtils.writeParcelableList(dest, this.involvedLines, flags);
	}

	public Disruption(Parcel source) {
		super(source);
		this.involvedLines = ParcelUtils.readParcelableList(source, TransitLine.class.getClassLoader());
	}

	public static final Parcelable.Creator<Disruption> CREATOR = new DisruptionCreator();
}
