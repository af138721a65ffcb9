package app.timetable;

/**
 * Notified when the visible map area changes, with the provider, the entry and the zoom level.
 */
public interface ViewportListener
{
	public void onViewportChanged(final TransportProvider provider, final Place2 entry, int zoomLevel);
}
