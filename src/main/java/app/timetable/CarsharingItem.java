/*
 * Map place of a free-floating car, parcelled as the Place2 part followed by the car as a
 * TransportProvider. When no car was read, getTransportProvider returns TransportProvider.NONE
 * instead of null, and getProductCode asks that object.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A free-floating car-sharing car on the map (place type 6): the place of the car and the car itself.
 */
public class CarsharingItem extends Place2 {

    private TransportProvider provider;

    public CarsharingItem() {
    }

    public CarsharingItem(Parcel in) {
        super(in);
        // TransportProvider's class loader lets the parcel rebuild whichever subclass was written,
        // such as CarVehicle.
        provider = in.readParcelable(TransportProvider.class.getClassLoader());
    }

    @Override
    public final int getTypeId() {
        return 6;
    }

    @Override
    public final int getDomainId() {
        return 2;
    }

    @Override
    public final int getProductCode() {
        // The product code comes from the car's provider code, or from NONE when no car was read.
        return getTransportProvider().getProviderCode();
    }

    /** The car parked here, or TransportProvider.NONE. */
    public final TransportProvider getTransportProvider() {
        return provider == null ? TransportProvider.NONE : provider;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeParcelable(provider, flags);
    }

    public static final Parcelable.Creator<CarsharingItem> CREATOR = new Parcelable.Creator<CarsharingItem>() {
        public CarsharingItem createFromParcel(Parcel in) {
            return new CarsharingItem(in);
        }

        public CarsharingItem[] newArray(int size) {
            return new CarsharingItem[size];
        }
    };
}
