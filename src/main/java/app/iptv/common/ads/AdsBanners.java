package app.iptv.common.ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Puts a banner into the layout. When the first ad unit fails to load, the second one is tried in
 * its place.
 */
public class AdsBanners {

    public static void load(final Activity activity, String unitId1, final String unitId2, final LinearLayout layout) {
        show(activity, unitId1, layout, new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                layout.removeAllViews();
                show(activity, unitId2, layout, new AdListener() {
                });
            }
        });
    }

    private static void show(Activity activity, String unitId, LinearLayout layout, AdListener listener) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(unitId);
        adView.setAdListener(listener);
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
