package app.timetable;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import java.util.List;

/**
 * The tabs of the main screen: shows one tab's fragment at a time in the container, through the
 * pager adapter that holds a fragment per tab.
 */
public final class TabManager {

    private final List<Tab> tabs;

    private final FragmentPagerBase adapter;

    private ViewGroup container;

    /**
     * Index into tabs of the tab shown; -1 until the first openTab.
     */
    private int current = -1;

    private Object currentItem;

    public TabManager(List<Tab> tabs, FragmentPagerBase adapter) {
        this.tabs = tabs;
        this.adapter = adapter;
    }

    /**
     * Sets the view the tab fragments are shown in; needed before the first tab is opened.
     */
    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * @return the name of the tab shown, or null before the first one is opened.
     */
    public String getCurrentTabTag() {
        return current < 0 ? null : tabs.get(current).name;
    }

    /**
     * @return the fragment of the tab shown, or null before the first one is opened.
     */
    public Fragment getCurrentFragment() {
        return (Fragment) currentItem;
    }

    /**
     * Shows the tab with the given name; its fragment gets the data, when there is any, through
     * onContentReady.
     */
    public void openTab(String name, Bundle data) throws NotFoundException {
        int index = -1;
        // When names repeat, the last tab with the name wins.
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).name.equals(name)) {
                index = i;
            }
        }
        if (index < 0) {
            throw new NotFoundException(name);
        }
        // startUpdate and finishUpdate bracket the adapter calls as a ViewPager does, so the
        // fragment changes are committed together.
        adapter.startUpdate(container);
        final Object item = adapter.instantiateItem(container, index);
        // The previous fragment is removed only when another is shown; reopening the same tab
        // keeps it.
        if (currentItem != null && currentItem != item) {
            adapter.destroyItem(container, current, currentItem);
        }
        adapter.setPrimaryItem(container, index, item);
        adapter.finishUpdate(container);
        current = index;
        currentItem = item;
        if (data != null && item instanceof NavigationFragment) {
            // The root of a tab opened the first time is committed as its view is made.
            ((NavigationFragment) item).getChildFragmentManager().executePendingTransactions();
            ((NavigationFragment) item).onContentReady(data);
        }
        // Called after current is set, so getCurrentTabTag already gives the new tab.
        adapter.onTabSelected(tabs.get(index));
    }

    public void showTab(String name, Bundle data) throws TabException {
        // Same as openTab; NotFoundException passes through as the declared TabException.
        openTab(name, data);
    }
}
