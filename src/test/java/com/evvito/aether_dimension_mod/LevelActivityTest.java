/*
 * Covers LevelActivity's run from start to continue, its back and failure paths around the
 * interstitial, and the rating dialog it shows on first open. The static MobileAds flags failLoads
 * and failShows pick the failure path, and the @After hook resets them so they don't carry into
 * later tests. Most tests begin with open(), which passes the level as the "Qnejxwu" extra and
 * runs the main thread so that pending ad and consent answers arrive.
 */
package com.evvito.aether_dimension_mod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LevelActivityTest {

    @After
    public void loadAdsAgain() {
        MobileAds.failLoads = false;
        MobileAds.failShows = false;
    }

    static LevelActivity open(String level) {
        LevelActivity activity = Robolectric.buildActivity(LevelActivity.class,
                new Intent().putExtra("Qnejxwu", level)).setup().get();
        Screens.answer();
        return activity;
    }

    @Test
    public void runsBothStagesThenOpensDetailBehindTheInterstitial() throws Exception {
        LevelActivity level = open("3");
        // Level "3" must show "tumn3cwv2/rkegxy913.jpg". The next line also opens level "4", so a
        // preview that ignored the extra would fail.
        assertEquals(Screens.assetColour(level, "tumn3cwv2/rkegxy913.jpg"), Screens.shownColour(level));
        assertTrue(Screens.shownColour(level) != Screens.shownColour(open("4")));
        View start = level.findViewById(R.id.startButton);
        View next = level.findViewById(R.id.continueButton);
        TextView status = level.findViewById(R.id.statusText);
        assertEquals(View.INVISIBLE, next.getVisibility());

        // Start disables itself at once, while continue only becomes visible after the second
        // stage has ended.
        start.performClick();
        assertFalse(start.isEnabled());
        Screens.runUntil(() -> next.getVisibility() == View.VISIBLE);
        assertEquals(level.getString(R.string.second_stage_done), status.getText().toString());

        // Continue resets the screen before the interstitial closes: start is enabled again,
        // progress and continue are hidden, the status is blank and the banner is gone.
        next.performClick();
        assertTrue(start.isEnabled());
        assertEquals(View.INVISIBLE, level.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.INVISIBLE, next.getVisibility());
        assertEquals("", status.getText().toString());
        assertEquals(View.GONE, level.findViewById(R.id.bannerAdView).getVisibility());
        // The level value "3" is carried to DetailActivity unchanged.
        Intent detail = Screens.closeInterstitial(level);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("Qnejxwu"));
    }

    @Test
    public void backShowsTheLoadedInterstitialBeforeClosing() {
        LevelActivity level = open("1");
        // finish() only puts up the loaded interstitial; the screen finishes once that dialog is
        // dismissed and the looper runs.
        level.finish();
        assertFalse(level.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(level.isFinishing());
    }

    @Test
    public void eachScreenClosesWhenItsInterstitialFailsToShow() {
        MobileAds.failShows = true;
        for (Class<? extends Activity> screen : Arrays.asList(LevelActivity.class, DetailActivity.class, LoadingAdActivity.class)) {
            // Every screen gets level "1"; with shows failing, finish() must take effect straight
            // away.
            Activity activity = Robolectric.buildActivity(screen, new Intent().putExtra("Qnejxwu", "1")).setup().get();
            Screens.answer();
            activity.finish();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void withoutAnInterstitialContinueAndBackGoOnAtOnce() {
        // With no interstitial loaded, continue starts the next screen and finish() closes without
        // a dialog.
        MobileAds.failLoads = true;
        LevelActivity level = open("2");
        level.findViewById(R.id.continueButton).performClick();
        assertEquals("2", shadowOf(level).getNextStartedActivity().getStringExtra("Qnejxwu"));
        level.finish();
        assertTrue(level.isFinishing());
    }

    private static void rate(float stars) {
        // Assumes the latest dialog is the rating dialog; the rating goes in through its RatingBar
        // before the positive button is pressed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ratingDialogIsOfferedOnceAndSendsHighRatingsToTheStore() {
        LevelActivity level = open("1");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(level.getString(R.string.rating_title),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Not cancelable, so back or an outside tap does not close it.
        assertFalse(shadowOf(dialog).isCancelable());
        // Four stars opens the store page for this package, whereas lowRatingOnlyThanksTheUser
        // shows that three stars does not.
        rate(4);
        Intent store = shadowOf(level).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.evvito.aether_dimension_mod", store.getDataString());

        // A second level opens no new dialog, so the latest one is still the first screen's.
        open("2");
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void lowRatingOnlyThanksTheUser() {
        LevelActivity level = open("1");
        rate(3);
        assertEquals(level.getString(R.string.low_rating_message), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(level).getNextStartedActivity());
    }
}
