package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable with no content and an empty string form; its static lifecycle hooks do nothing.
 */
public final class NoopParcel implements Parcelable {

  public static final Creator<NoopParcel> CREATOR =
    new NoopParcelCreator();

  NoopParcel(char c) {
    this((byte) 0);
  }

  public NoopParcel() {
  }

  private NoopParcel(byte b) {
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
  }

  @Override
  public final String toString() {
    return "";
  }

  public static void prepare() {
  }

  public static void preload() {
  }

  public static void release() {
  }
}
