/*
 * A screen for editing one kind of adjustments, backed by a FormPage from ResourceManager and an
 * AdjustmentValues map. onCreate takes the values from saved state, then from the arguments, and
 * otherwise builds them from the page defaults; it then builds the rows. Each row's Setting
 * reports edits through onSettingChanged, which updates the values map obtained from adjustments.
 * The AdjustmentValues is handed back as a pending result on pause and is written to the instance
 * state on save.
 */
package app.timetable;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import de.allavan.uptrade.android.fahrinfo.R;

public class AdjustmentsFragment extends BaseFragment implements SettingObserver
{
    private static final String TAG = AdjustmentsFragment.class.getSimpleName();

    /**
     * Key for the AdjustmentValues in the arguments, the saved state and the result Intent.
     */
    public static final String ADJUSTMENTS_KEY = AdjustmentsFragment.class.getName() + ".ADJUSTMENTS";

    private List<AdjustmentItem> items;

    private HashMap<String, Object> values;

    private AdjustmentValues adjustments;

    private AdjustmentAdapter adapter;

    public AdjustmentsFragment()
    {
    }

    /**
     * The kind string selects which FormPage onCreate loads; custom holds the starting values.
     */
    public AdjustmentsFragment( final AdjustmentValues custom , final String kind )
    {
        final Bundle args = new Bundle();
        args.putParcelable( ADJUSTMENTS_KEY , custom );
        args.putString( "adj_kind" , kind );
        setArguments( args );
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        keepState = true;
        super.onCreate( savedInstanceState );
        setHasOptionsMenu( true );
        final Bundle args = getArguments();
        if ( args != null )
        {
            final String adjKind = args.getString( "adj_kind" );
            if ( adjKind != null )
            {
                FormPage pb;
                try
                {
                    // A cache failure falls back to FormPage.EMPTY instead of failing the screen.
                    pb = ResourceManager.getInstance().getAdjustments( adjKind );
                }
                catch ( CacheException e )
                {
                    pb = FormPage.EMPTY;
                }
                AdjustmentValues custom = null;
                // Saved state takes priority over the arguments so that edits survive recreation.
                // If neither holds values, hidden defaults are filled into a fresh map.
                if ( savedInstanceState != null )
                {
                    custom = ( AdjustmentValues )
                            savedInstanceState.getParcelable( ADJUSTMENTS_KEY );
                }
                if ( custom == null )
                {
                    custom = ( AdjustmentValues ) args.getParcelable( ADJUSTMENTS_KEY );
                }
                if ( custom == null )
                {
                    final HashMap<String, Object> map = new HashMap<String, Object>();
                    AdjustmentHelper.fillDefaults( pb , map );
                    custom = new AdjustmentValues( map );
                }
                adjustments = custom;
                values = adjustments.getAdjustments();
                items = AdjustmentHelper.buildItems( getActivity() , pb , values , this );
                // An empty localized page title falls back to the string resource.
                if ( pb.getTitle().getLocalized().length() > 0 )
                {
                    setTitle( pb.getTitle().getLocalized() );
                }
                else
                {
                    setTitle( getString( R.string.Adjustments_label_titlebar ) );
                }
            }
        }
        else
        {
            // Without arguments there is nothing to edit, so the fragment finishes itself.
            finish();
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater , ViewGroup parent , Bundle state )
    {
        final View root = inflater.inflate( R.layout.fragment_adjustments ,
            parent , false );
        final ListView list = ( ListView ) root.findViewById( R.id.list_adjustments );
        boolean hasAdjustments;
        // With no rows, the empty message replaces the list and no adapter is created, so adapter
        // stays null and onSettingChanged skips the refresh.
        if ( items.size() > 0 )
        {
            hasAdjustments = true;
        }
        else
        {
            hasAdjustments = false;
        }
        if ( !hasAdjustments )
        {
            final TextView empty = ( TextView )
                    root.findViewById( R.id.adjustments_empty_text );
            empty.setText( R.string.Adjustments_label_emtpy );
            empty.setVisibility( View.VISIBLE );
            list.setVisibility( View.GONE );
        }
        else
        {
            list.setVisibility( View.VISIBLE );
            adapter = new AdjustmentAdapter( getActivity() , items );
            list.setAdapter( adapter );
        }
        return root;
    }

    @Override
    public void onPause()
    {
        // The result must be queued before super.onPause, because BaseTabFragment.onPause is what
        // delivers it to the target fragment as RESULT_OK.
        final Intent intent = new Intent();
        intent.putExtra( ADJUSTMENTS_KEY , adjustments );
        setPendingResult( intent );
        super.onPause();
    }

    @Override
    public void onDestroyView()
    {
        // Cleared together with the view so that onSettingChanged does not notify an adapter whose
        // list is gone.
        adapter = null;
        super.onDestroyView();
    }

    @Override
    protected final void resetAll()
    {
        super.resetAll();
        // Rows that return no Setting are skipped; every other row's Setting is reset.
        for ( final AdjustmentItem item : items )
        {
            final Setting setting = item.getSetting();
            if ( setting != null )
            {
                setting.reset();
            }
        }
    }

    @Override
    public void onSaveInstanceState( final Bundle bundle )
    {
        super.onSaveInstanceState( bundle );
        bundle.putParcelable( ADJUSTMENTS_KEY , adjustments );
    }

    @Override
    public final void onSettingChanged( Setting set )
    {
        // A value equal to its default is removed instead of stored, so resetting an option drops
        // its entry from the map.
        if ( set.isDefault() )
        {
            values.remove( set.getKey() );
        }
        else
        {
            values.put( set.getKey() , set.getValue() );
        }
        if ( adapter != null )
        {
            adapter.notifyDataSetChanged();
        }
    }
}
