/*
 * Holds per-request settings: a required Context, a timeout fixed at 2 * 1000, the SettingsManager
 * instance, and a last request time that starts at 0.
 */
package app.timetable;

import android.content.Context;

public final class RequestConfig
{
    public final Context context;

    public final int timeout;

    public SettingsManager settings;

    public long lastRequestTime;

    {
        lastRequestTime = 0;
    }

    private RequestConfig( Context context , byte unused )
    {
        // A null context throws a NullPointerException, so context is never null on a built
        // instance.
        if ( context != null )
        {
            this.context = context;
            timeout = 2 * 1000;
            settings = SettingsManager.getInstance();
        }
        else
        {
            throw new NullPointerException();
        }
    }

    public RequestConfig(final Context context)
    {
        this( context , ( byte ) 0 );
    }
}
