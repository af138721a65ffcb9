/*
 * Holds on/off values keyed by setting name and answers whether a feature is on, using a static
 * table built once from the product groups. With one group, a constant setting keeps that group
 * on; otherwise each group gets a setting whose missing value defaults to on. Listeners are
 * notified only when copyFrom replaces all values. The values travel through a Parcel as a count
 * followed by key and 0/1 pairs.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.SimpleArrayMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FeatureToggles implements Parcelable {
    
    /**
     * Setting for each key, fixed when the class loads; keys outside this table are never enabled.
     */
    private static Map<String, Setting2> SETTINGS;
    
    static {
        List<Setting2> settings = new ArrayList<Setting2>();
        
        List<ProductGroup> gruppen = ProductRegistry.getInstance().getGroups();
        // A single group cannot be switched off: its setting resolves to true whatever is stored.
        if (gruppen.size() == 1) {
            ProductGroup group = gruppen.get(0);
            settings.add(new ConstantSetting(group, true));
        } else {
            for (ProductGroup group : gruppen) {
                settings.add(new EnabledSetting(group));
            }
        }
        
        Map<String, Setting2> settingsMap = new HashMap<String, Setting2>(settings.size());
        for (Setting2 setting : settings) {
            settingsMap.put(setting.key, setting);
        }
        SETTINGS = Collections.unmodifiableMap(settingsMap);
        
    }
    
    private final ArrayMap<String, Boolean> values;
    
    private Collection<FeatureListener> listeners = new HashSet<FeatureListener>();
    
    public FeatureToggles() {
        values = new ArrayMap<String, Boolean>();
    }
    
    /**
     * Reads the layout that writeToParcel produces: a count, then each key with 1 for on and 0 for
     * off.
     */
    public FeatureToggles(Parcel in) {
        values = new ArrayMap<String, Boolean>();
        int size = in.readInt();
        values.ensureCapacity(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            boolean value = in.readInt() != 0;
            values.put(key, value);
        }
    }
    
    public FeatureToggles(ArrayMap<String, Boolean> values) {
        this.values = new ArrayMap<String, Boolean>(values);
    }
    
    public FeatureToggles(FeatureToggles other) {
        this.values = new ArrayMap<String, Boolean>(other.values);
    }
    
    public final FeatureToggles reset() {
        Iterator<Setting2> iterator = SETTINGS.values().iterator();
        while (iterator.hasNext()) {
            Setting2 setting = iterator.next();
            // Stores false for every known key. With the single-group constant setting, isEnabled
            // still returns true.
            values.put(setting.key, false);
        }
        return this;
    }
    
    public final boolean isEnabled(String key) {
        Setting2 setting = SETTINGS.get(key);
        final boolean value;
        if (setting == null) {
            value = false;
        } else {
            // A stored value passes through the setting. A missing entry takes the setting's
            // default, which is true for group settings, and anything other than null or FALSE
            // counts as on.
            Object v = setting.resolveValue(values.get(key));
            value = v != null && !Boolean.FALSE.equals(v);
        }
        return value;
    }
    
    public final void setValue(String key, boolean value) {
        // Does not notify listeners; only copyFrom does.
        values.put(key, value);
    }
    
    public final boolean addListener(FeatureListener listener) {
        return this.listeners.add(listener);
    }
    
    public final boolean removeListener(FeatureListener listener) {
        return this.listeners.remove(listener);
    }
    
    public final void copyFrom(FeatureToggles other) {
        this.values.clear();
        // The cast selects the SimpleArrayMap overload of putAll.
        this.values.putAll((SimpleArrayMap<String, Boolean>) other.values);
        
        for (FeatureListener listener : listeners) {
            if (listener != null) {
                listener.onFeaturesChanged(this);
            }
        }
    }
    
    public final ArrayMap<String, Boolean> getValues() {
        // Returns a copy, so changes made by the caller do not reach this object.
        return new ArrayMap<String, Boolean>(values);
    }
    
    public final Collection<String> getEnabledKeys() {
        Collection<String> result = new HashSet<String>();
        Iterator<Setting2> iterator = SETTINGS.values().iterator();
        while (iterator.hasNext()) {
            Setting2 setting = iterator.next();
            // A key counts only if its setting reports itself enabled and its resolved value is
            // on.
            if (setting.isEnabled()) {
                if (isEnabled(setting.key)) {
                    result.add(setting.key);
                }
            }
        }
        return result;
    }
    
    @Override
    public String toString() {
        return FeatureToggles.class.getSimpleName() + "{" + values + "}";
    }
    
    // Parcelable implementation
    
    public static final Creator<FeatureToggles> CREATOR = new FeatureTogglesCreator();
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        final ArrayMap<String, Boolean> values = this.values;
        int size = values.size();
        dest.writeInt(size);
        for (int i = 0; i < size; i++) {
            String key = values.keyAt(i);
            Boolean isEnabled = values.valueAt(i);
            dest.writeString(key);
            // A null value is written as 0, so it reads back as false.
            dest.writeInt(isEnabled != null && isEnabled ? 1 : 0);
        }
    }
    
}
