/*
 * Model of a bookable station car, passed between components as a Parcelable. The parcel
 * constructor reads the TransportProvider part through super(in), then the five strings in the
 * order writeToParcel writes them, and CREATOR rebuilds instances from that stream. Equality and
 * hash add the vehicle id to what TransportProvider compares.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

/**
 * A car that can be booked at a car-sharing station (provider type 5).
 */
public class CantamenVehicle extends TransportProvider {

    private String vehicleId;
    private String carModel;
    private String carCategory;
    private String licensePlate;
    private String fuelType;

    public CantamenVehicle() {
    }

    /**
     * Reads exactly in writeToParcel's order, so a change to either side must be mirrored in the
     * other.
     */
    public CantamenVehicle(Parcel in) {
        super(in);
        vehicleId = in.readString();
        carModel = in.readString();
        carCategory = in.readString();
        licensePlate = in.readString();
        fuelType = in.readString();
    }

    @Override
    public final boolean isReal() {
        return true;
    }

    @Override
    public final int getType() {
        return 5;
    }

    @Override
    public final int getKind() {
        return 2;
    }

    /**
     * Station cars name no providers, so the list is empty and immutable.
     */
    @Override
    public final List<String> getProviderNames() {
        return Collections.emptyList();
    }

    /** The model, "" when the server names none. */
    public final String getCarModel() {
        return carModel == null ? "" : carModel;
    }

    public final String getCarCategory() {
        return carCategory;
    }

    /** The licence plate, "" when the server names none. */
    public final String getLicensePlate() {
        return licensePlate == null ? "" : licensePlate;
    }

    public final String getFuelType() {
        return fuelType;
    }

    @Override
    public boolean equals(Object o) {
        // Equal when o is this, or when TransportProvider's equality holds and the vehicle ids
        // match.
        return o == this || super.equals(o) && ObjectUtils.nullSafeEquals(vehicleId, ((CantamenVehicle) o).vehicleId);
    }

    @Override
    public int hashCode() {
        // Combines the inherited hash with the id's hash, a null id adding 0, so cars with equal
        // ids hash alike.
        return 31 * super.hashCode() + (vehicleId == null ? 0 : vehicleId.hashCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The inherited fields come first because the parcel constructor reads them first through
        // super(in).
        super.writeToParcel(out, flags);
        out.writeString(vehicleId);
        out.writeString(carModel);
        out.writeString(carCategory);
        out.writeString(licensePlate);
        out.writeString(fuelType);
    }

    public static final Parcelable.Creator<CantamenVehicle> CREATOR = new Parcelable.Creator<CantamenVehicle>() {
        public CantamenVehicle createFromParcel(Parcel in) {
            return new CantamenVehicle(in);
        }

        public CantamenVehicle[] newArray(int size) {
            return new CantamenVehicle[size];
        }
    };
}
