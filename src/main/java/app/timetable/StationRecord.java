package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Place2 with type id 7 whose equality adds a station comparison to the parent's check, while
 * all parcelling is left to the parent.
 */
public class StationRecord extends Place2 {

    private static final String TAG = StationRecord.class.getSimpleName();


    @Override
    public final int getTypeId() {
        return 7;
    }


    // ========================
    // Gleichheit und Hashcode
    // ========================

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // The cast below relies on super.equals returning false for objects of other types.
        if (!super.equals(o)) {
            return false;
        }
        StationRecord other = (StationRecord)o;
        // getStation must be non-null on this object for the comparison to run.
        if (!this.getStation().equals(other.getStation()))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // For example, a parent hash of 2 and a station hash of 5 give 2 * 31 + 5 = 67.
        int hashCode = super.hashCode() * 31;
        hashCode += this.getStation().hashCode();
        return hashCode;
    }


    // ==========
    // Parcelable
    // ==========

    // Konstruktor
    public StationRecord(Parcel in) {
        // Everything is restored by the parent, because writeToParcel adds nothing of its own.
        super(in);
    }

    // Konstruktor
    public StationRecord() {
    }

    // Creator statische Instanz
    public static final Parcelable.Creator<StationRecord> CREATOR = new StationRecordCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
    }

}
