// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.FullScreenContentCallback
// (not served by any registry here). Own code written from the app's callers.
package com.google.android.gms.ads;

/** Receives the events of a shown full-screen ad. Every method does nothing. */
public abstract class FullScreenContentCallback {

    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
