/*
 * Flattens a JSON object into one String array of alternating keys and values for LocalizedText.
 * For example, {"de":"Halt","en":"Stop"} becomes ["de","Halt","en","Stop"], in the object's own
 * entry order.
 */
package app.timetable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonDeserializationContext;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

final class PairsDeserializer implements JsonDeserializer {

    @Override
    public final Object deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
        final JsonObject obj = json.getAsJsonObject();
        final Set<Map.Entry<String, JsonElement>> entries = obj.entrySet();
        // flat array of alternating keys and values
        final String[] pairs = new String[entries.size() << 1];

        int i = 0;
        for (final Map.Entry<String, JsonElement> e : entries) {
            final String key = e.getKey();
            final JsonElement value = e.getValue();
            pairs[i] = key;
            // Numbers and booleans are stored as their text; objects, arrays and JSON null give a
            // null value.
            pairs[i + 1] = value.isJsonPrimitive() ? value.getAsString() : null;
            i += 2;
        }
        return new LocalizedText(pairs);
    }
}
