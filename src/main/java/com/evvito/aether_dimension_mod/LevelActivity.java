/*
 * The start button runs a worker thread that raises the shared volatile progress and posts each
 * view update through handler to the main thread. The continue button resets the screen and leaves
 * through the interstitial. On creation the screen may also show a one-time rating dialog, once
 * the launch time is past a configured time. Leaving by continue or by finish shows a loaded
 * interstitial first, and its dismiss callback calls proceedAfterAd to open the next screen or
 * close. Ad requests read personalizedAds, which comes from the preferences file DetailActivity
 * also uses and is updated by the consent form in the options menu.
 */
package com.evvito.aether_dimension_mod;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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

/**
 * Shows one bundled preview image, runs a two-stage progress animation, then opens DetailActivity
 * with the same image code. Interstitial and banner ads are shown around that flow.
 */
public class LevelActivity extends AppCompatActivity {
    /**
     * Launch time in whole Unix seconds. It is set in onCreate and compared with
     * rating_start_time.
     */
    long launchTimeSeconds;
    private InterstitialAd interstitialAd;
    private AdView bannerAdView;
    private ConsentForm consentForm;
    private boolean personalizedAds;
    /**
     * Tells proceedAfterAd whether to open nextIntent (true) or finish (false). Continue sets it
     * and finish clears it.
     */
    private boolean openNextOnExit;
    private Intent nextIntent;
    /**
     * The same file name and key as in DetailActivity, so both screens share one consent choice.
     */
    public static final String AD_PREFS_NAME = "kqzbgzn5";
    private static final String AD_PERSONALIZED_KEY = "cjitlu57ohpcvpvlr";
    /**
     * A separate preferences file holds the rating flag. Once the flag is true, showRatingDialog
     * returns at once.
     */
    public static final String RATING_PREFS_NAME = "Ycxhiu8tz9hmzf";
    private static final String RATED_KEY = "Pp3c3hbndl1";

