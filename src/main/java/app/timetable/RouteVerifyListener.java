/*
 * Callbacks through which RouteVerifyDialog reports verified points, updated routes and its end.
 */
package app.timetable;

public interface RouteVerifyListener {
		
	void onDialogDone(RouteVerifyDialog dialog, boolean canceled);
	void onRouteVerified(Journey route);
	void onRouteUpdated(Journey currentRoute, Journey selection, boolean isVerified);
}
