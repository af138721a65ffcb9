/*
 * Parcelable creator behind UpdateStats.CREATOR. It rebuilds instances through the Parcel
 * constructor and makes typed arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

 final class UpdateStatsCreator implements Parcelable.Creator
{
   public final Object createFromParcel(Parcel in)
   {
      return new UpdateStats(in);
   }

   public final Object[] newArray(int size)
   {
      return new UpdateStats[size];
   }
}
