// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.LoadAdError (not served
// by any registry here). Own code written from the app's callers.
package com.google.android.gms.ads;

/** The error an ad load reports. */
public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
