/*
 * Pairs a boolean array with a nested Parcelable; the Parcel constructor reads them back in the
 * order writeToParcel writes them.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

public final class FlagsAndPayload implements Parcelable {

  public final boolean[] flags;
  public final Parcelable payload;

  public FlagsAndPayload(boolean[] flags, Parcelable payload) {
    this.flags = flags;
    this.payload = payload;
  }

  public FlagsAndPayload(Parcel in) {
    flags = in.createBooleanArray();
    // This class's class loader resolves the payload type.
    payload = in.readParcelable(getClass().getClassLoader());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // this.flags is needed because the flags parameter shadows the field.
    dest.writeBooleanArray(this.flags);
    dest.writeParcelable(payload, flags);
  }

  public static final Parcelable.Creator<FlagsAndPayload> CREATOR = new FlagsAndPayloadCreator();

}
