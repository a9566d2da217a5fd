// Stand-in for the consent SDK, with no consent server: the status is UNKNOWN until the form
// stores a choice, and is kept in the app's own preferences across launches. The location counts
// as in the EEA or unknown unless a test sets it outside. A request answers later on the main
// thread, and fails without a publisher id.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static final String PREFS_NAME = "consent_stand_in";
    private static final String STATUS_KEY = "status";
    private static final String IN_EEA_KEY = "in_eea_or_unknown";
    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        // Returns a new object on each call, where the consent SDK returns one shared instance;
        // the state still agrees because it lives in preferences.
        return new ConsentInformation(context);
    }

    public void requestConsentInfoUpdate(final String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (publisherIds == null || publisherIds.length == 0 || publisherIds[0] == null || publisherIds[0].isEmpty()) {
                    listener.onFailedToUpdateConsentInfo("No publisher id");
                } else {
                    listener.onConsentInfoUpdated(getConsentStatus());
                }
            }
        });
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(preferences.getString(STATUS_KEY, ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        preferences.edit().putString(STATUS_KEY, consentStatus.name()).commit();
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return preferences.getBoolean(IN_EEA_KEY, true);
    }

    public void setRequestLocationInEeaOrUnknown(boolean inEeaOrUnknown) {
        preferences.edit().putBoolean(IN_EEA_KEY, inEeaOrUnknown).commit();
    }
}
