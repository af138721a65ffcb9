/*
 * Pager adapter with exactly two pages, whose keys are the page positions themselves.
 */
package app.timetable;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class TwoPageAdapter
    extends PagerAdapter {

    private final int pageCount;

    public TwoPageAdapter() {
        this.pageCount = 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return position;
    }

    @Override
    public int getCount() {
        return this.pageCount;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        final Object tag = view.getTag();

        // A view matches only if its tag equals the boxed position, so page views must be tagged
        // with an Integer, not for example the String "0".
        return tag != null && tag.equals(object);
    }

}
