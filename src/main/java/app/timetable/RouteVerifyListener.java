package app.timetable;

/**
 * Callbacks of RouteVerifyDialog; isVerified is true when currentRoute itself was replaced.
 */
public interface RouteVerifyListener {
		
	void onDialogDone(RouteVerifyDialog dialog, boolean canceled);
	void onRouteVerified(Timetable route);
	void onRouteUpdated(Timetable currentRoute, Timetable selection, boolean isVerified);
}
