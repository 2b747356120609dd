/*
 * Tests Search's playback on a media route: a local HttpServer answers the playlist links, a
 * CastDeviceProvider is added to the AndroidX MediaRouter, and each test selects its route, taps
 * channels or menu items and checks the transcript text, the visible play, pause and stop items,
 * the URI the device got and the recents file. Link checks run on a worker thread, so helpers mix
 * short sleeps with main-looper idles; tearDown must return the router to its default route and
 * remove the provider before the next test.
 */
package org.welneto.newIPTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.mediarouter.media.MediaRouter;
import androidx.mediarouter.media.RemotePlaybackClient;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import castdevice.CastDeviceProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchCastTest {

    private HttpServer server;
    private String base;
    private CastDeviceProvider device;
    private MediaRouter router;
    private ActivityController<Search> controller;
    private Search search;
    /**
     * Each transcript change in order, from the moment start registers its watcher; texts set
     * while Search starts are not recorded.
     */
    private final List<String> statuses = new ArrayList<>();
    /** Each request waits for it, for at most 2 s; open unless a test closes it. */
    private volatile CountDownLatch hold = new CountDownLatch(0);

    /**
     * Serves the channel links: each one redirects once to its ".mp4", which answers 200. Then
     * the playlist is written, the device appears and Search starts.
     */
    private void start(boolean silentDevice) throws IOException {
        // Port 0 lets the system pick a free port, read back into base once the server runs.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                // A latch at zero passes at once; a test that sets a closed latch delays every
                // answer until it opens or 2 s pass.
                hold.await(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            String path = exchange.getRequestURI().getPath();
            // Example: a request for /um gets a 302 to base/um.mp4, and that request gets a 200;
            // -1 sends no body.
            if (!path.endsWith(".mp4")) {
                exchange.getResponseHeaders().add("Location", base + path + ".mp4");
            }
            exchange.sendResponseHeaders(path.endsWith(".mp4") ? 200 : 302, -1);
            exchange.close();
        });
        server.start();
        // The handler reads base only when a request comes, so setting it after createContext is
        // enough.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        Context app = RuntimeEnvironment.getApplication();
        File playlist = new File(app.getCacheDir(), "IPTVPro/playlist.m3u");
        playlist.getParentFile().mkdirs();
        // Two channels whose links lack the .mp4 suffix, so the device must get the redirected
        // address while the recents keep the listed one.
        Files.write(playlist.toPath(), ("#EXTM3U\n"
                + "#EXTINF:-1 tvg-logo=\"http://logo.example/um.png\" group-title=\"Notícias\",Canal Um\n" + base + "/um\n"
                + "#EXTINF:-1 tvg-logo=\"http://logo.example/dois.png\" group-title=\"Esportes\",Canal Dois\n" + base + "/dois\n").getBytes());
        // Robolectric clears the framework router between tests while AndroidX MediaRouter keeps
        // using it: asking for the service builds it again.
        app.getSystemService(Context.MEDIA_ROUTER_SERVICE);
        device = new CastDeviceProvider(app, silentDevice);
        router = MediaRouter.getInstance(app);
        router.addProvider(device);
        // setup runs create, start and resume; the 300 ms after it lets the playlist parse finish,
        // as in SearchTest.
        controller = Robolectric.buildActivity(Search.class).setup();
        search = controller.get();
        idleFor(300);
        ((TextView) search.findViewById(R.id.transcript)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            public void afterTextChanged(Editable s) {
                statuses.add(s.toString());
            }
        });
    }

    @After
    public void tearDown() {
        // The activity goes first so its route callback stops, then the default route ends any
        // session, the provider is removed, the looper runs what these queued, and the server
        // stops at once.
        controller.pause().stop().destroy();
        router.getDefaultRoute().select();
        router.removeProvider(device);
        idle();
        server.stop(0);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** As the user picks the device in the route dialog. */
    private void selectDevice() {
        for (MediaRouter.RouteInfo route : router.getRoutes()) {
            // Identity match on the provider, so only this test's device routes are selected.
            if (route.getProvider().getProviderInstance() == device) {
                route.select();
            }
        }
        idle();
    }

    private void tap(int position) {
        // A null row view is enough; the position doubles as the id.
        search.listView.performItemClick(null, position, position);
        awaitPlay();
    }

    private void menu(int item) {
        search.onOptionsItemSelected(((Toolbar) search.findViewById(R.id.toolbar)).getMenu().findItem(item));
        awaitPlay();
    }

    /** Runs the main looper until a play request has had its link checked on the worker thread and sent. */
    private void awaitPlay() {
        idle();
        // Loops at most 500 times of 10 ms, about 5 s, and leaves as soon as the status no longer
        // ends with the play-requested text; endsWith skips the session prefix.
        for (int i = 0; i < 500 && status().endsWith(search.getString(R.string.play_requested)); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** Titles of the visible play, pause and stop items. */
    private String shown() {
        Menu menu = ((Toolbar) search.findViewById(R.id.toolbar)).getMenu();
        // Example: with pause and stop visible this returns "Pause Stop"; with none it returns an
        // empty string.
        String shown = "";
        for (int id : new int[]{R.id.play, R.id.pause, R.id.stop}) {
            if (menu.findItem(id).isVisible()) {
                shown += " " + menu.findItem(id).getTitle();
            }
        }
        return shown.trim();
    }

    private String status() {
        return ((TextView) search.findViewById(R.id.transcript)).getText().toString();
    }

    /** A status as Search shows it during the session: "(<session id>) text". */
    private String inSession(int text) {
        // The id comes from the current session, so tests that need an ending text build it before
        // the session goes, as the unselect test does.
        return "(" + Search.getSession(search).getSessionId() + ") " + search.getString(text);
    }

    private String recent(String title) throws IOException {
        for (File file : new File(search.getCacheDir(), "IPTVPro/Recentes").listFiles()) {
            // Recents file names begin with the title and a newline; the whole file, or null when
            // none matches, is returned.
            if (file.getName().startsWith(title + "\n")) {
                return new String(Files.readAllBytes(file.toPath()));
            }
        }
        return null;
    }

    @Test
    public void selectingTheDeviceStartsASessionAndOffersPlay() throws IOException {
        start(false);
        // No controls show before a device is picked.
        assertEquals("", shown());
        selectDevice();
        assertNotNull(Search.getSession(search).getSessionId());
        // Three texts in order: route chosen, connected, then session started with its id prefix.
        assertEquals(Arrays.asList(search.getString(R.string.route_selected), search.getString(R.string.connected),
                inSession(R.string.session_started)), statuses);
        assertEquals("Play", shown());
    }

    @Test
    public void tappingAChannelPlaysItsRedirectedLinkOnTheDeviceAndSavesTheRecent() throws IOException {
        start(false);
        selectDevice();
        tap(0);
        assertEquals(Uri.parse(base + "/um.mp4"), device.getItemUri());
        assertEquals(inSession(R.string.playing), status());
        // While playing, pause and stop show and play hides.
        assertEquals("Pause Stop", shown());
        // The recent file holds title, logo and the unredirected link, one per line.
        assertEquals("Canal Um\nhttp://logo.example/um.png\n" + base + "/um\n", recent("Canal Um"));
    }

    @Test
    public void pauseResumeAndStopFromTheMenuFollowTheDevice() throws IOException {
        start(false);
        selectDevice();
        tap(0);
        menu(R.id.pause);
        assertEquals(inSession(R.string.paused), status());
        // Paused offers play, resumed offers pause, stopped offers only play.
        assertEquals("Play Stop", shown());
        menu(R.id.play);
        assertEquals(inSession(R.string.resumed), status());
        assertEquals("Pause Stop", shown());
        menu(R.id.stop);
        assertEquals(inSession(R.string.stopped), status());
        assertEquals("Play", shown());
    }

    @Test
    public void pauseResumeAndStopFinishAfterOneSecondWhenTheDeviceDoesNotAnswer() throws IOException {
        // The silent device answers nothing, so Search must settle each request on its own timer.
        start(true);
        selectDevice();
        tap(0);
        int[] items = {R.id.pause, R.id.play, R.id.stop};
        int[] requested = {R.string.pause_requested, R.string.resume_requested, R.string.stop_requested};
        int[] done = {R.string.paused, R.string.resumed, R.string.stopped};
        String[] menus = {"Play Stop", "Pause Stop", "Play"};
        for (int i = 0; i < items.length; i++) {
            menu(items[i]);
            // At 999 ms the requested text stays; the extra 1 ms reaches 1000 ms and shows the
            // done text, so the timeout is exactly one second.
            idleFor(999);
            assertEquals(inSession(requested[i]), status());
            idleFor(1);
            assertEquals(inSession(done[i]), status());
            assertEquals(menus[i], shown());
        }
    }

    @Test
    public void unselectingTheDeviceEndsTheSessionAndHidesTheControls() throws IOException {
        start(false);
        selectDevice();
        tap(0);
        String ending = inSession(R.string.session_ending);
        // Selecting the default route unselects the device; the ending text shows at once and the
        // ended text, without a session prefix, after 1000 ms.
        router.getDefaultRoute().select();
        idle();
        assertEquals(ending, status());
        idleFor(1000);
        assertEquals(search.getString(R.string.session_ended), status());
        assertNull(Search.getSession(search));
        assertEquals("", shown());
    }

    @Test
    public void aTapSendsThePlayOnceTheLinkIsCheckedWithoutHoldingTheScreen() throws IOException {
        start(false);
        selectDevice();
        // A closed latch holds the server's answer, so the status and the empty device URI show
        // the tap returned before the link check ended.
        hold = new CountDownLatch(1);
        search.listView.performItemClick(null, 0, 0);
        idle();
        assertEquals(inSession(R.string.play_requested), status());
        assertNull(device.getItemUri());
        // Opening the latch lets the held request finish, then awaitPlay waits for the play to
        // reach the device.
        hold.countDown();
        awaitPlay();
        assertEquals(Uri.parse(base + "/um.mp4"), device.getItemUri());
        assertEquals(inSession(R.string.playing), status());
    }

    @Test
    public void pickingTheDeviceAgainWhileTheOldSessionEndsKeepsTheNewSession() throws IOException {
        start(false);
        selectDevice();
        // Unselecting starts the old session's one-second ending; picking the device again before
        // it elapses must make a new session that the old ending leaves in place.
        router.getDefaultRoute().select();
        idle();
        selectDevice();
        RemotePlaybackClient fresh = Search.getSession(search);
        idleFor(1000);
        assertSame(fresh, Search.getSession(search));
        assertEquals("Play", shown());
    }

    @Test
    public void menuPlayReloadsTheLinkUnlessPausedAndATapWhilePlayingResumesAfterwards() throws IOException {
        start(false);
        selectDevice();
        tap(0);
        menu(R.id.stop);
        // After a stop, play loads the link again: the device URI is set and the status reads
        // playing, not resumed.
        menu(R.id.play);
        assertEquals(Uri.parse(base + "/um.mp4"), device.getItemUri());
        assertEquals(inSession(R.string.playing), status());
        assertEquals("Pause Stop", shown());

        tap(1);
        assertEquals(Uri.parse(base + "/dois.mp4"), device.getItemUri());
        assertEquals(inSession(R.string.playing), status());
        // A tap while playing sends the new link but saves the recent only later; within 2.5 s the
        // status turns to resumed and the recent file appears.
        assertNull(recent("Canal Dois"));
        idleFor(2500);
        assertEquals(inSession(R.string.resumed), status());
        assertEquals("Canal Dois\nhttp://logo.example/dois.png\n" + base + "/dois\n", recent("Canal Dois"));
    }
}
