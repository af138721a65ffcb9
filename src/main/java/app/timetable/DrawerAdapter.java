package app.timetable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;

import java.util.List;

/**
 * Creates views used for each drawer item.
 */
public class DrawerAdapter extends BaseAdapter {

    /** Layout id of the object. */
    private final int layoutId;

    /** The context used for inflating views and reading resources. */
    private final Context context;

    private String selectedKey = null;

    /** All drawer entries. */
    private List<Tab> entries;

    /** Creates an adapter for the given entries. */
    public DrawerAdapter(Context context, List<Tab> following) {
        this.context = context;
        this.layoutId = R.layout.row_drawer;
        this.entries = following;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    /**
     * Retrieves the tab at the given position.
     * 
     * @param position The position of the entry to resolve.
     * @return The entry of this adapter at the given position.
     */
    private Tab entryAt(int position) {
        return entries.get(position);
    }

    @Override
    public Object getItem(int position) {
        return entryAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when entries change.
        return position;
    }

    @Override
    public View getView(int position, View reuse, ViewGroup parent) {
        View view;
        // Recycled row views are reused instead of inflated again.
        if (reuse != null) {
            view = reuse;
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(layoutId, parent, false);
        }

        ImageView icon = (ImageView) view.findViewById(R.id.img_icon);
        TextView tv = (TextView) view.findViewById(R.id.tv_text);

        // Resolve the title and icon of the entry to display
        Tab entry = entryAt(position);
        String text = TabRegistry.getTabTitle(context, entry);
        // A null selectedKey means no row is selected.
        boolean selected = entry.name.equals(selectedKey);
        int drawable = TabRegistry.getTabIcon(context, entry, selected);
        // Resource id 0 means no icon; null clears an icon left on a recycled row.
        icon.setImageDrawable(drawable != 0
                ? context.getResources().getDrawable(drawable) : null);
        // Falls back to the tab name when no title is registered.
        tv.setText(text != null ? text : entry.name);

        // Highlight the selected item
        if (selected) {
            int color = context.getResources().getColor(R.color.list_selected);
            view.setBackgroundColor(color);
        } else {
            view.setBackgroundResource(R.drawable.list_selector);
        }
        return view;
    }

    /**
     * Marks the tab item with the given name as being
     * the selected one in the drawer.
     */
    public final void setSelectedKey(String key) {
        this.selectedKey = key;
    }
}
