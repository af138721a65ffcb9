/*
 * Collects the id, name, region and position for place builders. Every field starts non-null, and
 * withName and withRegion turn null into "".
 */
package app.timetable;

public class PlaceBuilder {
    protected String id = "";
    protected String name = "";
    protected String region = "";
    protected GeoPoint position = new GeoPoint();

    public final PlaceBuilder withName(String name) {
    	this.name = name == null ? ""
                : name;
        return this;
    }

    public final PlaceBuilder withRegion(String region) {
    	this.region = region == null ? ""
                : region;
        return this;
    }
}
