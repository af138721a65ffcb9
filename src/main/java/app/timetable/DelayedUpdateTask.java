/*
 * Runnable that registers its ReportFolderStep as a listener on ReportRepository and starts a
 * refresh, but only when no refresh is already running.
 */
package app.timetable;

final class DelayedUpdateTask implements Runnable {
	private ReportFolderStep owner;
	
	DelayedUpdateTask(ReportFolderStep owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		if(!ReportRepository.isRefreshingAny()) {
			this.owner.reportUpdater = ReportRepository.getInstance();
			this.owner.reportUpdater.addListener(this.owner);
			this.owner.reportUpdater.refresh();
		}
	}
}
