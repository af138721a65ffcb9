/*
 * Map place of a car-sharing station, parcelled as the Place2 part followed by its Station. When
 * no station was read, getStation returns Station.unknownStation instead of null, and
 * getProductCode asks that placeholder.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A car-sharing station (place type 10) with the cars that can be booked there.
 */
public class CarsharingEntry extends Place2 {

    private Station info;

    public CarsharingEntry() {
    }

    public CarsharingEntry(Parcel in) {
        super(in);
        // Uses Station's class loader so the nested parcelable can be rebuilt; the order follows
        // writeToParcel.
        info = in.readParcelable(Station.class.getClassLoader());
    }

    @Override
    public final int getTypeId() {
        return 10;
    }

    @Override
    public final int getDomainId() {
        return 2;
    }

    @Override
    public final int getProductCode() {
        // The product code is the station's provider code, taken from the placeholder station when
        // none was read.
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

    public static final Parcelable.Creator<CarsharingEntry> CREATOR = new Parcelable.Creator<CarsharingEntry>() {
        public CarsharingEntry createFromParcel(Parcel in) {
            return new CarsharingEntry(in);
        }

        public CarsharingEntry[] newArray(int size) {
            return new CarsharingEntry[size];
        }
    };
}
