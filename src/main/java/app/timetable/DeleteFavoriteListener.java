/*
 * Dialog choice that deletes a saved favorite route and then reports back to the host. The journey
 * is used only to name the start and destination in the confirmation text.
 */
package app.timetable;

import android.content.DialogInterface;

import de.allavan.uptrade.android.fahrinfo.R;

final class DeleteFavoriteListener extends ChoiceItem {
    private SavedRoute item;
    private FavoritesHost host;
    private Journey timetable;

    DeleteFavoriteListener(FavoritesHost host, CharSequence name, SavedRoute item, Journey timetable) {
        super(name);
        this.host = host;
        this.item = item;
        this.timetable = timetable;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        FavoriteTimetableDao.getInstance().delete(this.item);
        // Notifies the host after the delete, passing result code 2 and no data.
        host.handleResult(2, null);
    }

    public final CharSequence getMessage() {
        return host.getString(R.string.delete_question_favorite_personaltimetable, timetable.getStartPoint().getName(), timetable.getDestinationPoint().getName());
    }
}
