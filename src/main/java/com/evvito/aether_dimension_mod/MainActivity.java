/*
 * Runs the level-select screen: six levels, each reachable from an image button and a plain
 * button. A click stores an Intent for LevelActivity in nextIntent, with the level number as a
 * string extra, then calls showInterstitialAd. That method shows a loaded interstitial or starts
 * the level at once, and the ad's dismiss or show-failure callback starts the stored Intent.
 * onResume loads a fresh interstitial whenever none is held, and the banner loads only after that
 * load succeeds or fails. The personalized-ads flag is read from shared preferences in onCreate
 * and updated by the consent form; every request built while it is false carries the "npa" extra.
 */
package com.evvito.aether_dimension_mod;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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

import java.net.MalformedURLException;
import java.net.URL;

public class MainActivity extends AppCompatActivity {

    /**
     * Public, so the same preferences file name can be used outside this class; the consent choice
     * is stored in this file under PERSONALIZED_ADS_KEY.
     */
    public static final String PREFERENCES_NAME="kqzbgzn5";
    private static final String PERSONALIZED_ADS_KEY="cjitlu57ohpcvpvlr";
    private AdView bannerAdView;
    private ConsentForm consentForm;
    /**
     * Defaults to true when no entry is stored yet; when false, every ad request built in this
     * class asks for non-personalized ads.
     */
    private boolean personalizedAds;
    /**
     * Null means no interstitial is ready. It is cleared once an ad shows or fails to show, so the
     * next onResume loads a new one.
     */
    private InterstitialAd interstitialAd;
    /**
     * Must be set by a click handler before showInterstitialAd runs, because both ad callbacks and
     * the no-ad path start whatever this holds.
     */
    private Intent nextIntent;
    private LinearLayout contentLayout;
    private LinearLayout loadingLayout;

    @Override
    public void onResume(){
        // onResume runs after onCreate, so the layouts and bannerAdView are already found here.
        super.onResume();
        // On return from a level the shown ad has already been cleared, so a new load starts; if
        // an ad is still held, the screen stays as it is and nothing reloads.
        if(interstitialAd==null){
            loadingLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            loadInterstitialAd();
        }
    }

