/*
 * Reads nothing from the parcel and hands back the shared Place2.EMPTY_PLACE, so identity-based
 * equality still holds after unparcelling.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class EmptyPlaceCreator implements Parcelable.Creator<EmptyPlace>
{
    public final EmptyPlace createFromParcel(Parcel source)
    {
        return Place2.EMPTY_PLACE;
    }

    public final EmptyPlace[] newArray(int size)
    {
        return new EmptyPlace[size];
    }
}
