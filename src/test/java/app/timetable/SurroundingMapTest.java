/*
 * Opens the nearby-map tab of the main activity under Robolectric with NetStandIn running, and
 * checks markers, the bottom drawer for stations, bike stations and cars, the map type toggle and
 * navigation to station info and named maps. openMap builds the activity, confirms the
 * resource-download dialog until ResourceManager reports it is current, clicks drawer entry 2 and
 * waits for the tab tagged surrounding to show a SurroundingMapFragment whose camera zoom exceeds
 * 2. waitFor is the polling loop the tests use: it advances the main looper 100 ms at a time and
 * sleeps 20 ms for background threads, failing after 20 s. Tests then move the camera, wait for a
 * marker at a given LatLng and tap it with touch events at its projected screen point. settle
 * waits for the report load to end and resets PointDatabase after every test.
 */
package app.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import de.allavan.uptrade.android.fahrinfo.R;
import de.allavan.uptrade.android.fahrinfo.activity.tabs.MainTabActivity;
import de.allavan.uptrade.android.fahrinfo.view.km.CarsharingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The nearby map opened from the app's tab, against the stand-in server and its data.
 */
@RunWith(RobolectricTestRunner.class)
public class SurroundingMapTest {

    /**
     * markerAt matches these to within 1e-6 degrees, so they must equal the positions in
     * NetStandIn's data.
     */
    private static final LatLng BAHNHOF = new LatLng(47.6600, 9.1750);
    private static final LatLng BIKE_STATION = new LatLng(47.6604, 9.1744);
    private static final LatLng CAR = new LatLng(47.6633, 9.1768);

    @Before
    public void startServer() throws Exception {
        AndroidSaxParserFactory.install();
        NetStandIn.start();
    }

    /** Lets the app's start-up work (the reports load) end, so no later test inherits it. */
    @After
    public void settle() throws InterruptedException {
        // The report load can still be running when a test ends; waiting here keeps it from
        // carrying over into the next test's start-up.
        waitFor("the start-up to end", new Condition() {
            public boolean holds() {
                return !ReportRepository.getInstance().isReportLoading();
            }
        });
        PointDatabase.getInstance().reset();
    }

    /**
     * Set by openMap; tests must call it before using any of these fields.
     */
    private MainTabActivity activity;
    private SurroundingMapFragment fragment;
    private MapView mapView;
    private GoogleMap map;

    private interface Condition {
        boolean holds();
    }

