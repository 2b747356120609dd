// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.AdRequest (not served
// by any registry here). Own code written from the app's callers.
package com.google.android.gms.ads;

/** An ad request. There is no ad server here, so it carries nothing. */
public class AdRequest {
    /** The error code every load reports: the server had no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {

        /** Test devices only matter to an ad server, so the id is dropped. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
