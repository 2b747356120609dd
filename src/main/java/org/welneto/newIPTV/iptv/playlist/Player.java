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

import com.halilibo.bettervideoplayer.BetterVideoPlayer;

import e.c.b.e_2;

import f.g.b.c.e.f_2;
import f.g.b.c.e.i_2;
import f.k.a.c.c;
import f.k.a.c.d_2;
import f.k.a.c.j.g_2;

import java.util.List;

import org.welneto.newIPTV.R;
import org.welneto.newIPTV.Selecionar_cns;

public class Player extends e_2{
	private String logTag = "BetterSample";
	public ProgressBar progressBar;
	public RelativeLayout progressLayout;
    /**
     * Set to 1 after the first error toast and finish(), so the setup path and the error callback
     * never both report and finish.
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

    private d_2 imageLoader = d_2.x();
    private c imageOptions;

    public String sourceUrl;

    private BetterVideoPlayer videoPlayer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_play);

        // The value 2 is SYSTEM_UI_FLAG_HIDE_NAVIGATION; Android clears it when the user touches
        // the screen, which is why the player callbacks keep setting it again.
        getWindow().getDecorView().setSystemUiVisibility(2);
        tipsLayout = (RelativeLayout)findViewById(R.id.rtips);
        errorMessage = getResources().getString(R.string.foralist);
        progressLayout = (RelativeLayout)findViewById(R.id.relprog);
        progressBar = (ProgressBar)findViewById(R.id.pb);
        ImageView imv = (ImageView)findViewById(R.id.imv);
        try {

            // source1, titulo and imagem may each be null if they were never stored.
            SharedPreferences shared = getApplicationContext().getSharedPreferences("url", MODE_PRIVATE);
            sourceUrl = shared.getString("source1", null);
            String str = shared.getString("titulo", null);
            String str1 = shared.getString("imagem", null);

            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("tips",MODE_PRIVATE);
            String tipsend = sharedPreferences.getString("tips", null);

            // The tips overlay is shown unless it was dismissed before; a click stores "concluido"
            // so it stays hidden on later launches.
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
        if (str != null) {
            // Spaces are removed and case is ignored on both sides, so a title "Foo Bar" matches a
            // term "foobar".
            if (str.toLowerCase().replaceAll(" ","").contains(word.toLowerCase()) ) {
                Toast.makeText(this, getResources().getString(R.string.foralist), Toast.LENGTH_SHORT).show();
                // This value has no ":/", so the check further down rejects it, shows the error
                // toast and finishes the activity instead of playing.
                sourceUrl = "blocked Channel";
            }
         }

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

            f.g.b.c.e.e_2 tracker = f.g.b.c.e.e_2.k(this);
            tracker.u(1800);
            i_2 t = tracker.p("UA-XXXXXXXX-X");
            t.p0(true);
            t.n0(true);
            t.o0(true);
            // With no stored title the concatenation yields "Assistindo null".
            t.O0("Assistindo " + str);
            t.r0(new f_2.f_3().d());
            tracker.q(this);

            f.k.a.c.e_2.b config = new f.k.a.c.e_2.b(this)
                    .R(3)
                    .v()
                    .E(new f.k.a.b.a.c.c())
                    .F(10 * 1024 * 1024).P(g_2.LIFO);
            f.k.a.c.e_2 imageLoaderConfig = config.t();
            imageLoader.C(imageLoaderConfig);
            imageOptions = new c.b().Q(R.mipmap.ic_launcher)
                    .M(R.mipmap.ic_launcher)
                    .O(R.mipmap.ic_launcher)
                    .w(true)
                    .z(true)
                    .B(true)
                    .t(Bitmap.Config.RGB_565)   //Reduz a memória usada
                    .u();

            imageLoader.m(str1,imv,imageOptions,new f.k.a.c.o.d_2(), new f.k.a.c.o.b() {
                @Override
                public void a(String s, View view, int i, int i1) {
                }
            });


            videoPlayer = (BetterVideoPlayer) findViewById(R.id.bvp);

              // Only a source containing ":/" is played; a null, blocked or scheme-less source
              // ends the activity.
              if (sourceUrl != null && sourceUrl.contains(":/")){
                try {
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
					// On recreation the source is set again but autoplay is not switched on.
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

            videoPlayer.setHideControlsOnPlay(true);
            videoPlayer.c(getWindow());
            videoPlayer.setCallback(new f.h.a.a() {
			@Override
			public void a(int percent) {
                getWindow().getDecorView().setSystemUiVisibility(2);
			}

			@Override
			public void b(BetterVideoPlayer player) {
                getWindow().getDecorView().setSystemUiVisibility(2);
			}

			@Override
			public void c(BetterVideoPlayer player) {
                progressLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                getWindow().getDecorView().setSystemUiVisibility(2);
                }

			@Override
			public void d(BetterVideoPlayer player) {
                Toast.makeText(Player.this, getResources().getString(R.string.vire), Toast.LENGTH_SHORT).show();
                getWindow().getDecorView().setSystemUiVisibility(2);
			}

			@Override
			public void e(BetterVideoPlayer player,boolean isShowing) {

			}

			@Override
			public void f(BetterVideoPlayer player, Exception e) {
				// Same guard as in setup, so a failure reported after the activity already
				// finished does not show a second toast.
				if (finished == 0) {
					Toast.makeText(Player.this, errorMessage, Toast.LENGTH_SHORT).show();
					e.printStackTrace();
					finish();
					finished = 1;
				}
            }

			@Override
			public void g(BetterVideoPlayer player) {

			}

			@Override
			public void h(BetterVideoPlayer player) {
                getWindow().getDecorView().setSystemUiVisibility(2);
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

        if (videoPlayer != null){
            try{
                // Pausing before super.onPause() stops playback while the activity leaves the
                // foreground.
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
            // For example, a system value of 128 gives 128 / 255 ≈ 0.50 for the window.
            int brightness = Settings.System.getInt( getContentResolver(), Settings.System.SCREEN_BRIGHTNESS );
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // O brilho do sistema vai de 0 a 255; a janela usa 0 a 1
            lp.screenBrightness = brightness / 255f;
            getWindow().setAttributes(lp);
        }

        catch (Settings.SettingNotFoundException e) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // If the system setting cannot be read, the window falls back to half brightness.
            lp.screenBrightness = 0.5f;
            getWindow().setAttributes(lp);

        }

    }


}
