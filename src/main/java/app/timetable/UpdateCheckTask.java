/*
 * Runs an update check off the UI thread and reports the result to the owner's listeners.
 * doInBackground prepares an UpdateChecker, fetches the update, and wraps either the stats or an
 * ApiException in an Either. onPostExecute acts only when the task was not cancelled and is still
 * the owner's reportTask. It clears that task and the refreshing flag. On success it stores the
 * update time under "reports.last_update" and calls onUpdateCompleted on each listener. On failure
 * it calls onUpdateFailed on each listener.
 */
package app.timetable;

import android.os.AsyncTask;

final class UpdateCheckTask extends AsyncTask
{
	private ReportRepository owner;
	/**
	 * Passed to fetchUpdate. While it is false, the request excludes the report IDs that are
	 * already stored.
	 */
	private boolean sendHeaders;

	UpdateCheckTask(ReportRepository updateManager)
	{
		owner = updateManager;
		sendHeaders = false;
	}

	@Override
	protected final Object doInBackground(final Object[] params)
	{
		return runUpdateCheck();
	}

	@Override
	protected final void onPostExecute(final Object result)
	{
		final Either<Throwable, UpdateStats> either = (Either<Throwable, UpdateStats>)result;
		// A cancelled task, or one the owner has replaced, drops its result without touching any
		// shared state.
		if(isCancelled() || owner.reportTask != this)
		{
			return;
		}
		owner.reportTask = null;
		ReportRepository.clearRefreshing();
		// The listeners are copied to an array first, so that listeners added or removed during
		// the callbacks do not change this loop.
		final UpdateListener[] listeners = owner.listeners.toArray(new UpdateListener[owner.listeners.size()]);
		if(either.isFirst)
		{
			UpdateListener[] array;
			for(int length = (array = listeners).length, i = 0; i < length; ++i)
			{
				array[i].onUpdateFailed();
			}
			if(!either.isFirst)
			{
				throw new IllegalStateException("Either is not Left");
			}
			final Throwable x = (Throwable)either.first;
		}
		else
		{
			if(either.isFirst)
			{
				throw new IllegalStateException("Either is not Right");
			}
			final UpdateStats stats = (UpdateStats)either.second;
			SettingsManager.getInstance().getPreferences().edit().putLong("reports.last_update", stats.lastUpdate).commit();
			UpdateListener[] array;
			for(int length = (array = listeners).length, i = 0; i < length; ++i)
			{
				array[i].onUpdateCompleted(stats);
			}
		}
	}

	private Either<Throwable, UpdateStats> runUpdateCheck()
	{
		final UpdateChecker checker = new UpdateChecker();
		checker.prepare();
		try
		{
			final UpdateStats stats = checker.fetchUpdate(sendHeaders);
			// isFirst false marks a success, with the stats held in the second slot. An
			// ApiException is held in the first slot with isFirst true.
			return new Either<Throwable, UpdateStats>(false, null, stats);
		}
		catch(ApiException ex)
		{
			return new Either<Throwable, UpdateStats>(true, ex, null);
		}
	}
}
