/*
 * Gson deserializer that maps the integer "type" of a JSON object to a TransportProvider class and
 * deserializes into it through the context. Non-objects give null.
 */
package app.timetable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

final class TypedObjectDeserializer implements JsonDeserializer {
	TypedObjectDeserializer() {
	}
	
	@Override
	public final Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) {
		TransportProvider result = null;
		if (jsonElement.isJsonObject()) {
			int typeId = ((JsonObject) jsonElement).get("type").getAsInt();
			Class cls = TransportProvider.classForType(typeId);
			// An unmapped id fails the whole parse rather than returning null. For example, type
			// 42 with no class gives JsonParseException "unknown type: 42".
			if (cls == null) {
				throw new JsonParseException("unknown type: " + typeId);
			}
			
			result = (TransportProvider)context.deserialize(jsonElement, cls);
		}

		return result;
	}
}
