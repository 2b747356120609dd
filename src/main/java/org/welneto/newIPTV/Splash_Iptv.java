/*
 * Shows a full-screen splash with the app name, starts analytics screen tracking, loads an
 * interstitial ad, subscribes to a push topic and logs any launch extras. Moving on depends on the
 * ad. A successful load shows it, and either a failed load or closing the shown ad opens
 * Selecionar_tv and finishes this screen. The ad listener and displayInterstitial share the
 * interstitial field, which onCreate sets before loading.
 */
package org.welneto.newIPTV;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import org.welneto.newIPTV.iptv.Selecionar_tv;

public class Splash_Iptv extends Activity {
    private static final String TAG = Splash_Iptv.class.getSimpleName();
    InterstitialAd interstitial;
    TextView tv1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);
        String texto = getResources().getString(R.string.app_name);
        String texto2 = "® 2017-2018";
        this.tv1 = (TextView) findViewById(R.id.tvsplash);
        this.tv1.setText(texto + texto2);
        String PROPERTY_ID = "UA-00000000-0";
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        // Queued hits are sent in batches every 1800 seconds, that is every 30 minutes, rather
        // than one by one.
        analytics.setLocalDispatchPeriod(1800);
        Tracker tracker = analytics.newTracker(PROPERTY_ID);
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        tracker.setScreenName("Tela Splash");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Reports this activity's start to the analytics instance alongside the tracker's
        // automatic activity tracking.
        analytics.reportActivityStart(this);
        this.interstitial = new InterstitialAd(this);
        this.interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Requests from the listed test device IDs receive test ads instead of live ones.
        AdRequest adRequest2 = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("C4D8C1CAC47D2D7E08CA5BD771606227").addTestDevice("1DC9473CDD041EC82622A524F55A8989").build();
        this.interstitial.loadAd(adRequest2);
        this.interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shows the ad as soon as it loads; moving to the next screen then waits for
                // onAdClosed.
                Splash_Iptv.this.displayInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load skips the ad and opens the next screen directly, so a load error
                // still leads on.
                Intent selec = new Intent(Splash_Iptv.this, Selecionar_tv.class);
                Splash_Iptv.this.startActivity(selec);
                Splash_Iptv.this.finish();
            }

            @Override
            public void onAdClosed() {
                Intent selec = new Intent(Splash_Iptv.this, Selecionar_tv.class);
                Splash_Iptv.this.startActivity(selec);
                Splash_Iptv.this.finish();
            }
        });
        // Firebase is initialized before the messaging call that depends on it. The subscription
        // makes this device receive messages sent to the "news" topic.
        FirebaseApp.initializeApp(this);
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        // Logs each launch extra under TAG. A value that is not a String logs as null, because
        // Bundle.getString returns null for other types.
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                String value = getIntent().getExtras().getString(key);
                Log.d(TAG, "Key: " + key + " Value: " + value);
            }
        }
    }

    /**
     * Shows the ad only once it has finished loading; otherwise the call does nothing.
     */
    public void displayInterstitial() {
        if (this.interstitial.isLoaded()) {
            this.interstitial.show();
        }
    }
}
