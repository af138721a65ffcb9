package app.timetable;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.allavan.uptrade.android.core.EosApplication;

/**
 * The app's configuration store: the settings file that ships with the app (assets/settings.json),
 * read once at start. Values are found by key paths, e.g. ("LineColors", "Bus", "1"); JSON objects
 * become maps, arrays lists, whole numbers Integer (or Long), other numbers Double.
 */
public class SettingsStore {
    private static final String FILE_NAME = "settings.json";

    public static final String[] SERVER_URLS = {"ServerURLs"};
    public static final String[] RESOURCE_HOSTS = {"ResourceHosts"};
    public static final String[] PERSONAL_TIMETABLE_PATH = {"ServicePaths", "personalTimetable"};
    public static final String[] KM_PERSONAL_TIMETABLE_PATH = {"ServicePaths", "kmPersonalTimetable"};
    public static final String[] STATION_MONITOR_PATH = {"ServicePaths", "stationMonitor"};
    public static final String[] REPORT_FOLDER_PATH = {"ServicePaths", "reportFolder"};
    public static final String[] SERVICE_PATH = {"ServicePaths", "surroundingPoints"};
    public static final String[] KEY_CRASH_REPORT_PATH = {"ServicePaths", "crashReport"};
    public static final String[] VEHICLE_TYPE_LABELS = {"VehicleTypeLabels"};
    public static final String[] LOCALIZED_KEY = VEHICLE_TYPE_LABELS;
    public static final String[] LINE_KEY = {"VehicleTypeIcons"};
    public static final String[] CAR_MODEL_TABLE = {"CarModels"};
    public static final String[] lookupKey = {"FeedbackMailAddress"};

    private static SettingsStore instance;

    /** the parsed settings file; package visible so tests can point the app at another server */
    final Map<String, Object> values;
    private boolean drawingCacheEnabled;
    private final List<SettingsListener> listeners = new ArrayList<SettingsListener>();

    private SettingsStore(final Map<String, Object> values) {
        this.values = values;
        final Object cache = values.get("DrawingCacheEnabled");
        // Only a JSON true enables the cache; a missing key, a string or a number leaves it off.
        this.drawingCacheEnabled = cache instanceof Boolean && (Boolean) cache;
    }

