/*
 * Extends the point search with postal addresses from the device contacts. The constructor reads a
 * zip-code range and a region list from the contactsearch settings. Each query of three or more
 * characters then merges contact matches ahead of the database matches. toPoint builds a contact
 * place from any row that the base class rejects.
 */
package app.timetable;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class SearchMenuFull extends SearchMenu {
    private static final String TAG = SearchMenuFull.class.getSimpleName();

    private ZipRegionQuery zipSearch;
    private int minZipCode = 0, maxZipCode = 0;
    private List<String> regions = null;

    public SearchMenuFull(Context ctx) {
        super(ctx);

        // A missing setting raises ColorLookupException and leaves the default: 0 for each zip
        // bound and an empty region list.
        try {
            minZipCode = (Integer) SettingsStore.getInstance().getValue("contactsearch", "minZipCode");
        } catch (ColorLookupException ignored) {}

        try {
            maxZipCode = (Integer) SettingsStore.getInstance().getValue("contactsearch", "maxZipCode");
        } catch (ColorLookupException ignored) {}

        try {
            regions = (List<String>) SettingsStore.getInstance().getValue("contactsearch", "regions");
        } catch (ColorLookupException ignored) {}

        if (regions == null)
            regions = new ArrayList<>(0);

        // Replaces each region with its lower-case form in place and keeps the order, so Berlin
        // becomes berlin.
        ListIterator<String> i = regions.listIterator();
        while (i.hasNext()) {
            String region = i.next();
            i.remove();
            i.add(region.toLowerCase());
        }

        zipSearch = new ZipRegionQuery(ctx.getContentResolver());
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence s) {
        Cursor superc = null;

        if (s != null && s.length() >= 3) {
            superc = super.runQueryOnBackgroundThread(s);

            try {
                Cursor zipc = zipSearch.query(s.toString(), maxZipCode, minZipCode, regions);
                // Contact rows are merged only when their cursor has an _id column, which
                // CursorAdapter needs; the contact rows come first and the database results
                // follow.
                if (zipc != null && zipc.getColumnIndex(BaseColumns._ID) >= 0) {
                    superc = new NonRequeryCursor(new Cursor[] { zipc, superc });
                }
            } catch (Exception e) {
                // a failed contact lookup leaves the plain search results
            }
        }

        return superc;
    }

    @Override
    public final Place2 toPoint(Cursor cursor) {
        Place2 p = super.toPoint(cursor);
        // A null from the base class means the row is not from the database, so it is read as a
        // contact postal address, with the city as region and the street as name.
        if (p == null) {
            String city     = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
            String contact  = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID));
            String name     = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DISPLAY_NAME));
            String street   = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));

            ContactPlaceBuilder place = new ContactPlaceBuilder();
            place.withContactId(contact);
            place.withRegion(city);
            place.withContactName(name);
            place.withName(street);
            return place.build();
        }
        return p;
    }
}
