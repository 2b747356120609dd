/*
 * Plays a live HLS stream in a full-screen activity, reading the stream URLs, title, image and
 * list type from the "url" shared preferences. onCreate builds the views and an ExoPlayer, then
 * starts a one-shot playlist load whose result arrives in onSingleManifest. onSingleManifest wires
 * the chunk source, sample source and the video and audio renderers, and starts playback once
 * audio focus is granted. A failed load goes to onSingleManifestError, which uses the tentando
 * field as a retry stage. A handler ticker refreshes the elapsed-time label, and taps on the video
 * toggle the control and title overlays.
 */
package org.welneto.newIPTV.iptv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.google.android.exoplayer.DefaultLoadControl;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.LoadControl;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.hls.DefaultHlsTrackSelector;
import com.google.android.exoplayer.hls.HlsChunkSource;
import com.google.android.exoplayer.hls.HlsMasterPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylistParser;
import com.google.android.exoplayer.hls.HlsSampleSource;
import com.google.android.exoplayer.hls.PtsTimestampAdjusterProvider;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.ManifestFetcher;
import com.google.android.exoplayer.util.PlayerControl;
import com.google.android.exoplayer.util.Util;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.welneto.newIPTV.R;
import org.welneto.newIPTV.app.AppController;

/** An activity that plays HLS streams using {@link HlsSampleSource}. */
public class Atividade_tv extends Activity implements ManifestFetcher.ManifestCallback<HlsPlaylist>,
    ExoPlayer.Listener, HlsSampleSource.EventListener, LoadImageTask.Listener,AudioManager.OnAudioFocusChangeListener {
    /**
     * Shows the channel title read from preferences; set in onCreate and again in onResume if that
     * setup runs.
     */
    public TextView tvnome;
    public TextView txtNext;
    /**
     * Retry stage for playlist load failures, only ever "zero", "um", "dois" or "tres";
     * onSingleManifestError reads it and moves it forward one step per failure.
     */
    public String tentando = "zero";

public TextView duration;

    /**
     * Localized messages loaded once in onCreate: foralist is shown when a load fails without the
     * m3u preference, opt2 and opt3 before each retry, and touch as a hint at start.
     */
    String foralist,opt2,opt3,erro,touch;

    /**
     * Both in milliseconds; finalTime is read once from a player that has not been prepared yet,
     * and the ticker shows finalTime plus timeElapsed.
     */
    private double timeElapsed = 0, finalTime = 0;

    /**
     * Created while the activity is constructed on the main thread, so updateSeekBarTime runs on
     * the main looper and may touch views.
     */
    private Handler durationHandler = new Handler();

    // Updates the elapsed time text every 100 ms
    private Runnable updateSeekBarTime = new Runnable() {
        public void run() {

            try {
                // If the player throws IllegalStateException the activity is asked to finish, but
                // the label update and the rescheduling below still run on this pass.
                timeElapsed = player.getCurrentPosition();
            } catch (IllegalStateException e) {
                e.printStackTrace();

                finish();
            }

            // Splits the total into minutes and leftover seconds, e.g. 125300 ms gives toMinutes
            // 2, and toSeconds 125 minus 120 gives 5, shown as "2 min, 5 seg".
            duration.setText(String.format(Locale.getDefault(),"%d min, %d seg",
                    TimeUnit.MILLISECONDS.toMinutes((long) (finalTime+timeElapsed)),
                    TimeUnit.MILLISECONDS.toSeconds((long) (finalTime+timeElapsed)) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) (finalTime+timeElapsed)))));

            // Reposts itself, so the ticker keeps running until onDestroy removes the callback.
            durationHandler.postDelayed(this, 100);
        }
    };





    /**
     * Wraps the current player for the play and pause buttons; it is replaced whenever a retry
     * creates a new player, and set to null when the player is released.
     */
    private PlayerControl playerControl;


    private ImageButton btn_play, btn_pause;
    /**
     * Shows the label built in onPlayerStateChanged for the latest player state.
     */
    private TextView txt_playState;
    ImageView imv1;
    /**
     * Loading spinner, shown while buffering and hidden once the player is ready.
     */
    ProgressBar pbload;

    /**
     * Used with this activity as the focus listener, through requestFocus and onDestroy,
     * separately from mAudioManager, which is paired with focusListener.
     */
    private AudioManager am;
    // Holds audio focus for the screen's lifetime; given up in onDestroy.
    private final AudioFocusListener focusListener = new AudioFocusListener();






    /**
     * The sample source's buffer target is MAIN_BUFFER_SEGMENTS times BUFFER_SEGMENT_SIZE, 512 ×
     * 262144 = 134217728 bytes (128 MiB), and the allocator hands out blocks of 256 KiB.
     */
    private static final int MAIN_BUFFER_SEGMENTS = 512;
    private static final int BUFFER_SEGMENT_SIZE = 256 * 1024;

    /**
     * Passed to HlsSampleSource as its source id, so load events reaching this listener carry 0.
     */
    public static final int TYPE_VIDEO = 0;

    /**
     * Its looper receives playlist load results and sample source events; a retry replaces it with
     * a new handler.
     */
    private Handler mainHandler;

    private SurfaceView surface;
    private ManifestFetcher<HlsPlaylist> playlistFetcher;
    private ExoPlayer player;

    /**
     * Stays null until the first playlist arrives, and pushSurface does nothing while it is null.
     */
    private TrackRenderer videoRenderer;
    private SeekBar volumeSeekbar = null;
    private AudioManager mAudioManager;
    private String userAgent;

    private MediaCodecAudioTrackRenderer audioRenderer;
    Tracker tracker;
    GoogleAnalytics analytics;
    /**
     * Overlay with the controls; it starts visible, is hidden after 5 s, and tapping the video
     * toggles it.
     */
    LinearLayout ll1;
    /**
     * Title overlay; it is hidden along with ll1 and hidden on its own 5 s after the player
     * becomes ready.
     */
    LinearLayout tvname;
    Button bttry;
    EditText edt1;
    /**
     * ExoPlayer reports each state change here once the listener is added in onSingleManifest; the
     * chosen label goes to txt_playState, and only the buffering and ready states change the
     * spinner or overlays.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        String text = "";
        switch (playbackState) {
            case ExoPlayer.STATE_BUFFERING:
                text += "buffering";
                pbload.setVisibility(View.VISIBLE);
                break;
            case ExoPlayer.STATE_ENDED:
                text += "ended";
                Toast.makeText(this, "erro", Toast.LENGTH_SHORT).show();

                break;
            case ExoPlayer.STATE_IDLE:
                text += "idle";
                break;
            case ExoPlayer.STATE_PREPARING:
                text += "preparing";
                break;
            case ExoPlayer.STATE_READY:
                // Each switch to the ready state posts another hide task 5 s later; both branches
                // hide the title overlay, and the control overlay is hidden only if it is still
                // visible.
                Handler um = new Handler();
                um.postDelayed(new Runnable() {

                    public void run() {
                        if(ll1.getVisibility()==View.VISIBLE) {
                            ll1.setVisibility(View.INVISIBLE);
                            tvname.setVisibility(View.INVISIBLE);
                        }else{
                            tvname.setVisibility(View.INVISIBLE);
                        }
                    }

                }, 5000);
                pbload.setVisibility(View.INVISIBLE);
                text += "ready";
                break;
            default:
                text += "unknown";
                break;
        }
        txt_playState.setText(text);
    }
    /**
     * Binds the volume bar to the music stream: its range is 0 to the device maximum and it starts
     * at the current volume. Any exception during setup is printed and the rest of the setup is
     * skipped, so the listener may end up not attached.
     */
    private void initControls()
    {
        try
        {

            volumeSeekbar = (SeekBar)findViewById(R.id.volume);
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            volumeSeekbar.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekbar.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

            volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar arg0) {}

                @Override
                public void onStartTrackingTouch(SeekBar arg0) {}

                @Override
                public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {

                    // The progress value is used directly as the stream volume index, since the
                    // bar's max equals the stream's max; flag 0 shows no system volume UI.
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);

                }
            });




        }
        catch(
                Exception e
                )

        {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Runs after onCreate on first start and again on every return to the foreground. onCreate has
     * already created the player and started the playlist load, so the setup below runs only when
     * there is no player yet.
     */
    @Override
    public void onResume()
    {


        super.onResume();
        if (player != null) {
            return;
        }


        pbload = (ProgressBar)findViewById(R.id.pbload);




            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)


    ;

    surface = (SurfaceView) findViewById(R.id.surface_view);



    txt_playState = (TextView) findViewById(R.id.txt_playstate);
    tvname= (LinearLayout) findViewById(R.id.tvname);


    imv1 = (ImageView) findViewById(R.id.imv1);
    btn_play = (ImageButton) findViewById(R.id.btn_play);
    btn_pause = (ImageButton) findViewById(R.id.btn_pause);
    btn_play.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v)
        {
            playerControl.start();
        }
    });
    btn_pause.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v)
        {
            playerControl.pause();
        }
    });
    initControls();

    SharedPreferences preferences = this.getApplicationContext().getSharedPreferences("url", MODE_PRIVATE);
    String link1 = preferences.getString("source1", null);
    String titulo = preferences.getString("titulo", null);
        String imagem = preferences.getString("imagem", null);
        String m3u = preferences.getString("m3u", null);



        // These locals shadow the analytics and tracker fields, so onDestroy still reports the
        // stop through the objects created in onCreate.
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        analytics.setLocalDispatchPeriod(1800);

        Tracker tracker = analytics.newTracker("UA-XXXXXXXX-X");

        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);

        if(m3u != null ){

            tracker.setScreenName("M3U Assistindo " + titulo);
        }else{

            tracker.setScreenName("VIP Assistindo " + titulo );
        }

        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        analytics.reportActivityStart(this);




        tvnome = (TextView) findViewById(R.id.tvnome);

        tvnome.setText(titulo);
        new LoadImageTask(this).execute(imagem);

        // The count 2 tells the player it will run two renderers, the video and audio ones passed
        // to prepare in onSingleManifest.
        player = ExoPlayer.Factory.newInstance(2);

        playerControl = new PlayerControl(player);

        am = (AudioManager)this.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        mainHandler = new Handler();

        userAgent = Util.getUserAgent(this, "MainActivity");

    HlsPlaylistParser parser = new HlsPlaylistParser();

    playlistFetcher = new ManifestFetcher<HlsPlaylist>(link1, new DefaultUriDataSource(this, userAgent),
        parser);

    // Fetches the playlist once without refreshing; success calls onSingleManifest and failure
    // calls onSingleManifestError, both on mainHandler's looper.
    playlistFetcher.singleLoad(mainHandler.getLooper(), this);



        try {
            timeElapsed = player.getCurrentPosition();

        } catch (IllegalStateException e) {
            e.printStackTrace();

            finish();
        }
        durationHandler.postDelayed(updateSeekBarTime, 100);



        finalTime = player.getDuration();

        duration = (TextView) findViewById(R.id.duration);





        ll1 = (LinearLayout) findViewById(R.id.ll1);
        // Here the overlays are shown explicitly before the 5 s hide task, while onCreate relies
        // on the layout's initial visibility.
        ll1.setVisibility(View.VISIBLE);
        tvname.setVisibility(View.VISIBLE);

        Handler um = new Handler();
        um.postDelayed(new Runnable() {

            public void run() {
                if(ll1.getVisibility()==View.VISIBLE) {
                    ll1.setVisibility(View.INVISIBLE);
                }
            }

        }, 5000);

        duration.setVisibility(View.VISIBLE);





    surface.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View arg0
        ) {

            if(ll1.getVisibility()==View.VISIBLE) {
                ll1.setVisibility(View.INVISIBLE);
                tvname.setVisibility(View.INVISIBLE);
            }else{
                ll1.setVisibility(View.VISIBLE);
                tvname.setVisibility(View.VISIBLE);
            }

        }
    });

}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so the title bar is removed and
        // full screen is set first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_tv);
        // Hides the navigation bar; with this flag alone, Android shows it again on the next user
        // interaction.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        pbload = (ProgressBar)findViewById(R.id.pbload);




        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)


    ;

    foralist = getResources().getString(R.string.foralist);
    opt2 = getResources().getString(R.string.opt2);
    opt3 = getResources().getString(R.string.opt3);
    erro = getResources().getString(R.string.erro);
    touch = getResources().getString(R.string.touch);
    Toast.makeText(this, touch, Toast.LENGTH_SHORT).show();
    // Only asks the runtime for a collection before the player buffers are allocated; the runtime
    // may ignore it.
    Runtime.getRuntime().gc();

    surface = (SurfaceView) findViewById(R.id.surface_view);



    txt_playState = (TextView) findViewById(R.id.txt_playstate);
    tvname= (LinearLayout) findViewById(R.id.tvname);


    imv1 = (ImageView) findViewById(R.id.imv1);
    btn_play = (ImageButton) findViewById(R.id.btn_play);
    btn_pause = (ImageButton) findViewById(R.id.btn_pause);
    btn_play.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v)
        {
            playerControl.start();
        }
    });
    btn_pause.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v)
        {
            playerControl.pause();
        }
    });
    initControls();

    SharedPreferences preferences = this.getApplicationContext().getSharedPreferences("url", MODE_PRIVATE);
    // source1 is the first stream to play, titulo is the channel name, imagem is the image
    // location, and m3u only matters by being present: it picks the analytics screen prefix and
    // enables the retry path on failure.
    String link1 = preferences.getString("source1", null);
    String titulo = preferences.getString("titulo", null);
        String imagem = preferences.getString("imagem", null);
        String m3u = preferences.getString("m3u", null);



        analytics = GoogleAnalytics.getInstance(this);
        // The period is in seconds, so hits are batched and sent every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker("UA-XXXXXXXX-X");

        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);

        // The screen name records the list type and the channel, e.g. a title "Canal 5" with m3u
        // set gives "M3U Assistindo Canal 5".
        if(m3u != null){

            tracker.setScreenName("M3U Assistindo " + titulo );
        }else{

            tracker.setScreenName("VIP Assistindo " + titulo );
        }

        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        analytics.reportActivityStart(this);



