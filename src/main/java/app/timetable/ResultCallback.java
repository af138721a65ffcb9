/*
 * Forwards route verification results to SearchResultsFragment. A successful update replaces the
 * selected part of the fragment's journey list, or else its whole timetable, and then redraws the
 * view.
 */
package app.timetable;

final class ResultCallback implements RouteVerifyListener
{
	private SearchResultsFragment fragment;

	ResultCallback(SearchResultsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onRouteUpdated(Journey before, Journey after, boolean isSuccess)
	{
		if (isSuccess)
		{
			Journey list = fragment.getTimetableAt(-1).getParent();
			int selectedIndex = fragment.getTimetableId();
			if (list.isReal() && selectedIndex >= 0) {
				list.setPart(after, selectedIndex);
				fragment.setId(selectedIndex);
			} else {
				fragment.setTimetable(after);
			}
			fragment.updateView();
		}
	}

	@Override
	public final void onRouteVerified(Journey route)
	{
	}

	@Override
	public final void onDialogDone(RouteVerifyDialog dialog, boolean shouldFinishApplication)
	{
		// Only the dialog the fragment still holds as its task hides the spinner; an older dialog
		// that was replaced is ignored.
		if (dialog == fragment.task) {
			fragment.setSpinnerVisible(false);
			fragment.task = null;
		}
	}
}
