// Stand-in for the ads SDK (play-services-ads), which no registry here serves. There is no ad
// server: every answer comes 200 ms later on the main thread, as from a server, and each load
// succeeds unless a test sets failLoads; an interstitial's show fails when a test sets failShows.
// Each request that a load is given is kept in loadedRequests for tests.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

public class MobileAds {
    public static boolean failLoads;
    public static boolean failShows;
    public static final List<AdRequest> loadedRequests = new ArrayList<>();
    private static final long ANSWER_DELAY_MILLIS = 200;

    /**
     * The context goes unused here, unlike in the SDK.
     */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        answerLater(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus());
            }
        });
    }

    public static void answerLater(Runnable answer) {
        new Handler(Looper.getMainLooper()).postDelayed(answer, ANSWER_DELAY_MILLIS);
    }
}
