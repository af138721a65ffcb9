/*
 * Holds one named, keyed value with a default and an optional list of options, and notifies
 * registered SettingObserver instances when setValue is called. Initial storage at construction
 * goes through the overridable storeValue, while later changes go through setValue, which assigns
 * directly. Two settings are equal exactly when their keys are equal.
 */
package app.timetable;

import android.content.Context;
import android.database.Observable;

public abstract class Setting extends Observable<SettingObserver> {

  private final String name;
  private final String description;
  private final String key;
  private Object defaultValue;
  final Option[] options;
  protected Object value;

  public Setting(String name, String description, String key, Object defaultValue, Object initialValue, Option[] options) {
    this.name = name;
    this.description = description;
    this.key = key;
    this.defaultValue = defaultValue;
    this.options = options;
    // options is assigned before this call, so an override of storeValue may read it. A null
    // initial value falls back to the default.
    storeValue(initialValue == null ? defaultValue : initialValue);
  }

  private static String lookupString(Context context, String key) {
    // getIdentifier returns 0 when no string resource with that name exists, and in that case this
    // lookup yields null.
    int id = context.getResources().getIdentifier(key, "string", ResourceNameResolver.getResourcePackageName(context));
    return id != 0 ? context.getString(id) : null;
  }

  public Setting(Context context, String key) {
    // No default, initial value or options are set, so the value starts as null.
    this(lookupString(context, key), lookupString(context, key + "_desc"), key, null, null, null);
  }

  public final String getKey() { return this.key; }
  public Object getDefaultValue() { return this.defaultValue; }
  public Object getValue() { return this.value; }
  public final void setValue(Object value) {
    // Passing null restores the default. This skips storeValue, so the given object itself becomes
    // the value.
    this.value = value == null ? this.defaultValue : value;

    // 이때 observer에게 change를 알려주는 notification 을 보낸다.
    synchronized (this.mObservers) {
      for (final SettingObserver observer : this.mObservers) {
        observer.onSettingChanged(this);
      }
    }
  }

  public final Option[] getOptions() { return this.options; }

  public final int indexOfKey(String key) {
    for (int i = 0; i < options.length; i++) {
      // Returns the first matching position, or -1 when no option has this key.
      if (key.equals(options[i].key)) {
        return i;
      }
    }
    return -1;
  }

  public final Setting reset() {
    setValue(this.defaultValue);
    return this;
  }

  public final boolean isDefault() {
    return this.defaultValue.equals(this.value);
  }

  public final String getName() { return this.name; }

  public final String getDescription() { return this.description; }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof Setting)) return false;
    Setting s = (Setting) o;
    // Identity depends only on the key, matching hashCode below, so two settings with the same key
    // count as equal even when their values differ.
    return this.key.equals(s.key);
  }

  @Override
  public int hashCode() { return this.key.hashCode(); }

  protected void storeValue(Object value) { this.value = value; }

  public static void preload() {
  }
}
