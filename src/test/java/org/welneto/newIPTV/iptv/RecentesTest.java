/*
 * Drives the recents screen using files written straight into the cache "IPTVPro/Recentes" folder,
 * one file per entry, with the last-modified time setting each entry's age. Tests tap a row to
 * open the player chooser dialog, long-press a row to delete it, and use the menu. They read back
 * the "url" preferences, started intents, toasts, the folder contents and whether the screen
 * finishes. Rows are expected newest first by file time, and a launch through an installed
 * external player refreshes that entry's time.
 */
package org.welneto.newIPTV.iptv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import org.welneto.newIPTV.R;

@RunWith(RobolectricTestRunner.class)
public class RecentesTest {
    /**
     * The folder the screen lists; each test writes its own entries here.
     */
    private final File recents = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IPTVPro/Recentes");
    /**
     * The preferences a tap is expected to fill before the chooser opens.
     */
    private final SharedPreferences url = RuntimeEnvironment.getApplication().getSharedPreferences("url", 0);

    /** As the players' saveRecentEntry writes it, image http://i/<key>.png; a null key leaves the link out. */
    private File save(String title, String key, long time) throws Exception {
        recents.mkdirs();
        File file = new File(recents, title + "\nhttp:##i#" + key + ".png");
        Files.write(file.toPath(), (title + "\nhttp://i/" + key + ".png\n" + (key == null ? "" : "http://t/" + key + "\n")).getBytes());
        // The file time is the only sort key the tests set, so 3000 lists before 2000.
        file.setLastModified(time);
        return file;
    }

    private Recentes start() {
        return Robolectric.buildActivity(Recentes.class).setup().get();
    }

    private ListView list(Recentes r) {
        return r.findViewById(R.id.listfav);
    }

    /**
     * Reads the title the adapter actually renders for a row, not the file name.
     */
    private String title(Recentes r, int row) {
        return ((TextView) list(r).getAdapter().getView(row, null, list(r)).findViewById(R.id.title)).getText().toString();
    }

    /**
     * Always taps row 1, picks a chooser item and returns the next started activity, or null if
     * nothing was started.
     */
    private Intent choose(Recentes r, int item) {
        shadowOf(list(r)).performItemClick(1);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
        return shadowOf(r).getNextStartedActivity();
    }

    /**
     * Long-presses row 0, presses the given button, idles so the delete and refresh run, and
     * returns the dialog's question.
     */
    private String answer(Recentes r, int button) {
        list(r).getOnItemLongClickListener().onItemLongClick(list(r), null, 0, 0);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(ask).getMessage().toString();
    }

    @Test
    public void listShowsRecentsNewestFirstAndAnEmptyFolderShowsNone() throws Exception {
        recents.mkdirs();
        // An existing but empty folder must give an empty list.
        assertEquals(0, list(start()).getCount());
        // Saved out of order so that only the time-based sort can produce New, Mid, Old.
        save("Old", "o", 1000);
        save("New", "n", 3000);
        save("Mid", "m", 2000);
        Recentes r = start();
        assertEquals(3, list(r).getCount());
        // Laid out with no "pursh" stored, the rows show above the empty banner.
        shadowOf(Looper.getMainLooper()).idle();
        // All three rows must be laid out above the banner, not just present in the adapter.
        assertEquals(3, list(r).getChildCount());
        assertEquals("New", title(r, 0));
        assertEquals("Mid", title(r, 1));
        assertEquals("Old", title(r, 2));
    }

