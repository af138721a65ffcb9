package app.timetable;

import java.lang.reflect.Type;

final class PointOrAreaDeserializer implements JsonDeserializer {
	static {
		PointOrAreaDeserializer.class.getSimpleName();
	}
	
	PointOrAreaDeserializer() {
	}
	
	@Override
	public final Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) {
		// Stays null when the element is not a JSON object, so non-object input deserializes to
		// null.
		Segment result = null;
		Place2 point;
		if (jsonElement.i()) {
			JsonObject jsonObject = (JsonObject) jsonElement;
			Area area;
			DateTime destinationDateTime;
			DateTime sourceDateTime;
			// Either an area or an expected time makes this a Location2; otherwise only point and
			// scheduled time are read into a plain Segment.
			if (jsonObject.a("area") || jsonObject.a("expectedDatetime")) {
				point = jsonObject.a("point") ? (Place2) context.deserialize(jsonObject.b("point"), Place2.class) : null;
				area = jsonObject.a("area") ? (Area) context.deserialize(jsonObject.b("area"), Area.class) : null;
				sourceDateTime = jsonObject.a("scheduledDatetime") ? (DateTime) context.deserialize(jsonObject.b("scheduledDatetime"), DateTime.class) : null;
				destinationDateTime = jsonObject.a("expectedDatetime") ? (DateTime) context.deserialize(jsonObject.b("expectedDatetime"), DateTime.class) : null;
				result = new Location2(point, area, sourceDateTime, destinationDateTime);
			} else {
				point = jsonObject.a("point") ? (Place2) context.deserialize(jsonObject.b("point"), Place2.class) : null;
				sourceDateTime = jsonObject.a("scheduledDatetime") ? (DateTime) context.deserialize(jsonObject.b("scheduledDatetime"), DateTime.class) : null;
				result = new Segment(point, sourceDateTime);
			}
		}
		
		return result;
	}
}
