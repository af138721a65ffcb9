/*
 * Marker interface that adds no members to the mediation network extras type.
 */
package app.timetable;

import com.google.android.gms.ads.mediation.NetworkExtras;

@Deprecated
public interface AdNetworkExtras extends NetworkExtras {

}
