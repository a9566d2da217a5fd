/*
 * Starts whatever activity the manifest marks as launcher and checks the consent step in front of
 * the menu. A new user in the EEA or an unknown location gets the form, and the choice lands as a
 * boolean in the "kqzbgzn5" preferences. Every check also requires the splash to have started
 * MainActivity and finished itself.
 */
package com.evvito.aether_dimension_mod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the app as the launcher does: `mvn test -Dtest=LaunchTest` is the README's start. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolving the launch intent through the package manager keeps the test on the manifest's
        // launcher entry rather than on a named class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Screens.answer();
        return splash;
    }

    /**
     * A missing "cjitlu57ohpcvpvlr" value reads as true, so only a stored false counts as
     * non-personalized.
     */
    private static boolean personalizedAds(Activity splash) {
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return splash.getSharedPreferences("kqzbgzn5", Context.MODE_PRIVATE).getBoolean("cjitlu57ohpcvpvlr", true);
    }

    @Test
    public void newUserChoosesNonPersonalizedAndReachesTheMenu() throws Exception {
        Activity splash = launch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.answer();
        assertFalse(personalizedAds(splash));
    }

    @Test
    public void storedChoiceOrALocationOutsideTheEeaSkipsTheForm() throws Exception {
        // getInstance makes a new object on each call, but all of them share one preferences file,
        // so these settings reach the splash's own instance.
        ConsentInformation consent = ConsentInformation.getInstance(RuntimeEnvironment.getApplication());
        consent.setRequestLocationInEeaOrUnknown(false);
        consent.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        // Outside the EEA the stored NON_PERSONALIZED choice still gives personalized ads.
        assertTrue(personalizedAds(launch()));

        consent.setRequestLocationInEeaOrUnknown(true);
        // Inside the EEA the stored choice is applied as it is, and neither launch puts up a
        // dialog.
        assertFalse(personalizedAds(launch()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
