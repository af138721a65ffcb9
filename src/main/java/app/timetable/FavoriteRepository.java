/*
 * Keeps notification items in the shared NotificationStore and keeps their scheduling in
 * PointDbHelper in step. Creating or refreshing an item schedules it; removing one deletes it from
 * the store and cancels it. Items are matched to station events by the event's hashCode.
 */
package app.timetable;

import android.content.Context;

import java.util.List;

public class FavoriteRepository {
	@SuppressWarnings("unused")
	private static final String TAG = FavoriteRepository.class.getSimpleName();
	private static FavoriteRepository instance = null;

	/**
	 * The context is used only on the first call; later callers share the helper built from it.
	 */
	public static FavoriteRepository getInstance(final Context context) {
		if (instance == null) {
			instance = new FavoriteRepository(context);
		}

		return instance;
	}

	private final PointDbHelper dbHelper;
	private final NotificationStore store = NotificationStore.getInstance();

	private FavoriteRepository(final Context context) {
		dbHelper = new PointDbHelper(context);
	}

	public List<NotificationItem> getAll() {
		return store.getAll();
	}

	public void remove(final NotificationItem notificationItem) {
		store.delete(notificationItem);
		dbHelper.cancel(notificationItem);
	}

	public NotificationItem get(final StationEvent e) {
		return store.findByHashCode(e.hashCode());
	}

	public NotificationItem getOrCreate(final StationEvent e) {
		NotificationItem existing = get(e);
		if (existing == null) {
			existing = new StationEventNotification(e);
			store.insert(existing);
		}
		// Scheduling happens whether the item was found or newly inserted.
		dbHelper.schedule(existing);

		return existing;
	}

	public int deleteOld() {
		// Returns the number of old entries removed.
		return store.deleteOld();
	}

	public void refreshAll() {
		store.deleteOld();
		List<NotificationItem> items = store.getAll();
		for (final NotificationItem p : items) {
			dbHelper.schedule(p);
		}
	}
}
