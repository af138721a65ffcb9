/*
 * Checks the Gson serializer from JsonMapper. Its adapters for Place2, MapSegment and
 * TransportProvider choose a subclass from the numeric "type" field. DateTime and Date values
 * round-trip through their string form, and Bundles round-trip including nested bundles. Unknown
 * route or provider types, non-date text and array values in a Bundle fail with exceptions.
 */
package app.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/** The JSON layer: JsonMapper's type adapters pick the class by "type", dates and bundles round-trip. */
@RunWith(RobolectricTestRunner.class)
public class NetJsonTest {
    /**
     * One serializer instance, shared by all the tests.
     */
    private final Gson gson = JsonMapper.getSerializer();

    /**
     * Builds a minimal place of the given type; pointId is "p" plus the type, e.g. type 3 gives
     * "p3".
     */
    private Place2 place(final int type) {
        return gson.fromJson("{\"type\":" + type + ",\"pointId\":\"p" + type + "\",\"name\":\"n\",\"region\":\"r\","
                + "\"geoPosition\":{\"lat\":47.5,\"lon\":9.25}}", Place2.class);
    }

    @Test
    public void placeTypesPickTheirClasses() {
        // The index is the type id; the null at index 9 marks a type that deserializes to no place
        // at all.
        final Class<?>[] classes = {StationPoint.class, Place.class, AddressLocation.class, PoiPoint.class,
                NamedPoint.class, Stop.class, CarsharingItem.class, StationRecord.class, EuropcarEntry.class, null,
                CarsharingEntry.class, SharedBike.class};
        for (int type = 0; type < classes.length; type++) {
            final Place2 p = place(type);
            if (classes[type] == null) {
                assertNull(p);
            } else {
                assertEquals("type " + type, classes[type], p.getClass());
                // The type read back equals the one sent, so the class choice keeps the id.
                assertEquals(type, p.getTypeId());
                assertEquals("n", p.getName());
            }
        }
        // the station's position comes through the GeoPoint of the JSON
        assertEquals(47.5, place(0).getGeoPosition().getLatitude(), 1e-9);
        // an unknown place type gives no place
        assertNull(place(42));
    }

    @Test
    public void routeAndProviderTypesPickTheirClassesAndUnknownTypesFail() {
        // Indexed by type + 1 because the loop starts at -1, which gives UnknownRoute.
        final Class<?>[] routes = {UnknownRoute.class, FootRoute.class, PublicTransportRoute.class, Car2GoProvider.class,
                MyTaxiMode.class, EuropcarProvider.class};
        for (int type = -1; type <= 4; type++) {
            assertEquals(routes[type + 1], gson.fromJson("{\"type\":" + type + "}", MapSegment.class).getClass());
        }
        final Class<?>[] providers = {CarVehicle.class, TaxiProvider.class, EuropcarVehicle.class, SharedVehicle.class,
                CantamenVehicle.class};
        for (int type = 1; type <= 5; type++) {
            // providerCode 2 must survive whichever subclass is chosen; the array is indexed by
            // type - 1 for types 1 to 5.
            final TransportProvider p = gson.fromJson("{\"type\":" + type + ",\"providerCode\":2}", TransportProvider.class);
            assertEquals(providers[type - 1], p.getClass());
            assertEquals(2, p.getProviderCode());
        }
        try {
            // Type 7 lies outside the mapped route types, so parsing throws instead of returning
            // null as places do.
            gson.fromJson("{\"type\":7}", MapSegment.class);
            fail("unknown route type");
        } catch (JsonParseException expected) {
        }
        try {
            gson.fromJson("{\"type\":9}", TransportProvider.class);
            fail("unknown provider type");
        } catch (JsonParseException expected) {
            // The provider error names the unknown type in its message.
            assertTrue(expected.getMessage().contains("9"));
        }
    }

    @Test
    public void datesRoundTrip() {
        // Dividing and multiplying by 1000 drops milliseconds, e.g. 1700000000123 becomes
        // 1700000000000, so equality holds even if the text form keeps whole seconds only.
        final DateTime dt = new DateTime(new Date(1700000000000L / 1000 * 1000));
        final String json = gson.toJson(dt);
        assertTrue(json, json.startsWith("{\"datetime\":\""));
        assertEquals(dt.getDateTime(), gson.fromJson(json, DateTime.class).getDateTime());
        // a bare string is read too; text that is no date fails
        assertEquals(dt.getDateTime(), gson.fromJson(json.substring(12, json.length() - 1), DateTime.class).getDateTime());
        try {
            gson.fromJson("\"yesterday\"", DateTime.class);
            fail("no date");
        } catch (JsonParseException expected) {
        }

        final Gson dates = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializer2("yyyy-MM-dd HH:mm:ss")).create();
        final Date d = new Date(1700000000000L);
        assertEquals(d, dates.fromJson(dates.toJson(d), Date.class));
        // The parser also accepts ISO 8601 text with a Z zone, not only its configured pattern.
        assertEquals(new Date(1700000000000L), dates.fromJson("\"2023-11-14T22:13:20Z\"", Date.class));
    }

    @Test
    public void bundlesRoundTrip() {
        final Bundle inner = new Bundle();
        inner.putString("line", "4");
        final Bundle b = new Bundle();
        b.putString("name", "Hafen");
        b.putInt("count", 3);
        b.putBoolean("live", true);
        b.putBundle("inner", inner);
        final Bundle back = gson.fromJson(gson.toJson(b), Bundle.class);
        assertEquals("Hafen", back.getString("name"));
        assertEquals(3, back.getInt("count"));
        assertTrue(back.getBoolean("live"));
        assertEquals("4", back.getBundle("inner").getString("line"));

        final Bundle empty = gson.fromJson(gson.toJson(new Bundle()), Bundle.class);
        assertTrue(empty.isEmpty());
        final Bundle bad = new Bundle();
        // Int arrays have no JSON form in the Bundle adapter, so toJson throws
        // IllegalStateException with a message.
        bad.putIntArray("a", new int[] {1});
        try {
            gson.toJson(bad);
            fail("arrays are not supported");
        } catch (IllegalStateException expected) {
            assertFalse(expected.getMessage().isEmpty());
        }
    }
}
