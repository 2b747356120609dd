/*
 * Loads a cached M3U playlist into a searchable channel list with a group panel, and plays the
 * tapped channel on a selected remote playback route or in an in-app activity or external app
 * chosen from a dialog. The file is read and then parsed in two posts to the main thread, which
 * fill channels and the group text that the category panel de-duplicates. MediaRouter callbacks
 * create and release a RemotePlaybackClient, and the play, pause and stop menu items follow
 * session, sessionActive and sessionPaused. Each pause, resume, stop or end request posts a timed
 * task that applies its state change once. A loaded interstitial is shown before the player
 * chooser, which is rebuilt when the ad closes.
 */
package org.welneto.newIPTV;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.mediarouter.app.MediaRouteActionProvider;

import app.iptv.common.ads.AdsBanners;
import app.iptv.common.tracking.WatchTracker;

import androidx.annotation.NonNull;
import androidx.mediarouter.media.MediaItemStatus;
import androidx.mediarouter.media.MediaSessionStatus;
import androidx.mediarouter.media.RemotePlaybackClient;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.valdesekamdem.library.mdtoast.MDToast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.welneto.newIPTV.adapter.Adapter_categ;
import org.welneto.newIPTV.adapter.Adapter_tv;
import org.welneto.newIPTV.app.AppController;
import org.welneto.newIPTV.iptv.Atividade_tv;
import org.welneto.newIPTV.iptv.Player_vid;
import org.welneto.newIPTV.model.Movie_tv;

/**
 * Activity that owns the channel list, the cast session state and the player chooser. Most fields
 * are public and written by list listeners, then read by playSelected, openWithPlayer and the ad
 * callback, so the selected channel travels between them through selectedLink, imageUrl and
 * currentTitle rather than through parameters.
 */
public class Search extends AppCompatActivity {

    /**
     * Marker that tells the parser a line describes an entry; the check runs on the trimmed line,
     * so leading spaces before it still count.
     */
    private static final String extInfTag = "#EXTINF:";
    private static final String extM3uTag = "#EXTM3U";
    private static final String extInfLiveTag = "#EXTINF:-1,";
    private static final String tvgNameTag = "tvg-name";
    /**
     * Used as a regex prefix; because "tvg-logo=" ends with this text, one pattern reads either
     * attribute.
     */
    private static final String logoTag = "logo=";
    private static final String tvgLogoTag = "tvg-logo=";
    private static final String extInfPrefix = "#EXTINF:";
    private static final String radioTag = "radio=true";
    /**
     * Regex prefix for the quoted group name, which becomes each channel's genre and a category
     * entry.
     */
    private static final String groupTitleTag = "group-title=";
    private static final String lineSeparator = System.getProperty("line.separator");

