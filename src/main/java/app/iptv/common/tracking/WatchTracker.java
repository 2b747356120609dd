/*
 * Each call builds a new Google Analytics tracker and sends one screen-view hit whose screen name
 * is "Assistindo " followed by the title.
 */
package app.iptv.common.tracking;

import android.app.Activity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Reports the channel being watched to analytics, as the players do.
 */
public class WatchTracker {

    public static void track(Activity activity, String title) {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(activity);
        Tracker tracker = analytics.newTracker("UA-XXXXXXXX-X");
        // SearchTest reads this name back from the hit's "&cd" field; a null title becomes
        // "Assistindo null".
        tracker.setScreenName("Assistindo " + title);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
