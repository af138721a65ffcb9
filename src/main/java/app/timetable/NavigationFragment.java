/*
 * The first fragment committed becomes the root. Its tag is remembered and saved across
 * recreation, and it is added without a transition or a back-stack entry. Later fragments open
 * with a transition and go on the back stack, and dialog fragments are shown over the tab instead.
 * Option actions go first to a registered listener, then pop one entry or the whole stack. The
 * fragment is registered with ActiveTabs from resume until pause.
 */
package app.timetable;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base fragment showing the content of a tab, with navigation between sub-screens held as child fragments.
 */
public abstract class NavigationFragment extends BaseTabFragment implements FragmentManager.OnBackStackChangedListener, DialogHost, OptionListener {
    
    /**
     * Tag given to the root child fragment when no tag is supplied; getStartFragment looks the
     * root up by it.
     */
    private static final String startTag = NavigationFragment.class.getName() + ".start";
    
    /**
     * tag of root fragment
     */
    private static final String rootTagKey = NavigationFragment.class.getName() + ".ROOT_FRAGMENT_TAG";
    private String rootTag;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring the root tag before the view is built keeps onViewCreated from adding a second
        // root.
        if (savedInstanceState != null) {
            this.rootTag = savedInstanceState.getString(rootTagKey);
        }
        
        setHasOptionsMenu(true);
        
        
        // listen for backstack changes:
        getChildFragmentManager().addOnBackStackChangedListener(this);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(de.allavan.uptrade.android.fahrinfo.R.layout.fragment_tab, container, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A root is created only when there is neither a saved tag nor an existing child under
        // startTag; a null from createRootFragment leaves the container empty.
        if (this.rootTag == null && getStartFragment() == null) {
            Fragment smartphoneNavigationFragment = createRootFragment();
            if (smartphoneNavigationFragment != null) {
                commitFragment(smartphoneNavigationFragment, startTag, true);
            }
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        ActiveTabs.register(this);
    }
    
    @Override
    public void onPause() {
        ActiveTabs.unregister(this);
        super.onPause();
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }
    
    /**
     * Sets the title to the given text, or to a default derived from this fragment when the text is null.
     */
    @Override
    public final void showMessage(MessageFragment fragment, CharSequence message) {
        if (message == null) {
            message = FragmentUtils.findMessage(this);
        }
        setTitle(message);
    }
    
    /**
     * Saves the tag of the root fragment; it is restored in onCreate().
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(rootTagKey, this.rootTag);
    }
    
    public void onContentReady(Bundle savedInstanceState) {
    }
    
    /**
     * Creates the fragment shown as root of this tab when no root fragment has been added yet.
     */
    protected abstract Fragment createRootFragment();
    
    /**
     * Retrieve the fragment that serves as the root of the main content.
     */
    protected final Fragment getStartFragment() {
        return getChildFragmentManager().findFragmentByTag(startTag);
    }
    
    @Override
    public final int startFragment(Fragment fragment, String tag) {
        // A dialog fragment shows as a dialog over the tab, not in the page container.
        if (fragment instanceof DialogFragment) {
            // The dialog is shown through the child fragment manager and its commit id is
            // returned; rootTag is not touched.
            return ((DialogFragment) fragment).show(getChildFragmentManager().beginTransaction(), tag);
        }
        // While no root exists, this fragment becomes the root, and a missing tag falls back to
        // startTag.
        boolean start = this.rootTag == null;
        if (start && tag == null) {
            tag = startTag;
        }
        return commitFragment(fragment, tag, start);
    }
    
    private int commitFragment(Fragment fragment, String tag, boolean start) {
        if (start) {
            // The root tag is set before committing, so any later startFragment call adds to the
            // back stack.
            this.rootTag = tag;
        }
        
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (!start) {
            // The root appears without an open transition; only later fragments animate in.
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        // A MessageFragment adds itself to the transaction; any other fragment replaces the
        // container's content.
        if (fragment instanceof MessageFragment) {
            ((MessageFragment) fragment).addTo(transaction, tag);
        } else {
            transaction.replace(de.allavan.uptrade.android.fahrinfo.R.id.fragment_container, fragment, tag);
        }
        // Only non-root fragments go on the back stack, and only when the transaction allows it,
        // so the root itself is never popped.
        if (!start && transaction.isAddToBackStackAllowed()) {
            transaction.addToBackStack(null);
        }
        return transaction.commit();
    }
    
    @Override
    public void onBackStackChanged() {
    }
    
    /**
     * Single listener that can consume option actions before the back stack is used; adding a
     * listener replaces the previous one.
     */
    private OptionListener backListener;
    
    @Override
    public final void addListener(OptionListener listener) {
        this.backListener = listener;
    }
    
    @Override
    public final void removeListener(OptionListener listener) {
        // Only the listener currently registered is removed; other listeners are ignored.
        if (this.backListener == listener) {
            this.backListener = null;
        }
    }
    
    @Override
    public final boolean onOptionSelected(int action) {
        boolean sub;
        // The listener gets the first chance. If it handles the action, the result is true and the
        // back stack is left alone.
        if (backListener == null || !backListener.onOptionSelected(action)) {
            FragmentManager fm = getChildFragmentManager();
            if (sub = fm.getBackStackEntryCount() > 0) {
                // Action 2 pops every entry back to the root, and any other action pops one. With
                // an empty stack nothing is popped and false is returned.
                if (action == 2) {
                    fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } else {
                    fm.popBackStack();
                }
            }
            
        } else {
            sub = true;
        }
        
        return sub;
    }
    
    @Override
    public final String getChildTag() {
        if (this.rootTag != null) {
            // The start tag is handed out only while no root exists, so no second root can be
            // added under it.
            throw new IllegalStateException("root fragment already added");
        }
        return startTag;
    }
    
    public void onUriOpened(Uri uri, String fragmentTag) {
    }
    
}
