/*
 * Holds the outcome of one update run, filled in by UpdateChecker: counts of new, important and
 * deleted reports, the first important report with its type, and the update time. It is Parcelable
 * so that it can pass through a Bundle or an Intent. lastUpdate is not written to the parcel, so
 * it reads back as 0.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

public final class UpdateStats implements Parcelable
{
   public long lastUpdate;
   public int newCount;
   public int newImportantCount;
   public Report firstImportantItem;
   public int firstItemType;
   public int totalCount;
   public static final Creator<UpdateStats> CREATOR = new UpdateStatsCreator();

   public final String toString()
   {
      return String.format("UpdateStats{numnew=%d numnewImportant=%d firstType=%d firstImportant=%s}", Integer.valueOf(this.newCount), Integer.valueOf(this.newImportantCount), Integer.valueOf(this.firstItemType), this.firstImportantItem);
   }

   public UpdateStats()
   {
   }

   /**
    * Reads the fields in exactly the order writeToParcel writes them. Changing one side without
    * the other shifts every value.
    */
   public UpdateStats(Parcel in)
   {
      this.newCount = in.readInt();
      this.newImportantCount = in.readInt();
      // Uses the Report class loader so that the nested Parcelable can be rebuilt.
      this.firstImportantItem = (Report)in.readParcelable(Report.class.getClassLoader());
      this.firstItemType = in.readInt();
      this.totalCount = in.readInt();
   }

   public final int describeContents()
   {
      return 0;
   }

   public final void writeToParcel(Parcel dest, int flags)
   {
      dest.writeInt(this.newCount);
      dest.writeInt(this.newImportantCount);
      dest.writeParcelable(this.firstImportantItem, flags);
      dest.writeInt(this.firstItemType);
      dest.writeInt(this.totalCount);
   }
}
