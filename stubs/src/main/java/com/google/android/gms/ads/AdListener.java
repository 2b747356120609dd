// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.AdListener (not served
// by any registry here). Own code written from the app's callers.
package com.google.android.gms.ads;

/** Receives the events of an old-API ad (InterstitialAd, AdView). Every method does nothing. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
