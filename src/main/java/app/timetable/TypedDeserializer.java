/*
 * Gson deserializer that reads the integer "type" of a JSON object, asks MapSegment for the
 * matching class and lets the context deserialize into it. Non-objects give null.
 */
package app.timetable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonDeserializationContext;

import java.lang.reflect.Type;

final class TypedDeserializer implements JsonDeserializer {
	
	TypedDeserializer() {
	}
	
	@Override
	public final Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) {
		return !jsonElement.isJsonObject()?null:(MapSegment)context.deserialize(jsonElement, MapSegment.getClassForType(((JsonObject) jsonElement).get("type").getAsInt()));
	}
}
