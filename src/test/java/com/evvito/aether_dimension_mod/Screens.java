/*
 * Every helper works on the Robolectric main looper: answer() advances its clock, runUntil() idles
 * and sleeps in turns, and closeInterstitial() dismisses the latest dialog and then pops the
 * started intent. The colour helpers reduce an image to pixel (1, 1), so the tests can compare the
 * preview with an asset.
 */
package com.evvito.aether_dimension_mod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the screen tests share: running the main thread, closing an interstitial, reading images. */
final class Screens {
    private Screens() {
    }

    /** Runs the main thread until the ad stand-ins' answers, which come later, have arrived. */
    static void answer() {
        // Advancing the clock by one second runs every task posted with a delay up to that;
        // anything due later stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the main thread, while the screens' worker threads go on, until the condition holds. */
    static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 3000 rounds of idling plus a 20 ms sleep, about 60 s in all, before the
        // assertion reports a time-out.
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Closes the interstitial on show and returns the activity that the screen started then. */
    static Intent closeInterstitial(Activity activity) {
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // No activity may start while the ad is up. Peeking leaves the queue untouched, so the get
        // below still returns the started activity.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        ad.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    static int shownColour(Activity activity) {
        ImageView image = activity.findViewById(R.id.previewImage);
        // Throws ClassCastException if the preview does not hold a BitmapDrawable.
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 1);
    }

    static int assetColour(Activity activity, String path) throws Exception {
        try (InputStream in = activity.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in).getPixel(1, 1);
        }
    }
}
