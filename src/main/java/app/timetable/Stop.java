package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

public final class Stop extends StationPoint {

    /**
     * Every field is null; handling of nulls is left to the base class.
     */
    public Stop() {
        this(null, null, null, null);
    }

    public Stop(String id, String name, String region, GeoPoint position) {
        super(id, name, region, position);
    }

    /**
     * @return id associated to the {@link Stop} type
     */
    @Override
    public final int getTypeId() {
        // Type id 5 marks this place as a stop.
        return 5;
    }

    @Override
    public final int describeContents() {
        // Returns 0; this value also sets the parcel's content flags.
        return 0;
    }

    public Stop(Parcel source) {
        super(source);
    }

    public static final Parcelable.Creator<Stop> CREATOR = new StopCreator();
}
