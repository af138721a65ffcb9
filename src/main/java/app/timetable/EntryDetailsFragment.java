/*
 * Fragment that edits one saved point. The point travels in the arguments bundle, is read back in
 * onCreate, and fills the header and a two-row list. A tap either saves the toggled mark or
 * deletes the point through FavoritePointDao, then reports to the target fragment and closes.
 */
package app.timetable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;

/**
 * Editor of a saved point (long press in a history list): toggles its favourite mark or deletes
 * it, then reports result code 2 so the list reloads.
 */
public class EntryDetailsFragment extends BaseTabFragment implements AdapterView.OnItemClickListener {
	private static final String ENTRY_KEY = "entry";

	private SavedPoint entry;

	/**
	 * Needed so the system can recreate the fragment; the arguments bundle is restored along with
	 * it.
	 */
	public EntryDetailsFragment() {
	}

	public EntryDetailsFragment(SavedPoint entry) {
		final Bundle args = new Bundle();
		args.putParcelable(ENTRY_KEY, entry);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		// Read from the arguments rather than from savedState, so the point survives recreation
		// once the entry constructor has set them.
		entry = getArguments().getParcelable(ENTRY_KEY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_entry_details, container, false);
		((TextView) view.findViewById(R.id.tv_name)).setText(entry.getPoint().getName());
		((TextView) view.findViewById(R.id.tv_region)).setText(entry.getPoint().getRegion());
		final ListView list = (ListView) view.findViewById(R.id.listview);
		list.setAdapter(new ArrayAdapter<CharSequence>(getActivity(), android.R.layout.simple_list_item_1,
				new CharSequence[]{getText(entry.isFavorite() ? R.string.favorite_remove : R.string.favorite_add),
						getText(R.string.favorite_delete)}));
		list.setOnItemClickListener(this);
		return view;
	}

	@Override
	public CharSequence getFallbackTitle() {
		return entry.getPoint().getName();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 toggles the favourite mark and row 1 deletes, matching the order of the adapter's
		// two entries.
		if (position == 0) {
			entry.setFavorite(!entry.isFavorite());
			// The entry object is changed in place and saved at once.
			FavoritePointDao.getInstance().save(entry);
		} else {
			FavoritePointDao.getInstance().delete(entry);
		}
		deliverResult(2, null);
		finish();
	}
}
