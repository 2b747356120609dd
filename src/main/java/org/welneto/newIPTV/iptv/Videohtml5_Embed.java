/*
 * Plays a channel's web stream full screen. The channel's address, title, image and optional m3u
 * flag come from the "url" shared preferences. onCreate reads them, sends an analytics screen
 * view, sets up the WebView to play media without a tap, and loads the address. onResume repeats
 * the audio focus, volume, image and string setup, then returns once the WebView field is set.
 * Page progress drives two progress bars; at 100 a chronometer starts and the field handler hides
 * the controls five seconds later. Taps toggle the controls, the logo falls back to a letter tile,
 * and onDestroy releases focus, pending callbacks and the WebView.
 */
package org.welneto.newIPTV.iptv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.welneto.newIPTV.R;

/**
 * Passes itself to LoadImageTask, so the logo result arrives in onImageLoaded or onError, and to
 * AudioManager as the focus listener.
 */
public class Videohtml5_Embed extends Activity implements LoadImageTask.Listener, OnAudioFocusChangeListener {

	ImageView imv1;

	LinearLayout ll1 ;
	private WebView mWebView;
	private AudioManager mAudioManager;
	SeekBar volumeSeekbar;
	private ImageButton btn_play;
	private ImageButton btn_pause;
	/**
	 * These strings are filled from resources in onResume; the SSL dialog buttons and the
	 * post-load toast read them.
	 */
	String erro;
	String cancelar;
	String continuar;
	String touch;
	LinearLayout tvname;
	GoogleAnalytics analytics ;
	Tracker tracker ;


	@SuppressLint("SetJavaScriptEnabled") @Override
	public void onResume()
	{
		super.onResume();
		
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Asks for lasting music focus with this activity as listener; onAudioFocusChange ignores
		// every change, so a focus loss does not pause the page.
		mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

		// Rerun on each resume so the seek bar matches a volume changed while the screen was away.
		initControls();

		imv1 = (ImageView) findViewById(R.id.imv1);

		SharedPreferences pref = getApplicationContext().getSharedPreferences("url", MODE_PRIVATE);
		final String link1 = pref.getString("source1",null);
		final String imagem = pref.getString("imagem",null);
		final String titulo = pref.getString("titulo",null);
		new LoadImageTask(this).execute(imagem);

		touch = getResources().getString(R.string.touch);
		continuar = getResources().getString(R.string.continuar);
		cancelar = getResources().getString(R.string.btn_cancel);
		erro = getResources().getString(R.string.erro);
		// onCreate has already reported the screen, set the player up and loaded the page: doing
		// that again here would count the screen twice and restart the stream on each return.
		if (mWebView != null) {
			return;
		}


		// The analytics setup below runs only while no WebView has been assigned to the field.
		analytics = GoogleAnalytics.getInstance(this);
		analytics.setLocalDispatchPeriod(1800);

		tracker = analytics.newTracker("UA-XXXXXXXX-X");
		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		// String concatenation turns a missing title into the text "null", so with no "titulo"
		// preference the screen name ends in "null".
		tracker.setScreenName("Assistindo "+titulo);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());


		analytics.reportActivityStart(this);




		tvname = (LinearLayout) findViewById(R.id.tvname);


		ll1 = (LinearLayout) findViewById(R.id.ll1);

		mWebView = (WebView) findViewById(R.id.webView1);



