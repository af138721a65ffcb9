package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class NullTransitLine extends TransitLine
{

  NullTransitLine()
  {
    super();
  }

  @Override
  public final int compareTo(final Object obj)
  {
    // Uses the same vehicle-code-then-name ordering as real lines; an argument that is not a
    // TransitLine throws ClassCastException.
    return super.compareLine((TransitLine)obj);
  }

  @Override
  public final boolean isReal()
  {
    return false;
  }

  @Override
  public final boolean equals(final Object o)
  {
    // Only the same instance is equal, so TransitLine.NULL matches itself and nothing else.
    return o == this;
  }

  @Override
  public final int hashCode()
  {
    return 0;
  }

  @Override
  public final String toString()
  {
    return NullTransitLine.class.getSimpleName() + "{}";
  }

  @Override
  public final int describeContents()
  {
    return 0;
  }

  @Override
  public final void writeToParcel(final Parcel dest, final int flags)
  {
  }

  public static final Parcelable.Creator<TransitLine> CREATOR = new NullTransitLineCreator();

}
