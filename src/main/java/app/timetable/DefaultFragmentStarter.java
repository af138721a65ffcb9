package app.timetable;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Utility class for starting fragments from another fragment.
 * startFragment() will try to use the fragment itself and then its parent
 * fragment as a FragmentStarter.
 * If a fragment is set, it becomes the target fragment of the started fragment.
 * If neither is a FragmentStarter, startFragment() will be
 * called on the activity.
 * If activity is not a FragmentStarter, then a FragmentStarterException
 * is thrown.
 */
public class DefaultFragmentStarter implements FragmentStarterContext {

    @SuppressWarnings("unused")
    private static final String TAG = DefaultFragmentStarter.class.getSimpleName();

    /**
     * Fixed request code passed to setTargetFragment for every started fragment.
     */
    private int requestCode = 100;
    private Activity activity;
    private Fragment fragment;
    private Context context;

    /**
     * Leaves fragment, activity and context null; startFragment then always throws
     * FragmentStarterException.
     */
    public DefaultFragmentStarter() {
        //noop
    }

    /**
     * The fragment must already be attached, otherwise getActivity returns null and startFragment
     * throws.
     */
    public DefaultFragmentStarter(Fragment f) {
        this.fragment = f;
        activity = fragment.getActivity();
        context = activity;
    }

    @Override
    public final int startFragment(Fragment f, String key) {
        // The target is set before delegation, even if no starter is found and the call throws.
        if (fragment != null) {
            f.setTargetFragment(fragment, requestCode);
        }
        FragmentStarter starter;
        Fragment parent;
        if (fragment != null) {
            if (fragment instanceof FragmentStarter) {
                starter = (FragmentStarter) fragment;
                return starter.startFragment(f, key);
            } else {
                // Only the direct parent is checked, not grandparents.
                parent = fragment.getParentFragment();
                if (parent instanceof FragmentStarter) {
                    starter = (FragmentStarter) parent;
                    return starter.startFragment(f, key);
                }
            }
        }
        if (activity instanceof FragmentStarter) {
            starter = (FragmentStarter) activity;
            return starter.startFragment(f, key);
        } else {
            throw new FragmentStarterException(
                    "FragmentStarter not found");
        }
    }

    @Override
    public final Activity getActivity() {
        return activity;
    }

    @Override
    public final Context getContext() {
        return context;
    }
}
