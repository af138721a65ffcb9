package app.timetable;

import java.lang.reflect.Type;

final class TypedObjectDeserializer implements JsonDeserializer {
	TypedObjectDeserializer() {
	}
	
	@Override
	public final Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) {
		TransportProvider result = null;
		if (jsonElement.i()) {
			int typeId = ((JsonObject) jsonElement).b("type").f();
			Class cls = TransportProvider.classForType(typeId);
			// Unlike the other typed deserializers, an unknown type id aborts parsing with an
			// exception instead of returning null.
			if (cls == null) {
				throw new JsonParseException("unknown type: " + typeId);
			}
			
			result = (TransportProvider)context.deserialize(jsonElement, cls);
		}

		return result;
	}
}
