/*
 * Plays one stream full screen with BetterVideoPlayer, taking its address, title and image from
 * the "url" shared preferences. onCreate replaces the address with a marker text when the title
 * contains the global blocked term, comparing with spaces removed and case ignored. An address
 * without ":/" is refused with a toast and the activity finishes. The player callbacks keep the
 * navigation bar hidden and remove the loading overlay once the stream is prepared. onPause pauses
 * playback, and onResume copies the system brightness into the window.
 */
package org.welneto.newIPTV.iptv;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.halilibo.bettervideoplayer.BetterVideoCallback;

import com.halilibo.bettervideoplayer.BetterVideoPlayer;

import app.iptv.common.images.ImageLoader;

import java.util.List;

import org.welneto.newIPTV.R;
import org.welneto.newIPTV.Selecionar_cns;

public class Player_vid extends AppCompatActivity {

    public List<String> channelNames;
    public GridView gridView;
    public String[] titles;

    public String[] links;

    public String[] images;

    /**
     * Stays null until setup reaches findViewById, which is why onPause checks it.
     */
    private BetterVideoPlayer videoPlayer;
    public String blockedMessage;
    public RelativeLayout progressLayout;
    public Handler handler;
    public ProgressBar progressBar;
    public String sourceUrl;
    /**
     * Set to 1 by the first refusal or error, so later refusal paths skip their toast and finish.
     */
    public int exitDone = 0;
    private String logTag = "BetterSample";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play);
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Shown both for refused addresses and for playback errors.
        blockedMessage = getResources().getString(R.string.foralist);
        progressLayout = (RelativeLayout) findViewById(R.id.relprog);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        ImageView imgView = (ImageView) findViewById(R.id.imv);
        try {
            SharedPreferences url = getApplicationContext().getSharedPreferences("url", MODE_PRIVATE);
            sourceUrl = url.getString("source1", null);
            String titulo = url.getString("titulo", null);
            String imagem = url.getString("imagem", null);

            SharedPreferences tips = getApplicationContext().getSharedPreferences("tips", MODE_PRIVATE);
            tips.getString("tips", null);

            // A null blockedTerm throws a NullPointerException. The outer catch handles it and the
            // rest of the setup is skipped.
            String word = Selecionar_cns.blockedTerm.replaceAll(" ", "");


            // Example: with the title "Sport News HD" and the term "news hd", "sportnewshd"
            // contains "newshd", so the channel is blocked.
            if (titulo != null){
                if (titulo.toLowerCase().replaceAll(" ","").contains(word.toLowerCase())) {
                    // The marker has no ":/", so the check below refuses it.
                    sourceUrl = "blocked Channel";
                }
            }

            // Shows the channel's image, or its title, in the view that the overlay displays while
            // loading.
            ImageLoader.load(Player_vid.this, imagem, titulo, imgView);

            videoPlayer = (BetterVideoPlayer) findViewById(R.id.bvp);

            // A missing source is refused with the message, like one without ":/".
            if (sourceUrl != null && sourceUrl.contains(":/")) {
                try {
                    // On a fresh start playback begins by itself. When the activity is recreated
                    // from saved state, the source is set without turning on autoplay.
                    if (savedInstanceState == null) {

                        if (sourceUrl == null) {
                            if (exitDone == 0){
                                Toast.makeText(Player_vid.this, blockedMessage, Toast.LENGTH_SHORT).show();
                                finish();
                                exitDone = 1;
                            }
                        } else {
                            videoPlayer.setAutoPlay(true);
                            videoPlayer.setSource(Uri.parse(sourceUrl));
                        }
                    } else {
                        videoPlayer.setSource(Uri.parse(sourceUrl));
                    }
                } catch (NullPointerException e) {
                    if (exitDone == 0){
                        e.printStackTrace();
                        exitDone = 1;
                    }
                }
            } else {
                if (exitDone == 0){
                    Toast.makeText(Player_vid.this, blockedMessage, Toast.LENGTH_SHORT).show();
                    finish();
                    exitDone = 1;
                }
            }
            // These settings are applied even after a refusal, while the activity is already
            // finishing.
            videoPlayer.setHideControlsOnPlay(true);
            videoPlayer.enableSwipeGestures(getWindow());
            videoPlayer.setCallback(new BetterVideoCallback() {
                @Override
                public void onBuffering(int visibility) {
                    // Each callback applies the hide-navigation flag again, since the system shows
                    // the bar again after the user interacts with the screen.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

                }

                @Override
                public void onStarted(BetterVideoPlayer player) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

                }

                @Override
                public void onPrepared(BetterVideoPlayer player) {
                    // The loading overlay and spinner go away only once the stream is prepared.
                    progressLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

                }

                @Override
                public void onPreparing(BetterVideoPlayer player) {
                    // Shows a short hint every time preparation starts.
                    Toast.makeText(Player_vid.this, getResources().getString(R.string.vire), Toast.LENGTH_SHORT).show();
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

                }

                @Override
                public void onToggleControls(BetterVideoPlayer player, boolean stopped) {

                }

                @Override
                public void onError(BetterVideoPlayer player, Exception e) {
                    // Any playback error ends the screen with the same message as a refused
                    // address, unless a refusal has already happened.
                    if (exitDone == 0){
                        Toast.makeText(Player_vid.this, blockedMessage, Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                        finish();
                        exitDone = 1;
                    }
                }

                @Override
                public void onCompletion(BetterVideoPlayer player) {

                }

                @Override
                public void onPaused(BetterVideoPlayer player) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

                }
            });
        }catch (IllegalStateException e) {
            e.printStackTrace();
        }catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pausing on leave keeps the stream from playing in the background.
        if (videoPlayer != null) {
            try {
                videoPlayer.pause();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // The system setting runs from 0 to 255. For example, 128 becomes 128 / 255, about
            // 0.50.
            int i = Settings.System.getInt(getContentResolver(),Settings.System.SCREEN_BRIGHTNESS);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // The system setting runs from 0 to 255, the window value from 0 to 1
            lp.screenBrightness = i / 255f;
            getWindow().setAttributes(lp);
        } catch (Settings.SettingNotFoundException nfe) {
            WindowManager.LayoutParams layoutpars = getWindow().getAttributes();
            // When the system has no brightness setting, the window falls back to half brightness,
            // 50 / 100 = 0.5.
            layoutpars.screenBrightness = 50 / (float)100;
            getWindow().setAttributes(layoutpars);
        }
    }
}
