/*
 * Decides how ads may be personalized before the app starts, then hands off to MainActivity.
 * onCreate asks the consent SDK for the user's status. Depending on region and status, it either
 * shows a consent form or goes straight to initAdsAndContinue. That method starts the Mobile Ads
 * SDK and, once it completes, saves the personalized flag to shared preferences and replaces this
 * screen with MainActivity. LoadingAdActivity later reads the flag using the same preferences name
 * and key.
 */
package com.evvito.aether_dimension_mod;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.net.MalformedURLException;
import java.net.URL;

public class ConsentSplashActivity extends AppCompatActivity {

    /**
     * The preferences file and key are the same literals LoadingAdActivity uses, so both must
     * change together or the saved choice will not be found there.
     */
    private static final String PREF_CONSENT_KEY = "cjitlu57ohpcvpvlr";
    public static final String PREFS_NAME = "kqzbgzn5";
    /**
     * Kept as a field so the listener callbacks can reach the form and call show once it has
     * loaded.
     */
    private ConsentForm consentForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consent_splash);
        requestConsentInfo();
    }

    private void requestConsentInfo() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {getString(R.string.publisher_id)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                ConsentInformation consentInformation = ConsentInformation.getInstance(getBaseContext());
                // Consent is asked only inside the EEA or when the location cannot be determined;
                // anywhere else personalized ads are used without asking.
                if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                    switch (consentStatus) {
                        case NON_PERSONALIZED:
                            initAdsAndContinue(false);
                            break;
                        case UNKNOWN:
                            // UNKNOWN means no choice has been made yet, so the form decides, and
                            // its close callback continues the flow.
                            showConsentForm();
                            break;
                        case PERSONALIZED:
                            initAdsAndContinue(true);
                            break;
                        default:
                            break;
                    }
                } else {
                    initAdsAndContinue(true);
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // If the status cannot be fetched the app still moves on, falling back to
                // non-personalized ads.
                initAdsAndContinue(false);
            }
        });
    }

    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            // A malformed URL leaves privacyUrl null, and the form is still built with it.
            privacyUrl = new URL(getString(R.string.privacy_policy_url));
        } catch (MalformedURLException ignored) {
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Loading is asynchronous, so showing waits for this callback.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Only the two explicit choices advance to the main screen.
                        if (consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
                            initAdsAndContinue(false);
                        }
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            initAdsAndContinue(true);
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // A form error is treated like a non-personalized choice so the user is
                        // not left on the splash.
                        initAdsAndContinue(false);
                    }
                })
                .build();
        consentForm.load();
    }

    // Stores the consent choice, then opens the main screen once ads are initialized.
    private void initAdsAndContinue(boolean personalizedAds) {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // commit writes synchronously, so the value is stored before MainActivity, and any
                // LoadingAdActivity after it, reads it.
                SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                prefs.edit().putBoolean(PREF_CONSENT_KEY, personalizedAds).commit();
                Intent intent = new Intent(ConsentSplashActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing removes the splash from the back stack, so leaving MainActivity does
                // not return here.
                finish();
            }
        });
    }
}
