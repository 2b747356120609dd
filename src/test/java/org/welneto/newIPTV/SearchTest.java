/*
 * Tests Search, the channel list: each test writes an M3U playlist to the cache, sets launchCount,
 * builds the activity and gives it 300 ms to parse, then drives the list, the search box, the
 * category panel, the play chooser and the long-press menu. Checks cover row titles and fields,
 * toasts, started intents, the "url" preferences, the last analytics hit and the files that
 * ChannelDatabase reads back.
 */
package org.welneto.newIPTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import app.core.common.data.Channel;
import app.core.common.data.ChannelDatabase;
import org.welneto.newIPTV.iptv.Atividade_tv;
import org.welneto.newIPTV.iptv.Favoritos;
import org.welneto.newIPTV.iptv.Player_vid;
import org.welneto.newIPTV.model.Movie_tv;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Every link shares this loopback prefix, so expected values are built from it.
     */
    private static final String L = "http://127.0.0.1:9/";
    /**
     * Besides four entries it holds header lines, a line starting with three hashes and an entry
     * with a plain logo attribute and no group; only the four entries become rows, titles keep
     * their bracket tags, and the magnet link is kept as its stream.
     */
    private static final String PLAYLIST = "#EXTM3U url-tvg=\"" + L + "guia.xml\"\n"
            + "#PLAYLISTV: pltv-logo=\"" + L + "p.png\"\n"
            + "#EXTINF:-1 tvg-logo=\"" + L + "a.png\" group-title=\"Noticias\",[HD]Canal A[BR]\n"
            + L + "a.m3u8\n"
            + "### fonte " + L + "velha\n"
            + "#EXTINF:-1 logo=\"" + L + "b.png\",Canal B\n"
            + L + "b.m3u8\n"
            + "#EXTINF:-1 tvg-logo=\"" + L + "c.png\" group-title=\"Esportes\",Esporte C\n"
            + L + "c.m3u8\n"
            + "#EXTINF:-1 tvg-logo=\"" + L + "d.png\" group-title=\"Torrents\",Filme D\n"
            + "magnet:?xt=urn:btih:abc&tr=udp://127.0.0.1:9\n";

    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<Search> controller;

    /** Stops the list, so its route callback does not outlive the test. */
    @After
    public void closeList() {
        // Also called mid-test before reopening, so each controller is destroyed before the field
        // is replaced.
        controller.pause().stop().destroy();
    }

    /** Writes the playlist (null: none), opens the list as the main screen does and waits for the parse. */
    private Search open(String playlist, int launchCount) throws IOException {
        // Null leaves the cache as it is.
        if (playlist != null) {
            File file = new File(app.getCacheDir(), "IPTVPro/playlist.m3u");
            file.getParentFile().mkdirs();
            try (FileWriter writer = new FileWriter(file)) {
                writer.write(playlist);
            }
        }
        // Set before setup because Search reads it while starting; the main screen raises it by
        // one before each opening, so 1 is a first opening.
        Selecionar_cns.launchCount = launchCount;
        controller = Robolectric.buildActivity(Search.class).setup();
        Search search = controller.get();
        // Advances the main-looper clock 300 ms so the background parse can post its result and
        // close the loading dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return search;
    }

    private static ListView list(Search search) {
        return search.findViewById(R.id.lv);
    }

    private static String titles(ListView list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built through getView, so every adapter item is read, not just the laid-out
            // ones.
            View row = list.getAdapter().getView(i, null, list);
            text.append(((TextView) row.findViewById(R.id.title)).getText()).append(';');
        }
        return text.toString();
    }

    /** Taps a channel and picks a chooser item; returns the activity started. */
    private static Intent play(Search search, int row, int item) {
        // A normal row tap opens the player chooser, whose item is then clicked; a magnet row
        // skips the chooser.
        shadowOf(list(search)).performItemClick(row);
        AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(chooser).clickOnItem(item);
        // Null when nothing was started, as when the start fails.
        return shadowOf(search).getNextStartedActivity();
    }

    private static void longPress(Search search, int row, int item) {
        ListView list = list(search);
        // The listener is called directly with a null view.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registering the package makes the app see it as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static String lastScreen() {
        List<java.util.Map<String, String>> hits = GoogleAnalytics.getInstance(null).getHits();
        // "&cd" is the screen-name field of the newest hit.
        return hits.get(hits.size() - 1).get("&cd");
    }

    /** Types the query, waits for the background filter and returns the toast it gave. */
    private static String type(SearchView view, String query) throws InterruptedException {
        // Waits for a new toast, at most 200 rounds of 10 ms, since the filter runs off the main
        // thread.
        int shown = ShadowToast.shownToastCount();
        // Not submitted: the filter reacts to the text change itself.
        view.setQuery(query, false);
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() == shown; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After 200 rounds without a new toast this returns the older toast text.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loadListsEachEntryWithNameLogoInheritedGroupAndLink() throws IOException {
        Search search = open(PLAYLIST, 0);

        assertFalse(Search.getProgressDialog(search).isShowing());
        assertEquals("[HD]Canal A[BR];Canal B;Esporte C;Filme D;", titles(list(search)));
        // Laid out with no "pursh" stored, the rows show above the empty banner.
        assertEquals("[HD]Canal A[BR]", ((TextView) list(search).getChildAt(0).findViewById(R.id.title)).getText().toString());
        // Canal B has no group and takes Noticias from the entry before it; its logo comes from
        // the plain logo attribute.
        String[][] rows = {
                {"Noticias", L + "a.png", L + "a.m3u8"},
                {"Noticias", L + "b.png", L + "b.m3u8"},
                {"Esportes", L + "c.png", L + "c.m3u8"},
                {"Torrents", L + "d.png", "magnet:?xt=urn:btih:abc&tr=udp://127.0.0.1:9"}};
        for (int i = 0; i < rows.length; i++) {
            // getGenero is the group, getImagem the logo and getStream the link.
            Movie_tv channel = (Movie_tv) list(search).getAdapter().getItem(i);
            assertEquals(rows[i][0], channel.getGenero());
            assertEquals(rows[i][1], channel.getImagem());
            assertEquals(rows[i][2], channel.getStream());
        }
    }

    @Test
    public void missingPlaylistGivesAnEmptyListAndClosesTheLoadingDialog() throws IOException {
        new File(app.getCacheDir(), "IPTVPro/playlist.m3u").delete();
        controller = Robolectric.buildActivity(Search.class).setup();
        Search search = controller.get();
        // Before the looper advances, the loading dialog is up even with no playlist.
        assertTrue(Search.getProgressDialog(search).isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // No file gives no rows, not an error.
        assertEquals(0, list(search).getAdapter().getCount());
        assertFalse(Search.getProgressDialog(search).isShowing());
    }

    @Test
    public void searchFiltersByNameOrGroupAndToastsTheCount() throws Exception {
        Search search = open(PLAYLIST, 0);
        Toolbar toolbar = search.findViewById(R.id.toolbar);
        SearchView view = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();

        // Matching ignores case and covers group names; two or more results use result2, one uses
        // result.
        assertEquals("2 " + search.getString(R.string.result2), type(view, "noticias"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[HD]Canal A[BR];Canal B;", titles(list(search)));
        assertEquals("1 " + search.getString(R.string.result), type(view, "canal b"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Canal B;", titles(list(search)));
        // No match toasts nenhum and leaves the previous rows shown.
        assertEquals(search.getString(R.string.nenhum), type(view, "zzz"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Canal B;", titles(list(search)));
        // Each search covers the whole list, and an empty one shows all of it again.
        assertEquals("1 " + search.getString(R.string.result), type(view, "esportes"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Esporte C;", titles(list(search)));
        assertEquals("4 " + search.getString(R.string.result2), type(view, ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[HD]Canal A[BR];Canal B;Esporte C;Filme D;", titles(list(search)));
    }

    @Test
    public void categoryPanelListsTheGroupsAndATapShowsThatGroup() throws IOException {
        Search search = open(PLAYLIST, 0);
        View panel = search.findViewById(R.id.rellistiptv);
        ListView categories = search.findViewById(R.id.listcateg);

        search.findViewById(R.id.fabcateg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Groups appear once each in first-seen order; Canal B's inherited group adds no second
        // Noticias.
        assertEquals("Noticias;Esportes;Torrents;", titles(categories));

        shadowOf(categories).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        // A group tap closes the panel and shows only that group's channels.
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("Esporte C;", titles(list(search)));
        // The next group comes from the whole list, not from the rows shown.
        search.findViewById(R.id.fabcateg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(categories).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[HD]Canal A[BR];Canal B;", titles(list(search)));
        search.findViewById(R.id.fabcateg).performClick();
        // The fab toggles: one click opens the panel, the next closes it.
        search.findViewById(R.id.fabcateg).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void playWritesHistoryAndTheInAppPlayersGetTheChannel() throws IOException {
        Search search = open(PLAYLIST, 0);

        // Row 0, chooser item 0: the first in-app player.
        Intent started = play(search, 0, 0);
        assertEquals(Atividade_tv.class.getName(), started.getComponent().getClassName());
        // The chooser that started it offers seven players.
        assertEquals(7, shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getItems().length);
        // The history label drops the bracket tags, while the analytics name keeps the full title.
        assertEquals("Recente - Canal A", ((TextView) search.findViewById(R.id.tvhist)).getText().toString());
        assertEquals("Assistindo [HD]Canal A[BR]", lastScreen());
        SharedPreferences url = app.getSharedPreferences("url", 0);
        // All three source keys get the same link; m3u reads http for this in-app play.
        for (String key : new String[]{"source1", "source2", "source3"}) {
            assertEquals(L + "a.m3u8", url.getString(key, null));
        }
        assertEquals("[HD]Canal A[BR]", url.getString("titulo", null));
        assertEquals(L + "a.png", url.getString("imagem", null));
        assertEquals("http", url.getString("m3u", null));
        // The default ChannelDatabase reads Recentes newest first, so index 0 is the last play.
        Channel recent = new ChannelDatabase(app).getAll().get(0);
        assertEquals(Arrays.asList("[HD]Canal A[BR]", L + "a.png", L + "a.m3u8"),
                Arrays.asList(recent.getTitle(), recent.getImage(), recent.getUrl()));

        // Row 2 with item 1 opens Player_vid and overwrites source1 and the newest recent.
        assertEquals(Player_vid.class.getName(), play(search, 2, 1).getComponent().getClassName());
        assertEquals(L + "c.m3u8", url.getString("source1", null));
        assertEquals("Esporte C", new ChannelDatabase(app).getAll().get(0).getTitle());
    }

    @Test
    public void externalPlayerGetsTheLinkWhenInstalledElseInstallToastAndMarket() throws IOException {
        Search search = open(PLAYLIST, 0);
        // Only this player is installed; items 2, 4 and 6 then show the installed, missing and
        // generic cases.
        install("com.mxtech.videoplayer.ad");

        Intent mx = play(search, 1, 2);
        assertEquals("com.mxtech.videoplayer.ad", mx.getPackage());
        assertEquals(L + "b.m3u8", mx.getDataString());
        assertEquals("video/*", mx.getType());
        // External players leave m3u unset, though the recent is still saved.
        assertNull(app.getSharedPreferences("url", 0).getString("m3u", null));
        assertEquals("Canal B", new ChannelDatabase(app).getAll().get(0).getTitle());

        Intent market = play(search, 1, 4);
        // A missing player gives a toast naming it and a market page for its package.
        assertEquals(search.getString(R.string.instale) + " VLC Player", ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=org.videolan.vlc", market.getDataString());

        Intent any = play(search, 1, 6);
        assertEquals(Intent.ACTION_VIEW, any.getAction());
        assertNull(any.getPackage());
        assertEquals("video/*", any.getType());
        // The generic view intent names no package and carries the title as an extra.
        assertEquals("Canal B", any.getStringExtra("title"));

        // checkActivities makes starts that resolve to no activity fail, so nothing is recorded
        // and the estec toast shows.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(play(search, 1, 6));
        assertEquals(search.getString(R.string.estec), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void runningLocalCastIsEndedAndThenGetsTheLink() throws IOException {
        Search search = open(PLAYLIST, 0);
        install("de.stefanpledl.localcast");
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = "de.stefanpledl.localcast";
        process.pid = 4321;
        // A running process with that package name and pid 4321 lets the test see it killed before
        // the player gets the link.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));

        Intent cast = play(search, 0, 5);
        assertTrue(ShadowProcess.wasKilled(4321));
        assertEquals("de.stefanpledl.localcast", cast.getPackage());
        assertEquals(L + "a.m3u8", cast.getDataString());
    }

    @Test
    public void magnetLinkGoesToTheTorrentPlayerOrItsMarketPage() throws IOException {
        Search search = open(PLAYLIST, 0);

        // The magnet row skips the chooser; with no torrent player installed it toasts and opens
        // the market page.
        shadowOf(list(search)).performItemClick(3);
        assertEquals(search.getString(R.string.instale) + " Torrent player", ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=com.torrent_player", shadowOf(search).getNextStartedActivity().getDataString());

        install("com.torrent_player");
        shadowOf(list(search)).performItemClick(3);
        Intent torrent = shadowOf(search).getNextStartedActivity();
        assertEquals("com.torrent_player", torrent.getPackage());
        assertEquals("magnet:?xt=urn:btih:abc&tr=udp://127.0.0.1:9", torrent.getDataString());
        // The magnet play is saved as a recent like any other.
        assertEquals("Filme D", new ChannelDatabase(app).getAll().get(0).getTitle());
    }

    @Test
    public void favouriteIsSavedToastedAndShownInFavoritos() throws IOException {
        Search search = open(PLAYLIST, 0);

        longPress(search, 1, 0);
        assertEquals("Canal B " + search.getString(R.string.adfavo), ShadowToast.getTextOfLatestToast());
        // Favorites are files named by the exact title, holding title, logo and link on three
        // lines.
        File saved = new File(app.getCacheDir(), "IPTVPro/FavTV/Canal B");
        assertEquals(Arrays.asList("Canal B", L + "b.png", L + "b.m3u8"), Files.readAllLines(saved.toPath()));

        // A new Favoritos reads the same folder and lists the saved title.
        Favoritos favoritos = Robolectric.buildActivity(Favoritos.class).setup().get();
        ListView favs = favoritos.findViewById(R.id.listfav);
        assertEquals("Canal B;", titles(favs));
    }

    @Test
    public void shareSendsGreetingTitleAndStoreLink() throws IOException {
        Search search = open(PLAYLIST, 0);

        // Long-press item 1 on Esporte C shares through a system chooser wrapping a plain-text
        // send.
        longPress(search, 2, 1);
        Intent chooser = shadowOf(search).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // Greeting, title in doubled single quotes, download text, arrows, app name and store
        // link, in that order.
        assertEquals(search.getString(R.string.ola) + "''Esporte C''" + search.getString(R.string.baixe)
                        + " 👇 👇 👇\n\n " + search.getString(R.string.app_name)
                        + "\nhttps://play.google.com/store/apps/details?id=org.welneto.newIPTV",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void reconnectTipShowsOnlyWhenTheListIsOpenedTheFirstTime() throws IOException {
        // A launch count of 2 shows no tip; after closing, a count of 1 shows the reconnect toast.
        open(PLAYLIST, 2);
        assertEquals(0, ShadowToast.shownToastCount());
        closeList();
        Search search = open(PLAYLIST, 1);
        assertEquals(search.getString(R.string.reconecte), ShadowToast.getTextOfLatestToast());
    }
}