		WebSettings settings = mWebView.getSettings();
		settings.setSupportMultipleWindows(false);
		settings.setPluginState(PluginState.ON);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);

		// setMediaPlaybackRequiresUserGesture exists from API level 17, so older devices skip it
		// and keep their default.
		if(Build.VERSION.SDK_INT>=17){
			mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		}
		if(Build.VERSION.SDK_INT>=17){
			mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		}
		mWebView.setBackgroundColor(Color.BLACK);
		btn_play = (ImageButton) findViewById(R.id.btn_play);
		btn_pause = (ImageButton) findViewById(R.id.btn_pause);

		mWebView.setWebViewClient(new MyWebViewClient());
		TextView nome = (TextView) findViewById(R.id.tvnome);
		nome.setText(titulo);

		// Example: at progress 30 with the bars gone, both bars show and read 30; at 100 they are
		// hidden again and the timer and delayed hide begin.
		mWebView.setWebChromeClient(new WebChromeClient() {
			//Show loader on url load
			public void onProgressChanged(WebView view, int progress) {
				ProgressBar Pbar;
				ProgressBar Pbar2;
				Pbar = (ProgressBar) findViewById(R.id.pb1);
				Pbar2 = (ProgressBar) findViewById(R.id.pb2);
				if (progress < 100 && Pbar.getVisibility() == ProgressBar.GONE) {
					Pbar.setVisibility(ProgressBar.VISIBLE);
					Pbar2.setVisibility(ProgressBar.VISIBLE);
				}
				Pbar.setProgress(progress);
				Pbar2.setProgress(progress);
				if (progress == 100) {
					Pbar.setVisibility(ProgressBar.GONE);
					Pbar2.setVisibility(ProgressBar.GONE);
					Chronometer simpleChronometer = (Chronometer) findViewById(R.id.duration);
					simpleChronometer.start();
					// A local handler, not the field, so onDestroy's clearing of um does not reach
					// this delayed task.
					Handler um = new Handler();
					um.postDelayed(new Runnable() {
						@Override
						public void run() {
							// The play and pause listeners are attached only here, after the
							// controls are first hidden following a finished load; they pause and
							// resume the whole WebView, not a media element in the page.
							if(ll1.getVisibility()==View.VISIBLE){
								ll1.setVisibility(View.INVISIBLE);
								tvname.setVisibility(View.INVISIBLE);
								Toast.makeText(Videohtml5_Embed.this, "Toque na tela para ver os comandos", Toast.LENGTH_SHORT).show();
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
							}else{
								tvname.setVisibility(View.INVISIBLE);
							}
						}
					}, 5000);

				}
			}

			// Defers to the default alert handling, so page alerts behave as if no override
			// existed.
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
			{
				return super.onJsAlert(view, url, message, result);
			}
		});

			        String videoHTML = "<iframe class=\"PlayerSAO BarraAtiva\" src=\""+link1+"?width=640&height=360\" frameborder=\"0\" scrolling=\"no\" style=\"width:640px;height:360px; margin:0 auto;";
			        // link1 is null when the "source1" preference was never written.
			        mWebView.loadUrl(link1);



	}

	/**
	 * Empty on purpose of the listener contract: focus changes neither pause nor duck the stream.
	 */
	@Override
	public void onAudioFocusChange(int focusChange) {

	}

	/**
	 * Only certificate errors get custom handling; onPageFinished just forwards to the default.
	 */
	private class MyWebViewClient extends WebViewClient {
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
		@Override
		public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
			// Each certificate error opens its own dialog, and the load stays suspended until a
			// button calls cancel on the handler.
			AlertDialog.Builder builder = new AlertDialog.Builder(Videohtml5_Embed.this);
			builder.setMessage(R.string.notification_error_ssl_cert_invalid);
			builder.setPositiveButton(continuar,new DialogInterface.OnClickListener() {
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
					// Cancels the load and then closes the screen, returning to the previous
					// activity.
					handler.cancel();
					finish();
				}

			});
			final AlertDialog dialog = builder.create();
			dialog.show();
		}
	}


	/**
	 * Binds the volume bar to the music stream. Example: if the device reports a maximum of 15 and
	 * a current volume of 7, the bar spans 0 to 15 and sits at 7. Any exception, such as a layout
	 * without the volume view, is printed, and the screen goes on without volume control.
	 */
	private void initControls()
	{
		try
		{
			volumeSeekbar = (SeekBar)findViewById(R.id.volume);

			mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

			volumeSeekbar.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			volumeSeekbar.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

			// The listener is attached after the initial setProgress, so syncing the bar does not
			// write the volume back.
			volumeSeekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
			{
				@Override
				public void onStopTrackingTouch(SeekBar arg0) {}
				@Override
				public void onStartTrackingTouch(SeekBar arg0) {}
				@Override
				public void onProgressChanged(SeekBar arg0, int progress, boolean arg2)
				{
					// Progress is already in the stream's own units because the bar's maximum is
					// the stream maximum. Flags 0 changes the volume without showing the system
					// volume panel.
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops a pending hide task so it cannot run against a destroyed screen.
		um.removeCallbacksAndMessages(null);
		mAudioManager.abandonAudioFocus(this);
		// Pairs with the reportActivityStart call made when the screen was set up.
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		mWebView.destroy();
		// Only a hint to the runtime; collection may or may not happen.
		Runtime.getRuntime().gc();
	}



	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	ProgressDialog mProgressDialog;
	// Hides the controls 5 s after the page has loaded; emptied when the screen is destroyed.
	private final Handler um = new Handler();

	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this precedes the
		// layout call.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = this.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.webview_embed);

		// These locals shadow the fields; the screen view below is sent through the field tracker
		// assigned later.
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		analytics.setLocalDispatchPeriod(1800);

		Tracker tracker = analytics.newTracker("UA-XXXXXXXX-X");
		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);

		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

		initControls();

		imv1 = (ImageView) findViewById(R.id.imv1);

		SharedPreferences pref = getApplicationContext().getSharedPreferences("url", MODE_PRIVATE);
		final String link1 = pref.getString("source1",null);
		final String titulo = pref.getString("titulo",null);
		final String imagem = pref.getString("imagem",null);
		final String m3u = pref.getString("m3u",null);



		analytics = GoogleAnalytics.getInstance(this);
		analytics.setLocalDispatchPeriod(1800);

		tracker = analytics.newTracker("UA-XXXXXXXX-X");
		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);
		tracker .enableExceptionReporting(true);
		tracker .enableAdvertisingIdCollection(true);
		// The prefix marks where the channel came from. Example: title "Rede Sul" with an m3u
		// entry gives "M3U Assistindo Rede Sul", and without one gives "VIP Assistindo Rede Sul".
		if(m3u!=null){
			tracker.setScreenName("M3U Assistindo "+titulo);
		}else{
			tracker.setScreenName("VIP Assistindo "+titulo);
		}
		tracker.send(new HitBuilders.ScreenViewBuilder().build());


		analytics.reportActivityStart(this);


		new LoadImageTask(this).execute(imagem);

		// Null-checked first because the title preference may be absent; titles naming that
		// broadcaster get a long hint suggesting its own app.
		if(titulo != null && titulo.contains("Globo")){
			Toast.makeText(Videohtml5_Embed.this, "Caso não funcione, recomendamos que você baixe o App Globo Play oficial desta emissora", Toast.LENGTH_LONG).show();
		}


		tvname = (LinearLayout) findViewById(R.id.tvname);


		ll1 = (LinearLayout) findViewById(R.id.ll1);

		mWebView = (WebView) findViewById(R.id.webView1);



		WebSettings settings = mWebView.getSettings();
		settings.setSupportMultipleWindows(false);
		settings.setPluginState(PluginState.ON);

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);

		// Same API 17 guard as in onResume, letting the stream start without a tap.
		if(Build.VERSION.SDK_INT>=17){
			mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		}
		mWebView.setBackgroundColor(Color.BLACK);
		btn_play = (ImageButton) findViewById(R.id.btn_play);
		btn_pause = (ImageButton) findViewById(R.id.btn_pause);

		mWebView.setWebViewClient(new MyWebViewClient());
		TextView nome = (TextView) findViewById(R.id.tvnome);
		nome.setText(titulo);

		mWebView.setWebChromeClient(new WebChromeClient() {
			//Show loader on url load
			public void onProgressChanged(WebView view, int progress) {
				ProgressBar Pbar;
				ProgressBar Pbar2;
				Pbar = (ProgressBar) findViewById(R.id.pb1);
				Pbar2 = (ProgressBar) findViewById(R.id.pb2);
				if (progress < 100 && Pbar.getVisibility() == ProgressBar.GONE) {
					Pbar.setVisibility(ProgressBar.VISIBLE);
					Pbar2.setVisibility(ProgressBar.VISIBLE);
				}
				Pbar.setProgress(progress);
				Pbar2.setProgress(progress);
				if (progress == 100) {
					Pbar.setVisibility(ProgressBar.GONE);
					Pbar2.setVisibility(ProgressBar.GONE);
					Chronometer simpleChronometer = (Chronometer) findViewById(R.id.duration);
					simpleChronometer.start();
					// Uses the field handler, so onDestroy can remove this task if the screen
					// closes within the five seconds.
					um.postDelayed(new Runnable() {
						@Override
						public void run() {
							if(ll1.getVisibility()==View.VISIBLE){
								ll1.setVisibility(View.INVISIBLE);
								tvname.setVisibility(View.INVISIBLE);
								Toast.makeText(Videohtml5_Embed.this, touch, Toast.LENGTH_SHORT).show();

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
							}else{
								tvname.setVisibility(View.INVISIBLE);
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

		        String videoHTML = "<iframe class=\"PlayerSAO BarraAtiva\" src=\""+link1+"?width=640&height=360\" frameborder=\"0\" scrolling=\"no\" style=\"width:640px;height:360px; margin:0 auto;";
		// The hide toast asks for a tap on the screen: a tap on the page shows or hides the
		// controls, and the page still gets the touch.
		mWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_UP toggles, so one tap flips the controls once rather than on every
				// down and move event.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (ll1.getVisibility() == View.VISIBLE) {
						ll1.setVisibility(View.INVISIBLE);
						tvname.setVisibility(View.INVISIBLE);
					} else {
						ll1.setVisibility(View.VISIBLE);
						tvname.setVisibility(View.VISIBLE);
					}
				}
				return false;
			}
		});
		        // Loads the address directly; nothing waits for the logo task or the analytics
		        // dispatch.
		        mWebView.loadUrl(link1);
	}
	@Override
	public void onBackPressed() {
		// Pausing before finish stops page audio at once instead of waiting for onDestroy to
		// destroy the WebView.
		mWebView.onPause();
		finish();
	}
	@Override
	public void onImageLoaded(Bitmap bitmap) {
		// Runs when LoadImageTask succeeds; the bitmap replaces the image content.
		imv1.setImageBitmap(bitmap);
	}
	@Override
	public void onError() {
		// The title is read again from preferences because onCreate kept it only in a local.
		SharedPreferences pref = getApplicationContext().getSharedPreferences("url", MODE_PRIVATE);
		final String titulo = pref.getString("titulo",null);
		// A title that is null or made only of spaces leaves the image empty.
		if(titulo!=null && !titulo.replaceAll(" ","").isEmpty()){
			ColorGenerator generator = ColorGenerator.DEFAULT;
			// A random color is picked on each failure, so the tile color can differ between
			// visits.
			int color1 = generator.getRandomColor();
			TextDrawable.IBuilder builder= TextDrawable.builder()
					.beginConfig()
					.withBorder(4)
					.endConfig()
					.rect();
			// Spaces are removed before taking the first character. Example: "  Rede Sul" becomes
			// "RedeSul", giving "R".
			String firstletter = titulo.replaceAll(" ","").substring(0, 1);
			TextDrawable ic1 = builder.build(firstletter, color1);
			// Set as the background, so the tile sits behind any bitmap that is later set as the
			// image content.
			imv1.setBackground(ic1);
		}
	}
}
