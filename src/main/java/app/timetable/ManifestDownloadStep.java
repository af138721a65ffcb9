/*
 * Startup step that checks the manifest through ResourceManager and downloads it when needed,
 * driven by an integer state machine. setState first runs exit actions for the old state
 * (unregister, cancel the running task, finish or dismiss progress) and then entry actions for the
 * new one. ResourceManager's onComplete advances 1→6 when the manifest is up to date, and
 * otherwise 1→2→3→4→5→6 when nothing is stored yet or 1→4→5→6. ManifestCleanupTask then moves 6→7,
 * which reports completion. State 1000 has no actions and parks the step. Download progress feeds
 * a ProgressObserverList shown in a dialog and, while the screen is away, in a notification.
 */
package app.timetable;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import java.util.ConcurrentModificationException;

import de.allavan.uptrade.android.fahrinfo.R;

public class ManifestDownloadStep extends ProcessStep implements ResourceListener {
	final static String tag = ManifestDownloadStep.class.getSimpleName();
	/**
	 * 0 before start, 1 to 7 along the flow, 1000 when parked; only 7 counts as done.
	 */
	private int state = 0;
	/**
	 * Notification mirror of the download progress. onFinish adds it when the process is left
	 * unfinished, and onResume removes it again.
	 */
	private NotificationProgressController notification;
	private final ResourceManager manifestStore;
	/**
	 * The most recently started task, either the ResourceManager update task or the cleanup task.
	 * It is cancelled when a state is left.
	 */
	private AsyncTask<?, ?, ?> verifyTask;
	/**
	 * Fixed at construction: true when no manifest is stored yet. It decides whether states 2 to 4
	 * check connectivity, show dialogs and track progress.
	 */
	private boolean needsDownload;
	/**
	 * Non-null only while a download is being shown. cancelDownload and onStop finish it and clear
	 * it.
	 */
	private ProgressObserverList downloadProgress;
	
	public ManifestDownloadStep(Context context) {
		super(context);
		this.manifestStore = ResourceManager.getInstance();
		this.needsDownload = !this.manifestStore.hasManifest();
	}
	
	@Override
	protected final void start() {
		// Clears any leftover progress notifications before the flow begins at state 1.
		NotificationProgressController.cancelAll((NotificationManager)super.getContext().getSystemService(Context.NOTIFICATION_SERVICE));
		this.setState(1);
	}
	
	@Override
	protected final boolean isDone() {
		return this.state == 7;
	}
	
	public final void setState(int newState) {
		int oldState = this.state;
		// The new state is stored before the exit actions run. If anything called during them
		// changes the state again, the check below throws ConcurrentModificationException instead
		// of entering a stale state.
		this.state = newState;
		// leave the old state
		switch(oldState) {
			case 1:
				this.detachAndCancel();
				break;
			case 2:
				this.detachAndCancel();
				if(this.needsDownload) {
					this.cancelDownload();
				}
				break;
			case 3:
				if(this.needsDownload) {
					this.cancelDownload();
				}
				break;
			case 4:
				this.detachAndCancel();
				// Leaving 4 asks the progress display to dismiss itself rather than finishing it
				// as states 2 and 3 do.
				if(this.needsDownload && this.downloadProgress != null) {
					this.downloadProgress.requestDismiss();
				}
				break;
			case 5:
				this.detachAndCancel();
				break;
			case 6:
				this.detachAndCancel();
		}
	
		if(this.state != newState) {
			throw new ConcurrentModificationException("state was concurrently changed while leaving state");
		} else {
			// enter the new state
			switch(newState) {
				case 1:
					this.restart();
					break;
				case 2:
					this.startManifestLoad(this.needsDownload, true);
					break;
				case 3:
					if(this.needsDownload) {
						// pendingSize is in bytes. For example, 3,670,016 / 1024 / 1024 = 3.5,
						// which %.3g renders as "3.50". With zero or less, the size text stays
						// empty.
						int pendingSize = this.manifestStore.getPendingSize();
						String sizeStr = "";
						if(pendingSize > 0) {
							sizeStr = super.getContext().getString(R.string.LoadingView_manifest_download_text_manifestsize, new Object[]{String.format("%.3g", new Object[]{Float.valueOf((float)pendingSize / 1024.0F / 1024.0F)})});
						}
	
						(new AlertDialog.Builder(super.getContext())).setTitle(R.string.LoadingView_manifest_download_title).setOnCancelListener(new ProgressCancelListener(this)).setPositiveButton(R.string.load, new ProgressStopClickListener(this)).setNegativeButton(R.string.cancel, new DismissCancelClickListener()).setMessage(super.getContext().getString(R.string.LoadingView_manifest_download_text, new Object[]{sizeStr})).create().show();
						break;
					}
					// With no pending download there is nothing to confirm, so the flow goes
					// straight on to state 4.
					this.setState(4);
					break;
				case 4:
					this.startManifestLoad(this.needsDownload, false);
					break;
				case 5:
					this.restart();
					break;
				case 6:
					// Cleanup runs only when a manifest exists. Otherwise an error dialog offers
					// retry or cancel, and the step stays at 6.
					if(this.manifestStore.hasManifest()) {
						FavoritePointDao pointDao = FavoritePointDao.getInstance();
						FavoriteTimetableDao timetableDao = FavoriteTimetableDao.getInstance();
						this.verifyTask = AppExecutors.execute(new ManifestCleanupTask(this, pointDao, timetableDao), new Void[0]);
					} else {
						this.createErrorDialog().setMessage(R.string.dialog_nomanifest_msg).setTitle(R.string.dialog_nomanifest_title).show();
					}
					break;
				case 7:
					if(this.listener != null) {
						this.listener.onComplete();
					}
	
					// After completion is reported, a further load runs without download and
					// without the update lock. Its onComplete in state 7 applies any temporary
					// manifest.
					this.startManifestLoad(false, false);
			}
	
		}
	}
	
