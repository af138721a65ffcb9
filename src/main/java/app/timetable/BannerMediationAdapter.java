/*
 * Deprecated mediation adapter contract for banner ads, adding to MediationAdapter a destroy
 * method and a getView accessor returning a View.
 */
package app.timetable;

import com.google.android.gms.ads.mediation.ServerParameters;

import android.view.View;

@Deprecated
public interface BannerMediationAdapter<ADDITIONAL_PARAMETERS extends AdNetworkExtras,
        SERVER_PARAMETERS extends ServerParameters>
        extends
        MediationAdapter<ADDITIONAL_PARAMETERS, SERVER_PARAMETERS>{
    void destroy();

    View getView();
}
