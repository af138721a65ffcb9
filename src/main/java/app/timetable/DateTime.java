/*
 * Wraps a java.util.Date with formatting, minute and hour:minute differences, ordering, and a
 * parcel form that records whether a date is present. The no-argument constructor takes its time
 * from Clock.getInstance().getCurrentServerTime(), while a null Date falls back to the device's
 * current time. getDateTime substitutes EPOCH only when the field is null, which happens after
 * unparcelling an absent date. NULL_DATETIME is an UnsetDatetime instance.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Wraps a common Java representation of a normalized date and time. Once a date is set, it cannot
 * be changed.
 */
public class DateTime implements Parcelable, RealObject, Comparable<DateTime> {

    public static final Date EPOCH = new Date(0);

    public static final DateTime NULL_DATETIME = new UnsetDatetime();

	private Date datetime;

	public DateTime() {
		this(Clock.getInstance().getCurrentServerTime());
	}

	public DateTime(long timestamp) {
		this.datetime = new Date(timestamp);
	}

	public DateTime(Date datetime) {
		this.datetime = datetime == null ? new Date() : datetime;
	}

    @Override
    public boolean isReal() {
        return true;
    }

    public final Date getDateTime() {
        return this.datetime == null ? EPOCH : this.datetime;
    }

    public final String format(SimpleDateFormat formatter) {
        return formatter.format(getDateTime());
    }

    private String formatPattern(String pattern) {
        if (pattern == null) {
            throw new NullPointerException();
        } else {
            // Builds a new SimpleDateFormat on every call with the default locale, so month names
            // in formatDate follow the device language.
            return format(new SimpleDateFormat(pattern, Locale.getDefault()));
        }
    }

    public final String formatDate() {
        return formatPattern("d. MMMM y");
    }

    public final String formatTime() {
        return formatPattern("HH:mm");
    }

    /**
     * Returns the number of minutes from the current time until the date described by this object.
     * Equal dates are 0 minutes apart. Future dates will be a positive number; whereas past dates
     * are negative.
     *
     * @return minutes between the system time and the date of this object
     */
    @Deprecated
    public final long getMinutesFromNow() {
        final Date now = new Date(Clock.getInstance().getCurrentServerTime());
        // Integer division truncates toward zero: a date 90 seconds ahead gives 1, and one 90
        // seconds past gives -1.
        return (getDateTime().getTime() - now.getTime()) / DateUtils.MINUTE_IN_MILLIS;
    }

	public final String formatDifference(Date start) {
        final long startMillis = start.getTime();
        final long duration = getDateTime().getTime() - startMillis;

        // Example: a 9,000,000 ms gap gives hours 2 and minutes 30, shown as "02:30". Hours above
        // 99 keep all their digits, as in "123:05".
        final long hours = duration / DateUtils.HOUR_IN_MILLIS;
        final long minutes = (duration - (hours * DateUtils.HOUR_IN_MILLIS)) / DateUtils.MINUTE_IN_MILLIS;

        return (hours < 10 ? "0" + hours : hours) + ":"
                + (minutes < 10 ? "0" + minutes : minutes);
	}

    public final long getMillis() {
        return getDateTime().getTime();
    }

    public final int compareDateTime(DateTime other) {
        // Compares the raw fields rather than getDateTime, so both objects need a non-null date
        // here; equals below has the same need on this side.
        return this.datetime.compareTo(other.datetime);
    }

    @Override
    public int compareTo(DateTime other) {
        return compareDateTime(other);
    }

    /* Object interface */

	@Override
	public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof DateTime)) {
            return false;
        } else {
            final DateTime other = (DateTime) obj;
            return this.datetime.equals(other.datetime);
        }
	}

	@Override
	public int hashCode() {
		// Hashes through getDateTime, so an absent date hashes like EPOCH.
		return getDateTime().hashCode();
	}

    @Override
    public String toString() {
        return DateTime.class.getSimpleName() + "{" + this.datetime.toLocaleString() + "}";
    }
	
	/* Parcelable interface */

    protected DateTime(Parcel source) {
        // The leading int is a presence flag: 1 means a millisecond long follows, and 0 means
        // there is no date and nothing more to read.
        if (source.readInt() != 0) {
            this.datetime = new Date(source.readLong());
        } else {
            this.datetime = null;
        }
    }
    
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (this.datetime != null) {
            dest.writeInt(1);
            dest.writeLong(this.datetime.getTime());
        } else {
            dest.writeInt(0);
        }
    }
    
    public static final Parcelable.Creator<DateTime> CREATOR = new DateTimeCreator();
}
