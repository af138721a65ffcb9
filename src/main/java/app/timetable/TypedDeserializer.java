package app.timetable;

import java.lang.reflect.Type;

final class TypedDeserializer implements JsonDeserializer {
	static {
		TypedDeserializer.class.getSimpleName();
	}
	
	TypedDeserializer() {
	}
	
	@Override
	public final Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) {
		// The "type" field picks the concrete MapSegment class; non-objects give null.
		return !jsonElement.i()?null:(MapSegment)context.deserialize(jsonElement, MapSegment.getClassForType(((JsonObject) jsonElement).b("type").f()));
	}
}
