/*
 * Picks a concrete FormField class from the JSON "type" property and has Gson deserialize the same
 * JSON as that class; any other type value raises JsonParseException.
 */
package app.timetable;

import com.google.gson.JsonElement;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

final class FormFieldDeserializer implements JsonDeserializer {
    @SuppressWarnings("unused")
    private static final String TAG = FormFieldDeserializer.class.getSimpleName();

    @Override
    public final Object deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
        // The element must be an object with a string "type"; if the key is missing, get returns
        // null and the chain throws before any type check.
        final String type = json.getAsJsonObject().get("type").getAsString();

        final FormField field;
        // Passing a concrete subclass does not lead back here, because registerTypeAdapter binds
        // this adapter to FormField itself and not to its subclasses.
        if ("checkbox".equals(type)) {
            // "checkbox" maps to TextFormField, and both "choice" and "prefchoice" map to
            // DefaultTextFormField.
            field = context.deserialize(json, TextFormField.class);
        } else if ("choice".equals(type)) {
            field = context.deserialize(json, DefaultTextFormField.class);
        } else if ("multichoice".equals(type)) {
            // "multichoice" is the only type that maps to ListField.
            field = context.deserialize(json, ListField.class);
        } else if ("prefchoice".equals(type)) {
            field = context.deserialize(json, DefaultTextFormField.class);
        } else {
            throw new JsonParseException("invalid type: " + type);
        }
        return field;
    }
}