// The null check comes first, so a missing title skips the contains call instead of throwing.
if(titulo!=null && titulo.contains("Globo")){
    Toast.makeText(this, "Caso não funcione, recomendamos que você baixe o App Globo Play oficial desta emissora", Toast.LENGTH_LONG).show();

}
        tvnome = (TextView) findViewById(R.id.tvnome);

        tvnome.setText(titulo);
        // The task gets this activity as its listener; a loaded bitmap comes back through
        // onImageLoaded.
        new LoadImageTask(this).execute(imagem);

        player = ExoPlayer.Factory.newInstance(2);

        playerControl = new PlayerControl(player);

        am = (AudioManager)this.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        mainHandler = new Handler();

        userAgent = Util.getUserAgent(this, "MainActivity");

    HlsPlaylistParser parser = new HlsPlaylistParser();

    playlistFetcher = new ManifestFetcher<HlsPlaylist>(link1, new DefaultUriDataSource(this, userAgent),
        parser);

    playlistFetcher.singleLoad(mainHandler.getLooper(), this);



        try {
            timeElapsed = player.getCurrentPosition();

        } catch (IllegalStateException e) {
            e.printStackTrace();

            finish();
        }
        // The first tick runs 100 ms later on the main looper, after onCreate returns, so duration
        // is assigned below before run first reads it.
        durationHandler.postDelayed(updateSeekBarTime, 100);



        finalTime = player.getDuration();

        duration = (TextView) findViewById(R.id.duration);





        // Unlike onResume, the overlay keeps its layout visibility here, and the task below hides
        // it after 5 s if it is showing.
        ll1 = (LinearLayout) findViewById(R.id.ll1);

        Handler um = new Handler();
        um.postDelayed(new Runnable() {

            public void run() {
                if(ll1.getVisibility()==View.VISIBLE) {
                    ll1.setVisibility(View.INVISIBLE);
                }
            }

        }, 5000);

        duration.setVisibility(View.VISIBLE);





    // A tap flips the controls and the title together; if only the title is hidden, the tap shows
    // both.
    surface.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View arg0
        ) {

            if(ll1.getVisibility()==View.VISIBLE) {
                ll1.setVisibility(View.INVISIBLE);
                tvname.setVisibility(View.INVISIBLE);
            }else{
                ll1.setVisibility(View.VISIBLE);
                tvname.setVisibility(View.VISIBLE);
            }

        }
    });

}

    /**
     * Whether or not playback is running, an existing player is stopped and released before the
     * default back handling, which finishes the activity.
     */
    @Override
    public void onBackPressed(){
        if(player!=null && player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
            player.stop();
            player.release();
            playerControl = null;
            super.onBackPressed();
        }else if(player!=null){
            player.setPlayWhenReady(false);
            player.stop();
            player.release();
            playerControl = null;
            super.onBackPressed();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Releases the player if one exists so its playback thread and codecs are freed, stops the
     * elapsed time updates and gives up audio focus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        durationHandler.removeCallbacks(updateSeekBarTime);
        mAudioManager.abandonAudioFocus(focusListener);
        // Releases the focus taken through requestFocus, whose listener is this activity.
        am.abandonAudioFocus(this);
        // Pairs with reportActivityStart in onCreate, using the analytics field set there.
        analytics.reportActivityStop(this);
        //libera player
        if(player!=null) {
            player.setPlayWhenReady(false);
            player.stop();
            player.release();
            playerControl = null;
        }
    }

    /**
     * Returns true only when the system grants focus at once; onSingleManifest starts playback
     * only in that case.
     */
    public boolean requestFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == am.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }


    /**
     * Draws a rectangle with a 4 px border, the title's first letter and a random color as the
     * image view's background. A null title or one of only spaces leaves the background unchanged.
     */
    @Override
    public void onError() {



        SharedPreferences preferences = this.getApplicationContext().getSharedPreferences("url", MODE_PRIVATE);
        String titulo = preferences.getString("titulo", null);
        if(titulo!=null && !titulo.replaceAll(" ","").isEmpty()){
            ColorGenerator generator = ColorGenerator.DEFAULT;
            // Picks a new color on every call, so the badge color changes between calls.
            int color1 = generator.getRandomColor();

            TextDrawable.IBuilder builder = TextDrawable.builder()
                    .beginConfig()
                    .withBorder(4)
                    .endConfig()
                    .rect();

            // Spaces are stripped first so the letter is the first visible character, e.g. "  TV
            // Sul" gives "T". A title of spaces alone gets no badge.
            String semEspacos = titulo.replaceAll(" ","");
            String primeiraLetra = semEspacos.substring(0,1);

            TextDrawable drawable1 = builder.build(primeiraLetra, color1);

            imv1.setBackground(drawable1);
        }



    }

    /**
     * Without the m3u preference the failure is final: a message is shown and the activity
     * finishes 2 s later. With it, each failure moves one retry stage forward.
     */
    @Override
    public void onSingleManifestError(IOException e) {

        SharedPreferences preferences = this.getApplicationContext().getSharedPreferences("url", MODE_PRIVATE);
        String link2 = preferences.getString("source2", null);
        String titulo = preferences.getString("titulo", null);
        String genero = preferences.getString("genero", null);
        String m3u = preferences.getString("m3u", null);



        if(m3u == null ){

            Toast.makeText(this, foralist, Toast.LENGTH_SHORT).show();
            Handler i = new Handler();
            i.postDelayed(new Runnable() {

                public void run() {
                finish();
                }

            }, 2000);
        }else {
            // A full trace: a failure of source1 at "zero" reloads source2 1 s later and moves to
            // "um"; a failure at "um" reloads source2 again and moves to "dois"; a failure at
            // "dois" shows the report dialog and moves to "tres"; at "tres" nothing more happens.
            switch (tentando) {
                case "zero":

                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {

                        public void run() {


                            // The stage moves inside the delayed task, so it changes only when the
                            // retry actually starts.
                            tentando = "um";

                            Toast.makeText(Atividade_tv.this, opt2, Toast.LENGTH_SHORT).show();
                            // The old player is released before its replacement is made, so its
                            // playback thread and codecs are freed; the new player, control,
                            // handler and fetcher replace all the state that onSingleManifest
                            // uses.
                            player.release();
                            player = ExoPlayer.Factory.newInstance(2);

                            playerControl = new PlayerControl(player);

                            am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                            mainHandler = new Handler();

                            userAgent = Util.getUserAgent(Atividade_tv.this, "MainActivity");

                            HlsPlaylistParser parser = new HlsPlaylistParser();

                            // Both retry stages load source2; source1 is only tried at start.
                            playlistFetcher = new ManifestFetcher<HlsPlaylist>(link2, new DefaultUriDataSource(Atividade_tv.this, userAgent),
                                    parser);

                            playlistFetcher.singleLoad(mainHandler.getLooper(), Atividade_tv.this);
                        }

                    }, 1000);
                    break;

                case "um":

                    player.release();
                    player = ExoPlayer.Factory.newInstance(2);

                    Handler h2 = new Handler();
                    h2.postDelayed(new Runnable() {

                        public void run() {


                            tentando = "dois";
                            Toast.makeText(Atividade_tv.this, opt3, Toast.LENGTH_SHORT).show();
                            player.release();
                            player = ExoPlayer.Factory.newInstance(2);

                            playerControl = new PlayerControl(player);

                            am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                            mainHandler = new Handler();

                            userAgent = Util.getUserAgent(Atividade_tv.this, "MainActivity");

                            HlsPlaylistParser parser = new HlsPlaylistParser();

                            playlistFetcher = new ManifestFetcher<HlsPlaylist>(link2, new DefaultUriDataSource(Atividade_tv.this, userAgent),
                                    parser);

                            playlistFetcher.singleLoad(mainHandler.getLooper(), Atividade_tv.this);
                        }

                    }, 1000);


                    break;

                case "dois":
                    String sim = getResources().getString(R.string.sim);
                    String nao = getResources().getString(R.string.nao);

                    String desejae = getResources().getString(R.string.desejae2);
                    String gostariae = getResources().getString(R.string.gostariae2);

                    // Yes opens a mail chooser and finishes the activity 3 s later; No finishes at
                    // once.
                    new AlertDialog.Builder(this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(desejae)
                            .setMessage(gostariae)
                            .setPositiveButton(sim,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            String envi = getResources().getString(R.string.enviar);
                                            String digitem = getResources().getString(R.string.digitem);
                                            String ntem = getResources().getString(R.string.ntem);


                                            Intent i = new Intent(Intent.ACTION_SEND);
                                            i.setType("message/rfc822");
                                            i.putExtra(Intent.EXTRA_EMAIL,
                                                    new String[]{"suporte@mail.example"});
                                            // The subject combines the dialog title, channel title
                                            // and genre, so support can tell which stream failed.
                                            i.putExtra(Intent.EXTRA_SUBJECT, desejae + ",  " + titulo + " " + genero);
                                            i.putExtra(Intent.EXTRA_TEXT, digitem);
                                            // If no activity can take the chooser intent, a short
                                            // message is shown, and the activity still finishes
                                            // after the delay below.
                                            try {
                                                startActivity(Intent.createChooser(i, envi));
                                            } catch (ActivityNotFoundException ex) {
                                                Toast.makeText(Atividade_tv.this,
                                                        ntem,
                                                        Toast.LENGTH_SHORT).show();
                                            }

                                            Handler f = new Handler();
                                            f.postDelayed(new Runnable() {

                                                public void run() {
                                                    finish();
                                                }

                                            }, 3000);
                                        }

                                    }).setNegativeButton(nao,

                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).show();
                    // The stage moves to "tres" as soon as the dialog is shown, before the user
                    // chooses, so any later load errors are ignored.
                    tentando = "tres";
                    break;

                case "tres":

                    break;
            }
        }

    }

    @Override
    public void onSingleManifest(HlsPlaylist manifest) {
        // The load control draws buffer memory from an allocator of 256 KiB blocks.
        LoadControl loadControl = new DefaultLoadControl(new DefaultAllocator(BUFFER_SEGMENT_SIZE));
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        PtsTimestampAdjusterProvider timestampAdjusterProvider = new PtsTimestampAdjusterProvider();



        boolean haveSubtitles = false;
        if (manifest instanceof HlsMasterPlaylist) {
            HlsMasterPlaylist masterPlaylist = (HlsMasterPlaylist) manifest;
            haveSubtitles = !masterPlaylist.subtitles.isEmpty();
        }

// Crie a fonte de dados HLS
        DataSource dataSource = new DefaultUriDataSource(this, bandwidthMeter, userAgent);
        // The bandwidth meter is shared with the data source, so measured download speed feeds the
        // chunk source's variant choice.
        HlsChunkSource chunkSource = new HlsChunkSource(true /* isMaster */, dataSource, manifest,
                DefaultHlsTrackSelector.newDefaultInstance(this), bandwidthMeter,
                timestampAdjusterProvider, 1);
        // Events are posted through mainHandler to this activity with source id TYPE_VIDEO, and
        // the buffer target is 128 MiB.
        HlsSampleSource sampleSource = new HlsSampleSource(chunkSource, loadControl,
                MAIN_BUFFER_SEGMENTS * BUFFER_SEGMENT_SIZE, mainHandler, this,
                TYPE_VIDEO);
        // Both renderers pull from the same sample source; video is scaled to fit the surface.
        MediaCodecVideoTrackRenderer videoRenderer = new MediaCodecVideoTrackRenderer(this,
                sampleSource, MediaCodecSelector.DEFAULT, MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource, MediaCodecSelector.DEFAULT);


        // Prepare ExoPlayer
        this.videoRenderer = videoRenderer;
        // The fields must be set before pushSurface, which returns early while videoRenderer is
        // null.
        this.audioRenderer = audioRenderer;
        // Sends the surface to the video renderer without blocking the main thread, before prepare
        // starts the renderers.
        pushSurface(false);
        player.prepare(videoRenderer, audioRenderer);
        // The listener is added after prepare; from then on, state changes drive the spinner,
        // label and overlays.
        player.addListener(this);

        // If focus is not granted, the player stays prepared but paused until the play button
        // starts it.
        if (requestFocus())
            player.setPlayWhenReady(true);

    }


    /**
     * The blocking variant waits until the playback thread has handed the surface to the renderer,
     * while the other only queues the message; the shown code always passes false.
     */
    private void pushSurface(boolean blockForSurfacePush) {
        if (videoRenderer == null) {
            return;
        }

        if (blockForSurfacePush) {
            // Blocks until the playback thread has handled the message.
            player.blockingSendMessage(
                    videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface.getHolder().getSurface());
        } else {
            player.sendMessage(
                    videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface.getHolder().getSurface());
        }

    }
    @Override
    public void onPlayWhenReadyCommitted() {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }
    /**
     * Focus changes from the request made through am arrive here and are ignored, while
     * focusListener only logs its own.
     */
    @Override
    public void onAudioFocusChange(int i) {

    }

    @Override
    public void onLoadStarted(int sourceId, long length, int type, int trigger, Format format,
                              long mediaStartTimeMs, long mediaEndTimeMs) {

    }

    @Override
    public void onLoadCompleted(int sourceId, long bytesLoaded, int type, int trigger, Format format,
                                long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs,
                                long loadDurationMs) {
    }

    @Override
    public void onLoadCanceled(int sourceId, long bytesLoaded) {

    }

    @Override
    public void onLoadError(int sourceId, IOException e) {

    }

    @Override
    public void onUpstreamDiscarded(int sourceId, long mediaStartTimeMs, long mediaEndTimeMs) {

    }

    @Override
    public void onDownstreamFormatChanged(int sourceId, Format format, int trigger, long mediaTimeMs) {

    }

    @Override
    public void onImageLoaded(Bitmap result) {

        // This view also gets the letter badge from onError, so a loaded bitmap is drawn over that
        // background.
        imv1.setImageBitmap(result);
    }

    /**
     * Only ever created here with new and used as a plain focus listener object; onBind returns
     * null, so nothing can bind to it.
     */
    private class AudioFocusListener extends Service implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            // Each change, including an unknown code, is only logged; playback and volume stay as
            // they are.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    Log.e(AppController.TAG, "AudioFocus: received AUDIOFOCUS_LOSS, turning FM off");


                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    Log.e(AppController.TAG, "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT");

                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    Log.e(AppController.TAG, "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    Log.v(AppController.TAG, "AudioFocus: received AUDIOFOCUS_GAIN");
                    break;
                default:
                    Log.e(AppController.TAG, "Unknown audio focus change code " + focusChange);
            }
        }

    }
}
