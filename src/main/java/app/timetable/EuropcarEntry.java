/*
 * Map place of a car rental branch, parcelled as the Place2 part followed by its Station. When no
 * station was read, getStation returns Station.unknownStation instead of null, and getProductCode
 * asks that placeholder.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A car rental branch (place type 8) with its contact data and opening hours.
 */
public class EuropcarEntry extends Place2 {

    private Station info;

    public EuropcarEntry() {
    }

    public EuropcarEntry(Parcel in) {
        super(in);
        // Read with Station's class loader, in the order writeToParcel writes.
        info = in.readParcelable(Station.class.getClassLoader());
    }

    @Override
    public final int getTypeId() {
        return 8;
    }

    @Override
    public final int getDomainId() {
        // Domain 4 is also the kind that EuropcarVehicle reports.
        return 4;
    }

    @Override
    public final int getProductCode() {
        // The branch's provider code, or the placeholder station's when none was read.
        return getStation().getProviderCode();
    }

    @Override
    public final Station getStation() {
        return info == null ? Station.unknownStation : info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeParcelable(info, flags);
    }

    public static final Parcelable.Creator<EuropcarEntry> CREATOR = new Parcelable.Creator<EuropcarEntry>() {
        public EuropcarEntry createFromParcel(Parcel in) {
            return new EuropcarEntry(in);
        }

        public EuropcarEntry[] newArray(int size) {
            return new EuropcarEntry[size];
        }
    };
}