    public String noneText;
    public String enterUserText;
    public String enterText;
    public String searchLabel;
    public String notSupportedMsg;
    public String cannotMsg;
    public String enterOneMsg;
    public String loginMsg;
    public String notRegisteredMsg;
    public String problemMsg;
    public String noFieldMsg;
    public String verifyingMsg;
    public String invalidMsg;
    public String validLinkMsg;
    public String disabledMsg;
    public String searchWebText;
    public String searchText;
    public String qrText;
    public String viewTvText;
    public String testText;
    public String openingText;
    public String newText;
    public ArrayList<String> favorites;
    public Movie_tv currentChannel;
    public StringBuilder rawText;
    public StringBuilder builderX;
    public StringBuilder builderY;
    public StringBuilder builderZ;
    public StringBuilder groupsText;
    public ListView listView;
    public String playlistText;
    public String noPlayerMsg;
    public String pendingFile;
    public String tempText;
    public String extractText;
    public String selectedLink;
    public String imageUrl;
    public String currentTitle;
    public String installText;
    public String fileHeader;
    public TextView emptyView;
    public String lastText;
    public FloatingActionButton fabCategories;
    public Adapter_tv adapter;
    public String[] optionsA, optionsB, optionsC, optionsD, optionsE;
    public String channelState;
    public String playUrl;
    public RelativeLayout categoryLayout;
    public AdView progressLayout;
    public ListView categoryList;
    public File playlistFile;
    public String pendingLink;
    public MenuItem routeMenuItem;
    /**
     * The activity itself as a Context, so inner listeners and tasks can pass it to toasts without
     * writing Search.this.
     */
    public final Context activityContext = this;
    public final String schemeSeparator = "://";
    public String ownPackage = "com.example.listasiptvpro";
    /**
     * Every channel parsed from the playlist; category taps build filtered lists from it, so it
     * stays the full list even while a group or a search filter is shown.
     */
    public ArrayList<Movie_tv> channels = new ArrayList<>();
    public String stateText = "ok";
    public int retryCount = 0;
    /**
     * 1 sends a tapped link to the cast session, 0 to the local players; playSelected recomputes
     * it from the status text before each tap.
     */
    public int playingFlag = 0;
    /**
     * Set to 0 once a remote session starts and to 1 when the route has no remote playback.
     */
    public int playState = 0;
    public int waitCount = 0;
    public ArrayList<String> recentList = new ArrayList<>();
    public int errorFlag = 0;
    public int loadedFlag = 0;
    public int lineCount = 0;
    private List<Movie_tv> channelList = new ArrayList<>();
    private ProgressDialog progressDialog;
    private Thread workerThread;
    private Handler handler;
    private MediaRouter mediaRouter = null;
    private TextView statusView = null;
    private RemotePlaybackClient session = null;
    private MediaRouteSelector routeSelector = null;
    /**
     * True after a play request succeeds and until a stop task runs; together with sessionPaused
     * it decides which menu items show.
     */
    private boolean sessionActive = false;
    private boolean sessionPaused = false;
    /**
     * Stays null until onCreateOptionsMenu runs, and updateMenu does nothing until then.
     */
    private Menu optionsMenu = null;
    /**
     * Connects route selection to the session lifecycle: picking a route opens a session on it and
     * dropping the route ends it.
     */
    private MediaRouter.Callback routeCallback = new MediaRouter.Callback() {
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
            showStatus(getResources().getString(R.string.route_selected));
            // Each selection builds a new client for the route just chosen.
            startSession(route);
        }

        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
            showStatus(getResources().getString(R.string.route_unselected));
            // Releases the current client after the route reply or a one-second delay.
            endSession();
        }
    };
    /**
     * Stored purchase flag; "nulos" means ads are loaded, any other stored value skips the banner
     * and gives the interstitial an empty unit id.
     */
    public String purchaseState = "";
    /**
     * Non-null only between a successful load and the ad being shown, dismissed or failing;
     * openWithPlayer shows it instead of the chooser while it is set.
     */
    public InterstitialAd interstitialAd;
    /**
     * Link passed to openWithPlayer, kept so the chooser rebuilt after the ad closes plays the
     * same channel.
     */
    public String currentLink = "";
    /**
     * Set to 1 by a line with "://" and cleared on each entry line and after a channel is added,
     * so one URL line adds at most one channel.
     */
    public int linkFound = 0;

    /**
     * Keeps only the text between an opening and a closing bracket pair. For "[PT] Canal 1 [HD]"
     * the lazy groups match the first bracket, " Canal 1 " and the last, so the result is " Canal
     * 1 ". The second pattern also matches an empty middle, so "[a][b]" becomes "". A title
     * without two bracket pairs comes back unchanged.
     */
    private static String stripBrackets(String title) {
        Map<String, String> replacements = new HashMap<>();

        replacements.put("\\[.*?\\](.+?)\\[.*?\\]", "$1");
        replacements.put("\\[.*?\\](.*?)\\[.*?\\]", "$1");

        for (Map.Entry<String, String> entry : replacements.entrySet()) {
            title = title.replaceAll(entry.getKey(), entry.getValue());
        }
        return title;
    }

    /**
     * Static accessors used by the inner task classes and listeners to reach private members; each
     * setter returns the value it stored.
     */
    public static void showStatusStatic(Search search, String text) {
        search.showStatus(text);    }

    public static void startSessionStatic(Search search, MediaRouter.RouteInfo route) {
        search.startSession(route);    }

    public static boolean isPackageInstalledStatic(Search search, String packageName) {
        return search.hasPackage(packageName);
    }

    public static ProgressDialog getProgressDialog(Search search) {
       return search.progressDialog;
    }

    public static void resumeSessionStatic(Search search) {
        search.requestResume();    }

    public static TextView getStatusView(Search search) {
        return search.statusView;
    }

    public static boolean setSessionPaused(Search search, boolean b) {
        search.sessionPaused = b;
        return b;
    }

    public static RemotePlaybackClient getSession(Search search) {
        return search.session;
    }

    public static RemotePlaybackClient setSession(Search search, RemotePlaybackClient session) {
        search.session = session;
        return session;
    }

    public static void endSessionStatic(Search search) {
        search.endSession();
    }

    public static boolean setSessionActive(Search search, boolean b) {
        search.sessionActive = b;
        return b;
    }

    public static void updateMenuStatic(Search search) {
        search.updateMenu();
    }

    public static String stripBracketsStatic(String title) {
        return stripBrackets(title);
    }

    /**
     * Builds a client for the chosen route and replaces any earlier one. With remote playback and
     * session management, a session is requested and the menu refreshed on success, which shows
     * play because sessionActive is still false. Without session management the flags are cleared
     * and the menu refreshed at once. Without remote playback the client is dropped, so every menu
     * item hides.
     */
    private void startSession(MediaRouter.RouteInfo route) {
        session = new RemotePlaybackClient(this, route);
        if (session.isRemotePlaybackSupported()) {
            showStatus(getResources().getString(R.string.connected));
            if (session.isSessionManagementSupported()) {
                // A null extras bundle asks for a session with no extra options; failure only
                // updates the status line and leaves the client set.
                session.startSession(null,  new RemotePlaybackClient.SessionActionCallback() {
                    public void onError(String sessionId, int reason, Bundle extras) {
                        showStatus(getResources().getString(R.string.session_failed));
                    }

                    public void onResult(Bundle extras, String sessionId, MediaSessionStatus status) {
                        showStatus(getResources().getString(R.string.session_started));
                        updateMenu();
                        playState = 0;
                    }
                });
            } else {
                // No separate session is opened here, so the client is used as is and the menu is
                // rebuilt from the cleared flags.
                supportInvalidateOptionsMenu();
                sessionActive = false;
                sessionPaused = false;
                updateMenu();
            }
        } else {
            showStatus(getResources().getString(R.string.remote_playback_not_supported));
            session = null;
            playState = 1;
        }
    }

    /**
     * Counts lines with any of the three line-ending styles. "a\r\nb\nc" gives 3; because split
     * drops trailing empty strings, "a\n" gives 1, and an empty string gives 1 as well.
     */
    private static int countLines(String lastText) {
        return lastText.split("\r\n|\r|\n").length;
    }

    /**
     * Records the watch, then keeps the link in currentLink. If an interstitial is loaded it is
     * shown and the method returns; the dismiss callback then builds the same chooser from
     * currentLink. Otherwise the chooser opens at once, and its seven entries map to indices 0 to
     * 6 in the switch below.
     */
    private void openWithPlayer(String  URLtext) {
        WatchTracker.track(this, currentTitle);
        currentLink = URLtext;
        if (interstitialAd != null) {
            interstitialAd.show(this);
            return;
        }
        CharSequence[] players = new CharSequence[]{"App Player 1", "App Player 2", "MX Player", "MX Player Pro", "Vlc Player", viewTvText, getString(R.string.choose)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.selecione));
        builder.setItems(players, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The image URL is passed to saveRecent with each '/' turned into '#', because
                // saveRecent puts it in the file name; saveRecent turns it back when writing the
                // contents.
                String prepareUrl = imageUrl.replaceAll("/", "#");
                Intent i;
                switch (which) {
                    // Entries 0 and 1 open in-app activities, which take the link, title and image
                    // from the "url" preferences rather than from the intent; "m3u" is set to
                    // "http" for them.
                    case 0:
                        i = new Intent(Search.this, Atividade_tv.class);
                        SharedPreferences prefs = getApplicationContext().getSharedPreferences("url", Context.MODE_PRIVATE);
                        saveRecent(currentTitle, prepareUrl, URLtext);
                        SharedPreferences.Editor editor = prefs.edit();
                        // The same link goes into all three source keys, so the receiving activity
                        // finds it under whichever key it reads.
                        editor.putString("source1",  URLtext);
                        editor.putString("source2", URLtext);
                        editor.putString("source3", URLtext);
                        editor.putString("titulo", currentTitle);
                        editor.putString("imagem", imageUrl);
                        editor.putString("m3u", "http");
                        editor.apply();
                        startActivity(i);
                        break;
                    case 1:
                        i = new Intent(Search.this, Player_vid.class);
                        SharedPreferences playerPrefs = getApplicationContext().getSharedPreferences("url", Context.MODE_PRIVATE);
                        saveRecent(currentTitle, prepareUrl, URLtext);
                        SharedPreferences.Editor playerEditor = playerPrefs.edit();
                        playerEditor.putString("source1",  URLtext);
                        playerEditor.putString("source2", URLtext);
                        playerEditor.putString("source3", URLtext);
                        playerEditor.putString("titulo", currentTitle);
                        playerEditor.putString("imagem", imageUrl);
                        playerEditor.putString("m3u", "http");
                        playerEditor.apply();
                        startActivity(i);
                        break;
                    case 2:
                        if (isPackageInstalledStatic(Search.this, "com.mxtech.videoplayer.ad")) {
                            try {
                                SharedPreferences sharedPref1 = getApplicationContext().getSharedPreferences("url", Context.MODE_PRIVATE);
                                String rightPath = imageUrl.replaceAll("/", "#");
                                saveRecent(currentTitle, rightPath, URLtext);
                                SharedPreferences.Editor editor1 = sharedPref1.edit();
                                editor1.putString("source1",  URLtext);
                                editor1.putString("source2", URLtext);
                                editor1.putString("source3", URLtext );
                                editor1.putString("titulo", currentTitle);
                                editor1.putString("imagem", imageUrl);
                                editor1.putString("m3u", null);
                                editor1.apply();
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                                Uri videoUri = Uri.parse(URLtext);
                                intent.setPackage("com.mxtech.videoplayer.ad");
                                intent.setDataAndType(videoUri, "video/*");
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                MDToast.makeText(Search.this.activityContext, noPlayerMsg, MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                            }
                        } else {
                            MDToast.makeText(Search.this.activityContext, installText + " " + "MX Player", MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                            Intent instalarApp = new Intent(Intent.ACTION_VIEW);
                            instalarApp.setData(Uri.parse("market://details?id=com.mxtech.videoplayer.ad"));
                            startActivity(instalarApp);
                        }
                        break;
                    case 3:
                        if (isPackageInstalledStatic(Search.this, "com.mxtech.videoplayer.pro")) {
                            try {
                                SharedPreferences sharedPref1 = getApplicationContext().getSharedPreferences("url", Context.MODE_PRIVATE);
                                String rightPath = imageUrl.replaceAll("/", "#");
                                saveRecent(currentTitle, rightPath, URLtext);
                                SharedPreferences.Editor editor1 = sharedPref1.edit();
                                editor1.putString("source1", URLtext);
                                editor1.putString("source2", URLtext);
                                editor1.putString("source3", URLtext);
                                editor1.putString("titulo", currentTitle);
                                editor1.putString("imagem", imageUrl);
                                editor1.putString("m3u", null);
                                editor1.apply();
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                                Uri videoUri = Uri.parse( URLtext);
                                intent.setPackage("com.mxtech.videoplayer.pro");
                                intent.setDataAndType(videoUri, "video/*");
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                MDToast.makeText(Search.this.activityContext, noPlayerMsg, MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                            }
                        } else {
                            MDToast.makeText(Search.this.activityContext, installText + " " + "MX Player Pro", MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                            Intent instalarApp = new Intent(Intent.ACTION_VIEW);
                            instalarApp.setData(Uri.parse("market://details?id=com.mxtech.videoplayer.pro"));
                            startActivity(instalarApp);
                        }
                        break;
                    case 4:
                        if (isPackageInstalledStatic(Search.this, "org.videolan.vlc")) {
                            try {
                                SharedPreferences sharedPref1 = getApplicationContext().getSharedPreferences("url", Context.MODE_PRIVATE);
                                String rightPath = imageUrl.replaceAll("/", "#");
                                saveRecent(currentTitle, rightPath, URLtext);
                                SharedPreferences.Editor editor1 = sharedPref1.edit();
                                editor1.putString("source1", URLtext);
                                editor1.putString("source2", URLtext);
                                editor1.putString("source3", URLtext);
                                editor1.putString("titulo", currentTitle);
                                editor1.putString("imagem", imageUrl);
                                editor1.putString("m3u", null);
                                editor1.apply();
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                                Uri videoUri = Uri.parse( URLtext);
                                intent.setPackage("org.videolan.vlc");
                                intent.setDataAndType(videoUri, "video/*");
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                MDToast.makeText(Search.this.activityContext, noPlayerMsg, MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                            }
                        } else {
                            MDToast.makeText(Search.this.activityContext, installText + " " + "VLC Player", MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                            Intent instalarApp = new Intent(Intent.ACTION_VIEW);
                            instalarApp.setData(Uri.parse("market://details?id=org.videolan.vlc"));
                            startActivity(instalarApp);
                        }
                        break;
                    // Unlike the other external entries, this one writes the preferences but no
                    // recent entry, and shows testText before launching.
                    case 5:
                        if (isPackageInstalledStatic(Search.this, "de.stefanpledl.localcast")) {
                            try {
                                MDToast.makeText(Search.this.activityContext, testText, MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                                SharedPreferences sharedPref1 = getApplicationContext().getSharedPreferences("url", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor1 = sharedPref1.edit();
                                editor1.putString("source1", URLtext);
                                editor1.putString("source2", URLtext);
                                editor1.putString("source3", URLtext);
                                editor1.putString("titulo", currentTitle);
                                editor1.putString("imagem", imageUrl);
                                editor1.putString("m3u", null);
                                editor1.apply();
                                try {
                                    // When a process with exactly this package name is listed,
                                    // each matching pid is passed to killProcess before the link
                                    // is sent; any exception in that branch is only printed.
                                    if (isProcessRunning(Search.this, "de.stefanpledl.localcast")) {
                                        try {
                                            for (ActivityManager.RunningAppProcessInfo process : ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningAppProcesses()) {
                                                if (process.processName.equals("de.stefanpledl.localcast")) {
                                                    android.os.Process.killProcess(process.pid);
                                                }
                                            }
                                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                                            Uri videoUri = Uri.parse( URLtext);
                                            intent.setPackage("de.stefanpledl.localcast");
                                            intent.setDataAndType(videoUri, "video/*");
                                            startActivity(intent);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    } else {
                                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                                        Uri videoUri = Uri.parse( URLtext);
                                        intent.setPackage("de.stefanpledl.localcast");
                                        intent.setDataAndType(videoUri, "video/*");
                                        startActivity(intent);
                                    }
                                } catch (ActivityNotFoundException e) {
                                    MDToast.makeText(Search.this.activityContext, validLinkMsg, MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
                                }
                            } catch (ActivityNotFoundException e) {
                                MDToast.makeText(Search.this.activityContext, noPlayerMsg, MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                            }
                        } else {
                            MDToast.makeText(Search.this.activityContext, installText + " " + "DLNA Chromecast", MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                            Intent instalarApp = new Intent(Intent.ACTION_VIEW);
                            instalarApp.setData(Uri.parse("market://details?id=de.stefanpledl.localcast"));
                            startActivity(instalarApp);
                        }
                        break;
                    // With no package set, the system offers any app that can view a video link;
                    // the title goes along as a plain "title" extra.
                    case 6:
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                        Uri videoUri = Uri.parse( URLtext);
                        intent.putExtra("title", currentTitle);
                        intent.setDataAndType(videoUri, "video/*");
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            MDToast.makeText(Search.this.activityContext, noPlayerMsg, MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                        }
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * Clears the flags and refreshes the menu first, so play, pause and stop change at once even
     * before the route replies. The client is released by SessionEndTask, either when the end
     * request is answered or after one second. Without session management no end request is sent,
     * so only the timed post releases it.
     */
    private void endSession() {
        sessionActive = false;
        sessionPaused = false;
        updateMenu();

        try {
            if (session != null) {
                showStatus(getResources().getString(R.string.session_ending));
                // Made before the request so it captures this client, even if a new route replaces
                // the session before it runs.
                SessionEndTask task = new SessionEndTask();
                if (session.isSessionManagementSupported()) {
                    session.endSession(null, task);
                }

                // In case the route never responds to the request, timeout after a brief delay.
                statusView.postDelayed(task, 1000);
            }
        } catch (IllegalStateException e) {
            // Both exceptions show the same short notice and leave the flags already cleared.
            Toast.makeText(activityContext, "Sem sessao", Toast.LENGTH_SHORT).show();
        } catch (IllegalArgumentException e) {
            Toast.makeText(activityContext, "Sem sessao", Toast.LENGTH_SHORT).show();
        }
    }

    // Runs its task once, either when the route answers or when the delayed post fires.
    public abstract class PlaybackTask extends RemotePlaybackClient.SessionActionCallback
            implements Runnable {
        /**
         * Guards against running twice, because both the route reply and the delayed post call
         * run().
         */
        private boolean done = false;

        @Override
        public void onResult(Bundle data, String sessionId,
                      MediaSessionStatus sessionStatus) {
            // Cancels the pending timeout for this task so it is not queued after the reply; only
            // onResult does this, so an error reply leaves the timeout to finish the task.
            getStatusView(Search.this).removeCallbacks(this);
            run();
        }

        public abstract void execute();

        @Override
        public void run() {
            if (!done) {
                done = true;
                execute();
            }
        }

    }

    /**
     * Releases the session that was current when the task was made and clears it unless another
     * session has started since, then refreshes the menu, so with no session the play, pause and
     * stop items all hide.
     */
    public class SessionEndTask extends PlaybackTask {
        /**
         * Captured when the task is made, not when it runs.
         */
        private final RemotePlaybackClient ending = getSession(Search.this);

        @Override
        public void execute() {
            ending.release();
            // Clears the field only if it still holds the released client, so a session started on
            // a new route in the meantime survives.
            if (getSession(Search.this) == ending) {
                setSession(Search.this, null);
            }
            if (activityContext != null) {
                updateMenuStatic(Search.this);
                showStatusStatic(Search.this, getResources().getString(R.string.session_ended));
            }
        }
    }

    private String resolveRedirect(String url, String original) {
        int responseCode;
        boolean redirect = false;
        try {
            URL obj    = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) obj.openConnection();
            // Five-second read timeout; the connect timeout is left at its default.
            conn.setReadTimeout(5000);
            conn.setInstanceFollowRedirects(false);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/62.0.3202.94 Safari/537.36");
            conn.addRequestProperty("Accept-Language", "en-US,en;q=0.8");
            conn.addRequestProperty("Referer", "https://www.google.com/");
            conn.connect();
            System.out.println("Request URL ... " + original);
            responseCode = conn.getResponseCode();
            redirect = responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                    || responseCode == HttpURLConnection.HTTP_SEE_OTHER;
            // Only 400 gets a notice; other error codes return the link silently.
            if(responseCode==400) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(Search.this, getString(R.string.foralist), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            String location = original;
            if (redirect) {
                // A relative Location header is made absolute against the request URL by the
                // two-argument URL constructor.
                conn.setInstanceFollowRedirects(false);
                location = new URL(obj, conn.getHeaderField("Location")).toString();
            }
            System.out.println("Response Code ... " + responseCode
                    + " Request URL ... " + original);
            Log.e("Response Code ... " , responseCode
                    + " Request URL ... " + original);
            original = location;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Response Code ... " + 0
                    + " Request URL ... " + original);
            Log.e("Response Code ... " , 0
                    + " Request URL ... " + original);
        }
        Log.e("redirect", String.valueOf(redirect));
        return original;
    }

    /**
     * True only when a running process has exactly this name; a null list from the ActivityManager
     * counts as not running.
     */
    public static boolean isProcessRunning(Context context, String processName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();

        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only when a network is connected and a request answers exactly 200. No network, any
     * exception and any other status, such as 404, all give false. The connect timeout is 3000 ms.
     * It blocks on the network, so requestPlay calls it from its worker thread.
     */
    public static boolean isUrlReachable(Context context, String url) {
        final ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = mgr != null ? mgr.getActiveNetworkInfo() : null;

        if (networkInfo != null && networkInfo.isConnected()) {
            try {
                HttpURLConnection urlc = (HttpURLConnection) (new URL(url).openConnection());
                urlc.setConnectTimeout(3000);
                urlc.connect();
                return urlc.getResponseCode() == 200;
            } catch (Exception ignored) {
                // Ignore exception
            }
        }
        return false;
    }

    /**
     * Loads the two banner units into the layout with id lad; onCreate calls it only when the
     * purchase flag is "nulos".
     */
    private void loadBanner() {
        AdsBanners.load(this, "ca-app-pub-0000000000000000/1111111111", "ca-app-pub-0000000000000000/2222222222",
                (LinearLayout) findViewById(R.id.lad));
    }

    /**
     * Called on every onResume, so a new ad is loaded after the last one was shown or cleared. The
     * purchase flag is reread each time, so a purchase stored while away takes effect on return.
     */
    private void loadInterstitial(Search search) {
        purchaseState	=	getSharedPreferences("pref_IPTV",MODE_PRIVATE).getString("pursh","nulos");

        // Purchased users get an empty ad unit id.
        InterstitialAd.load(this, purchaseState.equals("nulos") ? "ca-app-pub-0000000000000000/3333333333" : "",
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d(AppController.TAG, loadAdError.toString());
                // A failed load leaves no ad, so openWithPlayer opens the chooser straight away.
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The callback's own parameter has the same name, so the field is set through
                // Search.this.
                Search.this.interstitialAd = interstitialAd;
                Log.i(AppController.TAG, "onAdLoaded");
                Search.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        // Called when a click is recorded for an ad.
                        Log.d(AppController.TAG, "Ad was clicked.");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        Log.d(AppController.TAG, "Ad dismissed fullscreen content.");
                        // Cleared first so the next openWithPlayer opens the chooser directly
                        // instead of waiting for an ad that is already used.
                        Search.this.interstitialAd = null;
                        String title = getResources().getString(R.string.selecione);
                        // Same seven entries as in openWithPlayer; the index of each entry must
                        // match the switch below.
                        CharSequence[] players = new CharSequence[]{"App Player 1", "App Player 2", "MX Player", "MX Player Pro", "Vlc Player", viewTvText,getString(R.string.choose)};

                        final AlertDialog.Builder builder = new AlertDialog.Builder(Search.this);
                        builder.setTitle(title);
                        builder.setItems(players, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Reads the selection fields at tap time, so the values are those
                                // left by the last list tap.
                                String prepareUrl = imageUrl.replaceAll("/", "#");
                                Intent i;
                                switch (which) {
                                    case 0:
                                        i = new Intent(Search.this, Atividade_tv.class);
                                        SharedPreferences prefs = getApplicationContext().getSharedPreferences("url", Context.MODE_PRIVATE);
                                        // Uses currentLink, saved by openWithPlayer before it
                                        // showed the ad, since the link argument is out of reach
                                        // here.
                                        saveRecent(currentTitle, prepareUrl, currentLink);
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putString("source1", currentLink);
                                        editor.putString("source2", currentLink);
                                        editor.putString("source3", currentLink );
                                        editor.putString("titulo", currentTitle);
                                        editor.putString("imagem", imageUrl);
                                        editor.putString("m3u", "http");
                                        editor.apply();
                                        startActivity(i);
                                        break;
                                    case 1:
                                        i = new Intent(Search.this, Player_vid.class);
                                        SharedPreferences playerPrefs = getApplicationContext().getSharedPreferences("url", Context.MODE_PRIVATE);
                                        saveRecent(currentTitle, prepareUrl, currentLink);
                                        SharedPreferences.Editor playerEditor = playerPrefs.edit();
                                        playerEditor.putString("source1", currentLink);
                                        playerEditor.putString("source2", currentLink);
                                        playerEditor.putString("source3", currentLink );
                                        playerEditor.putString("titulo", currentTitle);
                                        playerEditor.putString("imagem", imageUrl);
                                        playerEditor.putString("m3u", "http");
                                        playerEditor.apply();
                                        startActivity(i);
                                        break;
                                    case 2:
                                        if (isPackageInstalledStatic(Search.this, "com.mxtech.videoplayer.ad")) {
                                            try {
                                                SharedPreferences sharedPref1 = getApplicationContext().getSharedPreferences("url", Context.MODE_PRIVATE);
                                                String rightPath = imageUrl.replaceAll("/", "#");
                                                saveRecent(currentTitle, rightPath, currentLink);
                                                SharedPreferences.Editor editor1 = sharedPref1.edit();
                                                editor1.putString("source1", currentLink);
                                                editor1.putString("source2", currentLink);
                                                editor1.putString("source3", currentLink );
                                                editor1.putString("titulo", currentTitle);
                                                editor1.putString("imagem", imageUrl);
                                                editor1.putString("m3u", null);
                                                editor1.apply();
                                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                                                Uri videoUri = Uri.parse(currentLink);
                                                intent.setPackage("com.mxtech.videoplayer.ad");
                                                intent.setDataAndType(videoUri, "video/*");
                                                startActivity(intent);
                                            } catch (ActivityNotFoundException e) {
                                                MDToast.makeText(Search.this.activityContext, noPlayerMsg, MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                                            }
                                        } else {
                                            MDToast.makeText(Search.this.activityContext, installText + " " + "MX Player", MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                                            Intent instalarApp = new Intent(Intent.ACTION_VIEW);
                                            instalarApp.setData(Uri.parse("market://details?id=com.mxtech.videoplayer.ad"));
                                            startActivity(instalarApp);
                                        }
                                        break;
                                    case 3:
                                        if (isPackageInstalledStatic(Search.this, "com.mxtech.videoplayer.pro")) {
                                            try {
                                                SharedPreferences sharedPref1 = getApplicationContext().getSharedPreferences("url", Context.MODE_PRIVATE);
                                                String rightPath = imageUrl.replaceAll("/", "#");
                                                saveRecent(currentTitle, rightPath, currentLink);
                                                SharedPreferences.Editor editor1 = sharedPref1.edit();
                                                editor1.putString("source1", currentLink);
                                                editor1.putString("source2", currentLink);
                                                editor1.putString("source3", currentLink);
                                                editor1.putString("titulo", currentTitle);
                                                editor1.putString("imagem", imageUrl);
                                                editor1.putString("m3u", null);
                                                editor1.apply();
                                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                                                Uri videoUri = Uri.parse(currentLink);
                                                intent.setPackage("com.mxtech.videoplayer.pro");
                                                intent.setDataAndType(videoUri, "video/*");
                                                startActivity(intent);
                                            } catch (ActivityNotFoundException e) {
                                                MDToast.makeText(Search.this.activityContext, noPlayerMsg, MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                                            }
                                        } else {
                                            MDToast.makeText(Search.this.activityContext, installText + " " + "MX Player Pro", MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                                            Intent instalarApp = new Intent(Intent.ACTION_VIEW);
                                            instalarApp.setData(Uri.parse("market://details?id=com.mxtech.videoplayer.pro"));
                                            startActivity(instalarApp);
                                        }
                                        break;
                                    case 4:
                                        if (isPackageInstalledStatic(Search.this, "org.videolan.vlc")) {
                                            try {
                                                SharedPreferences sharedPref1 = getApplicationContext().getSharedPreferences("url", Context.MODE_PRIVATE);
                                                String rightPath = imageUrl.replaceAll("/", "#");
                                                saveRecent(currentTitle, rightPath, currentLink);
                                                SharedPreferences.Editor editor1 = sharedPref1.edit();
                                                editor1.putString("source1", currentLink);
                                                editor1.putString("source2", currentLink);
                                                editor1.putString("source3", currentLink);
                                                editor1.putString("titulo", currentTitle);
                                                editor1.putString("imagem", imageUrl);
                                                editor1.putString("m3u", null);
                                                editor1.apply();
                                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                                                Uri videoUri = Uri.parse(currentLink);
                                                intent.setPackage("org.videolan.vlc");
                                                intent.setDataAndType(videoUri, "video/*");
                                                startActivity(intent);
                                            } catch (ActivityNotFoundException e) {
                                                MDToast.makeText(Search.this.activityContext, noPlayerMsg, MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                                            }
                                        } else {
                                            MDToast.makeText(Search.this.activityContext, installText + " " + "VLC Player", MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                                            Intent instalarApp = new Intent(Intent.ACTION_VIEW);
                                            instalarApp.setData(Uri.parse("market://details?id=org.videolan.vlc"));
                                            startActivity(instalarApp);
                                        }
                                        break;
                                    // Same launch steps as the matching entry in openWithPlayer,
                                    // with currentLink as the link.
                                    case 5:
                                        if (isPackageInstalledStatic(Search.this, "de.stefanpledl.localcast")) {
                                            try {
                                                MDToast.makeText(Search.this.activityContext, testText, MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                                                SharedPreferences sharedPref1 = getApplicationContext().getSharedPreferences("url", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor1 = sharedPref1.edit();
                                                editor1.putString("source1", currentLink);
                                                editor1.putString("source2", currentLink);
                                                editor1.putString("source3", currentLink);
                                                editor1.putString("titulo", currentTitle);
                                                editor1.putString("imagem", imageUrl);
                                                editor1.putString("m3u", null);
                                                editor1.apply();
                                                try {
                                                    if (isProcessRunning(Search.this, "de.stefanpledl.localcast")) {
                                                        try {
                                                            for (ActivityManager.RunningAppProcessInfo process : ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningAppProcesses()) {
                                                                if (process.processName.equals("de.stefanpledl.localcast")) {
                                                                    android.os.Process.killProcess(process.pid);
                                                                }
                                                            }
                                                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                                                            Uri videoUri = Uri.parse(currentLink);
                                                            intent.setPackage("de.stefanpledl.localcast");
                                                            intent.setDataAndType(videoUri, "video/*");
                                                            startActivity(intent);
                                                        } catch (Exception ex) {
                                                            ex.printStackTrace();
                                                        }
                                                    } else {
                                                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                                                        Uri videoUri = Uri.parse(currentLink);
                                                        intent.setPackage("de.stefanpledl.localcast");
                                                        intent.setDataAndType(videoUri, "video/*");
                                                        startActivity(intent);
                                                    }
                                                } catch (ActivityNotFoundException e) {
                                                    MDToast.makeText(Search.this.activityContext, validLinkMsg, MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
                                                }
                                            } catch (ActivityNotFoundException e) {
                                                MDToast.makeText(Search.this.activityContext, noPlayerMsg, MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                                            }
                                        } else {
                                            MDToast.makeText(Search.this.activityContext, installText + " " + "DLNA Chromecast", MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                                            Intent instalarApp = new Intent(Intent.ACTION_VIEW);
                                            instalarApp.setData(Uri.parse("market://details?id=de.stefanpledl.localcast"));
                                            startActivity(instalarApp);
                                        }
                                        break;
                                    // The system offers any app that can view the link.
                                    case 6:
                                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                                        Uri videoUri = Uri.parse(currentLink);
                                        intent.putExtra("title", currentTitle);
                                        intent.setDataAndType(videoUri, "video/*");
                                        startActivity(intent);
                                        break;
                                }
                            }
                        });
                        builder.show();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.e(AppController.TAG, "Ad failed to show fullscreen content.");
                        // The chooser is not shown on this path; clearing the ad lets the next tap
                        // open it directly.
                        Search.this.interstitialAd = null;
                    }

                    @Override
                    public void onAdImpression() {
                        // Called when ad impression is recorded for an ad.
                        Log.d(AppController.TAG, "Ad recorded an impression.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d(AppController.TAG, "Ad showed fullscreen content.");
                    }
                });
            }
        });
    }

    /**
     * Shows the loading dialog and empties channels, then posts two steps to the main thread. The
     * first, after 50 ms, reads the file into playlistText with '\n' after each line. The second,
     * after 250 ms, parses that text; both Handlers post to the looper of the thread that built
     * them, so the later post runs second. A missing or unreadable file ends the read quietly,
     * keeping whatever was read before the error.
     */
    private void loadPlaylistFile(File file) {
            showLoadingDialog();
            channels.clear();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    rawText = new StringBuilder();

                    try {
                        //fazemos a leitura do arquivo.
                        BufferedReader reader = new BufferedReader(new FileReader(file));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            rawText.append(line);
                            rawText.append('\n');
                        }

                        reader.close();
                    } catch (IOException e) {
                    }
                    playlistText = rawText.toString();
                }
            }, 50);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Collects one group name per added channel, in playlist order and with repeats;
                // loadCategories removes the repeats.
                groupsText = new StringBuilder();
                try {
                    //fazemos a leitura do arquivo.
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(playlistText.getBytes());

                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    String line;
                    String s = " ", final_link = " ", final_group = "", final_logo = "";

                    while ((line = reader.readLine()) != null) {

                        // A fresh object for every line; it is only kept when this line is the URL
                        // that completes a channel.
                        currentChannel = new Movie_tv();
                        channelState = "zero";

                        // A line that starts with '#' and contains "###" is emptied, so "###
                        // Sports ###" never reaches the entry or URL branches as text.
                        if (line.contains("###")) {
                            line = line.replaceAll("(?m)^#.*", "");
                        }
                        // Lines starting with "#PLAYLISTV" are emptied the same way.
                        if (line.contains("PLAYLISTV")) {
                            line = line.replaceAll("(?m)^#PLAYLISTV.*", "");
                        }

                        if (line.trim().contains(extInfTag)) {
                            linkFound = 0;

                            if (line.contains(",")) {
                                s = line.substring(line.lastIndexOf(",") + 1);
                                if (s.contains("/")) {
                                    s = line.replaceAll("/", ".");
                                }
                                // An empty name or a single space becomes "No Name"; the later cut
                                // leaves it as is, since lastIndexOf returns -1 and the substring
                                // starts at 0.
                                if (s.equals("")) {
                                    s = "No Name";
                                }
                                if (s.equals(" ")) {
                                    s = "No Name";
                                }
                                if (s.contains(" group-title= ")) {

                                    s = line.replaceAll("group-title=\"([^\"]*)\"", "");

                                }

                                // Needed after the slash and group cases, which put the whole line
                                // back into s.
                                s = s.substring(s.lastIndexOf(",") + 1);
                            }

                            // The pattern on "logo=" also matches inside "tvg-logo=", so either
                            // attribute is read. When several match, the last one in the line
                            // wins. Without one, the placeholder URL is kept.
                            if (line.contains(logoTag) && line.contains(",")) {

                                Pattern nameP = Pattern.compile(logoTag + "\"([^\"]*)\"");
                                Matcher match = nameP.matcher(line);

                                while (match.find()) {

                                    final_logo = match.group(1);


                                }
                            } else {

                                final_logo = "http://imagelogo";

                            }

                            // For group-title="News" the captured group is News; with several
                            // matches the last one is kept.
                            if (line.contains(groupTitleTag)) {

                                Pattern nameP = Pattern.compile(groupTitleTag + "\"([^\"]*)\"");
                                Matcher match = nameP.matcher(line);

                                while (match.find()) {

                                    final_group = match.group(1);


                                }

                            }

                        } else {
                            // Every line that is not an entry line, blank lines included, becomes
                            // final_link; only one with "://" arms linkFound.
                            Log.i("link do canal", line);
                            if (line.contains("://")) {

                                linkFound = 1;

                            }
                            final_link = line;
                        }

                        // A channel is added in the same pass as its URL line, so final_link here
                        // is that line. linkFound is cleared when a channel is added and on each
                        // #EXTINF line, so a "://" line before it (such as a url-tvg header) adds
                        // nothing.
                        if (linkFound == 1) {


                            // Groups are recorded before the name check, so a group can be listed
                            // even when its channel is skipped for a blank name.
                            if (!final_group.isEmpty()) {
                                if (!final_group.equals("")) {
                                    groupsText.append(final_group);
                                    groupsText.append('\n');
                                }

                            }
                            // A single space is the initial name, so a URL line before any named
                            // entry adds no channel.
                            if (!s.isEmpty()) {
                                if (!s.equals(" ")) {
                                    currentChannel.setStream(final_link);
                                    currentChannel.setTitle(s);
                                    currentChannel.setImagem(final_logo);
                                    currentChannel.setGenero(final_group);
                                    channels.add(currentChannel);

                                    linkFound	=	0;

                                }
                            }


                        }
                    }

                    reader.close();
                } catch (IOException e) {
                }
                // A new adapter over the full list replaces whatever list was shown, and the
                // category panel is rebuilt from the groups just collected.
                adapter = new Adapter_tv(Search.this, channels);

                listView.setAdapter(adapter);
                loadCategories();
                Log.i("numero de itens", String.valueOf(channels.size()));
                // The dialog can be cancelled by the user, so it is only dismissed when still
                // showing.
                if (getProgressDialog(Search.this).isShowing()) {
                    getProgressDialog(Search.this).dismiss();
                }
            }
        }, 250);
        }

    /**
     * Fills the category panel with each group of the playlist once, in playlist order. A tap
     * lists that group's channels, taken from the whole list, and hides the panel.
     */
    private void loadCategories() {
        // For groupsText "News\nSport\nNews\n", split gives News, Sport, News (the trailing empty
        // string is dropped) and the LinkedHashSet keeps News, Sport in first-seen order. Empty
        // text gives an empty array instead of one blank entry, which split would give for "".
        final String[] groups = groupsText.length() == 0 ? new String[0]
                : new LinkedHashSet<>(Arrays.asList(groupsText.toString().split("\n"))).toArray(new String[0]);
        categoryList.setAdapter(new Adapter_categ(this, groups));
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<Movie_tv> inGroup = new ArrayList<>();
                for (Movie_tv channel : channels) {
                    // Exact, case-sensitive match on the genre; channels whose genre is null never
                    // match.
                    if (groups[position].equals(channel.getGenero())) {
                        inGroup.add(channel);
                    }
                }
                // The search box then filters this group's adapter, since onCreateOptionsMenu
                // reads the adapter field on each query.
                adapter = new Adapter_tv(Search.this, inGroup);
                listView.setAdapter(adapter);
                categoryLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * When a session exists and getSessionId() returns a value, the bare status is also toasted and the label
     * gets a prefix, as in "(Living Room) Playing". statusView must already be assigned, which is
     * why onCreate finds it before the first call.
     */
    private void  showStatus(String status) {

        RemotePlaybackClient session = this.session;
        if (session != null) {
            String routeName = session.getSessionId();
            if (routeName != null) {
                Toast.makeText(this, status, Toast.LENGTH_SHORT).show();
                status = "(" + routeName + ") " + status;
            }
        }
        statusView.setText(status);
    }

    /**
     * session must be non-null; updateMenu only shows the pause item while a session is active and
     * not paused. PauseTask marks the session paused on reply or after one second.
     */
    private void requestPause() {
        // Show a pause pending message.
        showStatus(getResources().getString(R.string.pause_requested));
        PauseTask task = new PauseTask();

        // Post a message to pause the ongoing media.
        session.pause(null, task);

        // In case the route never responds to the request, timeout after a brief delay.
        statusView.postDelayed(task, 1000);
    }

    /**
     * Resolves playUrl on a worker thread, then loads it into the session. playUrl is overwritten
     * with the resolved value, so later play requests from the menu reuse it. session must be
     * non-null; updateMenu only shows the play item when it is.
     */
    private void requestPlay() {
        showStatus(getResources().getString(R.string.play_requested));
        // Both outcomes only update the status and state; an error leaves sessionActive as it was,
        // while success sets it so pause and stop show.
        final RemotePlaybackClient.ItemActionCallback callback = new RemotePlaybackClient.ItemActionCallback() {
            public void onError(String sessionId, int reason, Bundle extras) {
                showStatus(getResources().getString(R.string.play_error) + sessionId);
            }

            public void onResult(Bundle extras, String sessionId, MediaSessionStatus status,
                          String itemId, MediaItemStatus itemStatus) {
                showStatus(getResources().getString(R.string.playing));
                sessionActive = true;
                updateMenu();
            }
        };
        // Android refuses network calls on the main thread, so the link is checked on a worker
        // thread and the request goes to the session it was asked of back on the main thread.
        final RemotePlaybackClient client = session;
        new Thread(new Runnable() {
            public void run() {
                // Non-HLS links are resolved through one redirect; HLS playlists are only checked for reachability.
                if(playUrl != null && !playUrl.contains("/playlist.m3u8")) {
                    playUrl = resolveRedirect(playUrl, playUrl);
                }else if (playUrl != null) {
                    if(!isUrlReachable(activityContext, playUrl)){
                        playUrl ="";
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(activityContext, (getString(R.string.foralist)), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        // A null link falls back to the fixed video link, so the play item always
                        // sends something.
                        if(playUrl==null) {
                            playUrl = "https://media.example/IPTV/Google%20Chromecast%20Official%20Video.mp4";
                        }
                        if((playUrl.contains(".mp4")
                                || (playUrl.contains(".m3u8"))) ) {
                            client.play(Uri.parse(playUrl), "video/mp4", null, 0, null, callback);
                        } else{
                        client.play(Uri.parse(playUrl), "video/*", null, 0, null, callback);
                        }
                    }
                });
            }
        }).start();
    }


    /**
     * Marks the session paused, so updateMenu hides pause and shows play, whose tap then resumes
     * instead of starting over.
     */
    public class PauseTask extends PlaybackTask {
        @Override
        public void execute() {
            setSessionPaused(Search.this, true);
            updateMenuStatic(Search.this);
            showStatusStatic(Search.this, getResources().getString(R.string.paused));
        }
    }

    /**
     * Used by the play item when the session is active and paused, and by playSelected after
     * switching a playing session to a new link. session must be non-null.
     */
    private void requestResume() {
        showStatus(getResources().getString(R.string.resume_requested));
        ResumeTask task = new ResumeTask();
        // Post a message to resume the ongoing media.
        session.resume(null, task);

        // In case the route never responds to the request, timeout after a brief delay.
        statusView.postDelayed(task, 1000);
    }

    /**
     * Clears the paused flag, so pause shows again and play hides while sessionActive stays true.
     */
    public class ResumeTask extends PlaybackTask {
        @Override
        public void execute() {
            setSessionPaused(Search.this, false);
            updateMenuStatic(Search.this);
            showStatusStatic(Search.this, getResources().getString(R.string.resumed));
        }
    }

    /**
     * session must be non-null; the stop item only shows while a session is active.
     */
    private void requestStop() {
        showStatus(getResources().getString(R.string.stop_requested));
        StopTask task = new StopTask();

        // Post a message to stop the ongoing media.
        session.stop(null, task);

        // In case the route never responds to the request, timeout after a brief delay.
        statusView.postDelayed(task, 1000);
    }

    /**
     * Clears both flags but keeps the client, so play shows again and a new play request reuses
     * the same session.
     */
    public class StopTask extends PlaybackTask {
        @Override
        public void execute() {
            setSessionActive(Search.this, false);
            setSessionPaused(Search.this, false);
            updateMenuStatic(Search.this);
            showStatusStatic(Search.this, getResources().getString(R.string.stopped));
        }
    }

    /**
     * With no session all three items hide. With a session that is not active only play shows;
     * while playing, stop and pause show; while paused, stop and play show.
     */
    private void updateMenu() {
        if (optionsMenu != null) {
            optionsMenu.findItem(R.id.stop).setVisible(
                    session != null && sessionActive);
            optionsMenu.findItem(R.id.pause).setVisible(
                    session != null && sessionActive && !sessionPaused);
            optionsMenu.findItem(R.id.play).setVisible(
                    session != null && (!sessionActive || sessionPaused));
        }
    }

    /**
     * A package counts as installed when the PackageManager has info for it; NameNotFoundException
     * is the only failure handled and gives false.
     */
    private boolean hasPackage(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }



    /**
     * Replaces progressDialog with a new spinner each call; getProgressDialog and the parse step
     * read that field, so the dismiss after parsing reaches the dialog from the latest call. The
     * user can cancel it.
     */
    public void showLoadingDialog() {

        String title = getResources().getString(R.string.porfavor);
        String message = getResources().getString(R.string.tips_loading);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.show();

    }

    public void showBlockingDialog() {
        String title = getResources().getString(R.string.porfavor);
        String message = getResources().getString(R.string.tips_loading);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.show();

    }

    /**
     * Recomputes playingFlag from the status text: "Session started" or "Playing" sets it to 1,
     * "Session ended" sets it to 0, and other text keeps the last value. The route prefix added by
     * showStatus does not affect the contains checks. Then the link goes to the cast session, to
     * the torrent app for magnet links, or to the player chooser; a null link only shows a toast.
     */
    public void playSelected() {

            if (statusView.getText().toString().contains("Session started")
                    || statusView.getText().toString().contains("Playing")) {
                playingFlag	=	1;
            }
            if (statusView.getText().toString().contains("Session ended")) {
                playingFlag	=	0;
            }
            // requestPlay reads playUrl, so it must be set before that call.
            playUrl = selectedLink;
            lineCount = 0;
            if (selectedLink != null) {
                if (playingFlag == 1) {
                    // Read before requestPlay, whose reply updates sessionActive only later.
                    boolean wasPlaying = sessionActive;
                    requestPlay();
                    if (wasPlaying) {
                        final Handler handler = new Handler();

                        // After 2.5 s this resumes the session, in case it was paused, and records
                        // the recent entry; the task works here as a plain Runnable, so its done
                        // flag keeps it to one run.
                        PlaybackTask task = new PlaybackTask() {
                            @Override
                            public void execute() {
                                resumeSessionStatic(Search.this);
                                String prepareUrl = imageUrl.replaceAll("/", "#");
                                saveRecent(currentTitle, prepareUrl, selectedLink);

                            }
                        };

                        handler.postDelayed(task, 2500);

                    } else{
                        String prepareUrl = imageUrl.replaceAll("/", "#");
                        saveRecent(currentTitle, prepareUrl, selectedLink);
                    }
                } else if ((!selectedLink.toLowerCase().contains(".m3u8".toLowerCase())
                        && selectedLink.toLowerCase().contains("magnet:?xt=urn:".toLowerCase()))) {
                    if(isPackageInstalledStatic(Search.this, "com.torrent_player")) {
                        try {
                            SharedPreferences sharedPref1 = getApplicationContext().getSharedPreferences("url", Context.MODE_PRIVATE);
                            String prepareUrl = imageUrl.replaceAll("/", "#");
                            saveRecent(currentTitle, prepareUrl, selectedLink);
                            SharedPreferences.Editor editor1 = sharedPref1.edit();
                            editor1.putString("source1", selectedLink);
                            editor1.putString("source2", selectedLink);
                            editor1.putString("source3", selectedLink );
                            editor1.putString("titulo", currentTitle);
                            editor1.putString("imagem", imageUrl);
                            editor1.putString("m3u", null);
                            editor1.apply();
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                            Uri videoUri = Uri.parse(selectedLink);
                            intent.setPackage("com.torrent_player");
                            intent.setData(videoUri);
                            startActivity(intent);
                        } catch (ActivityNotFoundException anf) {
                            MDToast.makeText(activityContext, noPlayerMsg, MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                        }
                    } else{
                        MDToast.makeText(activityContext, installText +" " +"Torrent player", MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                        Uri uri = Uri.parse("market://details?id=com.torrent_player");
                        Intent storeIntent = new Intent(Intent.ACTION_VIEW, uri);
                        // If no app handles the store link, the catch opens the store's web page
                        // instead.
                        storeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(storeIntent);
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + "play.google.com/store/apps/details?id=" + "com.torrent_player")));
                            MDToast.makeText(activityContext, installText +" " +"Torrent player", MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                        }

                    }
                }else {
                    openWithPlayer(selectedLink);
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.foralist), Toast.LENGTH_SHORT).show();
            }

    }

    /**
     * Writes one file per title under the cache folder FavTV, holding title, image URL and link on
     * three lines. The file name comes from fileNameOf, so "A/B" is saved as "A.B" and a second
     * save of the same title overwrites the first. A write failure shows the exception message.
     */
    public void saveFavorite(String title, String imageUrl,String selectedLink){

        File folder = new File(getCacheDir() + "/IPTVPro/FavTV");
        String ad  = getResources().getString(R.string.adfavo);

        if (!folder.exists()) {
            folder.mkdirs();
        }

        File file = new File(getCacheDir() + "/IPTVPro/FavTV", fileNameOf(title));
        try {
            FileWriter saveFav = new FileWriter(file);
            saveFav.append(title).append("\n").append(imageUrl).append("\n").append(selectedLink).append("\n");
            saveFav.flush();
            saveFav.close();
            Toast.makeText(this, title + " " + ad, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns '/' into '.', so a title cannot add folder levels to the file path; null stays null.
     */
    private static String fileNameOf(String name) {
        return name == null ? null : name.replace('/', '.');
    }

    public void saveRecent(String title, String imageUrl,String selectedLink){

        File folder = new File(getCacheDir() + "/IPTVPro/Recentes");

        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(getCacheDir(), "/IPTVPro/Recentes/" + fileNameOf(title)+"\n"+imageUrl);
        try {
            FileWriter test = new FileWriter(file);
            test.append(title).append("\n").append(imageUrl.replaceAll("#","/")).append("\n").append(selectedLink);
            test.append("\n");
            test.flush();
            test.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hides the keyboard if a view has focus, empties the channel list and then leaves through the
     * normal back path.
     */
    @Override
    public boolean onSupportNavigateUp() {

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm =  (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null){
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        channels.clear();

        onBackPressed();
        return true;
    }

    /**
     * statusView is found before the first showStatus, which writes to it. The list, panel and
     * category views are found before loadPlaylistFile, whose parse step sets adapters on them.
     * The route selector is built here because onStart registers the callback with it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Matches routes that accept remote playback requests, which is what RemotePlaybackClient
        // needs.
        routeSelector = new MediaRouteSelector.Builder()
                .addControlCategory("android.media.intent.category.REMOTE_PLAYBACK")
                .build();
        mediaRouter = MediaRouter.getInstance(this);
        statusView = (TextView) findViewById(R.id.transcript);
        showStatus("Started");
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        openingText = getResources().getString(R.string.abrindo);
        noPlayerMsg	=	getResources().getString(	R.string.estec);
        installText	=	getResources().getString(R.string.instale);
        noneText	=	getResources().getString(R.string.nenhuma);
        enterUserText	=	getResources().getString(R.string.digitaru);
        enterText	=	getResources().getString(R.string.digitar);
        searchLabel	=	getResources().getString(R.string.procurar);
        searchWebText	=	getResources().getString(R.string.searchweb);
        searchText	=	getResources().getString(R.string.serach);
        notSupportedMsg	=	getResources().getString(R.string.naosupor);
        cannotMsg	=	getResources().getString(R.string.naopode);
        enterOneMsg	=	getResources().getString(R.string.digiteum);
        loginMsg	=	getResources().getString(R.string.login);
        notRegisteredMsg	=	getResources().getString(R.string.naoregist);
        problemMsg	=	getResources().getString(R.string.problemc);
        noFieldMsg	=	getResources().getString(R.string.camnaod);
        verifyingMsg	=	getResources().getString(R.string.verificando);
        invalidMsg	=	getResources().getString(R.string.invalid);
        disabledMsg	=	getResources().getString(R.string.disabled);
        newText	=	getResources().getString(R.string.nova);
        qrText	=	getResources().getString(R.string.qr);
        testText	=	getResources().getString(R.string.teste);
        viewTvText	=	getResources().getString(R.string.vernatv);
        validLinkMsg	=	getResources().getString(R.string.linkval);
        listView		 =(ListView)findViewById(R.id.lv);
        categoryLayout = findViewById(R.id.rellistiptv);
        fabCategories = findViewById(R.id.fabcateg);
        categoryList = findViewById(R.id.listcateg);
        // The button toggles the category panel; tapping a category also hides it.
        fabCategories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (categoryLayout.getVisibility() == View.VISIBLE) {
                    categoryLayout.setVisibility(View.GONE);
                } else{
                    categoryLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Fixed path of the playlist inside the app cache; the parser reads it once per onCreate.
        playlistFile = new File(getCacheDir(), "IPTVPro/playlist.m3u");
        favorites = new ArrayList<>();
        currentChannel = new Movie_tv();
        loadPlaylistFile(playlistFile);
        purchaseState = getSharedPreferences("pref_IPTV", MODE_PRIVATE).getString("pursh", "nulos");
        // Banners load only while the stored flag still has its default value.
        if (purchaseState.equals("nulos")) {
            loadBanner();
        }
        installText	=	getResources().getString(R.string.instale);
        viewTvText	=	getResources().getString(R.string.vernatv);
        final	String	ola	=	getResources().getString(R.string.ola);
        final	String	baixe	=	getResources().getString(R.string.baixe);
        final	String	appName	=	getResources().getString(R.string.app_name);
        final	String	ouca	=	getResources().getString(R.string.ouca);
        final	String	compu	=	getResources().getString(R.string.compu);
        final	String	adfav	=	getResources().getString(R.string.adfav);
        final	String	opcoes	=	getResources().getString(R.string.opcoes);
        final	String	compap	=	getResources().getString(R.string.compartap);
        // A long press copies the channel into the shared selection fields, then offers two
        // actions: save as favorite or share. Returning true consumes the press, so the normal
        // click does not also run.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {



                Movie_tv currentChannel = (Movie_tv) parent.getItemAtPosition(position);

                selectedLink = currentChannel.getStream();
                imageUrl = currentChannel.getImagem();
                currentTitle = currentChannel.getTitle();

                CharSequence[] optMenu = new CharSequence[]{adfav,compap};

                AlertDialog.Builder builder = new AlertDialog.Builder(Search.this);
                builder.setTitle(opcoes);
                // add a list
                builder.setItems(optMenu, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        switch (position) {
                            case 0:

                                saveFavorite(currentTitle, imageUrl, selectedLink);

                                break;
                            case 1:

                                String packageName = getApplicationContext().getPackageName();
                                // The shared text quotes the channel title between two pairs of
                                // single quotes, adds the download line, and is followed by the
                                // app name and a store link built from this app's package name.
                                String playTerms = ola + "''" + "" + currentTitle + "" + "''" +
                                "" + baixe + "" + " 👇 👇 👇" +
                                "\n\n" +
                                " ";

                                String  globalShare = appName+ "\n" + "https://play.google.com/store/apps/details?id=" + packageName;

                                Intent i = new Intent(Intent.ACTION_SEND);
                                i.setType("text/plain");
                                i.putExtra(Intent.EXTRA_SUBJECT, ouca);
                                i.putExtra(Intent.EXTRA_TEXT, playTerms + globalShare); // Vamos compartilhar a mensagem padrão + o link da Play Store
                                startActivity(Intent.createChooser(i, compu));
                                break;


                        }
                    }
                });
                // create and show the alert dialog
                AlertDialog dialog = builder.create();
                dialog.show();

                return true;
            }
        });
        final TextView historyView = (TextView) findViewById(R.id.tvhist);
        final	String	recent	=	getResources().getString(R.string.recent);
        // ListView Item Click Listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // ListView Clicked item value
                Movie_tv currentChannel = (Movie_tv) adapterView.getItemAtPosition(position);

                selectedLink = currentChannel.getStream();
                imageUrl = currentChannel.getImagem();
                currentTitle = currentChannel.getTitle();

                // Only the shown label is stripped; currentTitle keeps the brackets for saved
                // entries.
                String titlePre	=	stripBracketsStatic(currentTitle);
                 findViewById(R.id.linehist).setVisibility(View.VISIBLE);
                historyView.setText(recent+" - "+titlePre);
                playSelected();
            }

        });
        // When Selecionar_cns.launchCount equals 1 a reconnect notice is shown on open.
        if(Selecionar_cns.launchCount	==	1){
            MDToast.makeText(activityContext, getString(R.string.reconecte), MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
        }
    }

    /**
     * Keeps the menu for updateMenu, attaches the route selector to the route button, and wires
     * the search box. Each query is lowercased with the default locale and passed to the current
     * adapter's filter, so searching works within whatever list is shown, full or grouped.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        getMenuInflater().inflate(R.menu.menu_search, optionsMenu);
        routeMenuItem = optionsMenu.findItem(R.id.route_provider);
        MediaRouteActionProvider routeActionProvider = (MediaRouteActionProvider)MenuItemCompat.getActionProvider(routeMenuItem);
        routeActionProvider.setRouteSelector(routeSelector);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setIconified(false); //keep it open
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                query = query.toLowerCase(Locale.getDefault());
                adapter.getFilter().filter(query);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting also shows the query in a toast before filtering.
                Toast.makeText(getApplicationContext(), query, Toast.LENGTH_LONG).show();
                query = query.toLowerCase(Locale.getDefault());
                adapter.getFilter().filter(query);
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Play resumes a paused active session; in every other case it sends playUrl again through
        // requestPlay.
        if (id == R.id.play) {
            if (sessionActive && sessionPaused) {
                requestResume();
            } else {
                requestPlay();
            }
            return true;
        }
        if (id == R.id.stop) {
            requestStop();
            return true;
        }
        if (id == R.id.pause) {
            requestPause();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads the interstitial on every return to the screen; any exception from the load is
     * ignored so the screen still resumes.
     */
    @Override
    public  void onResume(){
        super.onResume();
        try {
            loadInterstitial(Search.this);
        } catch(Exception ex)
        {
        }
    }

    /**
     * Registers for route events with active discovery while the screen is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        mediaRouter.addCallback(routeSelector, routeCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
    }


    /**
     * Removing the callback stops discovery, so route changes while stopped do not start or end
     * sessions.
     */
    @Override
    public void onStop() {
        mediaRouter.removeCallback(routeCallback);
        super.onStop();
    }



}
