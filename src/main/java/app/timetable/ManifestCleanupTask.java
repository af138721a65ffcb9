/*
 * Background task started when the manifest step enters state 6. It migrates hash codes in both
 * favourite DAOs, refreshes TransitConfig and deletes favourite timetables and points older than
 * 60 days. It then moves the owning step to state 7.
 */
package app.timetable;

import android.os.AsyncTask;

import de.allavan.uptrade.android.core.EosApplication;

final class ManifestCleanupTask extends AsyncTask<Void, Void, Void> {
	private ManifestDownloadStep owner;
	private FavoritePointDao pointDao;
	private FavoriteTimetableDao timetableDao;
	
	ManifestCleanupTask(ManifestDownloadStep owner, FavoritePointDao pointDao, FavoriteTimetableDao timetableDao) {
		super();
		this.owner = owner;
		this.pointDao = pointDao;
		this.timetableDao = timetableDao;
	}
	
	@Override
	protected final Void doInBackground(Void ... params) {
		return this.cleanup();
	}
	
	@Override
	protected final void onPostExecute(Void s) {
		// onPostExecute runs on the main thread, so the state change and the completion it
		// triggers in the step happen there.
		this.owner.setState(7);
	}
	
	private Void cleanup() {
		try {
			this.pointDao.migrateHashCodes();
			this.timetableDao.migrateHashCodes();
			EosApplication.getSharedState();
			TransitConfig.refresh();
			long now = System.currentTimeMillis();
			// keep only the entries of the last 60 days
			long deleteBefore = now - 5184000000L;
			FavoriteTimetableDao.getInstance().deleteOlderThan(deleteBefore);
			FavoritePointDao.getInstance().deleteOlderThan(deleteBefore);
		} catch (Exception e) {
			// Failures are ignored; the step still reaches state 7.
		}
	
		return null;
	}
}
