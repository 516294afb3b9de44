// Stand-in for the ads SDK's AdMob mediation adapter (com.google.ads.mediation.admob.AdMobAdapter): its
// class name keys the AdMob extras bundle of a request.
package com.google.ads.mediation.admob;

/**
 * Empty here; the real class is a working mediation adapter.
 */
public final class AdMobAdapter {
}
