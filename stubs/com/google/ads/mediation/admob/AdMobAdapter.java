// Stand-in for the ads SDK: the key under which a request carries AdMob's extras, such as "npa".
package com.google.ads.mediation.admob;

/**
 * Empty here and used only as a map key, whereas the SDK's AdMobAdapter is a working mediation
 * adapter.
 */
public final class AdMobAdapter {
}
