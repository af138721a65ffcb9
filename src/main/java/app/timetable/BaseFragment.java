package app.timetable;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import de.allavan.uptrade.android.fahrinfo.R;

/**
 * Tab fragment whose values a subclass may keep, reset from its options menu, and hand back as a
 * result.
 */
public abstract class BaseFragment extends BaseTabFragment {

    /** Set by a subclass whose values are kept across recreation. */
    protected boolean keepState;

    /** Sets all values back to their defaults; subclasses reset their own. */
    protected void resetAll() {
    }

    /** Hands the result to the target fragment. */
    public final void setResult(int resultCode, Intent data) {
        deliverResult(resultCode, data);
    }

    /** Shown when the subclass asks for an options menu. */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Added after the superclass items, so the reset entry follows them in the menu.
        menu.add(Menu.NONE, R.id.menu_reset_all, Menu.NONE, R.string.menu_reset_all);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_reset_all) {
            resetAll();
            return true;
        }
        // Other items go to the superclass so its own handling still applies.
        return super.onOptionsItemSelected(item);
    }
}
