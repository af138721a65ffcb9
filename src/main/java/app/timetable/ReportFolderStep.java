/*
 * Step that never holds up completion and only watches report refreshes. onStop schedules
 * DelayedUpdateTask one second later, which registers the step with ReportRepository and starts a
 * refresh unless one is already running. When the update completes, an alert about new reports is
 * shown unless the reports tab is open, and the step unregisters. onPause unregisters without an
 * alert, and onFinish cancels the repository's work.
 */
package app.timetable;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

import de.allavan.uptrade.android.fahrinfo.R;

public final class ReportFolderStep extends ProcessStep implements UpdateListener {
	static final String tag = null;
	private Handler handler = new Handler();
	TabManager messenger;
	ReportRepository reportUpdater;
	
	public ReportFolderStep(Context context, TabManager messageTarget) {
		super(context);
		this.messenger = messageTarget;
	}
	
	@Override
	protected final void start() {
	}
	
	@Override
	protected final boolean isDone() {
		return true;
	}
	
	private void scheduleStatAlert(UpdateStats stats) {
		// While "reports" is the current tab nothing happens and the step stays registered for
		// later completions. A count of 1 selects the singular text; for example, 3 selects the
		// plural one.
		if(this.reportUpdater != null && !"reports".equals(this.messenger.getCurrentTabTag())) {
			int newItems = stats.newCount;
			if(newItems > 0) {
				String msg = newItems == 1?super.getContext().getString(R.string.ReportFolderUpdate_label_message_single, new Object[]{Integer.toString(newItems)}):super.getContext().getString(R.string.ReportFolderUpdate_label_message_multi, new Object[]{Integer.toString(newItems)});
				(new AlertDialog.Builder(super.getContext())).setTitle(R.string.ReportFolderUpdate_label_title).setMessage(msg).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.show, new ReportDialogClickListener(this, stats)).show();
			}
	
			this.reportUpdater.removeListener(this);
			this.reportUpdater = null;
		}
	
	}
	
	@Override
	public final void onFinish(boolean processComplete) {
		if(this.reportUpdater != null) {
			this.reportUpdater.cancelAll();
			this.reportUpdater.stopReportTask();
		}
	
	}
	
	@Override
	public final void onPause() {
		if(this.reportUpdater != null) {
			this.reportUpdater.removeListener(this);
			this.reportUpdater = null;
		}
	
	}
	
	@Override
	public final void onStop() {
		this.handler.postDelayed(new DelayedUpdateTask(this), 1000L);
		super.onStop();
	}
	
	@Override
	public final void onUpdateCompleted(UpdateStats stats) {
		this.scheduleStatAlert(stats);
	}
	
	@Override
	public final void onItemTypeChanged(int newItemType) {
	}
	
	@Override
	public final void onUpdateFailed() {
	}
}
