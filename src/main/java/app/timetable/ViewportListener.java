package app.timetable;

/**
 * Notified when the visible map area changes, with the provider, the entry and the zoom level.
 */
public interface ViewportListener
{
	public void onViewportChanged(final TransportProvider provider, final VehicleEntry entry, int zoomLevel);
}
