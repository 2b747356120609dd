/*
 * Exercises two video player screens against a LocalServer. Each test stores source, title and
 * image URLs in the "url" preferences the way the choosers do, builds the activity, and spins the
 * main looper until the expected state appears. In the normal path, the video and logo must be
 * fetched, autoplay set, a toast shown and the loading views hidden. In the refusal cases, the
 * refusal toast must be the last shown and the screen must close.
 */
package org.welneto.newIPTV.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.amulyakhare.textdrawable.TextDrawable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import org.welneto.newIPTV.R;
import org.welneto.newIPTV.iptv.playlist.Player;

/** Player_vid (App Player 2) and Player: the BetterVideoPlayer screens. */
@RunWith(RobolectricTestRunner.class)
public class PlayerVidTest {
    /**
     * JUnit creates a new test instance for each test method, so each test gets its own server,
     * port and request log.
     */
    private final LocalServer server = new LocalServer();

    /**
     * Exists only to declare the exception that the server field initializer can throw.
     */
    public PlayerVidTest() throws Exception {
    }

    /**
     * Stops the server after each test with no delay, so the ports of finished tests do not stay
     * open.
     */
    @After
    public void stop() {
        server.stop();
    }

    /**
     * A width of 4 tells the served 4x3 PNG apart from any placeholder drawable the screen might
     * show first.
     */
    private static boolean showsThePng(ImageView image) {
        Drawable shown = image.getDrawable();
        return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == 4;
    }

    /**
     * Shared normal-path run for either player class; it returns the activity so a test can check
     * more.
     */
    private Activity play(Class<? extends Activity> type) throws Exception {
        LocalServer.choose("source1", server.url("/video.mp4"), "titulo", "Canal Um", "imagem", server.url("/logo.png"));
        Activity player = Robolectric.buildActivity(type).setup().get();
        ImageView image = player.findViewById(R.id.imv);
        // Waits up to 5 s (500 rounds of 10 ms) for the progress overlay to go and the PNG to
        // appear, since both depend on background loading.
        LocalServer.await(() -> player.findViewById(R.id.relprog).getVisibility() == View.GONE && showsThePng(image));

        assertTrue(server.requested.contains("/video.mp4"));
        // Reads the player view's private autoPlay field by reflection, because the test has no
        // public getter for it.
        assertTrue(ReflectionHelpers.<Boolean>getField(player.findViewById(R.id.bvp), "autoPlay"));
        // The last toast must be the R.string.vire text, shown while the player is preparing.
        assertEquals(player.getString(R.string.vire), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, player.findViewById(R.id.relprog).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.pb).getVisibility());
        assertTrue(showsThePng(image));
        assertFalse(player.isFinishing());
        return player;
    }

    @Test
    public void playerVidPlaysTheSourceWithItsImage() throws Exception {
        play(Player_vid.class);
    }

    @Test
    public void playerPlaysTheSourceWithItsImageAndTipsUntilTapped() throws Exception {
        // Player also covers the video with a tips view; one tap hides it and stores "concluido"
        // under "tips".
        Activity player = play(Player.class);
        View tips = player.findViewById(R.id.rtips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        tips.performClick();
        assertEquals(View.GONE, tips.getVisibility());
        assertEquals("concluido", player.getSharedPreferences("tips", 0).getString("tips", null));
    }

    /** A blocked title, a source without ":/", none at all and one the player cannot open: foralist once, then closed. */
    @Test
    public void bothRefuseWithForalistOnceAndClose() throws Exception {
        // Each row holds the source (null stores no source), the title and the expected toast
        // count. For example, the missing.mp4 row expects 2 toasts: vire while preparing, then
        // foralist when the open fails.
        String[][] cases = {
                {server.url("/video.mp4"), "Canal X x X Adulto", "1"},
                {"rtmp-canal", "Canal Dois", "1"},
                {null, "Canal Quatro", "1"}, // no source saved
                {server.url("/missing.mp4"), "Canal Tres", "2"}, // after the toast vire of onPreparing
        };
        for (Class<? extends Activity> type : java.util.List.of(Player_vid.class, Player.class)) {
            for (String[] refused : cases) {
                // Clears earlier toasts so the count covers only this case.
                ShadowToast.reset();
                // The image URL returns 404, so no PNG is ever shown and Player_vid has to fall
                // back to a letter drawable.
                LocalServer.choose("source1", refused[0], "titulo", refused[1], "imagem", server.url("/missing.png"));
                Activity player = Robolectric.buildActivity(type).setup().get();
                // Waits until the player finishes itself, or gives up after about 5 s.
                LocalServer.await(player::isFinishing);

                // The message names the class and title, so a failure shows which of the eight
                // runs broke.
                assertTrue(type + " " + refused[1], player.isFinishing());
                assertEquals(type + " " + refused[1], Integer.parseInt(refused[2]), ShadowToast.shownToastCount());
                assertEquals(player.getString(R.string.foralist), ShadowToast.getTextOfLatestToast());
                if (type == Player_vid.class) {
                    ImageView image = player.findViewById(R.id.imv);
                    LocalServer.await(() -> image.getBackground() != null);
                    // Every title in the cases starts with "C", and the fallback background is
                    // expected to show that letter.
                    assertEquals("C", ((TextDrawable) image.getBackground()).getText());
                }
            }
        }
    }
}
