package app.timetable;

import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Addresses of the photos of the device's contacts.
 */
public final class ContactPhotos {

    private ContactPhotos() {
    }

    /** The content URI of the photo of the contact with the given id. */
    public static Uri photoUri(String contactId) {
        // contactId becomes one path segment after the contacts URI.
        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);
        return Uri.withAppendedPath(contact, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
    }
}
