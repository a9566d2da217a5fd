package com.evvito.aether_dimension_mod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelActivityTest {

    private static LevelActivity open(String level) {
        LevelActivity activity = Robolectric.buildActivity(LevelActivity.class,
                new Intent().putExtra("Qnejxwu", level)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void runsBothStagesThenOpensDetailBehindTheInterstitial() throws Exception {
        LevelActivity level = open("3");
        assertEquals(Screens.assetColour(level, "tumn3cwv2/rkegxy913.jpg"), Screens.shownColour(level));
        View start = level.findViewById(R.id.startButton);
        View next = level.findViewById(R.id.continueButton);
        TextView status = level.findViewById(R.id.statusText);

        start.performClick();
        assertFalse(start.isEnabled());
        long began = System.currentTimeMillis();
        Screens.runUntil(() -> next.getVisibility() == View.VISIBLE);
        System.out.println("took " + (System.currentTimeMillis() - began));
        assertEquals(level.getString(R.string.second_stage_done), status.getText().toString());

        next.performClick();
        assertTrue(start.isEnabled());
        assertEquals(View.GONE, level.findViewById(R.id.bannerAdView).getVisibility());
        Intent detail = Screens.closeInterstitial(level);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("Qnejxwu"));
    }
}
