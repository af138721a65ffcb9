// Stand-in for Google Play Services ads (not rebuilt here): the base of mediation server parameters.
package com.google.android.gms.ads.mediation;

public class ServerParameters {
}
