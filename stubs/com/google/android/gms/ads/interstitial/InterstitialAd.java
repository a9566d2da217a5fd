// Stand-in for the ads SDK: an interstitial. A load answers later on the main thread; show() puts
// up a plain full-screen dialog, tells onAdShowedFullScreenContent, and tells
// onAdDismissedFullScreenContent when the dialog is closed (a tap on it, or Back). With
// MobileAds.failShows set, show() only tells onAdFailedToShowFullScreenContent.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd {
    private FullScreenContentCallback fullScreenContentCallback;

    /**
     * The context and adUnitId go unused here, unlike in the SDK, which loads an ad for that unit.
     */
    public static void load(Context context, String adUnitId, AdRequest request, final InterstitialAdLoadCallback loadCallback) {
        MobileAds.loadedRequests.add(request);
        final boolean fail = MobileAds.failLoads;
        MobileAds.answerLater(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    loadCallback.onAdFailedToLoad(new LoadAdError());
                } else {
                    loadCallback.onAdLoaded(new InterstitialAd());
                }
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /**
     * The SDK shows an interstitial at most once, but this stub puts up a new dialog on every
     * call.
     */
    public void show(Activity activity) {
        if (MobileAds.failShows) {
            fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError());
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView label = new TextView(activity);
        label.setText("Ad\n\nTap to close");
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(label);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
        dialog.show();
        fullScreenContentCallback.onAdShowedFullScreenContent();
    }
}
