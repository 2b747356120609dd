/*
 * A full-screen player screen. It reads the chosen channel's stream address, title and image from
 * the "url" shared preferences and loads the address into a WebView with JavaScript, DOM storage
 * and autoplay enabled. onCreate does all the setup: audio focus, the volume bar through
 * initControls, one analytics screen view, a LoadImageTask whose onImageLoaded or onError fills
 * the logo, and the clients that drive the progress bars and the certificate dialog. When loading
 * reaches 100, the chronometer starts; 5 s later the controls hide and the play and pause buttons
 * are wired to the WebView. Tapping the surface toggles the controls. onDestroy clears the shared
 * handler, gives up audio focus and destroys the WebView.
 */
package org.welneto.newIPTV.iptv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.welneto.newIPTV.R;

/**
 * Acts as the LoadImageTask listener, so the logo task reports back through onImageLoaded or
 * onError. It also acts as the audio focus listener needed to request focus on the music stream.
 */
public class Videohtml5 extends Activity implements LoadImageTask.Listener, AudioManager.OnAudioFocusChangeListener {
	@SuppressWarnings("deprecation")
	Tracker tracker;
	GoogleAnalytics analytics;
	/**
	 * Besides showing the stream, its being set tells onResume that setup already happened.
	 */
	private WebView mWebView;
	private ProgressDialog mProgressDialog;
	RelativeLayout surface;
    private ImageButton btn_play;
    private ImageButton btn_pause;
	ImageView imv1;
    LinearLayout ll1;
	LinearLayout tvname;
	/**
	 * Mirrors the music stream volume. Its range is 0 to that stream's maximum index.
	 */
	private SeekBar volumeSeekbar = null;
	private AudioManager audioManager = null;
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	/**
	 * Filled from resources in onCreate before any callback reads them. touch is the hint shown
	 * after the controls hide; continuar and cancelar label the certificate dialog buttons.
	 */
	String touch, continuar, cancelar, erro;
	// Hides the controls 5 s after the page has loaded; emptied when the screen is destroyed.
	private final Handler um = new Handler();
	
	@SuppressWarnings("deprecation")
	@Override
	public void onDestroy() {
		// Pending hide callbacks are removed so none runs against the destroyed WebView. The next
		// steps assume onCreate set audioManager and analytics; abandoning focus and
		// reportActivityStop pair with the request and reportActivityStart made there.
		super.onDestroy();
		um.removeCallbacksAndMessages(null);
		audioManager.abandonAudioFocus(this);
		analytics.reportActivityStop(this);
		// After destroy the WebView must not be used again; the hide callbacks that use it were
		// removed above.
		mWebView.destroy();
		Runtime.getRuntime().gc();

    }
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onResume() {
		super.onResume();
		// onCreate has already reported the screen, set the player up and loaded the page: doing
		// that again here would count the screen twice and restart the stream on each return.
		if (mWebView != null) {
			return;
		}
		// This setup mirrors onCreate's, without the full-screen flags, the m3u screen-name choice
		// or the resource strings.
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

		initControls();
		// ESTÃO AQUI VARIAVEL UTILIZADAS PARA PUXAR ALGUMA INFORMAÇÃO
		imv1 = (ImageView)findViewById(R.id.imv1);
    	final SharedPreferences pref = getApplicationContext().getSharedPreferences("url", MODE_PRIVATE);
    	final String link1 = pref.getString("source1", null);
        final String titulo = pref.getString("titulo", null);
        final String imagem = pref.getString("imagem", null);
        // MOSTRA O NOME DA PAGINA ATUAL NO GOOGLE ANALYTICS
        analytics = GoogleAnalytics.getInstance(this);
        analytics.setLocalDispatchPeriod(1800);
        
        tracker = analytics.newTracker("UA-00000000-0");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.setScreenName("Assistindo "+titulo);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        analytics.reportActivityStart(this);

		new LoadImageTask(this).execute(imagem);
    	// Initialization
        surface = (RelativeLayout) findViewById(R.id.surface);
        tvname = (LinearLayout) findViewById(R.id.tvname);
        ll1 = (LinearLayout) findViewById(R.id.ll1);
    	mWebView = (WebView) findViewById(R.id.webView1);
    	WebSettings settings = mWebView.getSettings();
    	settings.setSupportMultipleWindows(false);
    	settings.setPluginState(WebSettings.PluginState.ON);
		mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);

