/*
 * Route action whose onAttach opens one of two fragments, picked by the mode set through
 * onItemSelected. Position 0 starts a SearchResultsFragment with id count under the GLOBAL tag;
 * any other position starts a TripPagerFragment on page index under the OEPNV tag.
 */
package app.timetable;

public class ModeSelectionPage extends AbstractRouteAction implements
		IndexCallback {

	private static final String globalTag;
	private static final String oepnvTag;
	private int mode;

	static {
		Class<ModeSelectionPage> cls = ModeSelectionPage.class;
		globalTag = cls.getName() + ".GLOBAL";
		oepnvTag = cls.getName() + ".OEPNV";
	}

	@Override
	public final void onAttach() {
		switch (mode) {
		case 0:
			SearchResultsFragment search = new SearchResultsFragment();
			search.setId(count);
			startFragment(search, globalTag);
			break;
		default:
			TripPagerFragment pager = new TripPagerFragment();
			pager.selectPage(index);
			startFragment(pager, oepnvTag);
			break;
		}
	}

	/**
	 * Only stored here; it takes effect at the next onAttach.
	 */
	public final void onItemSelected(int position) {
		mode = position;
	}
}
