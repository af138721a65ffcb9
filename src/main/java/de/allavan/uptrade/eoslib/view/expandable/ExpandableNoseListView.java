/*
 * Saves and restores which groups are expanded by wrapping the parent list state in a
 * FlagsAndPayload. That object pairs one boolean per group with the parent state. The constructor
 * also drops the group indicator and makes the selector transparent.
 */
package de.allavan.uptrade.eoslib.view.expandable;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import app.timetable.FlagsAndPayload;

/**
 * ExpandableListView that keeps the expand state of its groups
 */
@Deprecated
public class ExpandableNoseListView extends ExpandableListView
{
    public ExpandableNoseListView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ExpandableNoseListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        setGroupIndicator(null);

        setSelector(android.R.color.transparent);
    }


    /**
     * save expand state
     */
    @Override
    public Parcelable onSaveInstanceState()
    {
        ExpandableListAdapter adapter = getExpandableListAdapter();

        // The group count comes from the current adapter, so an adapter must be set before state
        // is saved.
        boolean[] flags = new boolean[adapter.getGroupCount()];

        int i = 0;

        while (i < adapter.getGroupCount())
        {
            flags[i] = isGroupExpanded(i);
            i++;
        }

        return new FlagsAndPayload(flags, super.onSaveInstanceState());
    }

    /**
     * restore group expand states
     */
    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        if (null != state)
        {
            if (state instanceof FlagsAndPayload)
            {
                final FlagsAndPayload withFlags = (FlagsAndPayload) state;

                ExpandableListAdapter adapter = getExpandableListAdapter();

                int i = 0;
                int count = adapter.getGroupCount();

                // Flags apply only if the group count still matches. For example, 5 saved flags
                // with 4 groups now leaves expansion untouched, but the parent state is still
                // restored below.
                if (withFlags.flags.length == count)
                {
                    while (i < count)
                    {
                        if (withFlags.flags[i])
                        {
                            expandGroup(i);
                        }
                        else
                        {
                            collapseGroup(i);
                        }

                        ++i;
                    }
                }

                super.onRestoreInstanceState(withFlags.payload);
            }
            else
            {
                // State without flags goes straight to the parent; a null state restores nothing.
                super.onRestoreInstanceState(state);
            }
        }
    }
}
