/*
 * Hosts the surroundings map and holds off building its controller until the map is ready.
 * onCreateView inflates the MapView and requests the map. onMapReady then builds the presenter,
 * the MapController2 and the zoom hint, and applies any saved state or options that arrived
 * earlier. Until then presenter and mapController are null, so lifecycle and menu callbacks check
 * for that. Saved state uses the MapView's own bundle, a flag marking saved presenter state, and
 * whatever presenter and map controller add to the same bundle.
 */
package app.timetable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;

import de.allavan.uptrade.android.fahrinfo.R;
import de.allavan.uptrade.android.fahrinfo.activity.surrounding.augmented.AugmentedRealityActivity;

import java.util.ArrayList;

public class SurroundingMapFragment extends BaseTabFragment implements OnMapReadyCallback, OptionListener {

    /**
     * Marks a saved bundle that holds presenter state; onCreate keeps only such a bundle for
     * onMapReady.
     */
    private static final String havestateKey = SurroundingMapFragment.class.getName() + ".havestate";

    private MapView mapView;

    private SurroundingController presenter;

    private View rootView = null;

    private Bundle savedState;

    /**
     * Saved state waiting for onMapReady to hand to a new presenter; cleared once used.
     */
    private Bundle pendingState;

    private MapController2 mapController;

    /**
     * Options returned while no presenter existed yet, applied in onMapReady.
     */
    private FeatureToggles pendingOptions = null;

    private boolean menuNeedsRefresh = false;

    public SurroundingMapFragment(SurroundingSettings settings) {
        super();
        Bundle args = new Bundle();
        args.putParcelable("surroundingSettings", settings);
        setArguments(args);
    }

    public SurroundingMapFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle intermediateState = savedInstanceState;
        if (intermediateState != null) {
            if (intermediateState.getBoolean(havestateKey, false)) {
                this.pendingState = intermediateState;
            }
        }
        MapsInitializer.initialize(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = this.rootView;
        // A kept root is reused only when TimetableSpans.removeViews reports success. Otherwise
        // the old presenter and map controller are dropped and the map is built again, which leads
        // to a fresh onMapReady.
        if (root == null || !TimetableSpans.removeViews(root)) {
            presenter = null;
            this.mapController = null;
            root = inflater.inflate(R.layout.fragment_surrounding_googlemaps, container, false);
            this.mapView = (MapView) root.findViewById(R.id.google_mapview);
            // Prefers the MapView bundle saved under "MAPSTATE" in onSaveInstanceState.
            this.mapView.onCreate(savedInstanceState != null ? savedInstanceState.getBundle("MAPSTATE") : savedState);
            mapView.getMapAsync(this);

            this.rootView = root;
        }

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Request code 32 lets a missing or outdated Play services install show its error dialog;
        // the call also satisfies the check in MapsAvailability.createPage.
        MapsAvailability.isMapsAvailable(getActivity(), 32);
        this.mapView.onResume();
        host.addListener(this);
        getActivity().supportInvalidateOptionsMenu();
        if (this.presenter != null) {
            this.presenter.startUpdates();
        }
    }

    @Override
    public void onPause() {
        this.mapView.onPause();
        if (this.presenter != null) {
            this.presenter.stopUpdates();
        }
        host.removeListener(this);
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // A pending state that onMapReady has not consumed yet is carried into the new bundle so
        // it survives a second save.
        Bundle intermediateState = pendingState;
        if (intermediateState != null) {
            outState.putAll(intermediateState);
        }

        MapView mv = this.mapView;
        if (mv != null) {
            Bundle mapsState = new Bundle();
            mv.onSaveInstanceState(mapsState);
            outState.putBundle("MAPSTATE", mapsState);
        }

        SurroundingController p = this.presenter;
        if (p != null) {
            // mapController is set together with presenter in onMapReady and cleared with it in
            // onCreateView, so it is non-null here.
            outState.putBoolean(havestateKey, true);
            p.saveState(outState);
            this.mapController.saveFocus(outState);
        }
    }

