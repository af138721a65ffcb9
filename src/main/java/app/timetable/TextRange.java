/*
 * Holds a begin and end position with a list of annotation indices, and has a shared NULL instance
 * for no range. It goes through a Parcel as two ints and an int array, in that order both ways.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

public class TextRange implements Parcelable, RealObject
{
  public static final TextRange[] EMPTY = new TextRange[0];
  public static final TextRange NULL = new NullTextRange();

  private int begin;
  private int end;
  private int[] annotationIndices;

  public TextRange()
  {
  }

  public boolean isReal()
  {
    return true;
  }

  public final int getBegin()
  {
    return begin;
  }

  public final int getEnd()
  {
    return end;
  }

  public final int[] getAnnotationIndices()
  {
    // The stored array itself is returned, not a copy; a null array yields a new empty array on
    // each call.
    return annotationIndices == null ? new int[] { } : annotationIndices;
  }

  public int describeContents()
  {
    return 0;
  }

  public void writeToParcel(final Parcel out, final int flags)
  {
    out.writeInt(begin);
    out.writeInt(end);
    out.writeIntArray(annotationIndices);
  }

  public static final Parcelable.Creator<TextRange> CREATOR = new TextRangeCreator();

  public TextRange(final Parcel in)
  {
    begin = in.readInt();
    end = in.readInt();
    // A null array written by writeToParcel comes back as null here, and the getter hides that.
    annotationIndices = in.createIntArray();
  }

}