    /** Runs the main looper (and lets background loads finish) until the condition holds. */
    private static void waitFor(String what, Condition condition) throws InterruptedException {
        // The deadline is wall-clock time, so slow background loads count against the same 20 s.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // idleFor also advances Robolectric's clock by 100 ms, firing delayed tasks such as
            // camera moves; the sleep lets real threads progress.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** Starts the app, lets it download its resources (the points database), then opens the tab. */
    private void openMap() throws InterruptedException {
        activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        waitFor("the resources", new Condition() {
            public boolean holds() {
                // The download question may show at any point while resources load, so every check
                // confirms it if its positive button is present.
                AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
                if (ask != null && ask.isShowing() && ask.getButton(DialogInterface.BUTTON_POSITIVE) != null)
                    ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                return ResourceManager.getInstance().isUpToDate();
            }
        });
        ListView tabs = activity.drawerList;
        // Drawer row 2 opens the map tab; a freshly built row view is passed because the drawer
        // list is not laid out.
        tabs.performItemClick(tabs.getAdapter().getView(2, null, tabs), 2, 2);
        waitFor("the map tab", new Condition() {
            public boolean holds() {
                NavigationFragment tab = (NavigationFragment) activity.tabManager.getCurrentFragment();
                return "surrounding".equals(activity.tabManager.getCurrentTabTag())
                        && tab.getStartFragment() instanceof SurroundingMapFragment
                        && tab.getStartFragment().getView() != null;
            }
        });
        fragment = (SurroundingMapFragment) ((NavigationFragment) activity.tabManager.getCurrentFragment()).getStartFragment();
        mapView = (MapView) fragment.getView().findViewById(R.id.google_mapview);
        // getMap returns the map at once, so the camera can be read right after the view exists.
        map = mapView.getMap();
        waitFor("the map to centre", new Condition() {
            public boolean holds() {
                // The zoom passes 2 once the fragment has centred the camera.
                return map.getCameraPosition().zoom > 2;
            }
        });
    }

    private Marker markerAt(LatLng position) {
        for (Marker marker : map.getMarkers()) {
            // A tolerance of 1e-6 degrees absorbs floating-point rounding; the first matching
            // marker is returned, or null.
            if (Math.abs(marker.getPosition().latitude - position.latitude) < 1e-6
                    && Math.abs(marker.getPosition().longitude - position.longitude) < 1e-6)
                return marker;
        }
        return null;
    }

    private void waitForMarker(final LatLng position) throws InterruptedException {
        // The camera position goes into the message, so a timeout shows where the map was looking.
        waitFor("a marker at " + position + " (camera " + map.getCameraPosition() + ")", new Condition() {
            public boolean holds() {
                return markerAt(position) != null;
            }
        });
    }

    /** Taps the map view on the marker's icon, as a user does. */
    private void tap(Marker marker) {
        Point p = map.getProjection().toScreenLocation(marker.getPosition());
        int x = p.x;
        // Taps 4 px above the projected point, inside the icon drawn above the marker's anchor.
        int y = p.y - 4;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart form a tap; idling 1 s lets the click handling
        // and drawer animation finish.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    private String drawerTitle() {
        return ((TextView) fragment.getView().findViewById(R.id.tvTitle)).getText().toString();
    }

    private void zoomTo(LatLng position) throws InterruptedException {
        // Zoom 16 with no animation; the idle lets the fragment load what the new view needs.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 16f));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    @Test
    public void centresOnTheDefaultAreaWithItsStations() throws Exception {
        openMap();
        waitForMarker(BAHNHOF);
        BoundingBox area = SettingsStore.getInstance().getDefaultArea();
        LatLng target = map.getCameraPosition().target;
        // The camera target must lie inside the default area's bounding box.
        assertTrue(target.toString(), area.contains(target.latitude, target.longitude));

        LatLngBounds visible = map.getProjection().getVisibleRegion().latLngBounds;
        // Every station the points database holds within the visible bounds must have a marker at
        // its exact position.
        List<Journey2> stations = PointDatabase.getInstance().queryPointsInBox(visible.southwest.latitude,
                visible.southwest.longitude, visible.northeast.latitude, visible.northeast.longitude, false);
        assertFalse(stations.isEmpty());
        for (Journey2 station : stations)
            assertNotNull(station.getName(), markerAt(new LatLng(station.getLatitude(), station.getLongitude())));
        // No station is selected yet, so the bottom drawer is closed.
        assertFalse(fragmentDrawerOpen());
        // the offers need a closer zoom: the hint says so
        TextView hint = (TextView) fragment.getView().findViewById(R.id.tv_info_overlay);
        assertEquals(activity.getString(R.string.surrounding_zoom_less_icons), hint.getText().toString());
    }

    private boolean fragmentDrawerOpen() {
        return ((de.allavan.uptrade.android.fahrinfo.activity.surrounding.view.BottomDrawerLayout)
                fragment.getView().findViewById(R.id.expand_layout)).isOpen();
    }

    @Test
    public void markerClickFillsTheDrawerWithThatStation() throws Exception {
        openMap();
        waitForMarker(BAHNHOF);
        // Zooms before tapping so the marker's projected point is taken at the final zoom.
        zoomTo(BAHNHOF);
        tap(markerAt(BAHNHOF));
        assertTrue(fragmentDrawerOpen());
        assertEquals("Bahnhof", drawerTitle());
        assertEquals("Seestadt",
                ((TextView) fragment.getView().findViewById(R.id.tvSubtitle)).getText().toString());
    }

    @Test
    public void bikeStationListsItsBikes() throws Exception {
        openMap();
        // Zooms before waiting, since the offers need a closer zoom before their markers show.
        zoomTo(BIKE_STATION);
        waitForMarker(BIKE_STATION);
        tap(markerAt(BIKE_STATION));
        assertEquals("Radstation Bahnhof (Station NB-100)", drawerTitle());
        ListView list = (ListView) fragment.getView().findViewById(R.id.list_vehicles);
        ListAdapter adapter = list.getAdapter();
        List<String> bikes = new ArrayList<String>();
        // The adapter ListView returns also counts header views, so the loop starts after them.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++)
            bikes.add(((SharedVehicle) adapter.getItem(i)).getName());
        assertEquals("[Rad 4711, Rad 4712, Rad 4713]", bikes.toString());
    }

    @Test
    public void carSharingCarShowsFuelAndPlate() throws Exception {
        openMap();
        zoomTo(CAR);
        waitForMarker(CAR);
        tap(markerAt(CAR));
        assertEquals("Kleinwagen am Marktplatz", drawerTitle());
        GridView cells = (GridView) fragment.getView().findViewById(R.id.container_vehicleinfo);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < cells.getAdapter().getCount(); i++)
            texts.add(((InfoCell) cells.getAdapter().getItem(i)).text);
        // The car's cells include its fuel level and plate.
        assertTrue(texts.toString(), texts.contains("82%"));
        assertTrue(texts.toString(), texts.contains("SE-CS 11"));
        // the car has no product, so no label and no select button; a label shows the button
        Button select = (Button) fragment.getView().findViewById(R.id.btn_select);
        // GONE while the car has no product and no label has been set.
        assertEquals(View.GONE, select.getVisibility());
        View carsharing = select;
        // Walks up the parents to the CarsharingView that holds the select button.
        while (!(carsharing instanceof CarsharingView))
            carsharing = (View) carsharing.getParent();
        ((CarsharingView) carsharing).setSelectInfo("Reserve");
        assertEquals(View.VISIBLE, select.getVisibility());
        assertEquals("Reserve", select.getText().toString());
    }

    /** The offers request's box is the view: not the bike station 1.5 km south of it. */
    @Test
    public void offersNearNordbahnhofComeFromTheViewOnly() throws Exception {
        openMap();
        zoomTo(new LatLng(47.6722, 9.1795));
        waitForMarker(new LatLng(47.6724, 9.1808));
        // The view around the zoom point yields the marker near it but none at the southern
        // position.
        assertNull(markerAt(new LatLng(47.6590, 9.1796)));
    }

    @Test
    public void toggleSwitchesSatellite() throws Exception {
        openMap();
        // The map opens in normal mode; each toggle call switches it, so two calls return to
        // normal.
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.surrounding_satellite_toggle));
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.surrounding_satellite_toggle));
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
    }

    @Test
    public void tapOnTheMapClosesTheDrawer() throws Exception {
        openMap();
        waitForMarker(BAHNHOF);
        zoomTo(BAHNHOF);
        tap(markerAt(BAHNHOF));
        assertTrue(fragmentDrawerOpen());
        long now = SystemClock.uptimeMillis();
        // A tap at (5, 5), away from the markers, hits the map itself.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(fragmentDrawerOpen());
    }

    private android.support.v4.app.Fragment topOfTab() {
        NavigationFragment tab = (NavigationFragment) activity.tabManager.getCurrentFragment();
        // The tab's top fragment is whatever its child manager holds in fragment_container.
        return tab.getChildFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void stationInfoOpensTheSurroundingsOfTheStation() throws Exception {
        openMap();
        waitForMarker(BAHNHOF);
        zoomTo(BAHNHOF);
        tap(markerAt(BAHNHOF));
        android.view.ViewGroup extra = (android.view.ViewGroup) fragment.getView().findViewById(R.id.container_extra);
        // The first child of the extra container opens the station info for the selected station.
        extra.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        assertTrue(topOfTab() instanceof StationInfoFragment);
        final StationInfoFragment info = (StationInfoFragment) topOfTab();
        ListView actions = (ListView) info.getView().findViewById(R.id.personaltimetable_information_listview);
        int surroundings = -1;
        for (int i = 0; i < actions.getAdapter().getCount(); i++) {
            Object item = actions.getAdapter().getItem(i);
            // Picks the last item whose type is 2; the assertion below requires it not to be the
            // first row.
            if (item instanceof StationInfoItem && ((StationInfoItem) item).type == 2)
                surroundings = i;
        }
        assertTrue(surroundings > 0);
        actions.performItemClick(actions.getAdapter().getView(surroundings, null, actions), surroundings, surroundings);
        waitFor("the station's surroundings", new Condition() {
            public boolean holds() {
                // The new map must be a different fragment from the tab's start map, have a view
                // and title the tapped station.
                if (!(topOfTab() instanceof SurroundingMapFragment) || topOfTab() == fragment
                        || topOfTab().getView() == null)
                    return false;
                TextView title = (TextView) topOfTab().getView().findViewById(R.id.tvTitle);
                return "Bahnhof".equals(title.getText().toString());
            }
        });
    }

    /** As the route actions open it: named settings with fixed items, the marked one selected. */
    @Test
    public void namedMapShowsItsFixedItemsAndSelectsTheMarkedOne() throws Exception {
        openMap();
        // Named settings with a path item and a point item added with true, the marked item.
        SurroundingSettings settings = new SurroundingSettings().reset();
        settings.addItem(new PathItem(new Polyline2(), 0xff3366cc));
        settings.addItem(new PointItem2(new Stop("T-1", "Taxistand Bahnhof", "Seestadt", new GeoPoint(9.1753, 47.6602))), true);
        settings.setName("Taxi");
        // The page is started from the current map fragment, so it is pushed onto the same tab.
        MapsAvailability.createPage(settings).attachStarter(new FragmentHelper(fragment));
        waitFor("the named map", new Condition() {
            public boolean holds() {
                return topOfTab() instanceof SurroundingMapFragment && topOfTab() != fragment
                        && topOfTab().getView() != null;
            }
        });
        // An extra second lets the new map place its items after its view exists.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        SurroundingMapFragment named = (SurroundingMapFragment) topOfTab();
        GoogleMap namedMap = ((MapView) named.getView().findViewById(R.id.google_mapview)).getMap();
        assertEquals("Taxi", named.getText().toString());
        // One marker for the point item and two polylines are expected.
        assertEquals(1, namedMap.getMarkers().size());
        assertEquals(2, namedMap.getPolylines().size());
        // The drawer title shows the marked item, so it opens selected.
        assertEquals("Taxistand Bahnhof",
                ((TextView) named.getView().findViewById(R.id.tvTitle)).getText().toString());
    }
}
