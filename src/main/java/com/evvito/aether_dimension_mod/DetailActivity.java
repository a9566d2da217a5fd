/*
 * Shows a bundled preview image chosen by the "Qnejxwu" intent extra, runs a two-phase progress
 * display on a worker thread, and then passes the same code on to LoadingAdActivity. The worker
 * thread only sleeps and raises the shared volatile progressValue, and every view change is posted
 * through uiHandler to the main thread. Leaving the screen, by the next button or by finish, goes
 * through the interstitial first when one is loaded. The ad's dismiss callback then calls
 * proceedAfterAd, which either starts the next activity or closes this one. Ad requests read
 * personalizedAds, which starts from SharedPreferences and is updated by the consent form in the
 * options menu.
 */
package com.evvito.aether_dimension_mod;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class DetailActivity extends AppCompatActivity {

    /**
     * LevelActivity uses the same file name and key, so a consent choice saved on either screen is
     * read by both.
     */
    public static final String PREFS_NAME = "kqzbgzn5";
    /**
     * Key of the boolean flag: true means personalized requests, false means requests carry npa=1.
     */
    private static final String AD_CONSENT_KEY = "cjitlu57ohpcvpvlr";
    /**
     * Placed between the folder prefix and imageCode in the asset name, so code 7 gives
     * "tumn3cwv2/rkegxy927.jpg". LevelActivity uses "1" here, so the two screens load different
     * files for one code.
     */
    String imageVariant = "2";
    /**
     * Set from the launching intent in onCreate and passed on unchanged to the next activity. It
     * is null when the extra is missing.
     */
    String imageCode;
    private ProgressBar progressBar;
    private Button startButton;
    private Button nextButton;
    private TextView counterText;
    /**
     * The handler is created on the main thread with the activity, so runnables posted from the
     * worker thread run on the UI thread.
     */
    private Handler uiHandler = new Handler();
    /**
     * Written by the worker thread and also by runnables and click handlers on the main thread.
     * Because it is volatile, each write is seen by the other thread.
     */
    private volatile int progressValue = 0;
    /**
     * Holds a loaded interstitial until it is shown. While it is null, both leave paths skip the
     * ad and move on at once.
     */
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    private boolean personalizedAds;
    /**
     * Decides what proceedAfterAd does after an interstitial: true opens nextIntent and false
     * finishes. The next button sets it and finish clears it.
     */
    private boolean openNextOnFinish;
    /**
     * Kept in a field so the load callback can show the form it belongs to.
     */
    private ConsentForm consentForm;
    /**
     * Built by the next button and started by proceedAfterAd, which may run later from the ad's
     * dismiss callback.
     */
    private Intent nextIntent;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        bannerAd = findViewById(R.id.bannerAdView);
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Personalized ads are the default when no choice has been stored. A choice saved from
        // the consent form also sets this field, so it applies to the next requests.
        personalizedAds = prefs.getBoolean(AD_CONSENT_KEY, true);
        ImageView imageView = findViewById(R.id.previewImage);
        // This must be read before the asset path is built below. A missing extra gives null, and
        // concatenation turns that into the text "null".
        imageCode = this.getIntent().getStringExtra("Qnejxwu");

        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER );
        // If the asset cannot be opened, loadAssetBitmap returns null and the view shows no image.
        imageView.setImageBitmap(loadAssetBitmap(this, "tumn3cwv2/rkegxy9" + this.imageVariant + this.imageCode + ".jpg"));

        progressBar = findViewById(R.id.progressBar);
        counterText = findViewById(R.id.counterText);
        startButton = findViewById(R.id.startButton);
        nextButton = findViewById(R.id.nextButton);
        nextButton.setVisibility(View.INVISIBLE);

        // Two simulated progress phases with random delays, then the next button appears
        Runnable progressTask = new Runnable() { public void run() {
            // This runs on the worker thread, so sleeping here does not block the UI.
            SystemClock.sleep(971);
            // progressValue is raised before the sleep, so the last pass sets exactly 100 and the
            // loop then exits.
            while ( progressValue < 100 ) {
                Random rand = new Random();
                progressValue++;
                // Each step waits 8 to 347 ms, so the 100 steps take about 18 s on average and at
                // most about 35 s.
                SystemClock.sleep(8 + rand.nextInt(340));
                // The posted code reads progressValue when it runs, so it may show a later value
                // than the one this step set.
                uiHandler.post( new Runnable() {
                    public void run() {
                        progressBar.setProgress(progressValue);
                        counterText.setText(String.valueOf(progressValue) + getString(R.string.first_phase_suffix));

                    }
                });
            }
            // The handler runs posts in order, so this reset comes after the last 100 update and
            // the done text replaces the percentage.
            uiHandler.post( new Runnable() {
                public void run() {
                    progressValue = 0;
                    counterText.setText(getString(R.string.first_phase_done));
                }
            });
            // This pause gives the posted reset of progressValue time to run on the UI thread. The
            // second loop needs it back at 0; if it started first, progressValue would still be
            // 100 and the phase would end at once.
            SystemClock.sleep(1233);

            // The second phase steps the same way as the first, with shorter pauses and the
            // second-phase text.
            while ( progressValue < 100 ) {
                Random rand = new Random();
                progressValue++;
                // Each step waits 5 to 211 ms, so 100 steps take about 11 s on average.
                SystemClock.sleep(5 + rand.nextInt(207));
                uiHandler.post( new Runnable() {
                    public void run() {
                        progressBar.setProgress(progressValue);
                        counterText.setText(String.valueOf(progressValue) + getString(R.string.second_phase_suffix));
                    }
                });
            }
            // Posted last, so the next button appears only after the final update. Setting
            // progressValue back to 0 lets a later start run the first loop from zero.
            uiHandler.post( new Runnable() {

                public void run() {
                    nextButton.setVisibility(View.VISIBLE);
                    progressValue = 0;
                    counterText.setText(getString(R.string.second_phase_done));
                }
            });
        } };

        // Each tap starts a new thread on the same progressTask Runnable.
        startButton.setOnClickListener( new View.OnClickListener() {
            public void onClick( View v ) {
                nextButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                // The button is disabled so a second worker thread cannot run the phases at the
                // same time; the next button enables it again.
                startButton.setEnabled(false);
                new Thread(progressTask).start();
            }
        } );

        // Puts the screen back to its pre-start state, then leaves through the ad path with
        // openNextOnFinish set.
        nextButton.setOnClickListener( new View.OnClickListener() {
            public void onClick( View v ) {
                startButton.setEnabled(true);
                progressValue = 0;
                progressBar.setVisibility(View.INVISIBLE);
                nextButton.setVisibility(View.INVISIBLE);
                counterText.setText("");
                nextIntent = new Intent( DetailActivity.this, LoadingAdActivity.class );
                // This must be set before showInterstitialOrNext, because proceedAfterAd reads it
                // either right away or later from the ad callback.
                openNextOnFinish = true;
                // The same "Qnejxwu" value is passed on, so the next screen gets the code this one
                // received.
                nextIntent.putExtra("Qnejxwu", imageCode);
                showInterstitialOrNext();
            }
        } );
    }

    /////////////////////////////////////////ADMOB//////////////////////////////////////////////////////////////
    private void loadInterstitial() {
        // Requests one interstitial. The callbacks keep it in interstitialAd and connect its
        // dismiss and show-failure events to proceedAfterAd.
        AdRequest adRequest;
        if ( ! personalizedAds ) {
            Bundle extras = new Bundle();
            // Setting "npa" to "1" asks AdMob for non-personalized ads.
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        // The load is asynchronous. Until onAdLoaded runs, interstitialAd stays null and leaving
        // the screen skips the ad.
        InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded( InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback( new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Runs after the user closes the ad, so the navigation
                                        // chosen before show() happens now.
                                        proceedAfterAd();
                                    }
                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Each loaded ad is shown once only. Clearing the
                                        // reference here lets onResume load a fresh one and stops
                                        // finish from showing it again.
                                        interstitialAd = null;
                                    }
                                    @Override
                                    public void onAdFailedToShowFullScreenContent( AdError adError ) {
                                        // If the ad cannot be shown, the screen still moves on, so
                                        // the user is not left stuck here.
                                        interstitialAd = null;
                                        proceedAfterAd();
                                    }
                        });
                        // The banner is requested only after the interstitial load has ended,
                        // whether it succeeded or failed.
                        loadBanner();
                    }
                    @Override
                    public void onAdFailedToLoad( LoadAdError loadAdError ) {
                        interstitialAd = null;
                        loadBanner();
                    }
                });
    }
    /**
     * Builds a request with the same npa rule as loadInterstitial and loads it into the banner
     * view.
     */
    private void loadBanner() {
        AdRequest adRequest;
        if ( ! personalizedAds ) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener( new AdListener() {
            @Override
            public void onAdFailedToLoad( LoadAdError loadAdError ) {
                // GONE takes the failed banner out of the layout instead of leaving blank space.
                bannerAd.setVisibility(View.GONE);
            }
            @Override
            public void onAdLoaded() {
                // The banner shows only when an ad arrives. showInterstitialOrNext and finish hide
                // it again.
                bannerAd.setVisibility(View.VISIBLE);
            }
        });
    }
    /////////////////////////////////////////////////////////////////////////////////////onResume//////////////////////////////////////////////////////////////////////////////
    @Override
    public void onResume() {
        super.onResume();

        // onResume runs on first display and on every return. A new interstitial is requested only
        // after the last one was shown and cleared, or when none loaded; a loaded one is kept.
        if (interstitialAd == null) {
            loadInterstitial();
        }
    }
    // Shows the interstitial if one is loaded, otherwise moves on right away
    private void showInterstitialOrNext() {
        // The banner is hidden before moving on, whether or not an interstitial is shown.
        bannerAd.setVisibility(View.GONE);
        if ( interstitialAd != null ) {
            // Navigation then waits for the dismiss or show-failure callback.
            interstitialAd.show(this);
        } else {
            proceedAfterAd();
        }
    }
    private void proceedAfterAd() {
        if ( openNextOnFinish ) {
            // The next activity is started on top; this one is not finished and stays on the back
            // stack.
            startActivity(nextIntent);
        } else {
            finish();
        }
    }
    /**
     * Every finish call goes through here, including the one from proceedAfterAd. Trace with an ad
     * loaded: openNextOnFinish becomes false and the ad is shown. onAdShowedFullScreenContent
     * clears the reference. On dismiss, proceedAfterAd calls finish again, now with no ad, so
     * super.finish closes the activity.
     */
    @Override
    public void finish() {
        bannerAd.setVisibility(View.GONE);
        // Cleared so the dismiss callback closes the activity instead of opening the next screen.
        openNextOnFinish = false;
        if ( interstitialAd != null ) {
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }
    ////////////////////////////////////////ADMOB//////////////////////ends here//////////////////////////////////////////////////////////////////////////////

    public static Bitmap loadAssetBitmap( Context context, String assetPath ) {
        // The path is relative to the app's assets folder. The method is static and uses only the
        // given context.
        AssetManager manager = context.getResources().getAssets();
        Bitmap bitmap = null;
        try {
            InputStream is = manager.open(assetPath);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch ( IOException e ) {
            // A failure to open is only logged, and the method then returns null.
            e.printStackTrace();
        }
        // The result is null when the asset cannot be opened or decoded.
        return bitmap;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Exceptions from the consent form and from starting a browser are dropped, so a failing
        // item does nothing.
        if ( item.getItemId() == R.id.consentMenuItem ) {
            try {
                showConsentForm();
            } catch ( Exception e ) { }
        } else if ( item.getItemId() == R.id.privacyMenuItem ) {
            // If no app can handle the link, startActivity throws and the empty catch drops the
            // error.
            Uri uri = Uri.parse(getString(R.string.privacy_policy_url));
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e){ }
        } else if ( item.getItemId() == R.id.otherAppsMenuItem ) {
            Uri uri = Uri.parse(getString(R.string.other_apps_url));
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e){ }
        }

        // Every item counts as handled, including ones that match no branch.
        return true;
    }

    /////////////////////////////////////GDPR/////////////////////////////////////////////////////////////////////////
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            // This stays null if the resource string is not a valid URL.
            privacyUrl = new URL(getString(R.string.privacy_policy_url));
        } catch (MalformedURLException e) {
        }
        // The form offers both personalized and non-personalized choices. It is shown only after
        // load() completes, from onConsentFormLoaded.
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }
                    @Override
                    public void onConsentFormOpened() {
                    }
                    @Override
                    public void onConsentFormClosed( ConsentStatus consentStatus, Boolean userPrefersAdFree ) {
                        // Only these two statuses are stored; any other status leaves the saved
                        // choice unchanged.
                        if ( consentStatus.equals(ConsentStatus.NON_PERSONALIZED) ) {
                            // commit writes synchronously, so the choice is stored for later
                            // launches before this callback returns.
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(AD_CONSENT_KEY, false).commit();
                            personalizedAds = false;
                        }
                        if ( consentStatus.equals(ConsentStatus.PERSONALIZED) ) {
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(AD_CONSENT_KEY, true).commit();
                            personalizedAds = true;
                        }
                    }
                    @Override
                    public void onConsentFormError( String errorDescription ) {
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        // Starts the asynchronous load. Nothing appears until the listener's loaded callback runs.
        consentForm.load();
    }
    /////////////////////////////////////////////////////GDPR//////////////////////////////////////////////////ends here////////////////////////////////////////////////
}
