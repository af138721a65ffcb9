/*
 * Parcelable creator that rebuilds a TextRange from a Parcel and allocates TextRange arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class TextRangeCreator implements Parcelable.Creator
{
  public Object createFromParcel(final Parcel parcel)
  {
    return new TextRange(parcel);
  }

  public Object[] newArray(final int size)
  {
    return new TextRange[size];
  }

}
