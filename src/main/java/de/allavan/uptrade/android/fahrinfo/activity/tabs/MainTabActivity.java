/*
 * Hosts the main screen. Every tab from TabRegistry gets a fragment made up front, and these go to
 * a pager adapter that TabManager drives; a drawer list picks the tab. A tab is opened by name
 * from the saved state (the first tab by default), or from an intent's tab extra or link host.
 * Start-up runs two steps in StepManager, the resource manifest download and the report folder,
 * with a loading indicator posted until the chain completes or fails. Back handling and fragment
 * starts are passed to a registered option listener or to the active tab.
 */
package de.allavan.uptrade.android.fahrinfo.activity.tabs;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import app.timetable.ActiveTabs;
import app.timetable.ChainCallback;
import app.timetable.CloseDrawerTask;
import app.timetable.DialogHost;
import app.timetable.DrawerAdapter;
import app.timetable.DrawerToggle;
import app.timetable.ListItemClickListener;
import app.timetable.LoadingIndicatorTask;
import app.timetable.ManifestDownloadStep;
import app.timetable.MessageFragment;
import app.timetable.NavigationFragment;
import app.timetable.NotFoundException;
import app.timetable.OptionListener;
import app.timetable.PayloadProvider;
import app.timetable.QueryListener;
import app.timetable.ReportFolderStep;
import app.timetable.SettingsManager;
import app.timetable.StepManager;
import app.timetable.Tab;
import app.timetable.TabManager;
import app.timetable.TabPagerAdapter;
import app.timetable.TabRegistry;
import app.timetable.TabVisitor;

import de.allavan.uptrade.android.core.EosApplication;
import de.allavan.uptrade.android.fahrinfo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: the tabs of TabRegistry, chosen from a navigation drawer, and the start-up steps
 * (resource manifest and reports) with a loading indicator while they run.
 */
public class MainTabActivity extends ActionBarActivity implements PayloadProvider, DialogHost, ChainCallback {

    /**
     * Used both as the intent extra and as the saved-state key for the tab name.
     */
    private static final String EXTRA_TAB = MainTabActivity.class.getName() + ".TAB";

    private static final String EXTRA_DATA = MainTabActivity.class.getName() + ".DATA";

    public DrawerLayout drawerLayout;

    public ListView drawerList;

    public DrawerAdapter drawerAdapter;

    public TabManager tabManager;

    private DrawerToggle drawerToggle;

    private ImageView loadingView;

    private final Runnable closeDrawerTask = new CloseDrawerTask(this);

    private final Runnable loadingTask = new LoadingIndicatorTask(this);

    private final TabVisitor tabVisitor = new QueryListener(this);

    private StepManager stepManager;

    private OptionListener optionListener;

    /**
     * An intent that opens the main screen on the named tab, whose fragment gets the data.
     */
    public static Intent createIntent(String tab, Bundle data) {
        // With CLEAR_TOP and SINGLE_TOP, an existing instance is brought to the front and gets the
        // intent through onNewIntent instead of a new activity being created.
        return new Intent(EosApplication.getInstance(), MainTabActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra(EXTRA_TAB, tab).putExtra(EXTRA_DATA, data);
    }

    /**
     * Static accessors to the private tasks and views, for classes outside the activity.
     */
    public static Runnable getCloseDrawerTask(MainTabActivity activity) {
        return activity.closeDrawerTask;
    }

    public static TabVisitor getTabVisitor(MainTabActivity activity) {
        return activity.tabVisitor;
    }

    public static ImageView getLoadingView(MainTabActivity activity) {
        return activity.loadingView;
    }

    /** Hides the loading indicator, also when it is still to be shown. */
    public static void cancelLoading(MainTabActivity activity) {
        // Removing the posted loadingTask first keeps it from showing the indicator after it has
        // been hidden.
        activity.drawerLayout.removeCallbacks(activity.loadingTask);
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tab manager is there before the fragment manager restores the tab fragments, which
        // ask for it as they attach.
        final List<Tab> tabs = TabRegistry.getTabs();
        final List<NavigationFragment> fragments = new ArrayList<NavigationFragment>();
        for (Tab tab : tabs) {
            fragments.add(tab.createFragment());
        }
        tabManager = new TabManager(tabs, new TabPagerAdapter(this, fragments, getSupportFragmentManager()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.drawer_list);
        loadingView = (ImageView) findViewById(R.id.loading_view);
        // Must be set before the first openTab below.
        tabManager.setContainer((ViewGroup) findViewById(R.id.tab_container));

        drawerAdapter = new DrawerAdapter(this, tabs);
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(new ListItemClickListener(this));
        drawerToggle = new DrawerToggle(this, this, drawerLayout);
        drawerLayout.setDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A recreated activity reopens its saved tab; otherwise the first registered tab opens,
        // which requires TabRegistry to list at least one tab.
        final String tab = savedInstanceState != null ? savedInstanceState.getString(EXTRA_TAB) : null;
        openTab(tab != null ? tab : tabs.get(0).name, null);
        // The launch intent is handled only on first creation, so a recreation does not open its
        // tab or link again.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }

        stepManager = new StepManager(this, this);
        stepManager.addStep(new ManifestDownloadStep(this));
        // Added in this order: manifest download, then the report folder step, which also gets the
        // tab manager.
        stepManager.addStep(new ReportFolderStep(this, tabManager));
        // The download notification brings the user back here.
        stepManager.setPendingIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainTabActivity.class), PendingIntent.FLAG_IMMUTABLE));
        // Posted rather than run at once, so the indicator appears only when the layout's queue
        // reaches it; cancelLoading removes it if the steps finish first.
        drawerLayout.post(loadingTask);
        stepManager.start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for later reads.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Opens the tab the intent names, or the tab that handles the link it carries (its host
     * names the action).
     */
    private void handleIntent(Intent intent) {
        final String tab = intent.getStringExtra(EXTRA_TAB);
        final Uri uri = intent.getData();
        if (tab != null) {
            openTab(tab, intent.getBundleExtra(EXTRA_DATA));
        } else if (uri != null && uri.getHost() != null) {
            for (Tab t : TabRegistry.getTabs()) {
                if (t.matches(uri.getHost())) {
                    openTab(t.name, null);
                    ((NavigationFragment) tabManager.getCurrentFragment()).onUriOpened(uri, uri.getHost());
                }
            }
        }
    }

