/*
 * Provider model for a car rental offer. It adds no fields, so the parcel constructor only reads
 * the TransportProvider part and writeToParcel is inherited unchanged; CREATOR rebuilds it from a
 * parcel.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

/**
 * The rental offer of a car rental branch (provider type 3).
 */
public class EuropcarVehicle extends TransportProvider {

    public EuropcarVehicle() {
    }

    public EuropcarVehicle(Parcel in) {
        super(in);
    }

    @Override
    public final boolean isReal() {
        return true;
    }

    @Override
    public final int getType() {
        return 3;
    }

    @Override
    public final int getKind() {
        // Kind 4 is the same number that EuropcarEntry returns as its domain id.
        return 4;
    }

    @Override
    public final List<String> getProviderNames() {
        // No provider names; the empty list is immutable.
        return Collections.emptyList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<EuropcarVehicle> CREATOR = new Parcelable.Creator<EuropcarVehicle>() {
        public EuropcarVehicle createFromParcel(Parcel in) {
            return new EuropcarVehicle(in);
        }

        public EuropcarVehicle[] newArray(int size) {
            return new EuropcarVehicle[size];
        }
    };
}