	@Override
	public final void onResume() {
		// Back in the foreground, the notification observer leaves the progress list. It is
		// dismissed only if it was still registered.
		if(this.downloadProgress != null && this.notification != null) {
			ProgressObserverList progress = this.downloadProgress;
			ProgressListener2 observer = this.notification;
			if(progress.listeners.remove(observer)) {
				observer.dismiss();
			}
			this.notification = null;
		}
	
	}
	
	@Override
	public final void onFinish(boolean processComplete) {
		// When the process is left unfinished while a download runs, a notification observer is
		// attached so progress stays visible outside the screen.
		if(this.downloadProgress != null && !processComplete) {
			this.notification = new NotificationProgressController(super.getContext(), super.pendingIntent);
			this.downloadProgress.addListener(this.notification);
		}
	
	}
	
	@Override
	public final void onStop() {
		if(this.downloadProgress != null) {
			this.downloadProgress.finish();
			this.downloadProgress = null;
		}
	
	}
	
	@Override
	public final void onPause() {
		// 1000 has no exit or entry action, so this only runs the current state's exit actions,
		// cancelling its task.
		this.setState(1000);
	}

	/**
	 * A cancelled dialog leaves the current state and ends the step.
	 */
	final void onCancel(boolean cancelled) {
		// The step is parked first, then notifyListener makes StepManager abort and call onFailed
		// with the flag.
		this.setState(1000);
		super.notifyListener(cancelled);
	}
	
