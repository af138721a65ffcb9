/*
 * Host through which fragments are started, also exposing the activity and context it works with.
 */
package app.timetable;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public interface FragmentStarterContext {

    int startFragment(Fragment f, String key);

    Activity getActivity();

    Context getContext();
}
