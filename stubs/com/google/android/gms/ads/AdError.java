// Stand-in for the ads SDK: an error that a load or a show reports.
package com.google.android.gms.ads;

/**
 * Empty here, whereas the SDK's AdError carries a code, a message and a domain.
 */
public class AdError {
}
