/*
 * Process-wide holder of the report lists for the four tab types 0 to 3, created lazily by
 * getInstance. It runs two kinds of background work. One is a single update-check task started by
 * refresh. The others are per-type list loads that queueTypes puts on a pending queue and
 * startNextTask runs one at a time through detailTask. Each finished load stores its list in the
 * cache and notifies the registered UpdateListeners.
 */
package app.timetable;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class ReportRepository {

	private static ReportRepository instance = null;
	private static int[] tabIds = { 0, 1, 2, 3 };
	private static String[] tabNames = { "live", "deviation", "futuredeviation",
			"news" };
	final static String TAG = ReportRepository.class.getSimpleName();
	private final ReportDao store = ReportDao.getInstance();
	private boolean refreshing = false;
	/**
	 * One slot per tab type, null until that type's list has loaded.
	 */
	private List<ReportItem>[] cache = new List[] { null, null, null, null };	
	AsyncTask<Void, Void, Either<Throwable, UpdateStats>> reportTask = null;
	AsyncTask<Void, Void, List<ReportItem>> detailTask = null;
	private final List<Integer> pendingTypes = new LinkedList<Integer>();
	HashSet<UpdateListener> listeners = new HashSet<UpdateListener>();

	/**
	 * tabId must be 0 to 3; for example, tabId 1 passes format together with "deviation" to the
	 * resource lookup.
	 */
	public static int formatCount(Context context, String defType, int tabId,
			String format) {
		return ResourceNameResolver.findResourceIdMin(context, defType, 1,
				new CharSequence[] { format, tabNames[tabId] });
	}	

	public final boolean addListener(UpdateListener listener) {
		if (listener == null) {
			throw new NullPointerException();
		}

		return listeners.add(listener);
	}

	public final boolean removeListener(UpdateListener listener) {
		return listeners.remove(listener);
	}

	private ReportRepository() {
	}

	public final List<ReportItem> getReports(int index) {
		return cache[index];
	}

	public final void setReports(int index, List<ReportItem> value) {
		cache[index] = value;
	}

	/**
	 * Throws a NullPointerException while that type's slot is still null.
	 */
	public final ReportItem getReport(int index, int reportIndex) {
		return cache[index].get(reportIndex);
	}

	public static void clearRefreshing() {
		if (instance != null) {
			ReportRepository repo = instance;
			repo.refreshing = false;
		}
	}

	public static boolean isRefreshingAny() {
		if (instance == null) {
			return false;
		}

		return instance.refreshing;
	}

	/**
	 * Any previous update task is cancelled first, so at most one update check runs.
	 */
	public final void refresh() {
		cancelReportTask();
		refreshing = true;
		reportTask = AppExecutors.execute(new UpdateCheckTask(this), new Void[0]);
	}

	public final void stopReportTask() {
		cancelReportTask();
	}

	/**
	 * Each type not yet pending is appended and startNextTask is tried. Only the first try starts
	 * a load when none runs; later ones just queue. A type that is loading right now is no longer
	 * pending, so it is queued again.
	 */
	public final void queueTypes() {
		final int[] types = tabIds;
		for (int i = 0, count = types.length; i < count; i++) {
			final int type = types[i];
			boolean found = false;

			for (Integer pending : pendingTypes) {
				if (pending.intValue() == type) {
					found = true;
					break;
				}
			}

			if (!found) {
				pendingTypes.add(type);
				startNextTask();
			}
		}
	}

	final List<ReportItem> loadReports(int type) {
		return store.getReports(type);
	}

	final void startNextTask() {
		if (detailTask == null && pendingTypes.size() > 0) {
			final int type = pendingTypes.remove(0);
			detailTask = AppExecutors
					.execute(new ReportLoadTask(this, type), new Void[0]);
		}
	}

	/**
	 * Clearing detailTask means the cancelled task's onPostExecute no longer matches, so it stores
	 * nothing.
	 */
	public final void cancelAll() {
		pendingTypes.clear();

		if (detailTask != null) {
			detailTask.cancel(true);
			detailTask = null;
		}
	}

	private void cancelReportTask() {
		refreshing = false;
		if (reportTask != null) {
			reportTask.cancel(true);
			reportTask = null;
		}
	}

	public final boolean isReportLoading() {
		return reportTask != null;
	}

	public final boolean isDetailLoading() {
		return detailTask != null;
	}

	public static ReportRepository getInstance() {
		if (instance == null) {
			instance = new ReportRepository();
		}

		return instance;
	}
}