		if (Build.VERSION.SDK_INT >= 17){
			mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);

		}
		mWebView.setBackgroundColor(Color.BLACK);
        btn_play = (ImageButton) findViewById(R.id.btn_play);
        btn_pause = (ImageButton) findViewById(R.id.btn_pause);
		mWebView.setWebViewClient(new MyWebViewClient());
		TextView nome = (TextView) findViewById(R.id.tvnome);
		nome.setText(titulo);
		mWebView.setWebChromeClient(new WebChromeClient()
        {
            public void onProgressChanged(WebView view, int progress)
            {

            	
				final ProgressBar Pbar = (ProgressBar) findViewById(R.id.pb1);
                final ProgressBar Pbar2  = (ProgressBar) findViewById(R.id.pb2);

            	if(progress < 100 && Pbar.getVisibility() == ProgressBar.GONE){
                    Pbar.setVisibility(ProgressBar.VISIBLE);
                    Pbar2.setVisibility(ProgressBar.VISIBLE);
                }
                Pbar.setProgress(progress);
                Pbar2.setProgress(progress);
                
                //HIDE PROGRESS BARS WHEN LOADING IS DONE
                if(progress == 100) {
                    Pbar.setVisibility(ProgressBar.GONE);
                    Pbar2.setVisibility(ProgressBar.GONE);
                    Chronometer simpleChronometer = (Chronometer) findViewById(R.id.duration); // initiate a chronometer
                    simpleChronometer.start(); // start a chronometer
                    final Handler um = new Handler();
                    um.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(ll1.getVisibility() == (LinearLayout.VISIBLE) ){
                                ll1.setVisibility(LinearLayout.INVISIBLE);
                                tvname.setVisibility(LinearLayout.INVISIBLE);
                                Toast.makeText(Videohtml5.this, touch, Toast.LENGTH_SHORT).show();

                                btn_play.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        mWebView.onResume();
                                    }
                                });

                                btn_pause.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        mWebView.onPause();
                                    }
                                });


                            }else {
                                tvname.setVisibility(LinearLayout.INVISIBLE);
                            }
                        }
                    }, 5000);


                }
            }
            
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
			{
			    return super.onJsAlert(view, url, message, result);
			}
        });
        String htmlContentInStringFormat="<html>\n" + 
        		"<body>\n" + 
        		"\n" + 
        		"<video width=\"320\" height=\"240\" controls >\n" + 
        		"  <source src=\""+link1+"\" type=\"video/m3u8\">\n" + 
        		"  Your browser does not support the video tag.\n" + 
        		"</video>\n" + 
        		"\n" + 
        		"</body>\n" + 
        		"</html>\n";

		surface.setOnClickListener(new View.OnClickListener() {

			@Override

			public void onClick(View arg0) {

				if(ll1.getVisibility() == (LinearLayout.VISIBLE) ){

					ll1.setVisibility(LinearLayout.INVISIBLE);
					tvname.setVisibility(LinearLayout.INVISIBLE);

				}else {

					ll1.setVisibility(LinearLayout.VISIBLE);
					tvname.setVisibility(LinearLayout.VISIBLE);

				}

			}

		});
		mWebView.loadUrl(link1);


	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	
	@Override

	public void onBackPressed() {
		// Pauses the WebView before finishing the screen; onDestroy then destroys it.
		mWebView.onPause();
	    finish();
	 }
	
	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so the title bar removal and
		// full-screen flags come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	    WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.webview);
		
			// Requests lasting focus on the music stream, the same stream the volume bar controls.
			audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

	    	// Runs after setContentView because it looks up the volume bar in the inflated layout.
	    	initControls();
		// ESTÃO AQUI VARIAVEL UTILIZADAS PARA PUXAR ALGUMA INFORMAÇÃO
		imv1 = (ImageView)findViewById(R.id.imv1);
    	// Each value is null when its key is absent from the "url" preferences.
    	final SharedPreferences pref = getApplicationContext().getSharedPreferences("url", MODE_PRIVATE);
    	final String link1 = pref.getString("source1", null);
        final String titulo = pref.getString("titulo", null);
        final String imagem = pref.getString("imagem", null);
		final String m3u = pref.getString("m3u", null);

		// MOSTRA O NOME DA PAGINA ATUAL NO GOOGLE ANALYTICS
        analytics = GoogleAnalytics.getInstance(this);
        // Hits are queued on the device and dispatched every 1800 seconds.
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker("UA-00000000-0");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);

        // m3u only chooses the screen-name prefix. When present the name is "M3U Assistindo " plus
        // the title, otherwise "VIP Assistindo " plus the title.
        if(m3u != null)
			tracker.setScreenName("M3U Assistindo "+titulo);
        else
			tracker.setScreenName("VIP Assistindo "+titulo);


        // One screen-view hit carries the name chosen above.
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        analytics.reportActivityStart(this);

		touch = getResources().getString(R.string.touch);
		continuar = getResources().getString(R.string.continuar);
		cancelar = getResources().getString(R.string.btn_cancel);
		erro = getResources().getString(R.string.erro);

		if (titulo != null && titulo.contains("Globo")) {

			Toast.makeText(this, "Caso não funcione, recomendamos que você baixe o App Globo Play oficial desta emissora" , Toast.LENGTH_LONG).show();

		}

		// Loads the channel image in the background. imv1 is looked up earlier so both callbacks
		// can use it: onImageLoaded shows the picture, and onError draws a letter tile.
		new LoadImageTask(this).execute(imagem);
    	// Initialization
        surface = (RelativeLayout) findViewById(R.id.surface);
        tvname = (LinearLayout) findViewById(R.id.tvname);
        ll1 = (LinearLayout) findViewById(R.id.ll1);
    	mWebView = (WebView) findViewById(R.id.webView1);
    	WebSettings settings = mWebView.getSettings();
		settings.setSupportMultipleWindows(false);
    	settings.setPluginState(WebSettings.PluginState.ON);
	    // Overview mode with a wide viewport lays the page out to fit the screen width.
	    settings.setLoadWithOverviewMode(true);
	    settings.setUseWideViewPort(true);
			mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);

		if (Build.VERSION.SDK_INT >= 17){
			// setMediaPlaybackRequiresUserGesture exists from API 17, so only those versions let
			// media start without a tap.
			mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);

		}

		mWebView.setBackgroundColor(Color.BLACK);
		btn_play = (ImageButton) findViewById(R.id.btn_play);
		btn_pause = (ImageButton) findViewById(R.id.btn_pause);
		mWebView.setWebViewClient(new MyWebViewClient());
		TextView nome = (TextView) findViewById(R.id.tvnome);
		nome.setText(titulo);
		mWebView.setWebChromeClient(new WebChromeClient()
		{

			/**
			 * Shows the progress bars while loading and hides them when done.
			 */
			@Override
			public void onProgressChanged(WebView view, int progress)
			{


				// The bars are looked up on every progress event. If an earlier load hid them,
				// they reappear for a new load below 100.
				final ProgressBar Pbar = (ProgressBar) findViewById(R.id.pb1);
				final ProgressBar Pbar2  = (ProgressBar) findViewById(R.id.pb2);

				// For example, progress 40 with the bars hidden shows both at 40; progress 100
				// sets them to 100 and then hides them.
				if(progress < 100 && Pbar.getVisibility() == ProgressBar.GONE){
					Pbar.setVisibility(ProgressBar.VISIBLE);
					Pbar2.setVisibility(ProgressBar.VISIBLE);
				}
				Pbar.setProgress(progress);
				Pbar2.setProgress(progress);

				//HIDE PROGRESS BARS WHEN LOADING IS DONE
				if(progress == 100) {
					Pbar.setVisibility(ProgressBar.GONE);
					Pbar2.setVisibility(ProgressBar.GONE);
					Chronometer simpleChronometer = (Chronometer) findViewById(R.id.duration); // initiate a chronometer
					simpleChronometer.start(); // start a chronometer
					// Posted on the field handler so onDestroy can cancel it. After 5000 ms, if
					// the controls are still shown, they and the name bar hide, the touch hint
					// appears, and play and pause get their listeners. If the user already hid the
					// controls, only the name bar is hidden and the buttons stay unwired by this
					// code.
					um.postDelayed(new Runnable() {
						@Override
						public void run() {
							if(ll1.getVisibility() == (LinearLayout.VISIBLE) ){
								ll1.setVisibility(LinearLayout.INVISIBLE);
								tvname.setVisibility(LinearLayout.INVISIBLE);
								Toast.makeText(Videohtml5.this, touch, Toast.LENGTH_SHORT).show();

								btn_play.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {

										// Play resumes the WebView and pause pauses it; neither
										// reloads the address.
										mWebView.onResume();
									}
								});

								btn_pause.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {

										mWebView.onPause();
									}
								});


							}else {
								tvname.setVisibility(LinearLayout.INVISIBLE);
							}
						}
					}, 5000);


				}
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
			{
				return super.onJsAlert(view, url, message, result);
			}
		});
		/*
		* Fim do WebClient
		*/

        //CODIGO HTML COM O VIDEO DO LINK
        String htmlContentInStringFormat="<html>\n" + 
        		"<body>\n" + 
        		"\n" + 
        		"<video width=\"320\" height=\"240\" controls >\n" + 
        		"  <source src=\""+link1+"\" type=\"video/m3u8\">\n" + 
        		"  Your browser does not support the video tag.\n" + 
        		"</video>\n" + 
        		"\n" + 
        		"</body>\n" + 
        		"</html>\n";
		// One tap hides both the controls bar and the name bar when the controls are visible, and
		// shows both otherwise.
		surface.setOnClickListener(new View.OnClickListener() {

			@Override

			public void onClick(View arg0) {

                if(ll1.getVisibility() == (LinearLayout.VISIBLE) ){

                    ll1.setVisibility(LinearLayout.INVISIBLE);
					tvname.setVisibility(LinearLayout.INVISIBLE);

                }else {

                    ll1.setVisibility(LinearLayout.VISIBLE);
					tvname.setVisibility(LinearLayout.VISIBLE);

                }

			}

		});
	    // The address is loaded only after both clients are set, so the first progress and
	    // certificate events reach them.
	    mWebView.loadUrl(link1);
	}
	/**
	 * Answers certificate errors with a dialog; a finished page gets only the default handling.
	 */
	private class MyWebViewClient extends WebViewClient
	{

	     @Override
	     public void onPageFinished(WebView view, String url) {
	         super.onPageFinished(view, url);

	     }

		@Override
		public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
			// The failing load stays blocked until a dialog button answers the handler.
			AlertDialog.Builder builder = new AlertDialog.Builder(Videohtml5.this);
			builder.setMessage(R.string.notification_error_ssl_cert_invalid);
			builder.setPositiveButton(continuar, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// An invalid certificate is never accepted: the page is not loaded and the
					// screen stays open.
					handler.cancel();
				}
			});
			builder.setNegativeButton(cancelar, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Refuses the certificate and also closes the player.
					handler.cancel();
					finish();
				}
			});
			final AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	public void onImageLoaded(Bitmap bitmap) {
		imv1.setImageBitmap(bitmap);
	}
	 /**
	  * Falls back to a lettered tile when the image cannot be loaded. The letter is the first
	  * character of the title with every space removed, so "  Canal 5" gives "C". A missing or
	  * all-space title leaves imv1 as it is. Each failure picks a random colour, and the tile is
	  * set as the background with a border width of 4.
	  */
	 public void onError() {

		 final SharedPreferences pref = getApplicationContext().getSharedPreferences("url", MODE_PRIVATE);
		 final String titulo = pref.getString("titulo", null);
		 if(titulo != null && !titulo.replaceAll(" ", "").isEmpty()) {

			 final ColorGenerator generator = ColorGenerator.DEFAULT;
			 final int color1 = generator.getRandomColor();

			 TextDrawable.IBuilder builder = TextDrawable.builder()
					 .beginConfig()
					 .withBorder(4)
					 .endConfig()
					 .rect();
			 String firstletter = titulo.replaceAll(" ", "").substring(0, 1);
			 TextDrawable ic1 = builder.build(firstletter, color1);
			 imv1.setBackground(ic1);
		 }
	 }

	/**
	 * Ties the volume bar to the music stream. Its maximum is the stream's highest index and its
	 * start is the current index. The listener is attached after setProgress, so only later
	 * changes call setStreamVolume, and flags 0 means no system volume panel appears.
	 */
	private void initControls() {

		try {

			volumeSeekbar = (SeekBar) findViewById(R.id.volume);
			audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

			volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

			volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar arg0) {}

				@Override
				public void onStartTrackingTouch(SeekBar arg0) {}

				@Override
				public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {

					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				}
			});

		} catch (Exception  e) {
			e.printStackTrace();
		}
	}

	/**
	 * This screen does nothing when audio focus changes; it only needs a listener to request
	 * focus.
	 */
	@Override

	public void onAudioFocusChange(int focusChange) {
	}
}
