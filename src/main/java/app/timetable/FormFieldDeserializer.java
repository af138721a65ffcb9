package app.timetable;

import java.lang.reflect.Type;

final class FormFieldDeserializer implements JsonDeserializer {
    @SuppressWarnings("unused")
    private static final String TAG = FormFieldDeserializer.class.getSimpleName();

    @Override
    public final Object deserialize(final JsonElement json, final Type typeOfT, final DeserializationContext context) {
        // A missing "type" field throws before dispatch.
        final String type = json.getAsJsonObject().get("type").getAsString();

        final FieldDefinition field;
        if ("checkbox".equals(type)) {
            // "checkbox" maps to StringField, and both "choice" and "prefchoice" map to
            // SelectField.
            field = context.deserialize(json, StringField.class);
        } else if ("choice".equals(type)) {
            field = context.deserialize(json, SelectField.class);
        } else if ("multichoice".equals(type)) {
            field = context.deserialize(json, ListField.class);
        } else if ("prefchoice".equals(type)) {
            field = context.deserialize(json, SelectField.class);
        } else {
            throw new JsonParseException("invalid type: " + type);
        }
        return field;
    }
}
