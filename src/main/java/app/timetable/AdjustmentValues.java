package app.timetable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class AdjustmentValues implements Parcelable {
	private HashMap<String, Object> adjustments;

	private static final String TAG = AdjustmentValues.class.getSimpleName();

	public AdjustmentValues() {
		this(new HashMap<String, Object>());
	}

	private AdjustmentValues(AdjustmentValues other) {
        super();
	    final HashMap<String, Object> copy = new HashMap<String, Object>();
	    // Shallow copy: keys are new but values are shared with the source.
	    copy.putAll(other.adjustments);
		this.adjustments = copy;
	}

	public AdjustmentValues(HashMap<String, Object> adjustments) {
		super();
		// The map must not be null; null is rejected at once.
		if (adjustments == null) {
			throw new NullPointerException("adjustments");
		} else {
			this.adjustments = adjustments;
		}
	}

	public final HashMap<String, Object> getAdjustments() {
		return this.adjustments;
	}

	public final boolean hasAdjustments() {
		return this.adjustments != null && this.adjustments.size() > 0;
	}

    public final void setAdjustment(String key, Object value) {
        if (adjustments != null) {
            adjustments.put(key, value);
        }
    }
	
	public final boolean isDeparture() {
		// Anything other than "arriving", including a missing key, counts as departure.
		return !"arriving".equals(this.adjustments.get("desiredDatetimeIs"));
	}

	/* Object interface */

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 17;
		result = prime * result
				+ (this.adjustments == null ? 0 : this.adjustments.hashCode());

		return result;
	}

    public final void removeAdjustment(String key) {
        if (adjustments != null) {
            adjustments.remove(key);
        }        
    }
	
	public String toString() {
		return String.valueOf(this.adjustments);
	}

	/* Parcelable interface */

	public AdjustmentValues(Parcel source) {
		// Reading loads values with this class's loader; values must be types a parcel map can
		// hold.
		this.adjustments = source.readHashMap(getClass().getClassLoader());
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		// The map is written as a plain map; its values must be types a parcel can write.
		dest.writeMap(this.adjustments);  
	}

	public static final Parcelable.Creator<AdjustmentValues> CREATOR;

	/**
	 * Writes a JSON representation of the search adjustments to the specified
	 * preferences editor under the given key, stored as departing. If the provided
	 * search adjustment object is {@code null} the preference key is removed.
	 * 
	 * @param editor preferences editor the adjustments should be written to
	 * @param key preference key for reference
	 * @param value search adjustment object to be serialized; <code>null</code> to
	 * erase the previous key
	 */
	public static void save(SharedPreferences.Editor editor, String key, AdjustmentValues value) {
        if (value != null) {
            // A copy is changed so the caller's object keeps its own arrive or depart setting.
            final AdjustmentValues copy = new AdjustmentValues(value);
            copy.setAdjustment("desiredDatetimeIs", "departing");
            final Gson serializer = JsonMapper.getSerializer();
            editor.putString(key, serializer.toJson(copy));
        } else {
            editor.remove(key);
        }
    }

	public static AdjustmentValues load(SharedPreferences store, String key) {
        final String raw = store.getString(key, null);
        if (raw != null) {
			try {
                final Gson deserializer = JsonMapper.getSerializer();
				// A stored value that cannot be read yields empty adjustments instead of an error.
				return deserializer.fromJson(raw, AdjustmentValues.class);
			} catch (final JsonSyntaxException e) {
				// unreadable stored value, fall back to empty adjustments
			}
		}
		return new AdjustmentValues();
	}

	static {
		CREATOR = new SearchAdjustmentsCreator();
	}
}
