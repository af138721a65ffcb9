package app.timetable;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes an intention to be displayed by the surrounding search mapview.
 */
public final class SurroundingSettings implements Parcelable {

  private int extraFlags = 0;

  private float zoomLevel = -1f;

  private FeatureToggles settings = null;

  private String name = null;

  private Bundle extras;

  /**
   * The caller can provide some items in the form of a grouped CompositeItem
   * structure.
   */
  private CompositeItem items = null;

  /**
   * Index of the selected item.
   */
  private int selectedIndex = -1;

  /**
   * Default flag masks for a blank request. Bit 0x20 (32) in flags is the one-time bit that
   * consumeFlag clears.
   */
  public SurroundingSettings() {
    // default flags
    flags = 2272;

    extraFlags = 131;
  }

  /**
   * Fields are read in the same order writeToParcel writes them; change both together.
   */
  protected SurroundingSettings(Parcel in) {
    flags = in.readInt();
    extraFlags = in.readInt();
    zoomLevel = in.readFloat();
    name = in.readString();
    settings = in.readParcelable(FeatureToggles.class.getClassLoader());
    items = in.readParcelable(MapItem.class.getClassLoader());
    extras = in.readParcelable(Bundle.class.getClassLoader());
    selectedIndex = in.readInt();
  }

  /**
   * Clears the flags and the zoom level, but keeps the name, items, extras and selection.
   */
  public SurroundingSettings reset() {
    flags = 0;
    extraFlags = 0;
    zoomLevel = -1f;
    return this;
  }

  private int flags;

  public final Bundle getExtras() {
    if (extras == null) {
      extras = new Bundle();
    }
    return extras;
  }

  /**
   * True only when every bit in the mask is set in flags.
   */
  public final boolean hasFlag(int mask) {
    boolean hasFlag = (flags & mask) == mask;
    return hasFlag;
  }

  /**
   * Writes extraFlags, which isFlagSet reads; it does not change the flags that hasFlag reads.
   */
  public final void addFlag(int flag) {
    extraFlags |= flag;
  }

  /**
   * True when any bit of the mask is set in extraFlags.
   */
  public final boolean isFlagSet(int flags) {
    boolean isSet = (extraFlags & flags) != 0;
    return isSet;
  }

  public final FeatureToggles getSettings() {
    return settings;
  }

  public final void setSettings(FeatureToggles settings) {
    this.settings = settings;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final String getName() {
    return name;
  }

  /**
   * Clears bit 0x20 and reports whether it was set, so repeated calls return true at most once.
   */
  public final boolean consumeFlag() {
    int beforeFlags = flags;
    flags = flags & (~ 0x20);
    boolean hasChanged = beforeFlags != flags;
    return hasChanged;
  }

  /**
   * Adds a new item for display.
   * @param item Item to be set
   */
  public final void addItem(MapItem item) {
    addItem(item, false);
  }

  /**
   * Adds a new item for display and optionally sets the item active.
   * @param item Item to be set
   * @param active Whether the item should be set active after add
   */
  public final void addItem(MapItem item, boolean active) {
    if (items == null) {
      items = new CompositeItem();
    }
    items.addChild(item);
    if (active) {
      // The new child is last; for example, the third child added gives index 2.
      int index = items.getChildren().size() - 1;
      selectedIndex = index;
    }
  }

  public final int getSelectedIndex() {
    return selectedIndex;
  }

  public final MapItem getItems() {
    return items;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // The field flags is written here, not the parameter of the same name that is passed on to
    // writeParcelable.
    out.writeInt(this.flags);
    out.writeInt(this.extraFlags);
    out.writeFloat(this.zoomLevel);
    out.writeString(this.name);
    out.writeParcelable(this.settings, flags);
    out.writeParcelable(this.items, flags);
    out.writeParcelable(this.extras, flags);
    out.writeInt(this.selectedIndex);
  }

  public static final Parcelable.Creator<SurroundingSettings> CREATOR
      = new SurroundingSettingsCreator();
}
