/*
 * Converts an Android Bundle to a JSON object and back for Gson. Writing adds an "entrys" flag
 * that is true only when the bundle has entries, then one property per key, recursing into nested
 * bundles. Reading rebuilds a Bundle only when that flag is true and picks a typed put for each
 * value from its JSON kind and, for numbers, from the runtime Number class. The loop on the
 * reading side walks every property, so the flag itself comes back as a boolean entry named
 * "entrys" in the result.
 */
package app.timetable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonDeserializationContext;

import android.os.Bundle;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Map;

final class BundleSerializer implements JsonDeserializer, JsonSerializer {
    @SuppressWarnings("unused")
    private static final String TAG = BundleSerializer.class.getSimpleName();

    @Override
    public final JsonElement serialize(final Object src, final Type typeOfSrc, final JsonSerializationContext context) {
        final Bundle obj = (Bundle) src;
        return serializeBundle(obj, typeOfSrc, context);
    }

    @Override
    public final Object deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
        return this.toBundle(json, typeOfT, context);
    }

    private JsonElement serializeBundle(final Bundle src, final Type typeOfSrc, final JsonSerializationContext context) {
        final JsonObject obj = new JsonObject();
        // An empty bundle becomes just {"entrys": false}, which reads back as an empty Bundle.
        if (src.isEmpty()) {
            obj.addProperty("entrys", false);
        } else {
            obj.addProperty("entrys", true);
            for (String k : src.keySet()) {
                final Object item = src.get(k);
                // The type is chosen from the runtime class of each value, so a null value or any
                // other type, such as an array or a Parcelable, falls through to the exception
                // below.
                if (item instanceof String) {
                    obj.addProperty(k, (String) item);
                } else if (item instanceof Number) {
                    obj.addProperty(k, (Number) item);
                } else if (item instanceof Boolean) {
                    obj.addProperty(k, (Boolean) item);
                } else if (item instanceof Character) {
                    // A Character is written as a one-character JSON string and so reads back
                    // through putString, not as a char.
                    obj.addProperty(k, (Character) item);
                } else if (item instanceof Bundle) {
                    // Nested bundles get their own "entrys" flag, which toBundle reads again when
                    // it recurses.
                    obj.add(k, this.serializeBundle((Bundle) item, typeOfSrc, context));
                } else {
                    throw new IllegalStateException(
                            "the Bundle which should be serialized contains Illegal Types! Only String, Number, Boolean, Character and Bundle are supported for now.");
                }
            }
        }
        return obj;
    }

    private Bundle toBundle(final JsonElement src, final Type typeOfSrc, final JsonDeserializationContext context) {
        final Bundle result = new Bundle();

        // Any input that is not a JSON object, and an object whose flag is missing or false,
        // yields an empty Bundle.
        if (src instanceof JsonObject) {
            final JsonObject obj = (JsonObject) src;
            if ((obj.has("entrys") ? obj.get("entrys").getAsBoolean() : false)) {
                for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
                    final String k = e.getKey();
                    // A JSON null is stored as a null String, because the JSON alone no longer
                    // tells what type it had.
                    if (e.getValue().isJsonNull()) {
                        result.putString(k, null);
                    } else if (e.getValue().isJsonPrimitive()) {
                        final JsonPrimitive primitive = (JsonPrimitive) e.getValue();
                        if (primitive.isNumber()) {
                            final Number number = primitive.getAsNumber();
                            // The concrete Number type depends on how the parser represents the
                            // value; a lazily parsed number matches none of these and is read back
                            // as an int, a long or a double depending on its text.
                            if (number instanceof Integer) {
                                result.putInt(k, (Integer) number);
                            } else if (number instanceof Float) {
                                result.putFloat(k, (Float) number);
                            } else if (number instanceof Double) {
                                result.putDouble(k, (Double) number);
                            } else if (number instanceof Long) {
                                result.putLong(k, (Long) number);
                            } else if (number instanceof BigDecimal) {
                                // longValue drops any fraction, so 2.75 is stored as the long 2.
                                result.putLong(k, ((BigDecimal) number).longValue());
                            } else {
                                // Worked through the fallbacks: "42" fits an int, "3000000000"
                                // fails parseInt but fits a long, and "1.5" fails both and is
                                // stored as the double 1.5.
                                final String text = number.toString();
                                try {
                                    result.putInt(k, Integer.parseInt(text));
                                } catch (NumberFormatException notInt) {
                                    try {
                                        result.putLong(k, Long.parseLong(text));
                                    } catch (NumberFormatException notLong) {
                                        result.putDouble(k, number.doubleValue());
                                    }
                                }
                            }

                        } else if (primitive.isString()) {
                            result.putString(k, primitive.getAsString());
                        } else if (primitive.isBoolean()) {
                            result.putBoolean(k, primitive.getAsBoolean());
                        } else {
                            // Any other primitive kind is kept as its JSON text.
                            result.putString(k, primitive.toString());
                        }
                    } else if (e.getValue().isJsonObject()) {
                        result.putBundle(k, this.toBundle(e.getValue(), typeOfSrc, context));
                    } else if (e.getValue().isJsonArray()) {
                        // Arrays are not rebuilt but kept as their JSON text, for example the
                        // string "[1,2]".
                        result.putString(k, e.getValue().toString());
                    }
                }
            }
        }

        return result;
    }
}
