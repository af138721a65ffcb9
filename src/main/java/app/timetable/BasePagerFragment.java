/*
 * Base for tabs that host a ViewPager of list pages supplied by a subclass, with an optional info
 * banner and a spinner menu item. onCreateView inflates the layout, asks createPages for the page
 * list, wires the adapter and tab strip, then moves to the page whose type matches selectedType.
 * onPageSelected writes the shown page's type back into selectedType, so the choice survives view
 * recreation. Each PageFragment calls onPageReady once its ListView exists. Info text and spinner
 * visibility live in fields and are pushed to the views whenever those exist, so they can be set
 * before or after the views are built.
 */
package app.timetable;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePagerFragment extends BaseTabFragment implements OnPageChangeListener {
    @SuppressWarnings({ "unused" })
    private static final String TAG = BasePagerFragment.class.getSimpleName();

    private MenuItem spinnerItem = null;
    private boolean spinnerVisible = false;

    /**
     * Null hides the info view. Callers change this field and then call updateInfoText to show it.
     */
    public CharSequence infoMessage = null;
    public ArrayList<PageFragment> pages;
    /**
     * Holds a page type, not a position. At its default 0 it only matches a page whose type is 0;
     * with no match the pager stays on its first page.
     */
    public int selectedType;

    private TextView infoView;
    private ViewPager viewPager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the spinner item is never created.
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_pager, container, false);
        infoView = (TextView) rootView.findViewById(R.id.tv_info);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        pages = createPages();
        viewPager.setOnPageChangeListener(this);
        // Pages are built with the child fragment manager, which is also where getNewsPage looks
        // for an existing news page.
        viewPager.setAdapter(new PageFragmentAdapter(this, getChildFragmentManager(), pages));
        PagerTabStrip strip = (PagerTabStrip) rootView.findViewById(R.id.tabstrip);
        strip.setTabIndicatorColorResource(R.color.theme_primary);
        strip.setDrawFullUnderline(true);
        strip.setVisibility(hasTabStrip() ? View.VISIBLE : View.GONE);
        // Example: pages with types 1 and 3 and selectedType 3 select position 1.
        setSelectedPage(selectedType);
        updateInfoText();
        return rootView;
    }


    /**
     * Reset the selected page with the given type.
     *
     * @param type the newly selected page type
     */
    private void setSelectedPage(int type) {
        // Before onCreateView or after onDestroyView there is no pager, so the call does nothing.
        if (viewPager == null) {
            return;
        }
        ArrayList<PageFragment> pages = this.pages;
        int size = pages.size();
        // Stays -1 when no page has the type. For duplicate types the first one found wins because
        // of the break.
        int pos = -1;
        for (int i = 0; i < size; i++) {
            if (pages.get(i).getType() == type) {
                pos = i;
                break;
            }
        }
        if (pos >= 0) {
            viewPager.setCurrentItem(pos);
        }
    }


    @Override
    public void onDestroyView() {
        // Clearing the pager makes setSelectedPage a no-op until the view is built again.
        viewPager = null;
        super.onDestroyView();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.spinner, menu);
        spinnerItem = menu.findItem(R.id.spinner);
        // The menu can be created after setSpinnerVisible was called, so the stored flag is
        // applied here.
        spinnerItem.setVisible(spinnerVisible);
    }


    public abstract ArrayList<PageFragment> createPages();

    public abstract void onPageReady(ListView listView, PageFragment pageFragment);

    /**
     * Return true to show the page strip with the page titles as tabs.
     * @return True to show the tab strip.
     */
    protected boolean hasTabStrip() {
        return true;
    }


    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


    @Override
    public void onPageSelected(int position) {
        // The position indexes the same list the adapter serves, so it maps straight to a page
        // type.
        selectedType = pages.get(position).getType();
    }


    public void onPageScrollStateChanged(int state) {
    }


    /**
     * Return the news page if exist or otherwise create one and return it.
     *
     * @return the news page.
     */
    public final PageFragment getNewsPage() {
        // getFragments can return null when no child fragment was ever added, hence the check
        // below.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            int size = fragments.size();
            for (int i = 0; i < size; i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof PageFragment) {
                    PageFragment page = (PageFragment) fragment;
                    // Type 3 is the news page.
                    if (page.getType() == 3) {
                        return page;
                    }
                }
            }
        }
        // The fallback page is only constructed here. It is not added to pages or to the pager.
        return this.createPage(3, R.string.ReportFolder_label_news);
    }


    /**
     * Create and return a new page fragment.
     *
     * @return the new page.
     */
    public PageFragment createPage(int type, int title) {
        // The constructor takes title first and type second, the reverse of this method's
        // parameters.
        PageFragment page = new PageFragment(title, type);
        return page;
    }


    public final void updateInfoText() {
        if (infoView != null) {
            // The text is set even when the message is null and the view is hidden.
            infoView.setVisibility(infoMessage != null ? View.VISIBLE : View.GONE);
            infoView.setText(infoMessage);
        }
    }


    public final void setSpinnerVisible(boolean visible) {
        spinnerVisible = visible;
        if (spinnerItem != null) {
            spinnerItem.setVisible(false);
            spinnerItem.setVisible(visible);
        }
    }


    public static View createEmptyView(LayoutInflater inflater, ViewGroup container, PageFragment page) {
        TextView emptyView = (TextView) inflater.inflate(R.layout.comp_pagefragment_empty, container, false);
        // The empty value is a string resource id that the PageFragment constructor stores in the
        // arguments.
        emptyView.setText(page.getArguments().getInt("empty"));
        return emptyView;
    }
}
