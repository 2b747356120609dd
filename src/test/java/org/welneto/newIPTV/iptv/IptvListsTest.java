/*
 * Drives the playlist picker screen under Robolectric against real files. Before each test, one
 * playlist is written into the external-storage playlists folder, and a cache path is chosen as
 * the copy target and passed in through the "local" extra. Tests click or long-press list rows and
 * answer the confirmation dialog. They then check the folder, the copied file, the "local"
 * preference, the toasts and whether the activity finishes. One test follows a pick through to the
 * search screen to show that the copied playlist is the one it lists.
 */
package org.welneto.newIPTV.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import org.welneto.newIPTV.R;
import org.welneto.newIPTV.Search;

@RunWith(RobolectricTestRunner.class)
public class IptvListsTest {

    /**
     * External-storage folder whose files become the list rows; savePlaylists rebuilds it before
     * every test.
     */
    private File folder;
    /**
     * Cache file the picked playlist is copied to; only its parent directory is created here, so
     * the file exists only after a successful pick.
     */
    private File local;

    /**
     * Runs before each test; mkdirs does nothing if the folders already exist, so leftovers from
     * an earlier test are reused rather than failing.
     */
    @Before
    public void savePlaylists() throws IOException {
        folder = new File(Environment.getExternalStorageDirectory(), "IPTVPro/Playlists");
        folder.mkdirs();
        // A playlist with exactly one channel entry, so the channel list shown after a pick must
        // have exactly one row.
        write(new File(folder, "brasil.m3u"), "#EXTM3U\n#EXTINF:-1 group-title=\"Notícias\",Globo News\nhttp://127.0.0.1/globo.m3u8\n");
        local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IPTVPro/playlist.m3u");
        local.getParentFile().mkdirs();
    }

    /**
     * Replaces the file's whole contents with text, using the platform default charset because
     * FileWriter is given none.
     */
    private static void write(File file, String text) throws IOException {
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
    }

    /**
     * Runs the activity through create, start and resume, with the copy destination in the "local"
     * extra.
     */
    private IptvLists open(String localPath) {
        return Robolectric.buildActivity(IptvLists.class, new Intent().putExtra("local", localPath)).setup().get();
    }

    /**
     * Calls the list's long-click listener directly, using position as the row id too; the view
     * argument is null, so the listener has to work from the position alone.
     */
    private static void longPress(IptvLists lists, int position) {
        ListView list = lists.findViewById(R.id.listfav);
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    }

    /**
     * Clicks a button of the latest dialog, then idles the main looper so anything the click posts
     * (toasts, list refresh, finish) runs before the caller asserts.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickCopiesThePlaylistThatTheChannelListThenShows() throws IOException {
        IptvLists lists = open(local.getPath());
        ListView list = lists.findViewById(R.id.listfav);
        assertEquals(1, list.getAdapter().getCount());
        // Laid out with no "pursh" stored, the rows show above the empty banner.
        shadowOf(Looper.getMainLooper()).idle();
        // The child count is only right after the looper has run layout; one child means the row
        // really is drawn and not hidden by the banner.
        assertEquals(1, list.getChildCount());
        assertEquals("brasil.m3u", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText().toString());

        // A null view at position 0 picks the only playlist, which is what the copy is expected to
        // use.
        list.performItemClick(null, 0, 0);

        // The pick is expected to record "m3u" under "local" in the "local" preferences, alongside
        // the copy.
        assertEquals("m3u", lists.getSharedPreferences("local", 0).getString("local", null));
        // Compares the source and the copy as whole strings, so any truncation or extra bytes fail
        // the test.
        assertEquals(new String(Files.readAllBytes(new File(folder, "brasil.m3u").toPath())), new String(Files.readAllBytes(local.toPath())));
        assertTrue(lists.isFinishing());

        // Opens the channel screen the way a user would after the pick, with no extra pointing at
        // the playlist.
        ActivityController<Search> search = Robolectric.buildActivity(Search.class).setup();
        // Advances the main looper clock 300 ms before counting, giving work the screen posts with
        // a delay time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ListView channels = search.get().findViewById(R.id.lv);
        assertEquals(1, channels.getAdapter().getCount());
        // Runs the screen down to destroy so it does not stay alive during later tests.
        search.pause().stop().destroy();
    }

    @Test
    public void aMissingFolderOpensAnEmptyList() {
        // Children are deleted first because File.delete fails on a directory that still has files
        // in it.
        for (File file : folder.listFiles()) {
            file.delete();
        }
        folder.delete();
        // With the folder gone, the screen is expected to open with an empty adapter instead of
        // failing.
        assertEquals(0, ((ListView) open(local.getPath()).findViewById(R.id.listfav)).getAdapter().getCount());
    }

    @Test
    public void aCopyThatFailsToastsErrorAndStaysOpen() {
        // The target sits under a "sem" directory that is never created, so writing the copy
        // cannot succeed.
        IptvLists lists = open(new File(local.getParentFile(), "sem/pasta.m3u").getPath());
        ((ListView) lists.findViewById(R.id.listfav)).performItemClick(null, 0, 0);
        // A failed copy is expected to show the "error" toast and leave the picker open so another
        // row can be chosen.
        assertEquals("error", ShadowToast.getTextOfLatestToast());
        assertFalse(lists.isFinishing());
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndClosesWhenNoneIsLeft() throws IOException {
        // A second playlist means the first delete leaves one row. Row order is not assumed, so
        // the title to delete is read back from the adapter.
        write(new File(folder, "portugal.m3u"), "#EXTM3U\n");
        IptvLists lists = open(local.getPath());

        longPress(lists, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView list = lists.findViewById(R.id.listfav);
        String first = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText().toString();
        // The question is built from the row's file name, e.g. "Deseja apagar brasil.m3u da
        // lista?" when that row comes first.
        assertEquals("Deseja apagar " + first + " da lista?", shadowOf(dialog).getMessage().toString());
        // Declining must leave both files in place.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, folder.list().length);

        longPress(lists, 0);
        // The confirmed delete removes only that file and refreshes the list to the one that
        // remains, keeping the screen open.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Sucesso/Successful", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(folder, first).exists());
        assertEquals(1, ((ListView) lists.findViewById(R.id.listfav)).getAdapter().getCount());
        assertFalse(lists.isFinishing());

        // Deleting the last playlist empties the folder and is expected to show the all-deleted
        // toast and finish the activity.
        longPress(lists, 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, folder.list().length);
        assertEquals("Você apagou todos os itens", ShadowToast.getTextOfLatestToast());
        assertTrue(lists.isFinishing());
    }

    @Test
    public void upAndBackCloseAndTheBannerLoadsOnlyWhileNotPurchased() {
        IptvLists lists = open(local.getPath());
        // With no purchase stored, the banner container is expected to hold exactly one view.
        assertEquals(1, ((LinearLayout) lists.findViewById(R.id.lad)).getChildCount());
        // The up arrow is expected to close the screen.
        lists.onSupportNavigateUp();
        assertTrue(lists.isFinishing());
        // Flushes what finishing posted before preferences are changed for the second activity.
        shadowOf(Looper.getMainLooper()).idle();

        // Any stored "pursh" value in "pref_IPTV" counts here, so the next activity opens without
        // adding a banner view.
        lists.getSharedPreferences("pref_IPTV", 0).edit().putString("pursh", "comprado").commit();
        IptvLists paid = open(local.getPath());
        assertEquals(0, ((LinearLayout) paid.findViewById(R.id.lad)).getChildCount());
        // Back is expected to close the screen as the up arrow does.
        paid.onBackPressed();
        assertTrue(paid.isFinishing());
    }
}