    /**
     * Reads the settings file from the application's assets; a missing or broken file leaves an
     * empty store, so every lookup falls back to the caller's default.
     */
    @SuppressWarnings("unchecked")
    public static void init() {
        // Starts empty, so a failed open or parse still yields a usable store.
        Map<String, Object> values = new HashMap<String, Object>();
        try {
            final InputStreamReader reader = new InputStreamReader(
                    EosApplication.getInstance().getAssets().open(FILE_NAME), "UTF-8");
            try {
                // A file whose top level is an array or a plain value fails this cast and also
                // leaves the store empty.
                values = (Map<String, Object>) toValue(JsonParser.parseReader(reader));
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            // no settings file: empty store
        }
        instance = new SettingsStore(values);
        // Runs after instance is assigned, so anything it reads through getInstance gets the new
        // store.
        TransitConfig.refresh();
    }

    public static SettingsStore getInstance() {
        if (instance == null) {
            // Calls made before init() fail here rather than reading an empty store.
            throw new IllegalStateException("not initialized");
        }
        return instance;
    }

    public final void addListener(final SettingsListener listener) {
        listeners.add(listener);
    }

    /** tells the listeners that the values changed; the resource hosts are read again first */
    final void notifyChanged() {
        TransitConfig.refresh();
        for (final SettingsListener listener : listeners) {
            listener.onSettingsChanged();
        }
    }

    private static Object toValue(final JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonArray()) {
            final List<Object> list = new ArrayList<Object>();
            for (final JsonElement item : element.getAsJsonArray()) {
                list.add(toValue(item));
            }
            return list;
        }
        if (element.isJsonObject()) {
            final HashMap<String, Object> map = new HashMap<String, Object>();
            for (final Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                map.put(e.getKey(), toValue(e.getValue()));
            }
            return map;
        }
        final JsonPrimitive p = element.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            final BigDecimal number = p.getAsBigDecimal();
            // Counts as whole when only zeros follow the point, e.g. 3.00 becomes Integer 3 while
            // 3.5 stays Double.
            if (number.scale() <= 0 || number.stripTrailingZeros().scale() <= 0) {
                // Numbers beyond the long range are truncated by longValue, not rejected.
                final long l = number.longValue();
                // Fits 32 bits gives Integer, otherwise Long: 5 gives Integer, 3000000000 gives
                // Long; callers casting to Integer must allow for Long.
                return l == (int) l ? (Object) (int) l : (Object) l;
            }
            return number.doubleValue();
        }
        // Strings, and any primitive that is neither boolean nor number, come back as text.
        return p.getAsString();
    }

    /**
     * The value at the key path, or null when any part of the path is missing.
     */
    @SuppressWarnings("unchecked")
    public final <T> T get(final String... path) {
        Object current = values;
        for (final String key : path) {
            // A path that runs into a list or a plain value yields null, like a missing key; an
            // empty path returns the whole map.
            if (!(current instanceof Map)) {
                return null;
            }
            current = ((Map<String, Object>) current).get(key);
        }
        // Unchecked cast: a wrong T fails only where the caller uses the value.
        return (T) current;
    }

    /**
     * The value at the key path.
     *
     * @throws ColorLookupException when the path holds no value
     */
    public final <T> T getValue(final String... path) throws ColorLookupException {
        final T value = get(path);
        // A key that holds JSON null also counts as missing.
        if (value == null) {
            throw new ColorLookupException("no setting " + Arrays.toString(path));
        }
        return value;
    }

    /**
     * The string entries of the object at the key path as a case-insensitive map; an empty map
     * when the path holds no object.
     */
    @SuppressWarnings("unchecked")
    public final LocalizedStringMap getMap(final String... path) {
        final Object value = get(path);
        // toValue builds a HashMap for every JSON object; a list or plain value gives the empty
        // map.
        if (!(value instanceof HashMap)) {
            return LocalizedStringMap.EMPTY;
        }
        return new LocalizedStringMap(LocalizedStringMap.lowerCaseStringValues((HashMap<String, Object>) value), true);
    }

    /** the regions of the network area ("Regions") */
    @SuppressWarnings("unchecked")
    public final Collection<String> getRegions() {
        final Object value = get("Regions");
        // Returns the parsed list itself, not a copy; its entries are not checked to be strings.
        return value instanceof Collection ? (Collection<String>) value : Collections.<String>emptyList();
    }

    public final BoundingBox getDefaultArea() {
        return getArea("DefaultArea");
    }

    public final BoundingBox getFallbackArea() {
        return getArea("FallbackArea");
    }

    /** an area given as {minLat, minLon, maxLat, maxLon}; null when not set */
    private BoundingBox getArea(final String key) {
        // A set area needs all four keys as numbers; a missing one throws NullPointerException
        // below.
        final Map<String, Object> area = get(key);
        if (area == null) {
            return null;
        }
        return new BoundingBox(((Number) area.get("minLat")).doubleValue(), ((Number) area.get("minLon")).doubleValue(),
                ((Number) area.get("maxLat")).doubleValue(), ((Number) area.get("maxLon")).doubleValue());
    }

    public final boolean isDrawingCacheEnabled() {
        return drawingCacheEnabled;
    }

    /** switches the drawing cache off for the rest of the run */
    public final void reset() {
        // Nothing turns it back on; only a new init() reads the flag from the file again.
        drawingCacheEnabled = false;
    }

    /** the line name as the settings' line keys hold it: without blanks */
    public static String normalizeLineName(final String name) {
        // Removes only the space character; tabs and other whitespace stay.
        return name == null ? null : name.replace(" ", "");
    }

    /** the short line name used in icon names, e.g. "N 1" gives "N1" */
    public static String shortenName(final String name) {
        return normalizeLineName(name);
    }
}
