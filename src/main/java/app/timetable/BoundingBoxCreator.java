/*
 * Supplies the Parcelable.Creator for BoundingBox, rebuilding boxes through its Parcel constructor
 * and allocating typed arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class BoundingBoxCreator implements Parcelable.Creator<BoundingBox> {

  @Override
  public final BoundingBox createFromParcel(Parcel source) {
    return new BoundingBox(source);
  }

  @Override
  public final BoundingBox[] newArray(int size) {
    return new BoundingBox[size];
  }

}
