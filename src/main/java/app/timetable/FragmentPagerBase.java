package app.timetable;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed list of fragments that is told which tab was selected.
 */
public abstract class FragmentPagerBase extends FragmentPagerAdapter {

    /**
     * Kept as given, not copied; its order is the page order and its size the page count.
     */
    private final List<? extends Fragment> fragments;

    public FragmentPagerBase(List<? extends Fragment> fragments, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public abstract void onTabSelected(Tab t);
}
