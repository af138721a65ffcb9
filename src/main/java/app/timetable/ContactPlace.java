/*
 * A Place that also carries a contact id and a contact name, and both take part in equality,
 * hashing and the parcel form. Both contact values read as "" when unset, and ContactPlaceCreator
 * rebuilds instances through the Parcel constructor.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactPlace extends Place {

    /**
     * Marked transient, yet both contact fields are written to and read back from the parcel
     * below.
     */
    private transient String contactId;
    private transient String contactName;

    public ContactPlace() {
        super();
    }

    public ContactPlace(String id, String name, String region, GeoPoint position,
                        String contactId, String contactName) {
        super(id, name, region, position);
        this.contactId = contactId;
        this.contactName = contactName;
    }

    public final String getContactId() {
        return contactId == null ? "" : contactId;
    }

	@Override
	public final String getContactName() {
        return contactName == null ? "" : contactName;
	}

    /* Object interface */

    @Override
    public boolean equals(Object obj) {
       if  (obj == this) {
           return true;
       } else if (!super.equals(obj)) {
           return false;
       } else {
           final ContactPlace other = (ContactPlace) obj;
           // Beyond Place equality, both contact fields must also match under
           // ObjectUtils.nullSafeEquals.
           if (!ObjectUtils.nullSafeEquals(this.contactId, other.contactId)) {
               return false;
           } else if (!ObjectUtils.nullSafeEquals(this.contactName, other.contactName)) {
               return false;
           }
       }
       return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();

        // A null field contributes 0, and each field is folded in with the 31 multiplier after the
        // Place hash.
        result = prime * result + (this.contactId == null ? 0 : this.contactId.hashCode());
        result = prime * result + (this.contactName == null ? 0 : this.contactName.hashCode());
        return result;
    }

    /* Parcelable interface */

    public ContactPlace(Parcel source) {
        // Reads in the exact order that writeToParcel writes: Place fields first, then contactId,
        // then contactName. Changing one order without the other shifts every later value.
        super(source);
        this.contactId = source.readString();
        this.contactName = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.contactId);
        dest.writeString(this.contactName);
    }

    public static final Parcelable.Creator<ContactPlace> CREATOR;

    static {
        CREATOR = new ContactPlaceCreator();
    }
}
