/*
 * Runs DetailActivity once for each of the "Qnejxwu" values "1" and "4". It checks the preview
 * against the asset that value selects, clicks start, and pumps the main thread until next appears
 * with the second-phase text. It then clicks next and dismisses the interstitial, expecting
 * LoadingAdActivity to start with the same value. The banner must already be gone before the
 * dismissal, and nothing may start until it.
 */
package com.evvito.aether_dimension_mod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @Test
    public void showsTheSecondImageRunsBothPhasesThenOpensLoadingBehindTheInterstitial() throws Exception {
        for (String level : new String[] {"1", "4"}) {
            DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                    new Intent().putExtra("Qnejxwu", level)).setup().get();
            Screens.answer();
            // For "4" the expected path is "tumn3cwv2/rkegxy924.jpg"; only pixel (1, 1) of each
            // bitmap is compared.
            assertEquals(Screens.assetColour(detail, "tumn3cwv2/rkegxy92" + level + ".jpg"), Screens.shownColour(detail));
            View start = detail.findViewById(R.id.startButton);
            View next = detail.findViewById(R.id.nextButton);

            start.performClick();
            assertFalse(start.isEnabled());
            Screens.runUntil(() -> next.getVisibility() == View.VISIBLE);
            assertEquals(detail.getString(R.string.second_phase_done),
                    ((TextView) detail.findViewById(R.id.counterText)).getText().toString());

            next.performClick();
            assertEquals(View.GONE, detail.findViewById(R.id.bannerAdView).getVisibility());
            Intent loading = Screens.closeInterstitial(detail);
            assertEquals(LoadingAdActivity.class.getName(), loading.getComponent().getClassName());
            assertEquals(level, loading.getStringExtra("Qnejxwu"));
        }
    }
}
