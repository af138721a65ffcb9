package app.timetable;

/**
 * Notified when an item button is clicked, with the provider, the entry and the action code (1
 * reserve, 2 start the app or offer its install).
 */
public interface ViewportListener
{
	public void onItemAction(final TransportProvider provider, final Place2 entry, int action);
}
