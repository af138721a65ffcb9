/*
 * Map presenter bound to a SurroundingMapFragment, forwarding navigation, results, options and AR
 * requests to it.
 */
package app.timetable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class SurroundingMapPresenter extends SurroundingController {

    private SurroundingMapFragment fragment;

    /** Set by applyFilter while the base constructor runs, before fragment is assigned. */
    private String filter;

    SurroundingMapPresenter(SurroundingMapFragment fragment, Activity activity, Bundle args, View rootView,
                            Bundle savedInstanceState) {
        super(activity, args, rootView, savedInstanceState);
        this.fragment = fragment;
        // filter has no initializer, so a value written during super() survives field
        // initialization and is forwarded here once fragment is set.
        if (filter != null) {
            fragment.applyFilter(filter);
        }
    }

    @Override
    public final FragmentStarterContext getMapView() {
        // A new FragmentHelper wraps the fragment on every call.
        return new FragmentHelper(fragment);
    }

    @Override
    protected final void applyFilter(String query) {
        filter = query;
    }

    @Override
    public final void openOptions() {
        fragment.openOptions();
    }

    @Override
    public final void openAugmentedReality() {
        fragment.openAugmentedReality();
    }

    @Override
    public final void closeMap() {
        fragment.finish();
    }

    /** The result is delivered when the fragment closes. */
    @Override
    public final void setResult(Intent data) {
        fragment.setPendingResult(data);
    }

    @Override
    public final void handleIntent(Intent intent) {
        fragment.handleIntent(intent);
    }
}
