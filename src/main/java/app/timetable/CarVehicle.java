/*
 * Model of a free-floating car-sharing car, passed around as a Parcelable. Optional numbers start
 * at NO_VALUE and optional strings at null, and each has* method tests for that, so callers can
 * check before reading a value. Fuel type and transmission are keys that getFuelTypeLabel and
 * getTransmissionLabel turn into display text through string resources named from a prefix,
 * falling back to the raw key. The parcel constructor and writeToParcel keep one field order after
 * the TransportProvider part.
 */
package app.timetable;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

import de.allavan.uptrade.android.fahrinfo.R;

/**
 * A free-floating car-sharing car (provider type 1): model, fuel, state, plate and how it is
 * unlocked.
 */
public class CarVehicle extends TransportProvider {

    /** No fuel level known. */
    private static final int NO_VALUE = -1;

    private String vehicleId;
    private String carModel;
    /**
     * Starts at NO_VALUE, and hasFuelLevel treats any negative value as unknown.
     */
    private int fuelLevel = NO_VALUE;
    private String fuelType;
    private String transmission;
    private int vehicleConditionExterior = NO_VALUE;
    private int vehicleConditionInterior = NO_VALUE;
    private String licensePlate;
    private boolean smartphoneUnlock;
    private boolean reservable;

    public CarVehicle() {
    }

    public CarVehicle(Parcel in) {
        super(in);
        vehicleId = in.readString();
        carModel = in.readString();
        fuelLevel = in.readInt();
        fuelType = in.readString();
        transmission = in.readString();
        vehicleConditionExterior = in.readInt();
        vehicleConditionInterior = in.readInt();
        licensePlate = in.readString();
        // Booleans travel as ints: writeToParcel writes 1 or 0, and any non-zero value reads back
        // as true.
        smartphoneUnlock = in.readInt() != 0;
        reservable = in.readInt() != 0;
    }

    /** The label of a condition grade: 0 unknown, 1 good, 2 fair, 3 poor. */
    public static String getConditionLabel(Resources resources, int condition) {
        String[] labels = resources.getStringArray(R.array.km_carsharing_conditions);
        // An index outside the array falls back to entry 0; with four labels, a condition of 7 or
        // -1 shows labels[0].
        return labels[condition >= 0 && condition < labels.length ? condition : 0];
    }

    /**
     * Looks up a string resource from the prefix and key; a result of 0 means none was found, and
     * the key itself is returned as the label.
     */
    private static String label(Context context, String prefix, String key) {
        int resId = ResourceNameResolver.findResourceId(context, "string", prefix, key);
        return resId != 0 ? context.getString(resId) : key;
    }

    @Override
    public final boolean isReal() {
        return true;
    }

    @Override
    public final int getType() {
        return 1;
    }

    @Override
    public final int getKind() {
        return 2;
    }

    @Override
    public final List<String> getProviderNames() {
        return Collections.emptyList();
    }

    @Override
    public final boolean isCar() {
        return true;
    }

    @Override
    public final boolean isReservable() {
        return reservable;
    }

    /**
     * The product is the provider info inherited from TransportProvider.
     */
    public final Product getProduct() {
        return getProviderInfo();
    }

    public final String getVehicleId() {
        return vehicleId;
    }

    public final boolean hasCarModel() {
        return carModel != null;
    }

    public final String getCarModel() {
        return carModel;
    }

    public final boolean hasFuelLevel() {
        // Zero is a valid level; only NO_VALUE or another negative value counts as missing.
        return fuelLevel >= 0;
    }

    public final int getFuelLevel() {
        return fuelLevel;
    }

    public final boolean hasFuelType() {
        return fuelType != null;
    }

    public final String getFuelTypeLabel(Context context) {
        return label(context, "km_carsharing_fueltype", fuelType);
    }

    public final boolean hasTransmission() {
        return transmission != null;
    }

    public final String getTransmissionLabel(Context context) {
        return label(context, "km_carsharing_transmission", transmission);
    }

    public final boolean hasVehicleConditionExterior() {
        // A grade of 0 or more counts as present, and getConditionLabel maps it to text.
        return vehicleConditionExterior >= 0;
    }

    public final int getVehicleConditionExterior() {
        return vehicleConditionExterior;
    }

    public final boolean hasVehicleConditionInterior() {
        return vehicleConditionInterior >= 0;
    }

    public final int getVehicleConditionInterior() {
        return vehicleConditionInterior;
    }

    public final boolean hasLicensePlate() {
        return licensePlate != null;
    }

    public final String getLicensePlate() {
        return licensePlate;
    }

    public final boolean isSmartphoneUnlock() {
        return smartphoneUnlock;
    }

    @Override
    public boolean equals(Object o) {
        // Equal when o is this, or when TransportProvider's equality holds and the vehicle ids
        // match.
        return o == this || super.equals(o) && ObjectUtils.nullSafeEquals(vehicleId, ((CarVehicle) o).vehicleId);
    }

    @Override
    public int hashCode() {
        // The inherited hash times 31 plus the id's hash, 0 for a null id, so cars that are equal
        // by id hash alike.
        return 31 * super.hashCode() + (vehicleId == null ? 0 : vehicleId.hashCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order here must match the parcel constructor field for field; a swap would hand a
        // string to readInt or shift every later value.
        super.writeToParcel(out, flags);
        out.writeString(vehicleId);
        out.writeString(carModel);
        out.writeInt(fuelLevel);
        out.writeString(fuelType);
        out.writeString(transmission);
        out.writeInt(vehicleConditionExterior);
        out.writeInt(vehicleConditionInterior);
        out.writeString(licensePlate);
        out.writeInt(smartphoneUnlock ? 1 : 0);
        out.writeInt(reservable ? 1 : 0);
    }

    public static final Parcelable.Creator<CarVehicle> CREATOR = new Parcelable.Creator<CarVehicle>() {
        public CarVehicle createFromParcel(Parcel in) {
            return new CarVehicle(in);
        }

        public CarVehicle[] newArray(int size) {
            return new CarVehicle[size];
        }
    };
}
