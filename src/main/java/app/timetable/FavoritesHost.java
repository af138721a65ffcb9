/*
 * Fragment that edits one saved route, read from its arguments in onCreate. The header shows the
 * timetable's start and destination names, and a two-row list offers the favourite toggle and
 * delete. Toggling saves through FavoriteTimetableDao and calls handleResult at once. Delete only
 * opens a one-item choice dialog whose DeleteFavoriteListener is given this fragment, the route
 * and its timetable.
 */
package app.timetable;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import de.allavan.uptrade.android.fahrinfo.R;

/**
 * Editor of a saved route (long press in the route history): toggles its favourite mark or deletes
 * it after a confirmation (DeleteFavoriteListener); both report result code 2.
 */
public class FavoritesHost extends BaseTabFragment implements AdapterView.OnItemClickListener {
	private static final String ROUTE_KEY = "route";

	private SavedRoute route;

	/**
	 * onCreateView reads the timetable's start and destination, so only a route that passes this
	 * check can be shown.
	 */
	public static boolean canToggle(SavedRoute route) {
		return route != null && route.getTimetable() != null;
	}

	public FavoritesHost() {
	}

	public FavoritesHost(SavedRoute route) {
		final Bundle args = new Bundle();
		args.putParcelable(ROUTE_KEY, route);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		route = getArguments().getParcelable(ROUTE_KEY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_entry_details, container, false);
		// The region field holds the destination's name here, reusing the saved-point layout.
		final Journey timetable = route.getTimetable();
		((TextView) view.findViewById(R.id.tv_name)).setText(timetable.getStartPoint().getName());
		((TextView) view.findViewById(R.id.tv_region)).setText(timetable.getDestinationPoint().getName());
		final ListView list = (ListView) view.findViewById(R.id.listview);
		list.setAdapter(new ArrayAdapter<CharSequence>(getActivity(), android.R.layout.simple_list_item_1,
				new CharSequence[]{getText(route.isFavorite() ? R.string.favorite_remove : R.string.favorite_add),
						getText(R.string.favorite_delete)}));
		list.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			route.setFavorite(!route.isFavorite());
			FavoriteTimetableDao.getInstance().save(route);
			// Toggling needs no confirmation and closes the editor straight away.
			handleResult(2, null);
		} else {
			final ArrayList<ChoiceItem> items = new ArrayList<ChoiceItem>(1);
			// Nothing is deleted here; the dialog's single item carries the route and timetable
			// for the deletion.
			items.add(new DeleteFavoriteListener(this, getText(R.string.favorite_delete), route, route.getTimetable()));
			ChoiceDialogBuilder.buildChoiceDialog(getActivity(), items).show();
		}
	}

	/**
	 * Reports the result to the list that opened this editor and closes it.
	 */
	final void handleResult(int resultCode, Intent data) {
		// Package-private, so other classes of this package can call it.
		deliverResult(resultCode, data);
		finish();
	}
}
