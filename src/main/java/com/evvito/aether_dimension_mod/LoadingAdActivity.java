/*
 * Shows a preview image with a simulated progress bar, then puts an interstitial ad in front of
 * the move to MainActivity. onCreate reads the saved personalization flag, decodes the preview
 * from assets, and starts a background thread that counts progress to 100 before revealing a
 * continue button. onResume loads an interstitial, and once that load succeeds or fails it loads
 * the banner. Tapping continue, or any call to finish, shows a loaded interstitial first. The ad's
 * dismiss or show-failure callback then goes through proceedAfterAd, whose launchMainAfterAd flag
 * chooses between starting MainActivity and finishing.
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

public class LoadingAdActivity extends AppCompatActivity {

    private static final String PREF_CONSENT_KEY = "cjitlu57ohpcvpvlr";
    public static final String PREFS_NAME = "kqzbgzn5";
    /**
     * Read from preferences in onCreate and updated by the consent form; every ad request built
     * afterwards uses the current value.
     */
    private boolean personalizedAds;

    /**
     * Null until a load succeeds, and set back to null as soon as an ad shows or fails to show, so
     * each loaded ad is shown at most once.
     */
    private InterstitialAd interstitialAd;
    private AdView bannerAdView;
    private ConsentForm consentForm;
    /**
     * Only the continue button sets these two fields; finish clears launchMainAfterAd, so an ad
     * dismissed after that closes the activity instead of opening MainActivity.
     */
    private Intent nextIntent;
    private boolean launchMainAfterAd;
    private Handler uiHandler;
    /**
     * Written by the loading thread and read in runnables posted to the UI thread through
     * uiHandler.
     */
    private int progress;
    private ProgressBar progressBar;
    private TextView percentText;
    private TextView tapHint;
    private Button continueButton;
    String imageName;
    String imageVariant;

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreate, which has already found bannerAdView, and again on each
        // return to this screen; because interstitialAd is cleared when an ad shows, each return
        // requests a fresh one.
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    private void loadInterstitialAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (!personalizedAds) {
            Bundle extras = new Bundle();
            // An npa extra of 1 asks the AdMob adapter for non-personalized ads; without these
            // extras the request is personalized.
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        AdRequest request = builder.build();
        InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), request,
            new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd = ad;
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            proceedAfterAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            interstitialAd = null;
                            proceedAfterAd();
                        }
                    });
                    // The banner is requested only after the interstitial load has ended,
                    // whichever way it ended.
                    loadBannerAd();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    interstitialAd = null;
                    loadBannerAd();
                }
            });
    }

    private void loadBannerAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (!personalizedAds) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        AdRequest request = builder.build();
        bannerAdView.loadAd(request);
        // The banner stays as laid out until this listener reports a result, then becomes visible
        // on success or gone on failure.
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                bannerAdView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.loading_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Exceptions from the consent form or from startActivity, such as
        // ActivityNotFoundException when nothing can open the link, are swallowed so a menu tap
        // cannot crash the screen.
        if (id == R.id.consentMenuItem) {
            try {
                showConsentForm();
            } catch (Exception ignored) {
            }
        } else if (id == R.id.privacyMenuItem) {
            String url = getString(R.string.privacy_policy_url);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(intent);
            } catch (Exception ignored) {
            }
        } else if (id == R.id.otherAppsMenuItem) {
            String url = getString(R.string.other_apps_url);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(intent);
            } catch (Exception ignored) {
            }
        }
        // Reports every item as handled, including ones matched by no branch.
        return true;
    }

    private void showInterstitial() {
        // The banner is hidden before the full-screen ad and is not shown again by this flow.
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            // With no loaded ad, the flow continues at once, as if an ad had been dismissed.
            proceedAfterAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiHandler = new Handler();
        progress = 0;
        setContentView(R.layout.activity_loading);
        bannerAdView = findViewById(R.id.bannerAdView);
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to personalized when no choice has been stored.
        personalizedAds = prefs.getBoolean(PREF_CONSENT_KEY, true);
        ImageView imageView = findViewById(R.id.previewImage);
        imageName = getIntent().getStringExtra("Qnejxwu");
        imageVariant = "1";
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The asset path joins a fixed prefix, the variant and the name extra. A missing extra
        // becomes the text null in the path, and an unreadable asset leaves the image empty.
        imageView.setImageBitmap(loadAssetBitmap(this, "tumn3cwv2/rkegxy9" + imageVariant + imageName + ".jpg"));
        progressBar = findViewById(R.id.progressBar);
        percentText = findViewById(R.id.percentText);
        tapHint = findViewById(R.id.tapHint);
        continueButton = findViewById(R.id.continueButton);
        continueButton.setVisibility(View.INVISIBLE);
        // Simulated loading progress; reveals the continue button when it reaches 100.
        Runnable loadingTask = new Runnable() {
            @Override
            public void run() {
                // This runs on its own thread, so the sleeps do not block the UI; the first pause
                // is 971 ms.
                SystemClock.sleep(971);
                while (progress < 100) {
                    Random random = new Random();
                    progress++;
                    // nextInt(325) returns 0 to 324, so each step sleeps 8 to 332 ms. With the
                    // first pause, the count to 100 takes about 1.77 to 34.17 seconds.
                    SystemClock.sleep(8 + random.nextInt(325));
                    // Views may be changed only on the UI thread, so each update is posted through
                    // uiHandler, which onCreate created on that thread.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            percentText.setText(String.valueOf(progress) + getString(R.string.percent_suffix));
                        }
                    });
                }
                // Posted after every step update on the same handler, so it runs after them and
                // the completion text replaces the last percentage.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        tapHint.setVisibility(View.VISIBLE);
                        continueButton.setVisibility(View.VISIBLE);
                        progress = 0;
                        percentText.setText(getString(R.string.loading_complete));
                    }
                });
            }
        };
        progressBar.setVisibility(View.VISIBLE);
        new Thread(loadingTask).start();
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target and the flag are set before the ad shows, because the ad callbacks
                // read them when it is dismissed.
                nextIntent = new Intent(LoadingAdActivity.this, MainActivity.class);
                launchMainAfterAd = true;
                showInterstitial();
            }
        });
    }

    /**
     * Returns null when the asset cannot be opened or decoded; an IOException is only printed.
     */
    public static Bitmap loadAssetBitmap(Context context, String filename) {
        AssetManager assetManager = context.getResources().getAssets();
        Bitmap bitmap = null;
        try {
            InputStream inputStream = assetManager.open(filename);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void proceedAfterAd() {
        // With the flag set, MainActivity starts on top and this activity stays beneath it;
        // otherwise the overridden finish runs.
        if (launchMainAfterAd) {
            startActivity(nextIntent);
        } else {
            finish();
        }
    }

    // Shows a pending interstitial before actually finishing.
    @Override
    public void finish() {
        // Trace: a finish call while an ad is loaded shows it, and onAdShowed clears
        // interstitialAd. Dismissing it calls proceedAfterAd with the flag false, which calls
        // finish again. Now interstitialAd is null, so super.finish closes the activity.
        bannerAdView.setVisibility(View.GONE);
        launchMainAfterAd = false;
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }

    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.privacy_policy_url));
        } catch (MalformedURLException ignored) {
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        if (consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
                            // The choice is committed at once and the field is updated as well, so
                            // the next requests, including the reload in onResume, use it.
                            getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(PREF_CONSENT_KEY, false).commit();
                            personalizedAds = false;
                        }
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(PREF_CONSENT_KEY, true).commit();
                            personalizedAds = true;
                        }
                    }

                    // A form error leaves the stored choice and personalizedAds unchanged.
                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }
                })
                .build();
        consentForm.load();
    }
}
