// Stand-in for the consent SDK (consent-library), which no registry here serves: the ad choice.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
