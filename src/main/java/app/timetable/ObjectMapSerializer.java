/*
 * Gson adapter for AdjustmentValues. It writes the adjustments map as a JSON object, with each
 * value serialized by Gson from its runtime type, and reads any JSON object back into a HashMap of
 * plain values through JsonMapper.convert. So values do not keep their types: numbers come back as
 * Gson's Number and nested objects as maps.
 */
package app.timetable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonDeserializationContext;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

final class ObjectMapSerializer implements JsonDeserializer, JsonSerializer {

    @Override
    public final JsonElement serialize(final Object src, final Type typeOfSrc, final JsonSerializationContext context) {
        final AdjustmentValues obj = (AdjustmentValues) src;
        final JsonObject result = new JsonObject();

        final HashMap<String, Object> map = obj.getAdjustments();

        // A null map is written as an empty object {}.
        if (map != null) {
            for (final Map.Entry<String, Object> e : map.entrySet()) {
                result.add(e.getKey(), context.serialize(e.getValue()));
            }
        }

        return result;
    }

    @Override
    public final Object deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
        final HashMap<String, Object> map = new HashMap<String, Object>();
        // getAsJsonObject throws IllegalStateException when the input is not a JSON object.
        for (final Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
            map.put(e.getKey(), JsonMapper.convert(e.getValue(), context));
        }

        return new AdjustmentValues(map);
    }
}
