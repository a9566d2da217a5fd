// Stand-in for the ads SDK: a banner view that layouts inflate. It shows a plain grey "Ad" strip
// and answers each load later on the main thread, to the listener set by then.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Unlike the SDK's banner, this one needs no ad size or ad unit ID, and loadAd ignores what the
 * request holds.
 */
public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.BLACK);
        label.setBackgroundColor(Color.LTGRAY);
        label.setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
        addView(label);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.loadedRequests.add(request);
        final boolean fail = MobileAds.failLoads;
        MobileAds.answerLater(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                if (fail) {
                    adListener.onAdFailedToLoad(new LoadAdError());
                } else {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
