package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class NullTextRange extends TextRange
{

  public NullTextRange()
  {
    super();
  }

  @Override
  public final boolean isReal()
  {
    return false;
  }

  @Override
  public final int describeContents()
  {
    return 0;
  }

  /**
   * Writes nothing, which matches its creator reading nothing.
   */
  @Override
  public final void writeToParcel(final Parcel dest, final int flags)
  {
  }

  public static final Parcelable.Creator<TextRange> CREATOR = new NullTextRangeCreator();

}
