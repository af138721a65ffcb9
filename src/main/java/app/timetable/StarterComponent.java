/*
 * Base for components that start fragments through an attached FragmentStarterContext;
 * getActivity, getContext and startFragment all delegate to it, so calling them before
 * attachStarter throws a NullPointerException.
 */
package app.timetable;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Utility base class for starting fragments from another fragment.
 */
public abstract class StarterComponent {

    private static final String KEY_ACTION = StarterComponent.class.getName() + ".KM_ACTION";

    public FragmentStarterContext starter = null;
    public boolean stopped = false;

    protected abstract void onAttach();

    protected final Activity getActivity() {
        return starter.getActivity();
    }

    protected final Context getContext() {
        return starter.getContext();
    }

    public final void attachStarter(FragmentStarterContext starter) {
        // The starter is stored before onAttach runs, so subclasses may already use it inside
        // onAttach.
        this.starter = starter;
        onAttach();
    }

    protected final int startFragment(Fragment f, String key) {
        return starter.startFragment(f, key);
    }

    public void stop() {
        stopped = true;
    }
}