    @Test
    public void tapOpensTheChooserWhoseSevenItemsOpenTheirTargetsAndVlcRecordsARecent() throws Exception {
        // Times 2000, 1000 and 0 give the rows New, Canal and Off; row 1 is Canal, and Off has no
        // stream link.
        save("New", "n", 2000);
        save("Canal", "c", 1000);
        save("Off", null, 0);
        Recentes r = start();
        shadowOf(list(r)).performItemClick(1);
        // The tap itself is expected to store the source, title and image before any chooser item
        // is picked.
        assertEquals("http://t/c", url.getString("source1", null));
        assertEquals("Canal", url.getString("titulo", null));
        assertEquals("http://i/c.png", url.getString("imagem", null));
        assertArrayEquals(new CharSequence[]{"App Player 1", "App Player 2", "MX Player", "MX Player Pro", "Vlc Player", "Ver na TV (DLNA)", "Escolher outro player"},
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getItems());

        // Item 0 is expected to copy the source into "source3" and set "m3u" to "http".
        assertEquals(Atividade_tv.class.getName(), choose(r, 0).getComponent().getClassName());
        assertEquals("http://t/c", url.getString("source3", null));
        assertEquals("http", url.getString("m3u", null));
        // Item 1 is expected to copy the source into "source2" and remove "m3u" left by item 0.
        assertEquals(Player_vid.class.getName(), choose(r, 1).getComponent().getClassName());
        assertEquals("http://t/c", url.getString("source2", null));
        assertFalse(url.contains("m3u"));

        // With no external player installed, items 2 to 5 are expected to open a store page and an
        // install toast; item i maps to index i - 2, so item 4 uses packages[2].
        String[] packages = {"com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.pro", "org.videolan.vlc", "com.example.castplayer"};
        String[] names = {"MX Player", "MX Player Pro", "VLC Player", "DLNA Chromecast"};
        for (int i = 2; i <= 5; i++) {
            assertEquals("market://details?id=" + packages[i - 2], choose(r, i).getDataString());
            assertEquals("Instale o " + names[i - 2], ShadowToast.getTextOfLatestToast());
        }
        Intent any = choose(r, 6);
        assertNull(any.getPackage());
        assertEquals("video/*", any.getType());
        assertEquals("http://t/c", any.getDataString());
        // An open through the generic chooser is expected to leave the recents order unchanged.
        assertEquals("New", title(start(), 0));

        // Marking packages[2] as installed lets item 4 launch that package directly instead of the
        // store page.
        shadowOf(r.getPackageManager()).addPackage(packages[2]);
        Intent play = choose(r, 4);
        assertEquals(packages[2], play.getPackage());
        assertEquals("video/*", play.getType());
        assertEquals("http://t/c", play.getDataString());
        // That launch is expected to make Canal the newest entry, and the folder still holding 3
        // files shows no extra entry was added.
        assertEquals("Canal", title(start(), 0));
        assertEquals(3, recents.list().length);

        // After the reorder, row 2 is Off, whose entry has no stream link, so only the unavailable
        // toast is expected.
        shadowOf(list(r)).performItemClick(2);
        assertEquals("Canal fora do ar ou indisponível", ShadowToast.getTextOfLatestToast());

        // With activity checking on, starting an intent that nothing resolves throws, so item 6
        // starts nothing and the no-player toast is expected.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(choose(r, 6));
        assertEquals("Nenhum player encontrado para este link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void simDeletesEveryEntryWithThatTitleNaoKeepsThemAndTheLastClosesTheScreen() throws Exception {
        // Two entries share the title A with different links, to show a delete goes by title.
        File a1 = save("A", "1", 3000);
        File a2 = save("A", "2", 1000);
        save("B", "b", 2000);
        Recentes r = start();
        // Declining must keep all three rows and files.
        assertEquals("Deseja apagar A da lista?", answer(r, AlertDialog.BUTTON_NEGATIVE));
        assertEquals(3, list(r).getCount());
        assertTrue(a1.exists());

        // Accepting must remove both A files and leave only B, with the screen still open.
        answer(r, AlertDialog.BUTTON_POSITIVE);
        assertFalse(a1.exists() || a2.exists());
        assertEquals(1, list(r).getCount());
        assertEquals("B", title(r, 0));
        assertFalse(r.isFinishing());

        // Deleting the last entry is expected to show the all-deleted toast and close the screen.
        answer(r, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Você apagou todos os itens", ShadowToast.getTextOfLatestToast());
        assertTrue(r.isFinishing());
    }

    @Test
    public void menuDeleteRemovesEveryRecentAndCloses() throws Exception {
        save("A", "a", 1000);
        save("B", "b", 2000);
        Recentes r = start();
        // The menu action is expected to empty the whole folder at once, with no dialog.
        shadowOf(r).clickMenuItem(R.id.action_delete);
        assertEquals(0, recents.list().length);
        assertEquals("Você apagou todos os itens", ShadowToast.getTextOfLatestToast());
        assertTrue(r.isFinishing());
    }

    @Test
    public void upAndBackCloseAndTheBannerLoadsOnlyWithoutPursh() {
        Recentes r = start();
        // Lets the banner be added before the container is counted.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout ad = r.findViewById(R.id.lad);
        assertEquals(1, ad.getChildCount());
        assertEquals("YOUR_AD_UNIT_ID_3", ((AdView) ad.getChildAt(0)).getAdUnitId());
        shadowOf(r).clickMenuItem(android.R.id.home);
        assertTrue(r.isFinishing());

        // Any stored "pursh" value counts; the next screen is expected to add no banner view.
        r.getSharedPreferences("pref_IPTV", 0).edit().putString("pursh", "sim").commit();
        r = start();
        assertEquals(0, ((LinearLayout) r.findViewById(R.id.lad)).getChildCount());
        r.onBackPressed();
        assertTrue(r.isFinishing());
    }
}
