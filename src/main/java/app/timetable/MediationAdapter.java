/*
 * Deprecated ad adapter contract: it loads an ad and reports the classes of its extra and server
 * parameters.
 */
package app.timetable;

import com.google.android.gms.ads.mediation.ServerParameters;

@Deprecated
public interface MediationAdapter<ADDITIONAL_PARAMETERS, SERVER_PARAMETERS extends ServerParameters> {
	void loadAd();
	Class<ADDITIONAL_PARAMETERS> getAdditionalParametersClass();
	Class<SERVER_PARAMETERS> getServerParametersClass();
}
