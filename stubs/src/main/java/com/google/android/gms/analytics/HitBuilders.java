// Stand-in for the Google Analytics SDK class com.google.android.gms.analytics.HitBuilders (not
// served by any registry here). Own code written from the app's callers.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Builders of hit parameters. */
public class HitBuilders {

    public static class ScreenViewBuilder {

        /** A screen-view hit; the tracker adds the screen name when it sends it. */
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