	/**
	 * canDownload decides whether connectivity is required and a progress dialog is shown.
	 * preDownload picks a spinner for the first check in state 2 or a horizontal bar for the real
	 * download in state 4, and it also disables updates in ResourceManager. When offline with
	 * canDownload set, an error dialog is shown and failure is reported without attaching.
	 */
	private void startManifestLoad(boolean canDownload, boolean preDownload) {
		if(canDownload && !NetworkUtils.isOnline(super.getContext())) {
			this.createErrorDialog().setTitle(R.string.LoadingView_manifest_noonlineconnection_title).setMessage(R.string.LoadingView_manifest_noonlineconnection_text).show();
			super.notifyListener(false);
		} else {
			this.manifestStore.setDownloadOnly(false);
			this.manifestStore.setUpdatesDisabled(preDownload);
			if(canDownload) {
				this.downloadProgress = new ProgressObserverList();
				ProgressObserverList progress = this.downloadProgress;
				Context context = super.getContext();
				ProgressDialog dialog = new ProgressDialog(super.getContext());
				if(preDownload) {
					dialog.setTitle(R.string.LoadingView_manifest_predownloading_title);
					dialog.setMessage(super.getContext().getString(R.string.LoadingView_manifest_predownloading_text));
					dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				} else {
					dialog.setTitle(R.string.LoadingView_manifest_downloading_title);
					dialog.setMessage(super.getContext().getString(R.string.LoadingView_manifest_downloading_text));
					dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				}
				// Back does not cancel the dialog, so the negative button is the way to interrupt
				// the download.
				dialog.setCancelable(false);
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, super.getContext().getString(R.string.cancel), new ConfirmCancelClickListener());
				dialog.setOnCancelListener(new ProgressDismissCancelListener(this));
				progress.addListener(new ProgressDialogController(context, dialog));
				this.downloadProgress.start();
			}
	
			this.attach();
		}
	}
	
	/**
	 * Registers this step as the ResourceManager listener and keeps the new task so the next state
	 * change can cancel it.
	 */
	private void attach() {
		this.manifestStore.setListener(this);
		this.verifyTask = this.manifestStore.startUpdateTask();
	}
	
	/**
	 * Used when entering states 1 and 5: runs an update task in download-only mode.
	 */
	private void restart() {
		this.manifestStore.setDownloadOnly(true);
		this.attach();
	}
	
	/**
	 * Unregisters from ResourceManager and cancels the last started task, allowing interruption.
	 */
	private void detachAndCancel() {
		this.manifestStore.setListener((ResourceListener)null);
		if(this.verifyTask != null) {
			this.verifyTask.cancel(true);
		}
	
	}
	
	private void cancelDownload() {
		if(this.downloadProgress != null) {
			this.downloadProgress.finish();
			this.downloadProgress = null;
		}
	}
	
	@Override
	public final void onProgress(Integer... progress) {
		// Only state 4 with an active display reacts. Fewer than two values switch to
		// indeterminate. Otherwise progress[0] is the current size and progress[1] the total in
		// bytes; for example, 524,288 of 2,097,152 bytes become 512 of 2,048 KB. Observers are
		// told only once the list has started.
		if(this.state == 4 && this.downloadProgress != null) {
			if(progress.length < 2) {
				this.downloadProgress.setIndeterminate(true);
			} else {
				// sizes are reported in bytes, the display works in kilobytes
				ProgressObserverList display = this.downloadProgress;
				int max = display.max = progress[1].intValue() / 1024;
				if(display.started) {
					for(ProgressListener2 observer : display.listeners) {
						observer.setMax(max);
					}
				}
				int value = display.progress = progress[0].intValue() / 1024;
				if(display.started) {
					for(ProgressListener2 observer : display.listeners) {
						observer.setProgress(value);
					}
				}
				this.downloadProgress.setIndeterminate(false);
			}
	
			this.downloadProgress.update();
		}
	
	}
	
	@Override
	public final void onComplete(boolean status) {
		// The listener is removed before branching, because every entry action that needs another
		// callback calls attach again.
		this.manifestStore.setListener((ResourceListener)null);
		switch(this.state) {
			case 1:
				// State 1 moves to 6 only if the manifest is up to date and the check succeeded.
				// Otherwise it goes to 2 when nothing is stored yet, or to 4.
				if(this.manifestStore.isUpToDate() && status) {
					this.setState(6);
				} else if(this.needsDownload) {
					this.setState(2);
					return;
				} else {
					this.setState(4);
					return;
				}
				break;
			case 2:
				if(this.needsDownload) {
					this.setState(3);
					return;
				}
	
				this.setState(4);
				break;
			case 4:
				if(this.downloadProgress != null) {
					this.downloadProgress.requestDismiss();
					this.downloadProgress.update();
				}
	
				// In state 4 a temporary manifest is applied only when none is stored yet. In
				// state 7 it is applied regardless.
				if(!this.manifestStore.hasManifest() && this.manifestStore.hasTemporaryManifest()) {
					this.manifestStore.applyTemporaryManifest();
				}
	
				this.setState(5);
				break;
			case 5:
				this.setState(6);
				break;
			case 7:
				if(this.manifestStore.hasTemporaryManifest()) {
					this.manifestStore.applyTemporaryManifest();
				}
		}
	
	}
	
	/**
	 * Shared base for error dialogs, with alert icon, Cancel, Retry and a cancel listener already
	 * set. Callers add the title and message.
	 */
	private AlertDialog.Builder createErrorDialog() {
		return (new AlertDialog.Builder(super.getContext())).setIcon(android.R.drawable.ic_dialog_alert).setNegativeButton(R.string.cancel, new CancelDialogClickListener()).setPositiveButton(R.string.btn_retry, new ProgressRetryClickListener(this)).setOnCancelListener(new ProgressHideCancelListener(this));
	}
}
