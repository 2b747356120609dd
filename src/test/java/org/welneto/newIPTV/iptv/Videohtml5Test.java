/*
 * Covers two WebView player screens, both fed a source page, title, image and list marker through
 * the "url" preferences, with the page and images served by a LocalServer. Tests work through the
 * WebView shadow: they read the loaded URL and call the chrome client's progress callback and the
 * view client's SSL error callback directly. They then check the progress bars, the auto-hiding
 * overlay, the pause and resume calls on the WebView, the dialogs, finishing and analytics hits.
 * Each test runs the same steps for both classes in a loop.
 */
package org.welneto.newIPTV.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import org.welneto.newIPTV.R;

/** Videohtml5 and Videohtml5_Embed: the WebView players. */
@RunWith(RobolectricTestRunner.class)
public class Videohtml5Test {
    /**
     * Tip text both screens are expected to toast when they open with this title.
     */
    private static final String GLOBO_TIP = "Caso não funcione, recomendamos que você baixe o App Globo Play oficial desta emissora";
    /**
     * A new server for each test instance, stopped after each test.
     */
    private final LocalServer server = new LocalServer();

    public Videohtml5Test() throws Exception {
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Also stores "m3u" as "lista". It returns the controller so a test can drive the lifecycle
     * further.
     */
    private ActivityController<? extends Activity> open(Class<? extends Activity> type, String image) {
        LocalServer.choose("source1", server.url("/page.html"), "titulo", "Globo News", "imagem", server.url(image), "m3u", "lista");
        return Robolectric.buildActivity(type).setup();
    }

    private Activity start(Class<? extends Activity> type, String image) {
        return open(type, image).get();
    }

    @Test
    public void bothLoadSource1WithTitleImageAndProgress() throws Exception {
        // Under Robolectric's legacy graphics any bytes decode to a bitmap; Android gives null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        for (Class<? extends Activity> type : List.of(Videohtml5.class, Videohtml5_Embed.class)) {
            // Only Videohtml5 gets the real PNG; Videohtml5_Embed is given the HTML page as its
            // image, which cannot decode, so its letter fallback is exercised.
            boolean png = type == Videohtml5.class;
            Activity web = start(type, png ? "/logo.png" : "/page.html");
            WebView view = web.findViewById(R.id.webView1);
            assertEquals(server.url("/page.html"), shadowOf(view).getLastLoadedUrl());
            assertTrue(view.getSettings().getJavaScriptEnabled());
            assertTrue(view.getSettings().getDomStorageEnabled());
            assertEquals("Globo News", ((TextView) web.findViewById(R.id.tvnome)).getText().toString());
            assertTrue(ShadowToast.showedToast(GLOBO_TIP));

            ImageView image = web.findViewById(R.id.imv1);
            // Waits for either result, because a decoded image sets the drawable and the fallback
            // sets the background.
            LocalServer.await(() -> image.getDrawable() != null || image.getBackground() != null);
            if (png) {
                assertEquals(4, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
            } else {
                // The title begins with "G", and that letter is expected on the fallback
                // background.
                assertEquals("G", ((TextDrawable) image.getBackground()).getText());
            }

            ProgressBar bar = web.findViewById(R.id.pb1);
            // Progress is reported by calling the chrome client directly. At 40 the bar must show
            // 40 and stay visible; at 100 both bars must hide.
            shadowOf(view).getWebChromeClient().onProgressChanged(view, 40);
            assertEquals(40, bar.getProgress());
            assertEquals(View.VISIBLE, bar.getVisibility());
            shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
            assertEquals(View.GONE, bar.getVisibility());
            assertEquals(View.GONE, web.findViewById(R.id.pb2).getVisibility());
            // After 5 s of looper time, the control row and title are expected to hide by
            // themselves, becoming INVISIBLE rather than GONE.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(View.INVISIBLE, web.findViewById(R.id.ll1).getVisibility());
            assertEquals(View.INVISIBLE, web.findViewById(R.id.tvname).getVisibility());
        }
    }

    /** Videohtml5 takes the tap on its surface, Videohtml5_Embed on the page itself. */
    private static void tap(Activity web) {
        // The two screens take taps on different views, so each is tapped where its listener sits.
        if (web instanceof Videohtml5) {
            web.findViewById(R.id.surface).performClick();
        } else {
            // A bare ACTION_UP at (0, 0) with zero times and meta state is enough to count as a
            // tap on the page.
            web.findViewById(R.id.webView1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        }
    }

    @Test
    public void bothTapShowsTheControlsThatPauseAndResumeThePage() {
        for (Class<? extends Activity> type : List.of(Videohtml5.class, Videohtml5_Embed.class)) {
            Activity web = start(type, "/logo.png");
            WebView view = web.findViewById(R.id.webView1);
            // Finishes loading and lets the overlay hide, so the first tap has to show it again.
            shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

            tap(web);
            assertEquals(View.VISIBLE, web.findViewById(R.id.ll1).getVisibility());
            assertEquals(View.VISIBLE, web.findViewById(R.id.tvname).getVisibility());
            web.findViewById(R.id.btn_pause).performClick();
            assertTrue(shadowOf(view).wasOnPauseCalled());
            // Pause alone must not also resume the page.
            assertFalse(shadowOf(view).wasOnResumeCalled());
            web.findViewById(R.id.btn_play).performClick();
            assertTrue(shadowOf(view).wasOnResumeCalled());
            // A second tap is expected to hide the controls again.
            tap(web);
            assertEquals(View.INVISIBLE, web.findViewById(R.id.ll1).getVisibility());
        }
    }

    @Test
    public void bothAskOnSslErrorCancelClosesAndBackPausesAndCloses() {
        for (Class<? extends Activity> type : List.of(Videohtml5.class, Videohtml5_Embed.class)) {
            Activity web = start(type, "/logo.png");
            WebView view = web.findViewById(R.id.webView1);
            List<String> answers = new ArrayList<>();
            // Records each call, so the test can show which answer reached the WebView.
            SslErrorHandler handler = new SslErrorHandler() {
                @Override
                public void proceed() {
                    answers.add("proceed");
                }

                @Override
                public void cancel() {
                    answers.add("cancel");
                }
            };
            // The same activity gets the positive answer first and then the negative one, so it
            // has to survive the first.
            for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
                // The error argument is null, so the dialog is expected to appear without reading
                // any certificate details.
                shadowOf(view).getWebViewClient().onReceivedSslError(view, handler, null);
                AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
                assertEquals(web.getString(R.string.notification_error_ssl_cert_invalid), shadowOf(dialog).getMessage().toString());
                assertEquals(web.getString(button == AlertDialog.BUTTON_POSITIVE ? R.string.continuar : R.string.btn_cancel),
                        dialog.getButton(button).getText().toString());
                dialog.getButton(button).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // Only the negative answer is expected to finish the screen.
                assertEquals(button == AlertDialog.BUTTON_NEGATIVE, web.isFinishing());
            }
            // Continuar keeps the screen but never the page behind the invalid certificate.
            assertEquals(List.of("cancel", "cancel"), answers);

            // A new activity, because the SSL loop already finished the first one.
            Activity back = start(type, "/logo.png");
            ShadowWebView backView = shadowOf((WebView) back.findViewById(R.id.webView1));
            assertFalse(backView.wasOnPauseCalled());
            back.onBackPressed();
            assertTrue(backView.wasOnPauseCalled());
            assertTrue(back.isFinishing());
        }
    }

    @Test
    public void bothSetUpOnceSoAReturnToTheScreenKeepsThePage() {
        for (Class<? extends Activity> type : List.of(Videohtml5.class, Videohtml5_Embed.class)) {
            // Counts hits already recorded, so only this screen's hit is checked.
            int hits = GoogleAnalytics.getInstance(null).getHits().size();
            ActivityController<? extends Activity> web = open(type, "/logo.png");
            WebView view = web.get().findViewById(R.id.webView1);
            WebViewClient client = shadowOf(view).getWebViewClient();
            // A full leave-and-return cycle, after which the same WebViewClient and a single new
            // hit show that setup did not run again.
            web.pause().stop().restart().start().resume();

            assertSame(client, shadowOf(view).getWebViewClient());
            List<Map<String, String>> sent = GoogleAnalytics.getInstance(null).getHits();
            assertEquals(hits + 1, sent.size());
            // The "&cd" field is expected to hold "M3U Assistindo " followed by the title.
            assertEquals("M3U Assistindo Globo News", sent.get(hits).get("&cd"));
        }
    }
}
