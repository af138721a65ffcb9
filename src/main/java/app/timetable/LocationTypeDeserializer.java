/*
 * Gson deserializer that turns a JSON object into a Place2 subtype chosen by its integer "type"
 * field. Types 1 to 5 are built directly from the optional pointId, name and region strings, with
 * the geoPosition delegated to the context. Types 6, 7, 8, 10 and 11 are handed whole to the
 * context with a concrete class. Type 0 goes through parseStation, which consults PointDatabase
 * first. Non-objects, type 9 and unlisted types yield null.
 */
package app.timetable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonDeserializationContext;

import java.lang.reflect.Type;
import java.util.List;

public class LocationTypeDeserializer implements JsonDeserializer {
	/**
	 * Built once from StationMapListToken so the context can deserialize the stationMaps array
	 * with its element type, List<OfflineMapFile>, intact.
	 */
	private static final Type stationMapListType;

	static {
		stationMapListType = (new StationMapListToken()).getType();
	}
	
	public LocationTypeDeserializer() {
	}
	
	@Override
	public final Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) {
		Place2 result = null;
		if (jsonElement.isJsonObject()) {
			JsonObject jsonObject = (JsonObject) jsonElement;
			// The "type" field is required. If it is absent, get returns null and getAsInt throws
			// NullPointerException.
			switch(jsonObject.get("type").getAsInt()) {
				case 0:
					result = parseStation(jsonObject, context);
					break;
				case 1:
					// Each string is null when its key is absent or holds JSON null, otherwise
					// getAsString is used. For example, {"name":"X"} gives "X" and {"name":null}
					// gives null.
					String pointId1 = !jsonObject.has("pointId") || jsonObject.get("pointId").isJsonNull()?null:jsonObject.get("pointId").getAsString();
					String name1 = !jsonObject.has("name") || jsonObject.get("name").isJsonNull()?null:jsonObject.get("name").getAsString();
					String region1 = !jsonObject.has("region") || jsonObject.get("region").isJsonNull()?null:jsonObject.get("region").getAsString();
					result = new Place(pointId1, name1, region1, parseGeoPosition(jsonObject, context));
					break;
				case 2:
					String pointId2 = !jsonObject.has("pointId") || jsonObject.get("pointId").isJsonNull()?null:jsonObject.get("pointId").getAsString();
					String name2 = !jsonObject.has("name") || jsonObject.get("name").isJsonNull()?null:jsonObject.get("name").getAsString();
					String region2 = !jsonObject.has("region") || jsonObject.get("region").isJsonNull()?null:jsonObject.get("region").getAsString();
					result = new AddressLocation(pointId2, name2, region2, parseGeoPosition(jsonObject, context));
					break;
				case 3:
					// Types 3 and 4 carry no pointId; only the name, the region and the position
					// are read.
					String name3 = !jsonObject.has("name") || jsonObject.get("name").isJsonNull()?null:jsonObject.get("name").getAsString();
					String region3 = !jsonObject.has("region") || jsonObject.get("region").isJsonNull()?null:jsonObject.get("region").getAsString();
					result = new PoiPoint(name3, region3, parseGeoPosition(jsonObject, context));
					break;
				case 4:
					String name4 = !jsonObject.has("name") || jsonObject.get("name").isJsonNull()?null:jsonObject.get("name").getAsString();
					String region4 = !jsonObject.has("region") || jsonObject.get("region").isJsonNull()?null:jsonObject.get("region").getAsString();
					result = new NamedPoint(name4, region4, parseGeoPosition(jsonObject, context));
					break;
				case 5:
					String pointId5 = !jsonObject.has("pointId") || jsonObject.get("pointId").isJsonNull()?null:jsonObject.get("pointId").getAsString();
					String name5 = !jsonObject.has("name") || jsonObject.get("name").isJsonNull()?null:jsonObject.get("name").getAsString();
					String region5 = !jsonObject.has("region") || jsonObject.get("region").isJsonNull()?null:jsonObject.get("region").getAsString();
					result = new Stop(pointId5, name5, region5, parseGeoPosition(jsonObject, context));
					break;
				case 6:
					// These types are deserialized by the context into a concrete class, so
					// whatever adapter or reflection Gson uses for that class applies.
					result = (Place2)context.deserialize(jsonObject, CarsharingItem.class);
					break;
				case 7:
					result = (Place2)context.deserialize(jsonObject, StationRecord.class);
					break;
				case 8:
					result = (Place2)context.deserialize(jsonObject, EuropcarEntry.class);
					break;
				// Type 9 and any number not listed fall through to break and leave result null.
				case 9:
				default:
					break;
				case 10:
					result = (Place2)context.deserialize(jsonObject, CarsharingEntry.class);
					break;
				case 11:
					result = (Place2)context.deserialize(jsonObject, SharedBike.class);
			}
		}
		
		return result;
	}
	
	/**
	 * Builds a type-0 station. stationMaps is deserialized first so it can be attached either to a
	 * point stored in PointDatabase under the same pointId and type, or to a new StationPoint
	 * built from the JSON.
	 */
	private static Place2 parseStation(JsonObject jsonObject, JsonDeserializationContext context) {
		String pointId = getStringField(jsonObject, "pointId");
		int type = jsonObject.get("type").getAsInt();
		List<OfflineMapFile> stationMaps = (List)context.deserialize(jsonObject.get("stationMaps"), stationMapListType);
		StationPoint result = null;
		
		// prefer the stored point and only attach the station maps to it
		try {
			// Any exception from the database lookup is swallowed, so a failed lookup falls back
			// to building a new point, just as a null result does.
			Journey2 storedPoint = PointDatabase.getInstance().getPoint(pointId, type);
			result = storedPoint;
			if (result != null) {
				storedPoint.setStationMaps(stationMaps);
				return result;
			}
		} catch (Exception e) {}
		
		String name = getStringField(jsonObject, "name");
		String region = getStringField(jsonObject, "region");
		result = new StationPoint(pointId, name, region, parseGeoPosition(jsonObject, context), stationMaps);
		return result;
	}
	
	/**
	 * Returns null for an absent key and for JSON null, objects or arrays, because only primitives
	 * are read. Numbers and booleans come back in their string form.
	 */
	private static String getStringField(JsonObject jsonObject, String field) {
		JsonElement jsonField = jsonObject.get(field);
		return jsonField != null && jsonField.isJsonPrimitive()?jsonField.getAsString():null;
	}
	
	private static GeoPoint parseGeoPosition(JsonObject jsonObject, JsonDeserializationContext context) {
		// The geoPosition element is passed to the context as given and deserialized as a
		// GeoPoint.
		return (GeoPoint)context.deserialize(jsonObject.get("geoPosition"), GeoPoint.class);
	}
}
