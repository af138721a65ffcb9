/*
 * Builds one shared Gson instance at class load, with the custom adapters of this package bound to
 * their types, and exposes it through getSerializer. convert turns any JsonElement tree into plain
 * Java values (null, Number, String, Boolean, List and Map) by recursing into arrays and objects;
 * ObjectMapSerializer relies on it to read untyped maps.
 */
package app.timetable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonDeserializationContext;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonMapper {

    /**
     * Created once in the static block and shared; Gson instances can be used from several
     * threads.
     */
    private static final Gson serializer;

    static {
        // registerTypeAdapter binds each adapter to that exact class only, so subclasses of these
        // types fall back to Gson's default handling.
        final GsonBuilder builder = new GsonBuilder().registerTypeAdapter(DateTime.class, new DateSerializer())
                .registerTypeAdapter(AdjustmentValues.class, new ObjectMapSerializer())
                .registerTypeAdapter(Place2.class, new LocationTypeDeserializer())
                .registerTypeAdapter(MapSegment.class, new TypedDeserializer())
                .registerTypeAdapter(Segment.class, new PointOrAreaDeserializer())
                .registerTypeAdapter(TransportProvider.class, new TypedObjectDeserializer())
                .registerTypeAdapter(FormField.class, new FormFieldDeserializer())
                .registerTypeAdapter(LocalizedText.class, new PairsDeserializer())
                .registerTypeAdapter(Bundle.class, new BundleSerializer());

        serializer = builder.create();
    }

    /**
     * Only static members are used, so no instances are made.
     */
    private JsonMapper() {
    }

    public static Gson getSerializer() {
        return serializer;
    }

    /**
     * The context is passed to nested calls but never read, so callers may rely on convert giving
     * the same result for any context.
     */
    public static Object convert(final JsonElement elem, final JsonDeserializationContext context) {
        final Object result;
        if (elem.isJsonNull()) {
            result = null;
        } else if (elem.isJsonPrimitive()) {
            final JsonPrimitive p = elem.getAsJsonPrimitive();
            if (p.isNumber()) {
                // The Number is kept as Gson returns it, with no narrowing to int or long, so
                // callers must not assume a concrete class.
                result = p.getAsNumber();
            } else if (p.isString()) {
                result = p.getAsString();
            } else if (p.isBoolean()) {
                result = p.getAsBoolean();
            } else {
                result = null;
            }
        } else if (elem.isJsonArray()) {
            final JsonArray arr = elem.getAsJsonArray();
            final List<Object> list = new ArrayList<Object>(arr.size());
            for (final JsonElement item : arr) {
                list.add(JsonMapper.convert(item, context));
            }
            result = list;
        } else if (elem.isJsonObject()) {
            final JsonObject obj = elem.getAsJsonObject();
            // A HashMap is used, so the key order of the JSON object is lost.
            final Map<String, Object> map = new HashMap<String, Object>();
            for (final Map.Entry<String, JsonElement> e : obj.entrySet()) {
                map.put(e.getKey(), JsonMapper.convert(e.getValue(), context));
            }
            result = map;
        } else {
            result = null;
        }
        return result;
    }
}
