/*
 * Abstract base for a map wrapper: subclasses supply the drawing and animation primitives
 * (overlays, animateTo, setViewport, satellite mode), while this class keeps the shared focus
 * state (center and zoom) and sends its convenience moves through animateTo. Only one
 * SurroundingController overlay can be attached at a time, and it supplies the drawer offset.
 * Focus survives a Bundle round trip: saveFocus writes center and zoom, restoreFocus reads them
 * back and marks a pending restore, and a later restoreFocusIfPending applies that restore once
 * through animateToPoint.
 */
package app.timetable;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import de.allavan.uptrade.android.fahrinfo.R;

public abstract class MapController
{
	// params
	public static final String LOG_TAG = MapController.class.getSimpleName();
	/**
	 * Both Bundle keys start with the fully qualified class name, so they do not collide with
	 * other entries in the same Bundle.
	 */
	private static final String focusPosKey = MapController.class.getName() + ".focusPos";
	private static final String focusZoomKey = MapController.class.getName() + ".focusZoom";

	// props
	public final Context context;
	public SurroundingController overlay;
	public GeoPoint center;
	public float zoom;

	// fields
	private boolean hasPendingRestore;
	public boolean locked;
	private Location lastLocation;

	/**
	 * A null context throws IllegalArgumentException, and both flags start cleared.
	 */
	public MapController(Context context)
	{
		hasPendingRestore = false;
		locked = false;

		if(context == null)
			throw new IllegalArgumentException();

		this.context = context;
	}

	public abstract MapOverlay createOverlay(final AnchoredItem item);
	public abstract MapOverlay createOverlay(final ColoredPath path);

	public abstract void animateTo(double latitude, double longitude, float zoom, int flags);
	protected abstract void animateToPoint(GeoPoint center, float zoom);

	public abstract void setViewport(BoundingBox bounds, int padding, int flags);
	public abstract boolean isVisible(BoundingBox point);

	public abstract boolean isTouchable();
	public abstract void setSatelliteMode(final boolean value);

	public abstract void invalidateMap();

	public abstract boolean isSatelliteMode();

	/**
	 * Setting a second overlay without calling clearOverlay first throws IllegalStateException.
	 */
	public void setOverlay(final SurroundingController value)
	{
		if(overlay != null)
			throw new IllegalStateException();

		overlay = value;
	}

	/**
	 * The caller must pass the overlay that is attached now; any other value, including null while
	 * an overlay is attached, throws IllegalArgumentException.
	 */
	public final void clearOverlay(final SurroundingController value)
	{
		if(value != overlay)
			throw new IllegalArgumentException();

		overlay = null;
	}

	public final SurroundingController getOverlay()
	{
		return overlay;
	}

	public Location getLastLocation()
	{
		return lastLocation;
	}

	/**
	 * Returns 0 when no overlay is attached; otherwise returns the offset reported by the
	 * overlay's drawer.
	 */
	public final int getDrawerOffset()
	{
		if(overlay == null)
			return 0;
		return overlay.getDrawer().getDrawerOffset();
	}

	public final boolean restoreFocusIfPending()
	{
		boolean result;
		// Applies a focus restored from a Bundle. hasPendingRestore is reset here, so only the
		// first call animates.
		if(hasPendingRestore) {
			hasPendingRestore = false;
			animateToPoint(center, zoom);
			result = true;
		}
		else {
			result = false;
		}
		return result;
	}

	public final void moveToCenter(final GeoPoint center, final float zoom, final int flags)
	{
		animateTo(center.getLatitude(), center.getLongitude(), zoom, flags);
	}

	/**
	 * A location always animates at the fixed zoom 15.5, whatever the current zoom is.
	 */
	public final void moveToLocation(final Location point, final int flags)
	{
		animateTo(point.getLatitude(), point.getLongitude(), 15.5f, flags);
	}

	/**
	 * A connection is fitted to its bounds with padding of at least the maps_span_margin
	 * dimension, truncated to int: rank 8 with margin 24 gives padding 24. Any other part is
	 * centered on its location, with its weight used as the zoom.
	 */
	public final void zoomToBounds(RoutePart part, int flags)
	{
		if(part.isConnection())
		{
			int rank = (int)context.getResources().getDimension(R.dimen.maps_span_margin);
			rank = Math.max(part.getRank(), rank);
			setViewport(part.getConnection(), rank, flags);
		}
		else
			moveToCenter(part.getLocation(), part.getWeight(), flags);
	}

	/**
	 * Does nothing until center has been set.
	 */
	private void recenter()
	{
		if(center != null) {
			moveToCenter(center, -1, 52);
		}
	}

	public void lockMap(int bottomPadding)
	{
		recenter();
		locked = true;
	}

	public void unlockMap(boolean resetCenter)
	{
		recenter();
		locked = false;
	}

	/**
	 * center may be null; restoreFocus then finds no position and leaves the state as it was.
	 */
	public final void saveFocus(final Bundle into)
	{
		into.putParcelable(focusPosKey, center);
		into.putFloat(focusZoomKey, zoom);
	}

	/**
	 * Zoom is read only when a position is present, so a Bundle without focusPos leaves center,
	 * zoom and the pending flag unchanged.
	 */
	public final void restoreFocus(final Bundle from)
	{
		GeoPoint newfocus = (GeoPoint)from.getParcelable(focusPosKey);
		if(newfocus != null) {
			center = newfocus;
			zoom = from.getFloat(focusZoomKey);
			hasPendingRestore = true;
		}
	}

	/**
	 * By default the camera is returned unchanged.
	 */
	public MapCamera adjustPosition(final MapCamera p)
	{
		return p;
	}

	public void onMapReady()
	{
	}
}
