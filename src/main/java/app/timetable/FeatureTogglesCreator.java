/*
 * Parcelable creator that rebuilds a FeatureToggles from a Parcel and allocates typed arrays of
 * it.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class FeatureTogglesCreator implements Parcelable.Creator<FeatureToggles> {
    
    @Override
    public final FeatureToggles createFromParcel(Parcel in) {
        return new FeatureToggles(in);
    }
    
    @Override
    public final FeatureToggles[] newArray(int size) {
        return new FeatureToggles[size];
    }
    
}
