/*
 * Gson adapter for DateTime. It writes a value as an object {"datetime": text} and reads either
 * that object form or a bare string in the same pattern. Each thread gets its own
 * SimpleDateFormat, because one instance cannot be shared safely across threads, and all
 * formatting and parsing goes through getFormat.
 */
package app.timetable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Converts DateTime objects to and from JSON using the pattern yyyy-MM-dd'T'HH:mm:ss.
 */
final class DateSerializer implements JsonDeserializer, JsonSerializer {
    /**
     * Starts empty on each thread; getFormat fills it on first use.
     */
    private static final ThreadLocal<SimpleDateFormat> formatter = new ThreadLocal<SimpleDateFormat>();

    @Override
    public final JsonElement serialize(final Object src, final Type typeOfSrc, final JsonSerializationContext context) {
        final DateTime dt = (DateTime) src;
        final JsonObject result = new JsonObject();
        // The pattern has no zone field, so the text is in the formatter's default time zone, and
        // reading it on a device set to another zone gives a different instant.
        result.addProperty("datetime", getFormat().format(dt.getDateTime()));
        return result;
    }
    
    @Override
    public final Object deserialize(JsonElement json, final Type typeOfT, final JsonDeserializationContext arg2) {
        return DateSerializer.parseDate(json);
    }

    private static SimpleDateFormat getFormat() {
        SimpleDateFormat instance = DateSerializer.formatter.get();
        if (instance == null) {
            // A fixed Locale.US keeps the digits and the pattern independent of the device locale.
            instance = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            DateSerializer.formatter.set(instance);
        }
        return instance;
    }

    private static DateTime parseDate(final JsonElement json) {
        final DateTime result;
        // Here only ParseException is wrapped; a missing "datetime" key leads to a
        // NullPointerException that propagates as it is, while the string branch below wraps any
        // exception.
        if (json.isJsonObject()) {
            try {
                result = new DateTime(getFormat().parse(json.getAsJsonObject().get("datetime").getAsString()));
            } catch (final ParseException e) {
                throw new JsonParseException("Could not parse date", e);
            }
        } else {
            try {
                result = new DateTime(getFormat().parse(json.getAsString()));
            } catch (final Exception e) {
                throw new JsonParseException("Could not parse date", e);
            }
        }
        return result;
    }

}
