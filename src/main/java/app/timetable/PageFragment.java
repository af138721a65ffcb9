/*
 * A single list page inside a BasePagerFragment. Its arguments carry a title resource, a page type
 * and an empty-text resource, so they survive recreation through the no-argument constructor. When
 * its view is built, it hands its ListView to the parent's onPageReady and attaches an empty view
 * to that list.
 */
package app.timetable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.allavan.uptrade.android.fahrinfo.R;

public final class PageFragment extends BaseTabFragment {
    public ListView listView;

    public PageFragment() {
        // Required constructor.
    }


    /**
     * getResTitle, getType and createEmptyView read these argument keys back.
     */
    public PageFragment(int resTitle, int type) {
        Bundle args = new Bundle();
        args.putInt("resTitle", resTitle);
        args.putInt("type", type);
        args.putInt("empty", R.string.empty_page);
        setArguments(args);
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the ListView layout.
        ViewGroup rootView;
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_reports_page, container, false);
        // The parent must be a BasePagerFragment, or the cast below throws. onPageReady runs
        // before the empty view is attached.
        listView = (ListView) rootView.findViewById(R.id.listview);
        ((BasePagerFragment) getParentFragment()).onPageReady(listView, this);

        // Add the empty view that the ListView shows by default.
        View emptyView = BasePagerFragment.createEmptyView(inflater, rootView, this);
        rootView.addView(emptyView);
        listView.setEmptyView(emptyView);
        return rootView;
    }


    @Override
    public final void onDestroyView() {
        // While no view exists, listView stays null, so outside code must check it.
        listView = null;
        super.onDestroyView();
    }


    public final int getResTitle() {
        return getArguments().getInt("resTitle");
    }


    /**
     * getNewsPage treats type 3 as the news page.
     */
    public final int getType() {
        return getArguments().getInt("type");
    }
}
