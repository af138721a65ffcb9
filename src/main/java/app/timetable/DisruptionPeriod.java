/*
 * A Disruption with type code 2, bounded by optional begin and end date-times. It turns them into
 * a localized validity text and parcels them after the Disruption fields.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import de.allavan.uptrade.android.core.EosApplication;
import de.allavan.uptrade.android.fahrinfo.R;

import java.text.SimpleDateFormat;

/**
 * A disruption that is valid from a begin date until an end date.
 */
public class DisruptionPeriod extends Disruption {

	private static final String TAG = DisruptionPeriod.class.getSimpleName();
	
	private DateTime begin;
	private DateTime end;
	
	public DisruptionPeriod() {
		begin = null;
		end = null;
	}
	
	@Override
	public final int getType() {
		return 2;
	}
	
	@Override
	public final DateTime getValidFrom() {
		// A missing bound becomes DateTime.NULL_DATETIME rather than null, so
		// getPublicationDateText can call methods on it without checks.
		return this.begin == null ? DateTime.NULL_DATETIME : this.begin;
	}
	
	@Override
	public final DateTime getValidUntil() {
		return this.end == null ? DateTime.NULL_DATETIME : this.end;
	}
	
	@Override
	public final String getPublicationDateText() {
		// The pattern gives the day number, a period, the full month name and a four-digit year,
		// in the default locale. A new formatter on each call keeps SimpleDateFormat state
		// unshared.
		final SimpleDateFormat dateFormat = new SimpleDateFormat("d. MMMM yyyy");
		
		final DateTime start = this.getValidFrom();
		final DateTime end = this.getValidUntil();
		
		String result;
		
		final EosApplication app = EosApplication.getInstance();
		// A real end selects the range string with start and end; otherwise only the start is
		// shown, and it is formatted even when it is NULL_DATETIME.
		if (end.isReal()) {
			result = app.getString(R.string.ReportFolder_scheduledeviationreport_date_range, start.format(dateFormat), end.format(dateFormat));
		} else {
			result = app.getString(R.string.ReportFolder_scheduledeviationreport_date, start.format(dateFormat));
		}
		
		return result;
	}

	/*
	 * Android Parcelable
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Begin then end, the order the Parcel constructor reads them; a null bound is written as
		// null and read back as null.
		dest.writeParcelable(begin, flags);
		dest.writeParcelable(end, flags);
	}
	
	public DisruptionPeriod(Parcel source) {
		super(source);
		begin = source.readParcelable(DateTime.class.getClassLoader());
		end = source.readParcelable(DateTime.class.getClassLoader());
	}
	
	public static final Parcelable.Creator<DisruptionPeriod> CREATOR = new DisruptionPeriodCreator();

}
