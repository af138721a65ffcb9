/*
 * Verifies a route while its timetable loads. A copy of the route is fed to a TimetableLoader, and
 * progress results are checked for ambiguous start or destination points. When candidates exist,
 * the loader is cancelled and a chooser dialog is shown. Each pick is written into both the result
 * and the copy, and once nothing is ambiguous the loader restarts. onDialogDone fires at most
 * once, with canceled true on stop or when nothing changed.
 */
package app.timetable;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import de.allavan.uptrade.android.fahrinfo.R;

import java.util.ArrayList;
import java.util.List;

public class RouteVerifyDialog extends StarterComponent implements
		DialogInterface.OnCancelListener, DialogInterface.OnClickListener,
		TimetableListener {

	private Journey currentRoute;
	private RouteVerifyListener listener;
	private TimetableLoader loader;
	private int selectedIndex;
	private Journey route = Journey.EMPTY;
	private PointAdapter adapter;
	private ArrayList<Place2> items;
	private TimetableList selection = new TimetableList();
	private ErrorMessage result;
	private boolean busy = false;
	private boolean changed = false;
	private boolean pending = false;
	private boolean finished = false;

	public RouteVerifyDialog(Journey route, RouteVerifyListener listener) {		
		// A TripList is copied into a new TripList; any other route is copied into a
		// KmScheduleResponse.
		if (route instanceof TripList) {
			currentRoute = new TripList();
		} else {
			currentRoute = new KmScheduleResponse();
		}
		
		currentRoute.copyFrom(route);
		this.listener = listener;
	}

	public final Journey getRoute() {
		return currentRoute;
	}

	@Override
	protected final void onAttach() {
		startLoader();
	}

	private void startLoader() {
		loader = new TimetableLoader(currentRoute);
		loader.execute(this);
	}

	private void cancelLoader() {
		if (loader != null) {
			loader.cancel();
		}
	}

	public final void onProgress(PersonalTimetableRequest request) {
		// Progress is ignored while a chooser is open or after stop.
		if (busy || stopped) {
			return;
		}

		Journey route = request.getTimetable();

		if (!route.isReal()) {
			// Only the first failed response's error is kept for getResult.
			if (result == null) {
				result = request.getResponseException();
			}
			return;
		}

		boolean foundRoute = false;
		
		if (!(route instanceof TripList)) {
			TripResponse response = route.getResponse(0);
			foundRoute = response.isReal() && !(response.getError().isReal());

			// Only the first result of a selection is verified; if it fails, the selection is
			// reset so the next result is checked again.
			if (selection.getTripCount() == 0) {
				foundRoute = verifyAndShow(route) && foundRoute;
				
				if (foundRoute) {
					listener.onRouteVerified(route);
				} else {
					selection.reset();
				}
			}
			
			if (!foundRoute) {
				return;
			}
		
			changed = true;
			selection.addChild(route);

			// The first trip replaces the copy and is reported as verified; later trips only
			// extend the selection.
			if (selection.getTripCount() == 1) {
				replaceRoute(currentRoute, selection);
				listener.onRouteUpdated(currentRoute, selection, true);
			} else {
				listener.onRouteUpdated(currentRoute, selection, false);
			}

		} else {
			foundRoute = route.isReal();
					
			if (!foundRoute) {
				stop();
				return;
			}
			
			if (verifyAndShow(route)) {
				changed = true;
				listener.onRouteVerified(route);
				replaceRoute(currentRoute, route);
				listener.onRouteUpdated(currentRoute, route, true);
			}
		}		
	}

	public final ErrorMessage getResult() {
		return result;
	}

	private static void replaceRoute(Journey target, Journey source) {
		DomainList domains = target.getDomainList();
		target.copyFrom(source);
		target.setDomainList(domains);
	}

	private boolean verifyAndShow(Journey route) {
		this.route = route;

		// Index 0 is the start and 1 the destination. The first index with candidates opens a
		// chooser and returns false; true means both are settled.
		for (int i = 0; i < 2; i++) {
			List<Place2> points = route.getVerifiedPoints(i);

			if (points.size() > 0) {
				busy = true;
				cancelLoader();
				selectedIndex = i;
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity()).setTitle(i == 0 ? R.string.Request_response_verified_start
						: R.string.Request_response_verified_destination);

				if (adapter == null) {
					items = new ArrayList<Place2>(points.size());
					adapter = new PointAdapter(getContext(), items);
					adapter.setSubject(ResultCache.getShared());
				} else {
					items.clear();
				}

				items.addAll(points);
				adapter.notifyDataSetChanged();
				Dialog dlg = builder.setAdapter(adapter, this)
						.setOnCancelListener(this).create();
				dlg.show();
				return false;
			}
		}
		return true;
	}

	public final void stop() {
		// stopped is read before super.stop sets it, so the loader is cancelled and the listener
		// told only on the first stop.
		final boolean stopped = this.stopped;
		super.stop();

		if (!stopped) {
			cancelLoader();
			notifyListener(true);
		}
	}

	public void onClick(DialogInterface dialog, int which) {
		Journey route = this.route;
		Place2 point = adapter.getItem(which);
		// Clearing the candidates lets the next verifyAndShow move on, for example from start to
		// destination. The loader restarts only once both lists are empty.
		route.getVerifiedPoints(selectedIndex).clear();
		route.setPoint(point, selectedIndex);
		currentRoute.setPoint(point, selectedIndex);
		listener.onRouteVerified(currentRoute);

		if (verifyAndShow(route)) {
			busy = false;
			startLoader();
		}
	}

	public void onCancel(DialogInterface dialog) {
		stop();
	}

	public final void onComplete() {
		notifyListener(!changed);
		finished = true;
	}

	private void notifyListener(boolean canceled) {
		// finished is set on the first call, so onDialogDone fires at most once.
		if (pending || finished) {
			return;
		}

		pending = canceled;
		finished = true;
		listener.onDialogDone(this, canceled);
	}
}
