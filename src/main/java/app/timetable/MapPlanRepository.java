package app.timetable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the list of network map plans from the "maps/plans" resource: a JSON array of objects with
 * issuer, name (language to text), valid (yyyy-MM-dd), map and thumbnail resource names.
 */
public final class MapPlanRepository {

    public static final String RESOURCE_NAME = "maps/plans";

    /**
     * A missing list gives no plans; an entry without a readable date is skipped.
     */
    public final List<DataProvider> getPlans() {
        final List<DataProvider> plans = new ArrayList<DataProvider>();
        try {
            final String text = ResourceManager.getInstance().readTextOrNull(RESOURCE_NAME);
            if (text == null) {
                return plans;
            }
            // The whole text must be a JSON array; parse errors are not caught here.
            final JsonArray array = new JsonParser().parse(text).getAsJsonArray();
            // Created once for the whole list and local to this call, because SimpleDateFormat is
            // not thread-safe. Locale.US keeps parsing independent of the device locale.
            final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            for (final JsonElement element : array) {
                final JsonObject o = element.getAsJsonObject();
                final Map<String, String> name = new HashMap<String, String>();
                for (final Map.Entry<String, JsonElement> e : o.getAsJsonObject("name").entrySet()) {
                    name.put(e.getKey(), e.getValue().getAsString());
                }
                // Only an unreadable date skips an entry; other malformed fields are not caught
                // here.
                try {
                    plans.add(new DataProvider(o.get("issuer").getAsString(), o.get("thumbnail").getAsString(),
                            o.get("map").getAsString(), name, format.parse(o.get("valid").getAsString())));
                } catch (final ParseException e) {
                    // entry without a readable date is skipped
                }
            }
        } catch (final CacheException e) {
            // resources not loaded: no plans
        }
        return plans;
    }
}
