/*
 * Backs a list view with notifications grouped by their payload. buildItems flattens the groups
 * into one list in which each NotificationGroup header comes directly before its items. getView
 * and getItemViewType use the runtime type of each entry to choose the layout and the view type.
 * Headers are disabled, so only item rows can be selected. removeItem takes an item out of the
 * flat list and out of its header's children, and drops a header once it has no children left.
 */
package app.timetable;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import de.allavan.uptrade.android.fahrinfo.R;

public class NotificationAdapter extends BaseAdapter {
    private static final String TAG = NotificationAdapter.class.getSimpleName();

    private final Context context;
    private final int layout;
    /**
     * A mixed list of NotificationGroup and NotificationItem; the group of an item is the nearest
     * header above it.
     */
    private final ArrayList<Object> items;


    public NotificationAdapter(Context context, List<NotificationItem> notifications) {
        this.context = context;
        layout = R.layout.row_notification;
        items = buildItems(notifications);
    }


    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object o = getItem(position);
        // Header rows fill row_group_separator; reusing convertView is correct only because
        // getItemViewType keeps header and item views apart.
        if (o instanceof NotificationGroup) {
            NotificationGroup header = (NotificationGroup)o;
            int resource = R.layout.row_group_separator;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(resource, parent, false);
            }

            ((TextView)convertView.findViewById(R.id.tv_title)).setText(header.title);
        } else {
            NotificationItem ei = (NotificationItem)o;
            int resource = layout;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(resource, parent, false);
            }

            ((TextView)convertView.findViewById(R.id.notification_text)).setText(ei.getDetail());
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift after removeItem.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Object o = getItem(position);
        if (o instanceof NotificationGroup) {
            // Headers are type 1 and items type 0; both must stay below getViewTypeCount, which is
            // 2.
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Ermittelt ob alle Elemente aktiv sind.
     *
     * @return Immer false, da Gruppenüberschriften nicht auswählbar sind.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        Object o = getItem(position);
        // Header rows cannot be clicked.
        return !(o instanceof NotificationGroup);
    }

    /**
     * Entfernt ein NotificationItem aus dem Adapter.
     *
     * Ist das Ereignis in der Liste gefunden worden, wird die Liste intern verändert.
     *
     * @param item Das Ereignis, das die Info enthält.
     *
     * @return Liegt es nicht vor, wird false geliefert, ansonsten true.
     */
    public final boolean removeItem(NotificationItem item) {
        // indexOf uses equals, so for EventNotification the first entry with an equal segment is
        // removed.
        int ndx = items.indexOf(item);
        if (ndx >= 0) {
            items.remove(ndx);
            // Suche nach dem vorherigen Header.
            ndx--;
            List<Object> items = this.items;
            // Walks back to the nearest header: in [G, a, b], removing b from index 2 checks a at
            // index 1, then stops at G at index 0.
            while ((ndx >= 0) && !(items.get(ndx) instanceof NotificationGroup)) {
                ndx--;
            }
            if (ndx >= 0) {
                NotificationGroup separator = (NotificationGroup)this.items.get(ndx);
                // The item is also removed from the header's own children list.
                separator.children.remove(item);

                // An emptied header goes too: [G, a] minus a first becomes [G] and then [].
                if (separator.children.size() <= 0) {
                    this.items.remove(ndx);
                }
            }
            // The list view is told of the change only after both lists have been updated.
            notifyDataSetChanged();

            return true;
        }

        return false;
    }

    /**
     * Erzeugt die Liste der Adapterelemente.
     *
     * @param notifications Ereignisdetails.
     *
     * @return Eine Liste der Benachrichtigungen, gruppiert nach Nutzlast, jeweils mit vorangestellter Gruppe.
     */
    private static ArrayList<Object> buildItems(List<NotificationItem> notifications) {
        // Items whose payloads are equal share one group; the label of the first item decides the
        // header title.
        SimpleArrayMap<Object, NotificationGroup> groups = new SimpleArrayMap<>();
        {
            int m = notifications.size();
            for (int n = 0; n < m; ++n) {
                NotificationItem info = notifications.get(n);
                Object payload = info.getPayload();
                NotificationGroup group = groups.get(payload);
                if (group != null) {
                    group.children.add(info);
                } else {
                    group = new NotificationGroup(info.getLabel());
                    groups.put(payload, group);
                    group.children.add(info);
                }
            }
        }
        NotificationGroup[] parray = new NotificationGroup[groups.size()];
        for (int n = 0; n < parray.length; ++n) {
            // Groups come out in the map's index order, which need not follow the input order.
            parray[n] = groups.valueAt(n);
        }
        ArrayList<Object> retVal = new ArrayList<>();
        for (NotificationGroup separator : parray) {
            retVal.add(separator);

            ArrayList<NotificationItem> children = separator.children;
            int m = children.size();
            for (int n = 0; n < m; ++n) {
                // Within a group, items keep the order they had in the input list.
                retVal.add(children.get(n));
            }
        }
        return retVal;
    }

}
