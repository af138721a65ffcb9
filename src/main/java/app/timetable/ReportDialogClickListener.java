/*
 * Positive-button handler of the new-reports alert. It opens the "reports" tab with the update
 * stats under ReportsView.KEY_UPDATE_STATS. A TabException is ignored, leaving the current tab
 * showing.
 */
package app.timetable;

import android.content.DialogInterface;
import android.os.Bundle;

final class ReportDialogClickListener implements DialogInterface.OnClickListener {
	private ReportFolderStep owner;
	private UpdateStats update;
	
	ReportDialogClickListener(ReportFolderStep owner, UpdateStats update) {
		this.owner = owner;
		this.update = update;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Bundle data = new Bundle();
		data.putParcelable(ReportsView.KEY_UPDATE_STATS, this.update);
	
		try {
			owner.messenger.showTab("reports", data);
		} catch (TabException e) {
		}
	}
}
