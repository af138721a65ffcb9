/*
 * Converts dates to and from JSON strings for Gson. Serializing always uses the secondary format,
 * which every constructor builds with Locale.US. Deserializing needs a JSON primitive and tries
 * three formats in turn: the primary, then the secondary, then a fixed UTC ISO-8601 pattern. The
 * resulting Date is then converted to java.util.Date, Timestamp or java.sql.Date to match the
 * requested type. Formatting and parsing both run while holding the primary format's lock, so this
 * serializer never uses its three DateFormat instances from two threads at once.
 */
package app.timetable;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A date serializer, which formats dates with the secondary format and parses them with the
 * primary format, the secondary format or the ISO-8601 UTC format yyyy-MM-dd'T'HH:mm:ss'Z'.
 */
public final class DateSerializer2 implements JsonDeserializer, JsonSerializer {

  /**
   * Every constructor builds this with Locale.US; it formats all output and is the second parse
   * attempt.
   */
  private final DateFormat secondaryFormat;

  /**
   * The DateFormat to be used. It is synchronized on itself before use.
   */
  private final DateFormat primaryFormat;

  /**
   * This is the last parse attempt, and its time zone is fixed to UTC in the constructor.
   */
  private final DateFormat isoFormat;

  @Override
  public final JsonElement serialize(Object src, Type typeOfSrc,
      JsonSerializationContext context) {
    return formatDate((Date) src);
  }

  @Override
  public final Object deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) {
    if (!(json instanceof JsonPrimitive)) {
      throw new JsonParseException("The date should be a string value");
    }

    // parseDate throws JsonSyntaxException when none of the three formats accepts the string.
    Date date = parseDate(json);

    if (typeOfT == Date.class) {
      return date;
    } else if (typeOfT == Timestamp.class) {
      return new Timestamp(date.getTime());
    } else if (typeOfT == java.sql.Date.class) {
      return new java.sql.Date(date.getTime());
    } else {
      // Only the three Date types above are supported, and any other target type is rejected.
      throw new IllegalArgumentException(getClass() + " cannot deserialize to "
          + typeOfT);
    }
  }

  DateSerializer2() {
    // Medium date and time style, with Locale.US for the secondary format and the default locale
    // for the primary.
    this(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM,
        Locale.US),
        DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM));
  }

  public DateSerializer2(String pattern) {
    this(new SimpleDateFormat(pattern, Locale.US), new SimpleDateFormat(
        pattern));
  }

  public DateSerializer2(int dateStyle, int timeStyle) {
    this(DateFormat
        .getDateTimeInstance(dateStyle, timeStyle, Locale.US),
        DateFormat.getDateTimeInstance(dateStyle, timeStyle));
  }

  private DateSerializer2(DateFormat secondary, DateFormat primary) {
    this.secondaryFormat = secondary;
    this.primaryFormat = primary;

    // Each instance builds its own ISO format, so every constructor gets the same fallback.
    isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
    isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
  }

  private JsonElement formatDate(Date date) {
    // This locks on the primary format although only the secondary one formats, so formatting and
    // parsing share one lock.
    synchronized (primaryFormat) {
      String dateFormatAsString = secondaryFormat.format(date);
      return new JsonPrimitive(dateFormatAsString);
    }
  }

  private Date parseDate(JsonElement json) {
    synchronized (primaryFormat) {
      Date date;

      try {
        // The default-locale primary format wins when a string fits more than one format.
        date = primaryFormat.parse(json.getAsString());
      } catch (ParseException e) {
        try {
          date = secondaryFormat.parse(json.getAsString());
        } catch (ParseException e2) {
          try {
            date = isoFormat.parse(json.getAsString());
          } catch (ParseException e3) {
            throw new JsonSyntaxException(json.getAsString(), e3);
          }
        }
      }

      return date;
    }
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(DateSerializer2.class.getSimpleName());
    sb.append('(').append(primaryFormat.getClass().getSimpleName()).append(')');
    return sb.toString();
  }
}
