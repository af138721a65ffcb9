package app.timetable;

import android.os.Bundle;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonMapper {
    static {
        JsonMapper.class.getSimpleName();
    }

    private static final SerializerSettings serializer;

    static {
        final SerializerBuilder builder = new SerializerBuilder().registerTypeAdapter(DateTime.class, new DateSerializer())
                .registerTypeAdapter(SearchAdjustments.class, new ObjectMapSerializer())
                .registerTypeAdapter(Place2.class, new LocationTypeDeserializer())
                .registerTypeAdapter(MapSegment.class, new TypedDeserializer())
                .registerTypeAdapter(Segment.class, new PointOrAreaDeserializer())
                .registerTypeAdapter(TransportProvider.class, new TypedObjectDeserializer())
                .registerTypeAdapter(FieldDefinition.class, new FormFieldDeserializer())
                .registerTypeAdapter(LocalizedText.class, new PairsDeserializer())
                .registerTypeAdapter(Bundle.class, new BundleSerializer());

        // own factories in reverse order, then hierarchy factories, then the date adapters
        final List<SerializerConverter> converters = new ArrayList();
        converters.addAll(builder.factories);
        Collections.reverse(converters);
        converters.addAll(builder.hierarchyFactories);
        DateSerializer2 dateSerializer;
        // An explicit date pattern wins over the styles; with neither set, no Date adapters are
        // added.
        if (builder.datePattern != null && !"".equals(builder.datePattern.trim())) {
            dateSerializer = new DateSerializer2(builder.datePattern);
            converters.add(ConverterFactory.newFactory(TypeToken.get(Date.class), dateSerializer));
            converters.add(ConverterFactory.newFactory(TypeToken.get(Timestamp.class), dateSerializer));
            converters.add(ConverterFactory.newFactory(TypeToken.get(java.sql.Date.class), dateSerializer));
            
        } else if (builder.dateStyle != 2 && builder.timeStyle != 2) {
            dateSerializer = new DateSerializer2(builder.dateStyle, builder.timeStyle);
            converters.add(ConverterFactory.newFactory(TypeToken.get(Date.class), dateSerializer));
            converters.add(ConverterFactory.newFactory(TypeToken.get(Timestamp.class), dateSerializer));
            converters.add(ConverterFactory.newFactory(TypeToken.get(java.sql.Date.class), dateSerializer));
        }

        serializer = new SerializerSettings(builder.excluder, builder.fieldNamingPolicy, builder.instanceCreators,
                builder.serializeNulls, builder.complexMapKeySerialization, builder.generateNonExecutableJson,
                builder.escapeHtmlChars, builder.prettyPrinting, builder.serializeSpecialFloatingPointValues,
                builder.longSerializationPolicy, converters);
    }

    private JsonMapper() {
    }

    public static SerializerSettings getSerializer() {
        return serializer;
    }

    /**
     * Recursively turns JSON into plain Java values: numbers, strings, booleans, Lists and
     * HashMaps, with null for JSON null.
     */
    public static Object convert(final JsonElement elem, final DeserializationContext context) {
        final Object result;
        if (elem.isJsonNull()) {
            result = null;
        } else if (elem.isJsonPrimitive()) {
            final JsonPrimitive p = elem.getAsJsonPrimitive();
            if (p.isNumber()) {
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
            // A HashMap does not keep the key order of the JSON object.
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
