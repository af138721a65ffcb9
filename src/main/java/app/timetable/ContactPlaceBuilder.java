/*
 * Builds a ContactPlace from the inherited place fields plus a contact id and name, each starting
 * as "".
 */
package app.timetable;

public final class ContactPlaceBuilder extends PlaceBuilder {

    protected String contactId = "";
    protected String contactName = "";

    /**
     * withName and withRegion return PlaceBuilder, so set the contact fields before chaining those
     * calls.
     */
    public final ContactPlaceBuilder withContactId(String id) {
        this.contactId = id;
        return this;
    }

    public final ContactPlaceBuilder withContactName(String name) {
        this.contactName = name;
        return this;
    }
    
    public final ContactPlace build() {
        return new ContactPlace(id, name, region, position, contactId, contactName);
    }
}
