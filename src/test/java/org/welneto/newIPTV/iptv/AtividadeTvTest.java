/*
 * Drives the HLS player activity against a LocalServer, choosing the "url" preferences for each
 * test. start sets the frame delay to zero and then waits until no "ManifestFetcher" thread is
 * alive. Each test can then step the main looper clock with idleFor and pin exact delays: the 5 s
 * hide of the controls, the duration ticks, the 1 s retry stages and the 2 s or 3 s closes.
 * failThroughTheRetries walks a failing source1 and source2 through the opt2 and opt3 toasts up to
 * the report dialog, whose positive and negative buttons the last two tests press.
 */
package org.welneto.newIPTV.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import org.welneto.newIPTV.R;

/** Atividade_tv (App Player 1): the HLS player and its retry stages. */
@RunWith(RobolectricTestRunner.class)
public class AtividadeTvTest {
    /**
     * Each test instance gets its own server, which stop shuts down after the test.
     */
    private final LocalServer server = new LocalServer();
    private ActivityController<Atividade_tv> controller;

    /**
     * The explicit constructor is needed only to declare throws Exception, which Java requires
     * when an instance field initializer such as new LocalServer() can throw a checked exception.
     */
    public AtividadeTvTest() throws Exception {
    }

    @After
    public void stop() {
        server.stop();
    }

    private static boolean fetched() {
        // Fetching counts as done when no thread in the whole JVM is named "ManifestFetcher".
        return Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("ManifestFetcher"));
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts the player with these "url" preferences and waits for its playlist fetches. */
    private Atividade_tv start(String... prefs) throws Exception {
        // The arguments alternate key and value, for example "source1" followed by its URL.
        LocalServer.choose(prefs);
        // Frames take no time, so the clock moves only with idleFor and the delays can be counted.
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        // setup runs create, start and resume before the wait for the fetches.
        controller = Robolectric.buildActivity(Atividade_tv.class).setup();
        LocalServer.await(AtividadeTvTest::fetched);
        return controller.get();
    }

    private static String text(Atividade_tv tv, int id) {
        return ((TextView) tv.findViewById(id)).getText().toString();
    }