    @Override
    public void onDestroy() {
        MapView mv = this.mapView;
        if (mv != null) {
            GoogleMap map = mv.getMap();
            if (map != null) {
                map.setOnMarkerClickListener(null);
                map.setOnMapClickListener(null);
                map.setOnMyLocationButtonClickListener(null);
                map.setOnCameraChangeListener(null);
            }
            mv.onDestroy();

            mv.setOnClickListener(null);
            mv.setOnTouchListener(null);
            this.mapView = null;
        }
        // Dropping rootView makes the next onCreateView inflate a new layout instead of reusing
        // the destroyed map.
        rootView = null;

        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu may be built before the map is ready, when no presenter can add its items; this
        // flag lets onMapReady rebuild it once.
        menuNeedsRefresh = true;
        SurroundingController p = this.presenter;
        if (p != null) {
            p.inflateMenu(menu, inflater);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return (presenter != null && presenter.onMenuItemSelected(item)) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 1 comes from openOptions, which sets this fragment as the options
            // fragment's target.
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    final FeatureToggles options = data.getParcelableExtra(SurroundingOptionsFragment.OPTIONS_EXTRA);
                    if (presenter != null) {
                        presenter.getSettingsStore().copyFrom(options);
                    } else {
                        // Kept until onMapReady because there is no presenter settings store to
                        // copy into yet.
                        pendingOptions = options;
                    }
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK && presenter != null) {
                    // Request code 2 is the AR view: the last label is the nearest tapped stop,
                    // selected as a tap on its marker would.
                    final ArrayList<ArLabel> labels = data.getParcelableArrayListExtra(MapsAvailability.arResultKey);
                    // Requires a non-empty label list in the AR result.
                    final PointItem2 stop = new PointItem2(labels.get(labels.size() - 1).getDestination());
                    final MapOverlay marker = presenter.getEventDispatcher().getViewFor(stop);
                    if (marker != null) {
                        mapController.moveToCenter(stop.getPoint(), -1.0f, 5);
                        presenter.selectItem(marker, stop);
                    }
                }
                break;
        }
    }

    @Override
    public final CharSequence getFallbackTitle() {
        return getString(R.string.title_fragment_surrounding);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        final View view = rootView;

        if (menuNeedsRefresh) {
            menuNeedsRefresh = false;
            getActivity().supportInvalidateOptionsMenu();
        }

        final Activity activity = getActivity();
        final Bundle pendingState = this.pendingState;
        // Saved state, if any, goes to both the presenter and the map controller before it is
        // dropped.
        SurroundingController ap = new SurroundingMapPresenter(this, activity, getArguments(), view, pendingState);
        MapController2 mapController = new MapController2(activity, googleMap, view);
        if (pendingState != null) {
            mapController.restoreFocus(pendingState);
            // Cleared so later saves do not copy the consumed state again.
            this.pendingState = null;
        }

        final TextView infoOverlay = (TextView) view.findViewById(R.id.tv_info_overlay);
        final ZoomHintController zoomController = new ZoomHintController(ap, infoOverlay);

        // The zoom hint listens to the presenter here and, from its own constructor, to the
        // presenter's settings store.
        ap.addListener(zoomController);
        ap.setMapController(mapController);

        this.mapController = mapController;
        this.presenter = ap;

        // Options returned before the map was ready are applied only now, after the settings store
        // exists.
        if (this.pendingOptions != null) {
            ap.getSettingsStore().copyFrom(pendingOptions);
            this.pendingOptions = null;
        }

        ap.centerOnTarget();
    }

    /** Shows the name of the filter the map was opened with as its title. */
    final void applyFilter(String name) {
        setTitle(name);
    }

    final void handleIntent(Intent intent) {
        startActivity(intent);
    }

    public final void openOptions() {
        final SurroundingOptionsFragment fragment = SurroundingOptionsFragment.newInstance(presenter.getSettingsStore());
        // Request code 1 routes the options fragment's result to the first case of
        // onActivityResult.
        fragment.setTargetFragment(this, 1);
        startChild(fragment);
    }

    final void openAugmentedReality() {
        startActivityForResult(new Intent(getActivity(), AugmentedRealityActivity.class), 2);
    }

    @Override
    public final boolean onOptionSelected(int which) {
        SurroundingController p = presenter;
        // Returns true only when a presenter exists and reports that it closed an open drawer.
        return p != null && p.hideDrawerIfOpen();
    }
}
