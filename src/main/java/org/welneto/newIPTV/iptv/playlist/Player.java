/*
 * Full-screen activity that plays one stream whose URL, title and logo address were saved in the
 * "url" shared preferences. onCreate reads those values, shows a tips overlay until it has been
 * dismissed once, swaps the URL for a marker when the title contains the blocked term, sends an
 * analytics screen view, loads the logo and passes the URL to the video player. The player
 * callbacks hide the loading views and keep navigation hidden. The finished flag is shared by
 * onCreate and the error callback. onPause pauses playback and onResume copies the system
 * brightness onto the window.
 */
package org.welneto.newIPTV.iptv.playlist;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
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

import com.halilibo.bettervideoplayer.BetterVideoCallback;
import com.halilibo.bettervideoplayer.BetterVideoPlayer;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

import org.welneto.newIPTV.R;
import org.welneto.newIPTV.Selecionar_cns;

public class Player extends AppCompatActivity{
	private String logTag = "BetterSample";
	public ProgressBar progressBar;
	public RelativeLayout progressLayout;
    /**
     * Starts at 0 and is set to 1 once a failure path has run, so a later failure, such as a
     * player error after the missing-URL toast, does not show a second toast or call finish()
     * again.
     */
    public int finished = 0;
    public String errorMessage;
    public RelativeLayout tipsLayout;

    public Handler handler;
    public List<String> items;
    public String[] titles;
    public String[] urls;
    public String[] logos;
    public GridView gridView;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions imageOptions;

    public String sourceUrl;

