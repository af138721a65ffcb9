/*
 * Deprecated mediation adapter interface that adds start and stop calls on top of the adapter's
 * extras and server parameter types.
 */
package app.timetable;

import com.google.android.gms.ads.mediation.ServerParameters;

@Deprecated
public interface Lifecycle<ADDITIONAL_PARAMETERS extends AdNetworkExtras, SERVER_PARAMETERS extends ServerParameters> extends MediationAdapter<ADDITIONAL_PARAMETERS, SERVER_PARAMETERS>
{
  void start();

  void stop();
}
