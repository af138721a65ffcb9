/*
 * Parcelable factory for SurroundingSettings: createFromParcel uses the Parcel constructor, which
 * reads fields in the order writeToParcel wrote them.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class SurroundingSettingsCreator implements Parcelable.Creator<SurroundingSettings> {
  @Override
  public SurroundingSettings createFromParcel(Parcel source) {
    return new SurroundingSettings(source);
  }

  @Override
  public SurroundingSettings[] newArray(int size) {
    return new SurroundingSettings[size];
  }
}