    private BetterVideoPlayer videoPlayer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_play);

        // Android clears SYSTEM_UI_FLAG_HIDE_NAVIGATION when the user touches the screen, which is
        // why the player callbacks keep setting it again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        tipsLayout = (RelativeLayout)findViewById(R.id.rtips);
        // The same message is used by every failure path, both in onCreate and in the player's
        // onError callback.
        errorMessage = getResources().getString(R.string.foralist);
        progressLayout = (RelativeLayout)findViewById(R.id.relprog);
        progressBar = (ProgressBar)findViewById(R.id.pb);
        ImageView imv = (ImageView)findViewById(R.id.imv);
        // The whole setup runs inside one try. An IllegalStateException or NullPointerException at
        // any step skips every later step and only prints a stack trace, so the player may be left
        // without its callback.
        try {

            SharedPreferences shared = getApplicationContext().getSharedPreferences("url", MODE_PRIVATE);
            sourceUrl = shared.getString("source1", null);
            String titulo = shared.getString("titulo", null);
            String imagem = shared.getString("imagem", null);

            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("tips",MODE_PRIVATE);
            String tipsend = sharedPreferences.getString("tips", null);

            // A null value means the overlay was never dismissed, so it is shown. Only the exact
            // value "concluido" written by the click listener below hides it.
            if (tipsend != null){
                    if (tipsend.equals("concluido")){
                        tipsLayout.setVisibility(View.GONE);
                    }else{
                        tipsLayout.setVisibility(View.VISIBLE);
                    }
            }else{
                tipsLayout.setVisibility(View.VISIBLE);
            }

        // Bloqueia canais cujo título contém o termo proibido
        String word = Selecionar_cns.blockedTerm.replaceAll(" ", "");
        // Both sides drop spaces and the title is lowercased before the check, so a title "Foo Bar
        // TV" and a term "bar tv" become "foobartv" and "bartv" and match. The marker written here
        // contains no ":/", so the check before playback sends it to the error toast.
        if (titulo != null) {
            if (titulo.toLowerCase().replaceAll(" ","").contains(word.toLowerCase()) ) {
                sourceUrl = "blocked Channel";
            }
         }

            // Tapping the overlay stores "concluido", so the overlay stays hidden on later
            // launches as well as now.
            tipsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences sharedT = getApplicationContext().getSharedPreferences("tips",MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedT.edit();
                    editor.putString("tips", "concluido");
                    editor.apply();
                    tipsLayout.setVisibility(View.GONE);
                }
            });

            // Hits are queued and sent every 1800 seconds. The screen name includes the saved
            // title, and it reads "null" when none was stored.
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.setLocalDispatchPeriod(1800);
            Tracker tracker = analytics.newTracker("UA-XXXXXXXX-X");
            tracker.enableExceptionReporting(true);
            tracker.enableAdvertisingIdCollection(true);
            tracker.enableAutoActivityTracking(true);
            tracker.setScreenName("Assistindo " + titulo);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
            analytics.reportActivityStart(this);

            // With LIFO order the most recently requested image loads first. The disk cache holds
            // 10 MB and names files by an MD5 hash of the image address.
            ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this)
                    .threadPriority(3)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .diskCacheSize(10 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO);
            ImageLoaderConfiguration imageLoaderConfig = config.build();
            imageLoader.init(imageLoaderConfig);
            imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.ic_launcher)
                    .showImageForEmptyUri(R.mipmap.ic_launcher)
                    .showImageOnFail(R.mipmap.ic_launcher)
                    .resetViewBeforeLoading(true)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)   //Reduz a memória usada
                    .build();

            // A null or failed image address leaves the launcher icon in the ImageView, because
            // those cases are all mapped to R.mipmap.ic_launcher.
            imageLoader.displayImage(imagem,imv,imageOptions,new SimpleImageLoadingListener(), new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String s, View view, int i, int i1) {
                }
            });


            videoPlayer = (BetterVideoPlayer) findViewById(R.id.bvp);

              if (sourceUrl != null && sourceUrl.contains(":/")){
                try {
                // On first creation playback starts by itself. When the activity is rebuilt from
                // saved state, only the source is set and autoplay is not enabled.
                if (savedInstanceState == null) {
                    if (sourceUrl == null){
                        if (finished == 0) {
                            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
							finish();
                            finished = 1;
						}
                      } else {
					videoPlayer.setAutoPlay(true);
                    videoPlayer.setSource(Uri.parse(sourceUrl));
                      }

                } else {
					videoPlayer.setSource(Uri.parse(sourceUrl));
                }
                }catch (NullPointerException ex){
                    if (finished == 0) {
                        ex.printStackTrace();
					    finished = 1;
				    }
                }
              } else if(finished == 0) {
                  Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
                  finish();
                  finished = 1;
                }

            // These settings and the callback are applied even after the failure branch has called
            // finish().
            videoPlayer.setHideControlsOnPlay(true);
            videoPlayer.enableSwipeGestures(getWindow());
            videoPlayer.setCallback(new BetterVideoCallback() {
			@Override
			public void onBuffering(int percent) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			}

			@Override
			public void onStarted(BetterVideoPlayer player) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			}

			@Override
			public void onPrepared(BetterVideoPlayer player) {
                // The loading overlay stays visible until the stream is prepared.
                progressLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }

			@Override
			public void onPreparing(BetterVideoPlayer player) {
                // This message is shown each time the player starts preparing a source.
                Toast.makeText(Player.this, getResources().getString(R.string.vire), Toast.LENGTH_SHORT).show();
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			}

			@Override
			public void onToggleControls(BetterVideoPlayer player,boolean isShowing) {

			}

			@Override
			public void onError(BetterVideoPlayer player, Exception e) {
				// A stream that fails after setSource ends the activity in the same way as a
				// missing URL, unless a failure path has already run.
				if (finished == 0) {
					Toast.makeText(Player.this, errorMessage, Toast.LENGTH_SHORT).show();
					e.printStackTrace();
					finish();
					finished = 1;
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
        }catch (IllegalStateException e){
            e.printStackTrace();
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {

        // videoPlayer stays null when onCreate stopped before it was looked up.
        if (videoPlayer != null){
            try{
                videoPlayer.pause();
            }catch (NullPointerException ex){
                ex.printStackTrace();
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // The system value runs from 0 to 255. For example, 128 gives 128 / 255 ≈ 0.50 for the
            // window.
            int brightness = Settings.System.getInt( getContentResolver(), Settings.System.SCREEN_BRIGHTNESS );
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // O brilho do sistema vai de 0 a 255; a janela usa 0 a 1
            lp.screenBrightness = brightness / 255f;
            getWindow().setAttributes(lp);
        }

        catch (Settings.SettingNotFoundException e) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // When the setting cannot be read, the window uses half brightness.
            lp.screenBrightness = 0.5f;
            getWindow().setAttributes(lp);

        }

    }


}
