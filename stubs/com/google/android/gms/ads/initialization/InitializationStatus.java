// Stand-in for the ads SDK: the status that MobileAds.initialize hands its listener.
package com.google.android.gms.ads.initialization;

/**
 * Empty here, without the SDK's getAdapterStatusMap.
 */
public class InitializationStatus {
}