    /**
     * Placed between the folder prefix and imageCode in the asset name, so code 7 gives
     * "tumn3cwv2/rkegxy917.jpg". DetailActivity uses "2", so the two screens load different files
     * for one code.
     */
    String imagePrefix = "1";
    String imageCode;

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on first display and on every return. A loaded interstitial is kept; a new
        // one is requested only when none is held.
        if (interstitialAd == null) {
            loadInterstitial();
        }
    }

    private void loadInterstitial() {
        AdRequest request;
        // When the stored flag is false, which the consent form writes for a non-personalized
        // choice, the request carries npa=1. The flag is read in onCreate and set again by the
        // consent form, so a new choice applies to the next request.
        if (!personalizedAds) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            request = new AdRequest.Builder().build();
        }

        // The load is asynchronous. While it runs, interstitialAd stays null and leaving the
        // screen skips the ad.
        InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), request, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                interstitialAd = null;
                // The banner is requested only after the interstitial load succeeds or fails, so
                // both outcomes end in a banner request.
                loadBanner();
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Runs the navigation chosen before show(), once the user closes the ad.
                        proceedAfterAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Each interstitial is shown once. Clearing it here lets onResume load a
                        // fresh one and keeps finish from showing it twice.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // If the ad fails to show, the screen still moves on.
                        interstitialAd = null;
                        proceedAfterAd();
                    }
                });
                loadBanner();
            }
        });
    }

    /**
     * Applies the same npa rule as loadInterstitial to the banner request.
     */
    private void loadBanner() {
        AdRequest request;
        if (!personalizedAds) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            request = new AdRequest.Builder().build();
        }
        bannerAdView.loadAd(request);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // GONE takes the banner out of the layout instead of leaving blank space.
                bannerAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                // showAdThenProceed and finish hide the banner again before any interstitial.
                bannerAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.consentMenuItem) {
            try {
                showConsentForm();
            } catch (Exception e) {
                // ignore
            }
            return true;
        } else if (id == R.id.privacyMenuItem) {
            String url = getString(R.string.privacy_policy_url);
            Uri uri = Uri.parse(url);
            try {
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(launchBrowser);
            } catch (Exception e) {
                // ignore
            }
            return true;
        } else if (id == R.id.otherAppsMenuItem) {
            String url = getString(R.string.other_apps_url);
            Uri uri = Uri.parse(url);
            try {
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(launchBrowser);
            } catch (Exception e) {
                // ignore
            }
            return true;
        }
        // Every item, known or not, is reported as handled.
        return true;
    }

    private void showAdThenProceed() {
        // The banner is hidden before the interstitial so the two never show together.
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            // Navigation then waits for the dismiss or show-failure callback.
            interstitialAd.show(LevelActivity.this);
        } else {
            proceedAfterAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        bannerAdView = findViewById(R.id.bannerAdView);
        SharedPreferences preferences = getSharedPreferences(AD_PREFS_NAME, MODE_PRIVATE);
        personalizedAds = preferences.getBoolean(AD_PERSONALIZED_KEY, true);

        ImageView imageView = findViewById(R.id.previewImage);
        imageCode = getIntent().getStringExtra("Qnejxwu");
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A missing extra leaves imageCode null, and concatenation then puts the text "null" into
        // the asset path. A failed load passes null to setImageBitmap, which leaves the view
        // empty.
        imageView.setImageBitmap(loadAssetBitmap(this, "tumn3cwv2/rkegxy9" +imagePrefix+imageCode+ ".jpg"));

        // Integer division drops the milliseconds, which leaves whole seconds.
        launchTimeSeconds = (System.currentTimeMillis()/1000);
        progressBar = findViewById(R.id.progressBar);
        statusText = findViewById(R.id.statusText);
        startButton = findViewById(R.id.startButton);
        continueButton = findViewById(R.id.continueButton);
        continueButton.setVisibility(View.INVISIBLE);
        // rating_start_time must parse as a whole number of seconds, compared against the launch
        // time in Unix seconds. A non-numeric value makes parseLong throw here.
        long ratingStartTime = Long.parseLong(getString(R.string.rating_start_time));
        // Offer the rating dialog only after the configured time
        if (launchTimeSeconds > ratingStartTime) {
            // The dialog checks the stored flag itself, so this call shows nothing once the dialog
            // has appeared before.
            showRatingDialog();
        }
        // Two-stage progress animation, run on a background thread
         Runnable operation = new Runnable() {
            public void run() {
                // Each stage takes 100 steps with a random pause each. The first stage waits 8 to
                // 352 ms per step, about 0.8 to 35 s, plus this 971 ms start. The second waits 5
                // to 202 ms per step, about 0.5 to 20 s.
                SystemClock.sleep(971);
                // progress is raised before each sleep, so the last pass sets exactly 100 and the
                // loop exits.
                while (progress < 100) {
                    Random random = new Random();
                    progress += 1;
                    SystemClock.sleep(random.nextInt(345) + 8);
                    // Update the progress bar
                    handler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(progress);
                            statusText.setText(String.valueOf(progress) + getString(R.string.first_stage_suffix));
                        }
                    });
                }
                // reset progress for the second stage
                handler.post(new Runnable() {
                    public void run() {
                        progress = 0;
                        statusText.setText(getString(R.string.first_stage_done));
                    }
                });
                // The second loop continues from whatever progress holds. It restarts from zero
                // only after the reset posted above has run on the main thread, and this pause
                // falls between the two.
                SystemClock.sleep(1233);
                while (progress < 100) {
                    Random random = new Random();
                    progress += 1;
                    SystemClock.sleep(random.nextInt(198) + 5);
                    // Update the progress bar
                    handler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(progress);
                            statusText.setText(String.valueOf(progress) + getString(R.string.second_stage_suffix));
                        }
                    });
                }
                // show the continue button
                handler.post(new Runnable() {
                    public void run() {
                        continueButton.setVisibility(View.VISIBLE);
                        progress = 0;
                        statusText.setText(getString(R.string.second_stage_done));
                    }
                });

            }
        };
        // Each tap starts a new thread on the same Runnable.
        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                continueButton.setVisibility(View.INVISIBLE); // hide next button

                progressBar.setVisibility(View.VISIBLE);
                // Disabled so a second tap cannot start another thread. The continue button
                // enables it again.
                startButton.setEnabled(false);
                // Start loading animation in a background thread
                new Thread(operation).start();
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Puts the screen back to its starting state so the animation can be run again on
                // return.
                startButton.setEnabled(true);
                progress = 0;
                progressBar.setVisibility(View.INVISIBLE);
                continueButton.setVisibility(View.INVISIBLE);
                statusText.setText("");

                // Built before showAdThenProceed, because proceedAfterAd may read it later from
                // the ad's dismiss callback.
                nextIntent = new Intent(LevelActivity.this, DetailActivity.class);
                openNextOnExit = true;
                // Passes the same image code on under the same key this activity read it from.
                nextIntent.putExtra("Qnejxwu", imageCode);
                showAdThenProceed();
            }
        });
    }

    /**
     * These fields are declared after onCreate but are assigned in it before any use.
     */
    private ProgressBar progressBar;
    private TextView statusText;
    private Button startButton;
    private Button continueButton;
    /**
     * Created on the main thread with the activity, so runnables posted from the worker thread run
     * on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Written by both the worker thread and main-thread code. Because it is volatile, each write
     * is seen across threads.
     */
    private volatile int progress = 0;

    private void showRatingDialog() {
        SharedPreferences preferences = getSharedPreferences(RATING_PREFS_NAME, MODE_PRIVATE);
        // Returns once the flag is set, so the dialog appears at most once until the app's data is
        // cleared.
        if (preferences.getBoolean(RATED_KEY, false)) {
            return;
        }
        try {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Inflated with no parent; setView below attaches it to the dialog.
            final View view = layoutInflater.inflate(R.layout.dialog_rating, null);
            final RatingBar ratingBar = view.findViewById(R.id.ratingBar);
            // With no cancel and only a submit button, the dialog closes only through submit.
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.rating_submit),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            float rating = ratingBar.getRating();
                            // Ratings of 3 or less only show a message. Anything higher opens the
                            // store listing, falling back to the web page when no app handles
                            // market links.
                            if (rating <= 3) {
                                Toast.makeText(LevelActivity.this, getString(R.string.low_rating_message), Toast.LENGTH_LONG).show();
                            } else {
                                try {
                                    // A market link opens the store app at this package's listing.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                                }
                            }
                        }
                    });

            builder.setView(view);
            builder.setTitle(getString(R.string.rating_title));
            builder.show();
        } catch (Exception e) {
            // A failure while building or showing the dialog is only logged. The flag is still
            // written below, so the dialog is not tried again.
            e.printStackTrace();
        }
        // Remember that the rating dialog has been shown
        getSharedPreferences(RATING_PREFS_NAME, MODE_PRIVATE).edit().putBoolean(RATED_KEY, true).commit();
    }

    // Returns an image from asset resources
    public static Bitmap loadAssetBitmap(Context context, String fileName) {
        AssetManager assetManager = context.getResources().getAssets();
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            // fileName is relative to the app's assets folder.
            inputStream = assetManager.open(fileName);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            // A failure to open is only logged, and the method returns null.
            e.printStackTrace();
        }
        return bitmap;
    }

    private void proceedAfterAd() {
        // After Continue, the next screen opens and this activity stays on the back stack.
        // Otherwise the activity closes.
        if (openNextOnExit) {
            // The activity is not finished, so going back returns to this screen, already reset by
            // continue.
            startActivity(nextIntent);
        } else {
            finish();
        }
    }

    /**
     * Every finish call goes through here. Trace with an ad loaded: openNextOnExit becomes false
     * and the ad is shown, which clears the reference. On dismiss, proceedAfterAd calls finish
     * again, now with no ad, so super.finish closes the activity.
     */
    @Override
    public void finish() {
        bannerAdView.setVisibility(View.GONE);
        // Cleared so the dismiss callback closes the activity instead of opening DetailActivity.
        openNextOnExit = false;
        if (interstitialAd != null) {
            interstitialAd.show(LevelActivity.this);
        } else {
            super.finish();
        }
    }

    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            // A malformed policy URL leaves privacyUrl null, and the form is still built with it.
            privacyUrl = new URL(getString(R.string.privacy_policy_url));
        } catch (MalformedURLException e) {
            // ignore
        }
        // The form offers both personalized and non-personalized choices, and it is shown only
        // from onConsentFormLoaded.
        consentForm = new ConsentForm.Builder(this, privacyUrl).withPersonalizedAdsOption().withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                // Only the two explicit choices are stored. Any other status leaves the saved
                // preference unchanged.
                if (consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
                    // Stores the choice for non-personalized ads
                    getSharedPreferences(AD_PREFS_NAME, MODE_PRIVATE).edit().putBoolean(AD_PERSONALIZED_KEY, false).commit();
                    personalizedAds = false;
                }
                if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                    // Stores the choice for personalized ads
                    getSharedPreferences(AD_PREFS_NAME, MODE_PRIVATE).edit().putBoolean(AD_PERSONALIZED_KEY, true).commit();
                    personalizedAds = true;
                }
            }

            @Override
            public void onConsentFormLoaded() {
                // The form is shown only once it has finished loading.
                consentForm.show();
            }

            @Override
            public void onConsentFormOpened() {
            }

            @Override
            public void onConsentFormError(String errorDescription) {
            }
        }).withNonPersonalizedAdsOption().build();
        // The load is asynchronous. The form appears once onConsentFormLoaded runs.
        consentForm.load();
    }
}
