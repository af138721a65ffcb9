/*
 * A tab fragment holding a Journey, which is either set directly or resolved lazily from a
 * TimetableFragment target by index or by id. Saved state keeps the index and id, and keeps the
 * journey only once it is loaded, so a recreated fragment without one resolves it from its parent
 * again.
 */
package app.timetable;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class TimetableFragment
    extends BaseTabFragment
{
    private static final String TAG = TimetableFragment.class.getSimpleName();

    private static final String INDEX_KEY = TimetableFragment.class.getName() +
            ".index";

    private static final String ID_KEY = TimetableFragment.class.getName() +
            ".id";

    private static final String TIMETABLE_KEY = TimetableFragment.class.getName() +
            ".timetable";

    private boolean timetableLoaded;

    /**
     * A value of -1 marks index and id as unset.
     */
    private int index = -1;

    private int id = -1;

    private Journey timetable = Journey.EMPTY;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        if ( savedInstanceState != null )
        {
            index = savedInstanceState.getInt( INDEX_KEY );
            id = savedInstanceState.getInt( ID_KEY );
            final Journey saved = savedInstanceState.getParcelable( TIMETABLE_KEY );
            if ( saved != null )
            {
                timetableLoaded = saved.isReal();
                timetable = saved;
            }
        }
    }

    public final int getTimetableId()
    {
        return id;
    }

    public final Journey getTimetable()
    {
        return getTimetableAt( -1 );
    }

    public final Journey getTimetableAt( final int id )
    {
        // The lookup runs only while no real journey is held.
        if ( timetable.isReal() || timetableLoaded )
        {
            // pass
        }
        else
        {
            final Fragment parent = getTargetFragment();
            if ( parent instanceof TimetableFragment )
            {
                final TimetableFragment frag = ( ( TimetableFragment ) parent );
                final int targetId;
                // If an index is set, it is used as the position in the parent directly. Otherwise
                // this fragment's id is mapped through the parent's whole journey with
                // adjustIndexReverse. With neither set, the parent's whole journey is taken.
                if ( index >= 0 )
                {
                    targetId = index;
                }
                else if ( this.id >= 0 )
                {
                    targetId = frag.getTimetableAt( -1 ).adjustIndexReverse( this.id );
                }
                else
                {
                    targetId = -1;
                }
                timetable = frag.getTimetableAt( targetId );
            }
        }
        // Here id is the parameter, not the field: -1 returns the whole journey, and any
        // non-negative value returns getChild at that position.
        return id >= 0 ? timetable.getChild( id ) : timetable;
    }

    public Journey setTimetable( Journey timetable )
    {
        timetableLoaded = timetable.isReal();
        this.timetable = timetable;
        return timetable;
    }

    public final void setId( int id )
    {
        // A new id clears the index and the held journey, so the next getTimetableAt resolves the
        // journey from the parent again.
        index = -1;
        this.id = id;
        timetableLoaded = false;
        timetable = Journey.EMPTY;
    }

    @Override
    public void onSaveInstanceState( Bundle bundle )
    {
        super.onSaveInstanceState( bundle );
        // A journey that is not loaded is left out of the bundle, so after recreation it is looked
        // up from the parent again.
        if ( timetableLoaded )
        {
            bundle.putParcelable( TIMETABLE_KEY , timetable );
        }
        bundle.putInt( INDEX_KEY , index );
        bundle.putInt( ID_KEY , id );
    }
}
