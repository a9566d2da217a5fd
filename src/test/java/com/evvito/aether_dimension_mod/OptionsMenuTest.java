/*
 * Exercises the options menu that the screens share. The consent item reopens the consent form and
 * stores the choice, the privacy and other-apps items open their URLs, and a stored choice changes
 * the "npa" extra of later ad requests on every screen. The helpers build a RoboMenu, let the
 * screen fill it, select an item by id and then run the main thread.
 */
package com.evvito.aether_dimension_mod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

    @After
    public void forgetRequests() {
        MobileAds.failLoads = false;
        MobileAds.loadedRequests.clear();
    }

    private static void select(Activity screen, int itemId) {
        // onOptionsItemSelected must return true, meaning the screen handled the item itself.
        RoboMenu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        assertTrue(screen.onOptionsItemSelected(menu.findItem(itemId)));
        Screens.answer();
    }

    private static boolean chooseConsent(Activity screen, int button) {
        select(screen, R.id.consentMenuItem);
        // In the consent form dialog, the positive button stores PERSONALIZED and the negative one
        // stores NON_PERSONALIZED.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A missing value counts as true, so the result is false only after a non-personalized
        // choice was saved.
        return screen.getSharedPreferences("kqzbgzn5", Context.MODE_PRIVATE).getBoolean("cjitlu57ohpcvpvlr", true);
    }

    private static void assertOpens(Activity screen, int itemId, int urlId) {
        select(screen, itemId);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(screen.getString(urlId), view.getDataString());
    }

    @Test
    public void itemsChangeTheConsentAndOpenBothLinks() {
        Activity menuScreen = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity levelScreen = LevelActivityTest.open("1");
        for (Activity screen : new Activity[] {menuScreen, levelScreen}) {
            assertTrue(chooseConsent(screen, AlertDialog.BUTTON_POSITIVE));
            assertFalse(chooseConsent(screen, AlertDialog.BUTTON_NEGATIVE));
            assertOpens(screen, R.id.privacyMenuItem, R.string.privacy_policy_url);
            assertOpens(screen, R.id.otherAppsMenuItem, R.string.other_apps_url);
        }
        // The last choice, non-personalized on the level screen, holds app-wide: both requests of
        // a new menu carry "1".
        assertArrayEquals(new String[] {"1", "1"}, MainActivityTest.npaOfNewMenu());

        // From here on, Robolectric throws ActivityNotFoundException for an intent that nothing
        // resolves. The link items must still report handled while starting nothing and leaving
        // both screens open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        select(menuScreen, R.id.privacyMenuItem);
        select(levelScreen, R.id.otherAppsMenuItem);
        assertNull(shadowOf(menuScreen).getNextStartedActivity());
        assertFalse(menuScreen.isFinishing());
        assertFalse(levelScreen.isFinishing());
    }

    private static String[] npaAfterResuming(ActivityController<? extends Activity> controller) {
        MobileAds.loadedRequests.clear();
        // Pause and resume make the screen issue fresh ad requests, and these are the only ones
        // left in the cleared list.
        controller.pause().resume();
        Screens.answer();
        return MainActivityTest.npaOfRequests();
    }

    @Test
    public void aChoiceAppliesToTheScreensNextAdRequests() {
        // Loads fail throughout, yet each resume is still expected to record two requests.
        MobileAds.failLoads = true;
        for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class, LevelActivity.class, DetailActivity.class, LoadingAdActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, new Intent().putExtra("Qnejxwu", "1")).setup();
            Screens.answer();
            assertFalse(chooseConsent(controller.get(), AlertDialog.BUTTON_NEGATIVE));
            // A non-personalized choice gives "1" in both requests and a personalized one gives
            // none, on every screen.
            assertArrayEquals(new String[] {"1", "1"}, npaAfterResuming(controller));
            assertTrue(chooseConsent(controller.get(), AlertDialog.BUTTON_POSITIVE));
            assertArrayEquals(new String[] {null, null}, npaAfterResuming(controller));
        }
    }
}
