/*
 * Tests the level menu. It shows a loading layout until the ad answers arrive, then lists six
 * levels whose buttons and image buttons open LevelActivity with the level number as the "Qnejxwu"
 * extra. A level opens behind an interstitial when one has loaded, and each pause and resume
 * starts a new load. The static npa helpers read MobileAds.loadedRequests and are shared with
 * OptionsMenuTest.
 */
package com.evvito.aether_dimension_mod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Also clears the static request list, since the npa helpers read every entry in it.
     */
    @After
    public void loadAdsAgain() {
        MobileAds.failLoads = false;
        MobileAds.failShows = false;
        MobileAds.loadedRequests.clear();
    }

    private static void assertLevelOpened(Intent intent, String level) {
        assertEquals(LevelActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(level, intent.getStringExtra("Qnejxwu"));
    }

    @Test
    public void listsSixLevelsAndOpensTheChosenOneBehindTheInterstitial() {
        // The controller is kept so that the same menu can be paused and resumed later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity menu = controller.get();
        View loading = menu.findViewById(R.id.loadingLayout);
        View content = menu.findViewById(R.id.contentLayout);
        View banner = menu.findViewById(R.id.bannerAdView);
        // Before answer() runs, the list stays hidden behind the loading layout.
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, content.getVisibility());

        Screens.answer();
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Level # 1", ((TextView) menu.findViewById(R.id.levelOneLabel)).getText().toString());
        assertEquals("Level # 6", ((TextView) menu.findViewById(R.id.levelSixLabel)).getText().toString());

        menu.findViewById(R.id.levelTwoButton).performClick();
        // The banner is hidden as soon as a level is tapped, before the interstitial is closed.
        assertEquals(View.GONE, banner.getVisibility());
        assertLevelOpened(Screens.closeInterstitial(menu), "2");

        // Resuming brings the loading layout back while a new interstitial loads; the level five
        // image button then behaves the same way.
        controller.pause().resume();
        assertEquals(View.VISIBLE, loading.getVisibility());
        Screens.answer();
        menu.findViewById(R.id.levelFiveImageButton).performClick();
        assertLevelOpened(Screens.closeInterstitial(menu), "5");
    }

    @Test
    public void failedInterstitialStillShowsTheListAndATapOpensTheLevelAtOnce() {
        // With loads failing, the list still replaces the loading layout and the banner stays
        // gone. A tap then opens level 4 without any dialog.
        MobileAds.failLoads = true;
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.answer();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.contentLayout).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.loadingLayout).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.bannerAdView).getVisibility());

        menu.findViewById(R.id.levelFourImageButton).performClick();
        assertLevelOpened(shadowOf(menu).getNextStartedActivity(), "4");
    }

    @Test
    public void anInterstitialThatFailsToShowStillOpensTheLevelAndANewOneIsLoaded() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity menu = controller.get();
        Screens.answer();
        // Set only after the menu has answered, so that the show fails rather than the load.
        MobileAds.failShows = true;
        menu.findViewById(R.id.levelThreeButton).performClick();
        assertLevelOpened(shadowOf(menu).getNextStartedActivity(), "3");

        // Resuming after the failed show makes the menu load again.
        controller.pause().resume();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.loadingLayout).getVisibility());
    }

    /** The "npa" extra that each ad request of a new menu screen carries. */
    static String[] npaOfNewMenu() {
        // The list is static and keeps the requests of earlier screens, so it is emptied before
        // the new menu is built.
        MobileAds.loadedRequests.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        Screens.answer();
        return npaOfRequests();
    }

    /** The "npa" extra that each ad request since the list was last cleared carries. */
    static String[] npaOfRequests() {
        String[] npa = new String[MobileAds.loadedRequests.size()];
        for (int i = 0; i < npa.length; i++) {
            Bundle extras = MobileAds.loadedRequests.get(i).getNetworkExtrasBundle(AdMobAdapter.class);
            // A request without AdMobAdapter extras gives a null entry rather than being skipped,
            // so the array length always equals the request count.
            npa[i] = extras == null ? null : extras.getString("npa");
        }
        return npa;
    }

    @Test
    public void adRequestsAskForNonPersonalizedAdsOnlyWhenThatWasChosen() {
        String[] npa = npaOfNewMenu();
        // A new menu makes two requests; with no stored choice, neither carries "npa".
        assertEquals(2, npa.length);
        assertNull(npa[0]);
        assertNull(npa[1]);

        // commit() writes at once, so the next menu already reads false and both of its requests
        // carry "npa" = "1".
        RuntimeEnvironment.getApplication().getSharedPreferences("kqzbgzn5", Context.MODE_PRIVATE).edit().putBoolean("cjitlu57ohpcvpvlr", false).commit();
        npa = npaOfNewMenu();
        assertEquals(2, npa.length);
        assertEquals("1", npa[0]);
        assertEquals("1", npa[1]);
    }
}
