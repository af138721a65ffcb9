/*
 * Base for fragments shown in a tab container. It keeps the finished, cache and title flags across
 * recreation and takes the TabManager from its activity. It receives a DialogHost through
 * setListener and uses it to start child fragments, with itself set as their target. Results go
 * back by calling the target fragment's onActivityResult, either at once through deliverResult or
 * on the next pause after setPendingResult. A ResultCache can be created per fragment or inherited
 * along the chain of target fragments.
 */
package app.timetable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import de.allavan.uptrade.android.fahrinfo.R;

public abstract class BaseTabFragment
    extends Fragment
    implements MessageFragment, FragmentStarter
{
    private static final String TAG = BaseTabFragment.class.getSimpleName();

    private static final String FINISHED_KEY = BaseTabFragment.class
            .getName() + ".FINISHED";

    private static final String AUTOCACHE_KEY = BaseTabFragment.class
            .getName() + ".AUTOCACHE";

    private static final String INHERITCACHE_KEY = BaseTabFragment.class
            .getName() + ".INHERITCACHE";

    private static final String TITLE_KEY = BaseTabFragment.class
            .getName() + ".TITLE";

    public ResultCache<? super Object> subject;

    public boolean finished;

    private boolean autoCache;

    public boolean inheritCache;

    private TabManager tabManager;

    public DialogHost host;

    private CharSequence title;

    private Intent pendingResult;

    private int pendingResultCode;

    private boolean hasPendingResult;

    {
        // By default a fragment inherits its target's cache rather than creating its own.
        subject = null;
        finished = false;
        autoCache = false;
        inheritCache = true;
        tabManager = null;
        title = null;
        hasPendingResult = false;
    }

    @Override
    public final Fragment getFragment()
    {
        return this;
    }

    @Override
    public void onCreate( Bundle savedState )
    {
        // Restores the flags only on recreation; a fresh fragment keeps the initializer defaults.
        if ( savedState != null )
        {
            finished = savedState.getBoolean( FINISHED_KEY , false );

            autoCache = savedState.getBoolean( AUTOCACHE_KEY , false );

            inheritCache = savedState.getBoolean( INHERITCACHE_KEY , false );

            title = savedState.getCharSequence( TITLE_KEY );
        }
        super.onCreate( savedState );
    }

    @Override
    public void onSaveInstanceState( Bundle state )
    {
        super.onSaveInstanceState( state );
        state.putBoolean( FINISHED_KEY , finished );
        state.putBoolean( AUTOCACHE_KEY , autoCache );
        state.putBoolean( INHERITCACHE_KEY , inheritCache );
        state.putCharSequence( TITLE_KEY , title );
    }

    /**
     * The activity must implement PayloadProvider and return a non-null tab manager; otherwise
     * attaching fails with a RuntimeException.
     */
    @Override
    public void onAttach( Activity activity )
    {
        super.onAttach( activity );
        attachTitleListener();
        if ( activity instanceof PayloadProvider )
        {
            tabManager = ( ( PayloadProvider ) activity ).getTabManager();
            if ( tabManager == null )
            {
                throw new RuntimeException( "Tab manager not found." );
            }
        }
        else
        {
            throw new RuntimeException( "Activity is not a "
                    + PayloadProvider.class.getSimpleName() );
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // A fragment finished while it was not resumed pops itself from the back stack here;
        // otherwise the host message is refreshed.
        if ( finished )
        {
            getFragmentManager().popBackStack();
        }
        else
        {
            updateTitle( FragmentUtils.findMessage( this ) );
        }
    }

    @Override
    public void onPause()
    {
        // A result queued by setPendingResult is delivered once, on the first pause after it was
        // set, and the flag is then cleared.
        if ( hasPendingResult )
        {
            deliverResult( pendingResultCode , pendingResult );
            hasPendingResult = false;
        }
        super.onPause();
    }

    public void attachTitleListener()
    {
        FragmentUtils.attachListener( this );
    }

    @Override
    public final void setListener( final DialogHost host )
    {
        this.host = host;
    }

    /**
     * Does nothing when no target fragment is set. Otherwise it calls the target's
     * onActivityResult directly, using the request code given to setTargetFragment.
     */
    public final void deliverResult( int result , Intent intent )
    {
        final Fragment target = getTargetFragment();
        if ( target != null )
        {
            target.onActivityResult( getTargetRequestCode() , result , intent );
        }
    }

    public final void setPendingResult( Intent intent )
    {
        // Always reports RESULT_OK. A second call before the next pause replaces the earlier
        // intent.
        pendingResultCode = Activity.RESULT_OK;
        pendingResult = intent;
        hasPendingResult = true;
    }

    public final void setTitle( CharSequence newTitle )
    {
        title = newTitle;
        // When the fragment is not resumed, only the stored title changes; getText still returns
        // it.
        if ( isResumed() )
        {
            updateTitle( title );
        }
    }

    protected void updateTitle( CharSequence text )
    {
        // A null text falls back to the message FragmentUtils finds for this fragment. host must
        // already be set through setListener, or the call throws a NullPointerException.
        if ( text == null )
        {
            text = FragmentUtils.findMessage( this );
        }
        host.showMessage( this , text );
    }

    @Override
    public final CharSequence getFallbackText()
    {
        return FragmentUtils.findMessage( this );
    }

    @Override
    public final CharSequence getText()
    {
        // An unset title falls back to getFallbackTitle, which subclasses may override; the base
        // version returns null.
        return title == null ? getFallbackTitle() : title;
    }

    public CharSequence getFallbackTitle()
    {
        return null;
    }

    public final void finish()
    {
        // The flag is saved in state, so a fragment finished in the background pops itself on its
        // next resume.
        finished = true;
        if ( isResumed() )
        {
            getFragmentManager().popBackStack();
        }
    }

    public final BaseTabFragment getSelf()
    {
        return this;
    }

    @Override
    public final void addTo( FragmentTransaction transaction , String tag )
    {
        transaction.replace( R.id.fragment_container , this , tag );
    }

    /**
     * For example, a fragment tagged "search" starts its child under "search.child", which is the
     * tag findChild looks up.
     */
    public String getChildTag()
    {
        return getTag() + ".child";
    }

    @Override
    public final int startChild( Fragment child )
    {
        return startFragment( child , getChildTag() );
    }

    @Override
    public int startFragment( Fragment child , String tag )
    {
        // A child without a target gets this fragment with request code 0x20, so its results come
        // back here; a target that is already set is kept.
        if ( child.getTargetFragment() == null )
        {
            child.setTargetFragment( this , 0x20 );
        }
        return host.startFragment( child , tag );
    }

    public final int addChildWithRequestCode( Fragment child , int requestCode )
    {
        // Unlike startFragment, this always overrides the child's target and uses the caller's
        // request code.
        child.setTargetFragment( this , requestCode );
        return startChild( child );
    }

    public final Fragment findChild()
    {
        return getFragmentManager().findFragmentByTag( getChildTag() );
    }

    public final ResultCache<? super Object> getSubject()
    {
        // Resolved lazily and kept once found. With autoCache a new cache is created; otherwise,
        // with inheritCache, the target fragment's cache is reused, recursing up the chain of
        // BaseTabFragment targets. If neither applies, or the target is not a BaseTabFragment,
        // null is returned and the lookup runs again on the next call.
        if ( subject == null )
        {
            if ( autoCache )
            {
                subject = new ResultCache<Object>();
            }
            else if ( inheritCache )
            {
                final Fragment parent = getTargetFragment();
                if ( parent instanceof BaseTabFragment )
                {
                    subject = ( ( BaseTabFragment ) parent ).getSubject();
                }
            }
        }
        return subject;
    }
}