    private void loadInterstitialAd(){
        AdRequest adRequest;
        // Putting "npa"="1" in the AdMobAdapter extras bundle asks AdMob for non-personalized ads;
        // loadBannerAd builds its request the same way.
        if(!personalizedAds){
            Bundle bundle=new Bundle();
            bundle.putString("npa","1");
            adRequest=new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class,bundle).build();
        }else{
            adRequest=new AdRequest.Builder().build();
        }
        // Loading is asynchronous. Until one of these callbacks runs, only the loading layout is
        // visible, so the level buttons can't be pressed before the outcome is known.
        InterstitialAd.load(this,getString(R.string.interstitial_ad_unit_id),adRequest,new InterstitialAdLoadCallback(){
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError){
                contentLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                // With no ad held, a level click goes straight to startNextActivity, and the next
                // onResume tries the load again.
                interstitialAd=null;
                loadBannerAd();
            }

            @Override
            public void onAdLoaded(InterstitialAd ad){
                contentLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                interstitialAd=ad;
                // The callback is attached before any show call, so every exit from the
                // full-screen ad leads into the level.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override
                    public void onAdDismissedFullScreenContent(){
                        startNextActivity();
                    }

                    @Override
                    public void onAdShowedFullScreenContent(){
                        // Cleared as soon as the ad appears, so the same ad object is never shown
                        // twice and onResume can load a replacement.
                        interstitialAd=null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError){
                        interstitialAd=null;
                        // A failed show still opens the level, so a click is never left without a
                        // result.
                        startNextActivity();
                    }
                });
                // The banner loads only after the interstitial settles, whether it loaded or
                // failed.
                loadBannerAd();
            }
        });
    }

    private void loadBannerAd(){
        AdRequest adRequest;
        if(!personalizedAds){
            Bundle bundle=new Bundle();
            bundle.putString("npa","1");
            adRequest=new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class,bundle).build();
        }else{
            adRequest=new AdRequest.Builder().build();
        }
        bannerAdView.loadAd(adRequest);
        // The listener toggles visibility only: the banner is hidden on a failed load and shown
        // again when a load succeeds.
        bannerAdView.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError){
                bannerAdView.setVisibility(View.GONE);
            }
            @Override
            public void onAdLoaded(){
                bannerAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.main_menu,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        Uri uri;
        Intent intent;
        try{
            switch(item.getItemId()){
                case(R.id.consentMenuItem):{
                    showConsentForm();
                    break;
                }
                case(R.id.privacyMenuItem):{
                    // Both URL items open their string resource in whichever app handles
                    // ACTION_VIEW for that URI.
                    uri=Uri.parse(getString(R.string.privacy_policy_url));
                    intent=new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                    break;
                }
                case(R.id.otherAppsMenuItem):{
                    uri=Uri.parse(getString(R.string.other_apps_url));
                    intent=new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                    break;
                }
            }
        }catch(Exception e){
        }
        return true;
    }

    private void showInterstitialAd(){
        // The banner is hidden before the ad or the level appears. It shows again only when
        // onResume reloads ads and the banner load succeeds.
        bannerAdView.setVisibility(View.GONE);
        if(interstitialAd!=null){
            interstitialAd.show(this);
        }else{
            startNextActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTheme(R.style.AppTheme);
    
        /* Find banner ad view */
        bannerAdView=findViewById(R.id.bannerAdView);
        /* Load preference entry */
        personalizedAds=getSharedPreferences(PREFERENCES_NAME,MODE_PRIVATE).getBoolean(PERSONALIZED_ADS_KEY,true);
        /* Load layouts */
        contentLayout=findViewById(R.id.contentLayout);
        loadingLayout=findViewById(R.id.loadingLayout);	
		
		
        /* Set onClickListener for level 1 */
        ImageButton levelOneImageButton=findViewById(R.id.levelOneImageButton);
        TextView levelOneLabel=findViewById(R.id.levelOneLabel);
        // Produces the level_title string followed by " # 1". For example, if level_title were
        // "Level", the label would read "Level # 1".
        levelOneLabel.setText(getString(R.string.level_title)+" # 1");
        levelOneImageButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The extra holds the level number as a String, "1" to "6", under the key
                // "Qnejxwu"; the image button and the plain button for a level send identical
                // Intents.
                nextIntent=new Intent(MainActivity.this,LevelActivity.class);
                nextIntent.putExtra("Qnejxwu","1");
                showInterstitialAd();
            }
        });
        // The plain button mirrors the image button above it, so either control opens level 1
        // through the same ad path.
        findViewById(R.id.levelOneButton).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                nextIntent=new Intent(MainActivity.this,LevelActivity.class);
                nextIntent.putExtra("Qnejxwu","1");
                showInterstitialAd();
            }
        });
		
		/* Set onClickListener for level 2 */
        ImageButton levelTwoImageButton=findViewById(R.id.levelTwoImageButton);
        TextView levelTwoLabel=findViewById(R.id.levelTwoLabel);
        levelTwoLabel.setText(getString(R.string.level_title)+" # 2");
        levelTwoImageButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                nextIntent=new Intent(MainActivity.this,LevelActivity.class);
                nextIntent.putExtra("Qnejxwu","2");
                showInterstitialAd();
            }
        });
        findViewById(R.id.levelTwoButton).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                nextIntent=new Intent(MainActivity.this,LevelActivity.class);
                nextIntent.putExtra("Qnejxwu","2");
                showInterstitialAd();
            }
        });
        
        /* Set onClickListener for level 3 */
        ImageButton levelThreeImageButton=findViewById(R.id.levelThreeImageButton);
        TextView levelThreeLabel=findViewById(R.id.levelThreeLabel);
        levelThreeLabel.setText(getString(R.string.level_title)+" # 3");
        levelThreeImageButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                nextIntent=new Intent(MainActivity.this,LevelActivity.class);
                nextIntent.putExtra("Qnejxwu","3");
                showInterstitialAd();
            }
        });
        findViewById(R.id.levelThreeButton).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                nextIntent=new Intent(MainActivity.this,LevelActivity.class);
                nextIntent.putExtra("Qnejxwu","3");
                showInterstitialAd();
            }
        });
       
        /* Set onClickListener for level 4 */
        ImageButton levelFourImageButton=findViewById(R.id.levelFourImageButton);
        TextView levelFourLabel=findViewById(R.id.levelFourLabel);
        levelFourLabel.setText(getString(R.string.level_title)+" # 4");
        levelFourImageButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                nextIntent=new Intent(MainActivity.this,LevelActivity.class);
                nextIntent.putExtra("Qnejxwu","4");
                showInterstitialAd();
            }
        });
        findViewById(R.id.levelFourButton).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                nextIntent=new Intent(MainActivity.this,LevelActivity.class);
                nextIntent.putExtra("Qnejxwu","4");
                showInterstitialAd();
            }
        }); 
       
        /* Set onClickListener for level 5 */
        ImageButton levelFiveImageButton=findViewById(R.id.levelFiveImageButton);
        TextView levelFiveLabel=findViewById(R.id.levelFiveLabel);
        levelFiveLabel.setText(getString(R.string.level_title)+" # 5");
        levelFiveImageButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                nextIntent=new Intent(MainActivity.this,LevelActivity.class);
                nextIntent.putExtra("Qnejxwu","5");
                showInterstitialAd();
            }
        });
        findViewById(R.id.levelFiveButton).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                nextIntent=new Intent(MainActivity.this,LevelActivity.class);
                nextIntent.putExtra("Qnejxwu","5");
                showInterstitialAd();
            }
        });      
     
        /* Set onClickListener for level 6 */
        ImageButton levelSixImageButton=findViewById(R.id.levelSixImageButton);
        TextView levelSixLabel=findViewById(R.id.levelSixLabel);
        levelSixLabel.setText(getString(R.string.level_title)+" # 6");
        levelSixImageButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                nextIntent=new Intent(MainActivity.this,LevelActivity.class);
                nextIntent.putExtra("Qnejxwu","6");
                showInterstitialAd();
            }
        });
        findViewById(R.id.levelSixButton).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                nextIntent=new Intent(MainActivity.this,LevelActivity.class);
                nextIntent.putExtra("Qnejxwu","6");
                showInterstitialAd();
            }
        });       
    }

    private void startNextActivity(){
        // Relies on nextIntent having been set by a click. It is reached only through
        // showInterstitialAd or the ad callbacks that follow it.
        startActivity(nextIntent);
    }

    private void showConsentForm(){
        // Stays null if the privacy_policy_url string is not a valid URL, and is passed to the
        // builder as it is.
        URL privacyUrl=null;
        try{
            privacyUrl=new URL(getString(R.string.privacy_policy_url));
        }catch(MalformedURLException e){
        }
        // Offers both personalized and non-personalized choices; the form is built here and shown
        // from onConsentFormLoaded once loading finishes.
        consentForm=new ConsentForm.Builder(this,privacyUrl).withPersonalizedAdsOption().withListener(new ConsentFormListener(){
            @Override
            public void onConsentFormLoaded(){
                consentForm.show();
            }

            @Override
            public void onConsentFormOpened(){
            }

            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus,Boolean userPrefersAdFree){
                // Any status other than NON_PERSONALIZED or PERSONALIZED leaves the stored value
                // and the field unchanged. commit writes to the file synchronously before the
                // field changes.
                if(consentStatus.equals(ConsentStatus.NON_PERSONALIZED)){
                    getSharedPreferences(PREFERENCES_NAME,MODE_PRIVATE).edit().putBoolean(PERSONALIZED_ADS_KEY,false).commit();
                    // The new value affects only requests built later, such as the interstitial
                    // load on the next onResume; ads already loaded keep the earlier setting.
                    personalizedAds=false;
                }
                if(consentStatus.equals(ConsentStatus.PERSONALIZED)){
                    getSharedPreferences(PREFERENCES_NAME,MODE_PRIVATE).edit().putBoolean(PERSONALIZED_ADS_KEY,true).commit();
                    personalizedAds=true;
                }
            }

            @Override
            public void onConsentFormError(String errorDescription){
            }
        }).withNonPersonalizedAdsOption().build();
        // Starts the asynchronous load; the form appears only when onConsentFormLoaded fires, and
        // errors reach onConsentFormError, which does nothing.
        consentForm.load();
    }

}
