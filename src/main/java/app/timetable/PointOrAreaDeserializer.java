/*
 * Gson deserializer that picks the result shape from the keys present. An object with "area" or
 * "expectedDatetime" becomes a Location2 with point, area and both times. Any other object becomes
 * a plain Segment with point and scheduled time. Each part is delegated to the context and is null
 * when its key is absent, and non-objects give null.
 */
package app.timetable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonDeserializationContext;

import java.lang.reflect.Type;

final class PointOrAreaDeserializer implements JsonDeserializer {
	
	PointOrAreaDeserializer() {
	}
	
	@Override
	public final Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) {
		Segment result = null;
		Place2 point;
		if (jsonElement.isJsonObject()) {
			JsonObject jsonObject = (JsonObject) jsonElement;
			Area area;
			DateTime destinationDateTime;
			DateTime sourceDateTime;
			// For example, {"point":…,"expectedDatetime":…} without "area" still yields a
			// Location2 whose area is null.
			if (jsonObject.has("area") || jsonObject.has("expectedDatetime")) {
				point = jsonObject.has("point") ? (Place2) context.deserialize(jsonObject.get("point"), Place2.class) : null;
				area = jsonObject.has("area") ? (Area) context.deserialize(jsonObject.get("area"), Area.class) : null;
				sourceDateTime = jsonObject.has("scheduledDatetime") ? (DateTime) context.deserialize(jsonObject.get("scheduledDatetime"), DateTime.class) : null;
				destinationDateTime = jsonObject.has("expectedDatetime") ? (DateTime) context.deserialize(jsonObject.get("expectedDatetime"), DateTime.class) : null;
				result = new Location2(point, area, sourceDateTime, destinationDateTime);
			} else {
				point = jsonObject.has("point") ? (Place2) context.deserialize(jsonObject.get("point"), Place2.class) : null;
				sourceDateTime = jsonObject.has("scheduledDatetime") ? (DateTime) context.deserialize(jsonObject.get("scheduledDatetime"), DateTime.class) : null;
				result = new Segment(point, sourceDateTime);
			}
		}
		
		return result;
	}
}
