/*
 * Checks LoadingAdActivity with level "5". It must show "tumn3cwv2/rkegxy915.jpg" and fill its bar
 * until continue, the tap hint and the completion text appear. On continue it hides the banner,
 * and once the interstitial is dismissed it starts MainActivity.
 */
package com.evvito.aether_dimension_mod;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingAdActivityTest {

    @Test
    public void fillsItsBarThenReturnsToTheMenuBehindTheInterstitial() throws Exception {
        LoadingAdActivity loading = Robolectric.buildActivity(LoadingAdActivity.class,
                new Intent().putExtra("Qnejxwu", "5")).setup().get();
        Screens.answer();
        assertEquals(Screens.assetColour(loading, "tumn3cwv2/rkegxy915.jpg"), Screens.shownColour(loading));
        View next = loading.findViewById(R.id.continueButton);

        // runUntil polls for up to about a minute, instead of taking answer()'s single one-second
        // step.
        Screens.runUntil(() -> next.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, loading.findViewById(R.id.tapHint).getVisibility());
        assertEquals(loading.getString(R.string.loading_complete),
                ((TextView) loading.findViewById(R.id.percentText)).getText().toString());

        // The banner must be gone as soon as continue is tapped, before the interstitial is
        // closed.
        next.performClick();
        assertEquals(View.GONE, loading.findViewById(R.id.bannerAdView).getVisibility());
        Intent menu = Screens.closeInterstitial(loading);
        assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());
    }
}
