// Stand-in for the ads SDK: told when an interstitial is shown, closed or fails to show.
package com.google.android.gms.ads;

/**
 * Unlike the SDK's class, this has no onAdClicked or onAdImpression callbacks.
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
