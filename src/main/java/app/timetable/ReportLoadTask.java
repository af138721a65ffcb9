/*
 * Loads one report type from the repository in the background. The result is applied only if the
 * task was not cancelled and is still the repository's current detail task; the next pending type
 * is then started and the listeners are told which type changed.
 */
package app.timetable;

import android.os.AsyncTask;

import java.util.List;

final class ReportLoadTask extends AsyncTask {
	private ReportRepository repository;
	private int type;

	ReportLoadTask(ReportRepository repository, int type) {
		super();
		this.repository = repository;
		this.type = type;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return repository.loadReports(type);
	}

	@Override
	protected final void onPostExecute(Object result) {
		List<ReportItem> data = (List<ReportItem>) result;
		if (!isCancelled() && repository.detailTask == this) {
			repository.setReports(type, data);
			// detailTask must be cleared before startNextTask, because that method starts a new
			// load only when it is null.
			repository.detailTask = null;
			repository.startNextTask();

			for (UpdateListener listener : repository.listeners) {
				listener.onItemTypeChanged(type);
			}
		}
	}
}