    @Test
    public void playsTheHlsPlaylistAtSource1WithItsControls() throws Exception {
        Atividade_tv tv = start("source1", server.url("/live.m3u8"), "titulo", "Canal Um", "imagem", server.url("/logo.png"), "m3u", "lista");
        ImageView image = tv.findViewById(R.id.imv1);
        // The logo loads off the main thread, so the test waits until the view has a drawable.
        LocalServer.await(() -> image.getDrawable() != null);

        assertEquals("Canal Um", text(tv, R.id.tvnome));
        // The bitmap width must match the served logo, which shows that the image came from the
        // "imagem" URL.
        assertEquals(4, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals("ready", text(tv, R.id.txt_playstate));
        // Reflection confirms that both a video and an audio MediaCodec renderer were built for
        // the stream.
        assertTrue(ReflectionHelpers.getField(tv, "videoRenderer") instanceof MediaCodecVideoTrackRenderer);
        assertTrue(ReflectionHelpers.getField(tv, "audioRenderer") instanceof MediaCodecAudioTrackRenderer);

        View controls = tv.findViewById(R.id.ll1);
        View title = tv.findViewById(R.id.tvname);
        // At 4999 ms the title is still visible and at 5000 ms the controls and title are both
        // hidden, so the hide delay is exactly 5 seconds.
        idleFor(4999);
        assertEquals(View.VISIBLE, title.getVisibility());
        idleFor(1);
        assertEquals(View.INVISIBLE, controls.getVisibility());
        assertEquals(View.INVISIBLE, title.getVisibility());
        // After 5.5 s of clock time the duration label reads 5 seconds, in "min, seg" form.
        idleFor(500);
        assertEquals("0 min, 5 seg", text(tv, R.id.duration));

        // A tap on the surface toggles the overlay: the first tap shows the controls and title,
        // the second hides them again.
        tv.findViewById(R.id.surface_view).performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals(View.VISIBLE, title.getVisibility());
        tv.findViewById(R.id.surface_view).performClick();
        assertEquals(View.INVISIBLE, controls.getVisibility());

        // While paused, 2 s pass and the duration stays at 5; after play, 3 s bring it to 8, so
        // the counter runs only during playback.
        tv.findViewById(R.id.btn_pause).performClick();
        idleFor(2000);
        assertEquals("0 min, 5 seg", text(tv, R.id.duration));
        tv.findViewById(R.id.btn_play).performClick();
        idleFor(3000);
        assertEquals("0 min, 8 seg", text(tv, R.id.duration));

        ((SeekBar) tv.findViewById(R.id.volume)).setProgress(3);
        assertEquals(3, tv.getSystemService(AudioManager.class).getStreamVolume(AudioManager.STREAM_MUSIC));

        // A return to the screen keeps the one player and its one load; closing it stops the clock.
        Object player = ReflectionHelpers.getField(tv, "player");
        controller.pause().stop().restart().start().resume();
        LocalServer.await(AtividadeTvTest::fetched);
        assertSame(player, ReflectionHelpers.getField(tv, "player"));
        // Across the whole lifecycle the playlist was requested exactly once.
        assertEquals(1, Collections.frequency(server.requested, "/live.m3u8"));
        assertEquals("ready", text(tv, R.id.txt_playstate));
        // After destroy and 6 s of idling nothing is left scheduled on the main looper, so every
        // timer was cancelled.
        controller.pause().stop().destroy();
        idleFor(6000);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void failedPlaylistWithoutM3uToastsAndClosesAfter2sShowingTheLetterBadge() throws Exception {
        // Under Robolectric's legacy graphics any bytes decode to a bitmap; Android gives null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Port 1 on loopback refuses the connection, and the image URL serves a page that decodes
        // to no bitmap. The letter badge from " tv Sul" therefore becomes the background, with a
        // lowercase "t".
        Atividade_tv tv = start("source1", "http://127.0.0.1:1/live.m3u8", "titulo", " tv Sul", "imagem", server.url("/page.html"));
        ImageView image = tv.findViewById(R.id.imv1);
        LocalServer.await(() -> image.getBackground() != null);

        assertEquals("t", ((TextDrawable) image.getBackground()).getText());
        // With no "m3u" preference the failure shows the foralist toast instead of entering the
        // retry stages.
        assertEquals(tv.getString(R.string.foralist), ShadowToast.getTextOfLatestToast());
        // The activity finishes exactly 2000 ms after the failure, not at 1999.
        idleFor(1999);
        assertFalse(tv.isFinishing());
        idleFor(1);
        assertTrue(tv.isFinishing());
    }

    /** Fails source1 (not a playlist) and source2 (404) through the retry stages up to the report dialog. */
    private AlertDialog failThroughTheRetries(Atividade_tv tv) throws Exception {
        // The opt2 stage starts exactly 1 s after the first failure, and then source2 is fetched.
        idleFor(999);
        assertNotEquals(tv.getString(R.string.opt2), ShadowToast.getTextOfLatestToast());
        idleFor(1);
        assertEquals(tv.getString(R.string.opt2), ShadowToast.getTextOfLatestToast());
        LocalServer.await(AtividadeTvTest::fetched);
        assertTrue(server.requested.contains("/second.m3u8"));
        // The second failure waits another exact second before the opt3 toast and the final fetch.
        idleFor(999);
        assertEquals(tv.getString(R.string.opt2), ShadowToast.getTextOfLatestToast());
        idleFor(1);
        assertEquals(tv.getString(R.string.opt3), ShadowToast.getTextOfLatestToast());
        LocalServer.await(AtividadeTvTest::fetched);

        // Only one dialog has been shown, so the retries did not open any earlier dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(tv.getString(R.string.desejae2), shadowOf(dialog).getTitle().toString());
        assertEquals(tv.getString(R.string.gostariae2), shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private Atividade_tv startFailingM3u() throws Exception {
        return start("source1", server.url("/page.html"), "source2", server.url("/second.m3u8"),
                "titulo", "Canal Dois", "genero", "Esportes", "m3u", "lista");
    }

    @Test
    public void failedM3uRetriesSource2TwiceThenSimMailsSupportAndClosesAfter3s() throws Exception {
        Atividade_tv tv = startFailingM3u();
        // The positive button sends a mail report, and idling lets the started chooser be
        // recorded.
        failThroughTheRetries(tv).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(tv).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The report goes to the support address as the first recipient, and the subject ends with
        // the title and genre joined by a space.
        assertEquals("suporte@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("Canal Dois Esportes"));
        // After the report the activity closes at exactly 3000 ms.
        idleFor(2999);
        assertFalse(tv.isFinishing());
        idleFor(1);
        assertTrue(tv.isFinishing());
    }

    @Test
    public void failedM3uReportDialogNaoCloses() throws Exception {
        Atividade_tv tv = startFailingM3u();
        // The negative button finishes the activity at once and starts no other activity.
        failThroughTheRetries(tv).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(tv.isFinishing());
        assertEquals(null, shadowOf(tv).getNextStartedActivity());
    }
}
