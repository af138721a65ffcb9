/*
 * Delete button handler for ContentFragment's dialog: it removes the chosen notification from the
 * repository and then from the adapter, so the list updates at once. Both fragment fields must
 * still be set when it is clicked.
 */
package app.timetable;

import android.content.DialogInterface;

final class DeleteDialogListener implements DialogInterface.OnClickListener {
    private ContentFragment fragment;
    private NotificationItem notification;

    DeleteDialogListener(final ContentFragment fragment, final NotificationItem notification) {
        this.fragment = fragment;
        this.notification = notification;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        this.fragment.store.remove(notification);
        this.fragment.adapter.removeItem(notification);
    }
}