    private void openTab(String tab, Bundle data) {
        // A name without a matching tab leaves the current tab.
        try {
            tabManager.openTab(tab, data);
        } catch (NotFoundException e) {
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the home button first; other items go to the base class.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        stepManager.resume();
    }

    @Override
    protected void onPause() {
        // stepManager.onPause runs only when the activity is finishing; otherwise onStop cancels
        // the steps without the final flag.
        if (isFinishing()) {
            stepManager.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Left while the steps run: a running download goes on with a notification.
        if (!isFinishing()) {
            // cancel(false) while the activity stays alive; onDestroy cancels with true.
            stepManager.cancel(false);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Posted tasks are removed so they never run after the activity is destroyed.
        stepManager.cancel(true);
        drawerLayout.removeCallbacks(closeDrawerTask);
        drawerLayout.removeCallbacks(loadingTask);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null before any tab is opened; onCreate then falls back to the first tab.
        outState.putString(EXTRA_TAB, tabManager.getCurrentTabTag());
    }

    /**
     * Back closes the drawer, else goes back within the tab, else leaves, after asking when the
     * settings say so.
     */
    @Override
    public void onBackPressed() {
        // Order: an open drawer, then the registered option listener, then the current tab, each
        // asked with option 1; only if none handles it does the app ask or leave.
        final NavigationFragment tab = ActiveTabs.getCurrent();
        if (drawerLayout.isDrawerOpen(drawerList)) {
            drawerLayout.closeDrawers();
        } else if (optionListener != null && optionListener.onOptionSelected(1)) {
            return;
        } else if (tab != null && tab.onOptionSelected(1)) {
            return;
        } else if (SettingsManager.getInstance().isActivityCloseConfirmation()) {
            // OK finishes the activity; cancel keeps it open.
            new AlertDialog.Builder(this).setMessage(R.string.dialog_close_msg)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setNegativeButton(R.string.cancel, null).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public TabManager getTabManager() {
        return tabManager;
    }

    @Override
    public void addListener(OptionListener listener) {
        // Only one listener is held; a new one replaces the old.
        this.optionListener = listener;
    }

    @Override
    public void removeListener(OptionListener listener) {
        // Removes only the listener that is registered, so removing an old one cannot clear a
        // newer one.
        if (this.optionListener == listener) {
            this.optionListener = null;
        }
    }

    /** Starts the fragment in the tab shown. */
    @Override
    public int startFragment(Fragment f, String tag) {
        final NavigationFragment tab = ActiveTabs.getCurrent();
        // Returns -1 when no tab is active.
        return tab != null ? tab.startFragment(f, tag) : -1;
    }

    /** Shows the title, or the tab's title when there is none. */
    @Override
    public void showMessage(MessageFragment frag, CharSequence title) {
        // Example: a null title while tab "x" is shown becomes the registry title of tab x; with
        // no tab open, the title stays null.
        if (title == null && tabManager.getCurrentTabTag() != null) {
            for (Tab tab : TabRegistry.getTabs()) {
                if (tab.name.equals(tabManager.getCurrentTabTag())) {
                    title = TabRegistry.getTabTitle(this, tab);
                }
            }
        }
        setTitle(title);
    }

    @Override
    public void onComplete() {
        // The chain is done: the indicator is hidden and the step manager stopped.
        cancelLoading(this);
        stepManager.stop();
    }

    @Override
    public void onFailed(boolean error) {
        // On failure only the indicator is hidden; the step manager is not stopped here.
        cancelLoading(this);
    }
}
