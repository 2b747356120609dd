// Stand-in for the Google Analytics SDK class com.google.android.gms.analytics.Tracker (not
// served by any registry here). Own code written from the app's callers.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Sends hits, stamped with its tracking id and current screen name, to its {@link GoogleAnalytics}. */
public class Tracker {
    private final GoogleAnalytics analytics;
    private final String trackingId;
    private String screenName;

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        this.trackingId = trackingId;
    }

    /** Crashes are not reported anywhere here. */
    public void enableExceptionReporting(boolean enable) {
    }

    /** No advertising id is read here. */
    public void enableAdvertisingIdCollection(boolean enable) {
    }

    /** Only explicit {@link #send} calls make hits here. */
    public void enableAutoActivityTracking(boolean enable) {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("&tid", trackingId);
        hit.put("&cd", screenName);
        analytics.addHit(hit);
    }
}
