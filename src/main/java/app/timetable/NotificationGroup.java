/*
 * Header row for the adapter, holding a title and the items listed beneath it.
 */
package app.timetable;

import java.util.ArrayList;

final class NotificationGroup {

    final CharSequence title;
    final ArrayList<NotificationItem> children = new ArrayList<>();

    NotificationGroup(CharSequence title) {
        this.title = title;
    }

}
