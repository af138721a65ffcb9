/*
 * Pager adapter over the owner's page list. Fragments come straight from the list by position, the
 * count is the list size, and each tab title is the page's title resource resolved through the
 * owner.
 */
package app.timetable;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

final class PageFragmentAdapter extends FragmentPagerAdapter {

    private BasePagerFragment owner;
    /**
     * The same list object that the owner keeps in pages, so both index the pages by the same
     * position.
     */
    private ArrayList pageList;

    PageFragmentAdapter(BasePagerFragment owner, FragmentManager fm, ArrayList pages) {
        super(fm);
        this.owner = owner;
        this.pageList = pages;
    }

    @Override
    public final Fragment getItem(int i) {
        return getPage(i);
    }


    @Override
    public final int getCount() {
        return pageList.size();
    }


    private PageFragment getPage(int index) {
        // Each element must be a PageFragment, or this cast throws.
        return (PageFragment) pageList.get(index);
    }


    @Override
    public final CharSequence getPageTitle(int index) {
        return owner.getText(getPage(index).getResTitle());
    }
}
