/*
 * Creator for FlagsAndPayload that delegates reading to the Parcel constructor and allocates typed
 * arrays of the requested size.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class FlagsAndPayloadCreator implements Parcelable.Creator<FlagsAndPayload> {

  @Override
  public final FlagsAndPayload createFromParcel(Parcel source) {
    return new FlagsAndPayload(source);
  }

  @Override
  public final FlagsAndPayload[] newArray(int size) {
    return new FlagsAndPayload[size];
  }
}
