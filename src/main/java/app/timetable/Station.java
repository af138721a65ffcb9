package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

/**
 * The details of a mobility station (bike station, car-sharing station, rental branch) as the
 * server sends them with its place: provider, station id and name, the vehicles there, contact
 * data and opening hours.
 */
public class Station implements Parcelable {

    /** Stands for a place without station details. */
    public static final Station unknownStation = new Station();

    /** Bike station providers by provider code: 1 stadtrad, 2 nextbike. */
    private static final String[] PROVIDER_NAMES = { null, "stadtrad", "nextbike" };

    private int providerCode;
    private String stationId;
    private String name;
    private int vehicleCount;
    private List<TransportProvider> vehicles;
    private String phone;
    private String fax;
    private Timetable openingHours;

    public Station() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a field added to one must go in the same
     * place in the other.
     */
    public Station(Parcel in) {
        providerCode = in.readInt();
        stationId = in.readString();
        name = in.readString();
        vehicleCount = in.readInt();
        vehicles = ParcelUtils.readParcelableList(in, TransportProvider.class.getClassLoader());
        phone = in.readString();
        fax = in.readString();
        openingHours = in.readParcelable(Timetable.class.getClassLoader());
    }

    /** The provider name the settings know a provider code by, or null. */
    public static String getProviderName(int providerCode) {
        // Code 0, negative codes and codes past the table give null, so unknown providers never
        // index out of range.
        return providerCode > 0 && providerCode < PROVIDER_NAMES.length ? PROVIDER_NAMES[providerCode] : null;
    }

    /** No experimental providers are offered. */
    public static boolean isExperimental() {
        return false;
    }

    public final int getProviderCode() {
        return providerCode;
    }

    public final boolean isNextBike() {
        // 2 is the nextbike code in PROVIDER_NAMES.
        return providerCode == 2;
    }

    public final boolean hasStationId() {
        return stationId != null;
    }

    public final String getStationId() {
        return stationId;
    }

    public final boolean hasName() {
        return name != null;
    }

    public final String getName() {
        return name;
    }

    /** The free vehicles (or free locks) the server counted, at least the vehicles listed. */
    public final int getVehicleCount() {
        // E.g. a server count of 0 with 3 listed vehicles gives 3; a count of 5 with 3 listed
        // stays 5.
        return Math.max(vehicleCount, getVehicles().size());
    }

    public final List<TransportProvider> getVehicles() {
        // Never null, so callers can iterate without a check.
        return vehicles == null ? Collections.<TransportProvider>emptyList() : vehicles;
    }

    public final boolean hasPhone() {
        return phone != null;
    }

    public final String getPhone() {
        return phone;
    }

    public final boolean hasFax() {
        return fax != null;
    }

    public final String getFax() {
        return fax;
    }

    public final Timetable getOpeningHours() {
        // Timetable.NULL stands in for missing hours; callers never get null.
        return openingHours == null ? Timetable.NULL : openingHours;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof Station))
            return false;
        Station that = (Station) o;
        // Identity is provider, id and name only; vehicles, counts, contact data and hours are
        // left out.
        return providerCode == that.providerCode && ObjectUtils.nullSafeEquals(stationId, that.stationId)
                && ObjectUtils.nullSafeEquals(name, that.name);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal stations share a hash code.
        return (31 * providerCode + (stationId == null ? 0 : stationId.hashCode())) * 31
                + (name == null ? 0 : name.hashCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(providerCode);
        out.writeString(stationId);
        out.writeString(name);
        out.writeInt(vehicleCount);
        ParcelUtils.writeParcelableList(out, vehicles, flags);
        out.writeString(phone);
        out.writeString(fax);
        // May be null; getOpeningHours maps that to Timetable.NULL after reading.
        out.writeParcelable(openingHours, flags);
    }

    public static final Parcelable.Creator<Station> CREATOR = new Parcelable.Creator<Station>() {
        public Station createFromParcel(Parcel in) {
            return new Station(in);
        }

        public Station[] newArray(int size) {
            return new Station[size];
        }
    };
}
