/*
 * Shows the favorites stored in FavoritesDb as a list and hands a chosen item's stream URL to a
 * player. A tap copies the item's title, image and URL into the title, imageUrl and streamUrl
 * fields and into the "url" shared preferences. playCurrent then opens a dialog with six player
 * choices, and choices 0 to 3 also record the channel as a cache file through saveRecentEntry. A
 * long tap asks to delete that item by title and reloads the list from the database. The menu's
 * delete action clears every favorite, and an ad banner loads only while the stored purchase state
 * has its default value.
 */
package org.welneto.newIPTV.iptv;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.iptv.core.adapter.FavoritesAdapter;
import app.iptv.common.ads.AdsBanners;
import app.iptv.core.data.FavoriteItem;
import app.iptv.core.data.FavoritesDb;
import app.iptv.core.data.FavoritesManager;

import com.google.android.gms.ads.AdView;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.welneto.newIPTV.R;

/**
 * The title, imageUrl and streamUrl fields hold the last tapped or long-tapped favorite. The
 * player chooser and the delete dialog read them, so they must be set before either one runs.
 */
public class Favoritos extends androidx.appcompat.app.AppCompatActivity {
    public  String openingText;
    public  String installText;
    public  String tvLabel;
    public  String testText;
    public  String invalidLinkText;
    public  String imageUrl;
    public  String title;
    public  String streamUrl;
    public  String errorText;
    private ProgressDialog progressDialog;
    private Thread thread;
    private Handler handler;
    public  FavoritesDb favoritesDb;
    public  Context context;
    public  FavoritesManager favoritesManager;
    public  List<FavoriteItem> favorites;
    public  FavoritesAdapter adapter;
    public  ListView listView;
    public  AdView ad;
    public  int counter = 0;
    public  String[] adUnitIds = new String[]{"YOUR_OTHER_AD_UNIT_ID"};
    /**
     * A tap sets this to 1 just before calling playCurrent, and playCurrent resets it to 0 as its
     * first step.
     */
    public  int playRequested = 0;
    /**
     * Holds the "pursh" preference. The value "nulos" is the default when that key is absent, and
     * it is the only value that leads onCreate to load a banner.
     */
    public  String purchaseState = "";

    /**
     * A static form of isPackageInstalled, so the anonymous dialog listener can query the activity
     * through Favoritos.this.
     */
    public static boolean isInstalled(Favoritos favoritos, String packageName) {
        return favoritos.isPackageInstalled(packageName);
    }

    /**
     * A package counts as present when getPackageInfo returns normally and as absent when it
     * throws NameNotFoundException. The GET_ACTIVITIES flag only widens what is fetched and does
     * not change the test.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void showPlayerChooser(final String streamUrl) {
        String str = getResources().getString(R.string.selecione);
        // Labels 4 and 5 come from resources, with tvLabel loaded in onCreate, so the dialog must
        // not open before onCreate has run.
        CharSequence[] items = new CharSequence[]{"App Player 1", "MX Player", "MX Player Pro", "Vlc Player", this.tvLabel, getString(R.string.choose)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(str);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                Intent intent;
                Intent startIntent;
                Uri uri;
                String encodedImage;
                // The case number is the position in the items array, not the label, so reordering
                // or inserting labels changes which package each entry launches.
                switch (item) {
                    case 0: {
                        intent = new Intent(Favoritos.this, Atividade_tv.class);
                        SharedPreferences customShared = Favoritos.this.getApplicationContext().getSharedPreferences("url", MODE_PRIVATE);
                        // Slashes in the image URL become "#" before saveRecentEntry is called,
                        // and that method turns them back into "/" when it writes the file
                        // contents. For an image "a/b.png", the file name gets "a#b.png" and the
                        // file text gets "a/b.png". The preference below keeps the raw imageUrl.
                        encodedImage = Favoritos.this.imageUrl.replaceAll("/", "#");
                        Favoritos.this.saveRecentEntry(Favoritos.this.title, encodedImage, streamUrl);
                        SharedPreferences.Editor myEditor = customShared.edit();
                        // All three source keys receive the same URL. Only this in-app branch
                        // stores "http" under m3u; cases 1 to 4 store null there.
                        myEditor.putString("source1", streamUrl);
                        myEditor.putString("source2", streamUrl);
                        myEditor.putString("source3", streamUrl);
                        myEditor.putString("titulo", Favoritos.this.title);
                        myEditor.putString("imagem", Favoritos.this.imageUrl);
                        myEditor.putString("m3u", "http");
                        myEditor.apply();
                        // The intent carries no extras, so Atividade_tv must read the "url"
                        // preferences written above. apply() has already updated them in memory by
                        // this point.
                        startActivity(intent);
                        return;
                    }
                    case 1:
                        // When MX Player is missing, the user is sent to its store page instead,
                        // and nothing is saved or played.
                        if (!Favoritos.isInstalled(Favoritos.this, "com.mxtech.videoplayer.ad")) {
                            MDToast.makeText(Favoritos.this.context, Favoritos.this.installText + " " + "MX Player", MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=com.mxtech.videoplayer.ad"));
                            startActivity(intent);
                            return;
                        }
                        try {
                            SharedPreferences customShared = Favoritos.this.getApplicationContext().getSharedPreferences("url", MODE_PRIVATE);
                            encodedImage = Favoritos.this.imageUrl.replaceAll("/", "#");
                            Favoritos.this.saveRecentEntry(Favoritos.this.title, encodedImage, streamUrl);
                            SharedPreferences.Editor myEditor = customShared.edit();
                            myEditor.putString("source1", streamUrl);
                            myEditor.putString("source2", streamUrl);
                            myEditor.putString("source3", streamUrl);
                            myEditor.putString("titulo", Favoritos.this.title);
                            myEditor.putString("imagem", Favoritos.this.imageUrl);
                            myEditor.putString("m3u", null);
                            myEditor.apply();
                            startIntent = new Intent(Intent.ACTION_VIEW);
                            uri = Uri.parse(streamUrl);
                            startIntent.setPackage("com.mxtech.videoplayer.ad");
                            startIntent.setDataAndType(uri, "video/*");
                            startActivity(startIntent);
                            return;
                        } catch (ActivityNotFoundException error) {
                            MDToast.makeText(Favoritos.this.context, Favoritos.this.errorText, MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                            return;
                        }
                    // Follows the same flow as case 1, but checks for and launches MX Player Pro.
                    case 2:
                        if (!Favoritos.isInstalled(Favoritos.this, "com.mxtech.videoplayer.pro")) {
                            MDToast.makeText(Favoritos.this.context, Favoritos.this.installText + " " + "MX Player Pro", MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=com.mxtech.videoplayer.pro"));
                            startActivity(intent);
                            return;
                        }
                        try {
                            SharedPreferences customShared = Favoritos.this.getApplicationContext().getSharedPreferences("url", MODE_PRIVATE);
                            encodedImage = Favoritos.this.imageUrl.replaceAll("/", "#");
                            Favoritos.this.saveRecentEntry(Favoritos.this.title, encodedImage, streamUrl);
                            SharedPreferences.Editor myEditor = customShared.edit();
                            myEditor.putString("source1", streamUrl);
                            myEditor.putString("source2", streamUrl);
                            myEditor.putString("source3", streamUrl);
                            myEditor.putString("titulo", Favoritos.this.title);
                            myEditor.putString("imagem", Favoritos.this.imageUrl);
                            myEditor.putString("m3u", null);
                            myEditor.apply();
                            startIntent = new Intent(Intent.ACTION_VIEW);
                            uri = Uri.parse(streamUrl);
                            startIntent.setPackage("com.mxtech.videoplayer.pro");
                            startIntent.setDataAndType(uri, "video/*");
                            startActivity(startIntent);
                            return;
                        } catch (ActivityNotFoundException error) {
                            MDToast.makeText(Favoritos.this.context, Favoritos.this.errorText, MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                            return;
                        }
                    // Follows the same flow as case 1, but checks for and launches VLC.
                    case 3:
                        if (!Favoritos.isInstalled(Favoritos.this, "org.videolan.vlc")) {
                            MDToast.makeText(Favoritos.this.context, Favoritos.this.installText + " " + "VLC Player", MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=org.videolan.vlc"));
                            startActivity(intent);
                            return;
                        }
                        try {
                            SharedPreferences customShared = Favoritos.this.getApplicationContext().getSharedPreferences("url", MODE_PRIVATE);
                            encodedImage = Favoritos.this.imageUrl.replaceAll("/", "#");
                            Favoritos.this.saveRecentEntry(Favoritos.this.title, encodedImage, streamUrl);
                            SharedPreferences.Editor myEditor = customShared.edit();
                            myEditor.putString("source1", streamUrl);
                            myEditor.putString("source2", streamUrl);
                            myEditor.putString("source3", streamUrl);
                            myEditor.putString("titulo", Favoritos.this.title);
                            myEditor.putString("imagem", Favoritos.this.imageUrl);
                            myEditor.putString("m3u", null);
                            myEditor.apply();
                            startIntent = new Intent(Intent.ACTION_VIEW);
                            uri = Uri.parse(streamUrl);
                            startIntent.setPackage("org.videolan.vlc");
                            startIntent.setDataAndType(uri, "video/*");
                            startActivity(startIntent);
                            return;
                        } catch (ActivityNotFoundException error) {
                            MDToast.makeText(Favoritos.this.context, Favoritos.this.errorText, MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                            return;
                        }
                    case 4:
                        // Case 4 targets LocalCast. Unlike cases 0 to 3, it writes no recent-entry
                        // file, and it shows testText before launching.
                        if (!Favoritos.isInstalled(Favoritos.this, "de.stefanpledl.localcast")) {
                            MDToast.makeText(Favoritos.this.context, Favoritos.this.installText + " " + "DLNA Chromecast", MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=de.stefanpledl.localcast"));
                            startActivity(intent);
                            return;
                        }
                        try {
                            MDToast.makeText(Favoritos.this.context, Favoritos.this.testText, MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                            SharedPreferences customShared = Favoritos.this.getApplicationContext().getSharedPreferences("url", MODE_PRIVATE);
                            SharedPreferences.Editor myEditor = customShared.edit();
                            myEditor.putString("source1", streamUrl);
                            myEditor.putString("source2", streamUrl);
                            myEditor.putString("source3", streamUrl);
                            myEditor.putString("titulo", Favoritos.this.title);
                            myEditor.putString("imagem", Favoritos.this.imageUrl);
                            myEditor.putString("m3u", null);
                            myEditor.apply();
                            // If a running process has exactly this name, killProcess is called on
                            // each matching pid before the intent is built. Both branches then
                            // build the same ACTION_VIEW intent, so the only difference between
                            // them is the kill step.
                            if (Favoritos.isProcessRunning(Favoritos.this, "de.stefanpledl.localcast")) {
                                // Kill the running LocalCast process by its pid
                                List<ActivityManager.RunningAppProcessInfo> running = ((ActivityManager) Favoritos.this.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
                                if (running != null) {
                                    for (ActivityManager.RunningAppProcessInfo process : running) {
                                        if (process.processName.equals("de.stefanpledl.localcast")) {
                                            android.os.Process.killProcess(process.pid);
                                        }
                                    }
                                }
                                startIntent = new Intent(Intent.ACTION_VIEW);
                                uri = Uri.parse(streamUrl);
                            } else {
                                startIntent = new Intent(Intent.ACTION_VIEW);
                                uri = Uri.parse(streamUrl);
                            }
                            startIntent.setPackage("de.stefanpledl.localcast");
                            startIntent.setDataAndType(uri, "video/*");
                            startActivity(startIntent);
                            return;
                        } catch (ActivityNotFoundException error) {
                            // This branch reports a missing handler with invalidLinkText as an
                            // error-type toast, rather than with errorText.
                            MDToast.makeText(Favoritos.this.context, Favoritos.this.invalidLinkText, MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
                            return;
                        }
                    case 5:
                        startIntent = new Intent(Intent.ACTION_VIEW);
                        uri = Uri.parse(streamUrl);
                        startIntent.putExtra("title", Favoritos.this.title);
                        startIntent.setDataAndType(uri, "video/*");
                        try {
                            startActivity(startIntent);
                        } catch (ActivityNotFoundException error) {
                            MDToast.makeText(Favoritos.this.context, Favoritos.this.errorText, MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                        }
                        return;
                    // Indexes outside 0 to 5 do nothing.
                    default:
                        return;
                }
            }
        });
        builder.show();
    }

    /**
     * Scans the list returned by getRunningAppProcesses for an exact name match. A null list
     * counts as "not running", so the method returns false.
     */
    public static boolean isProcessRunning(Context context, String processName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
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
     * Passes the same ad unit id twice to AdsBanners.load, with the lad layout as the container.
     * Only onCreate calls this, and only while purchaseState is "nulos".
     */
    private void loadBanner() {
        AdsBanners.load(this, "YOUR_AD_UNIT_ID", "YOUR_AD_UNIT_ID", (LinearLayout) findViewById(R.id.lad));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // onSupportNavigateUp only delegates to onBackPressed, which finishes this activity without any further
        // back handling.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back ends the activity directly instead of calling super.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favoritos);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // getSupportActionBar can return null, so the home-as-up settings are applied only when an
        // action bar was actually installed from the toolbar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // This context is the one passed to the database, the favorites manager and the MDToast
        // messages in the chooser.
        this.context = getBaseContext();
        this.favoritesDb = new FavoritesDb(this.context);
        this.favoritesManager = new FavoritesManager();
        this.favorites = new ArrayList<>();
        // Every message string the chooser and the dialogs use is loaded here once, so these
        // fields are null until onCreate has passed this point.
        this.errorText = getResources().getString(R.string.estec);
        this.openingText = getResources().getString(R.string.abrindo);
        this.installText = getResources().getString(R.string.instale);
        this.testText = getResources().getString(R.string.teste);
        this.listView = (ListView) findViewById(R.id.listfav);
        this.tvLabel = getResources().getString(R.string.vernatv);
        this.invalidLinkText = getResources().getString(R.string.linkval);
        // With no "pursh" key, the default "nulos" applies and a banner loads. Any other stored
        // value skips the banner.
        this.purchaseState = getSharedPreferences("pref_IPTV", MODE_PRIVATE).getString("pursh", "nulos");
        if (this.purchaseState.equals("nulos")) {
            loadBanner();
        }
        this.favorites.clear();
        // getAll replaces the field entirely, and the adapter built next wraps the list it
        // returned. A later reload therefore needs a new adapter rather than notifyDataSetChanged
        // on the old one.
        this.favorites = this.favoritesDb.getAll();
        this.adapter = new FavoritesAdapter(this, this.favorites);
        this.listView.setAdapter(this.adapter);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the row position and indexes favorites directly. This holds only while
                // the adapter wraps the same list object that the field points to.
                Favoritos.this.title = Favoritos.this.favorites.get(arg2).getTitle();
                Favoritos.this.imageUrl = Favoritos.this.favorites.get(arg2).getImage();
                Favoritos.this.streamUrl = Favoritos.this.favorites.get(arg2).getUrl();
                // Only source1, titulo and imagem are written here. The chooser branches rewrite
                // these keys and also set source2, source3 and m3u.
                SharedPreferences.Editor myEditor = Favoritos.this.getApplicationContext().getSharedPreferences("url", MODE_PRIVATE).edit();
                myEditor.putString("source1", Favoritos.this.streamUrl);
                myEditor.putString("titulo", Favoritos.this.title);
                myEditor.putString("imagem", Favoritos.this.imageUrl);
                myEditor.apply();
                Favoritos.this.playRequested = 1;
                Favoritos.this.playCurrent();
            }
        });
        this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // A long tap sets the same three fields as a tap, because the positive button
                // reads title from the field to decide what to delete.
                Favoritos.this.title = Favoritos.this.favorites.get(arg2).getTitle();
                Favoritos.this.imageUrl = Favoritos.this.favorites.get(arg2).getImage();
                Favoritos.this.streamUrl = Favoritos.this.favorites.get(arg2).getUrl();
                String titulo = Favoritos.this.getResources().getString(R.string.apagarf);
                String askDelete = Favoritos.this.getResources().getString(R.string.apagarr);
                String fromList = Favoritos.this.getResources().getString(R.string.dosf);
                String sim = Favoritos.this.getResources().getString(R.string.sim);
                String nao = Favoritos.this.getResources().getString(R.string.nao);
                final String deletedMessage = Favoritos.this.getResources().getString(R.string.voceapag);
                // The message reads as askDelete, the title and fromList joined by spaces.
                // Choosing the negative button has no listener, so it only closes the dialog.
                new AlertDialog.Builder(Favoritos.this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(titulo).setMessage(askDelete + " " + Favoritos.this.title + " " + fromList).setPositiveButton(sim, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removal is keyed by title alone. The list is then read back from the
                        // database rather than edited in place.
                        Favoritos.this.favoritesManager.remove(Favoritos.this.context, Favoritos.this.favoritesDb, Favoritos.this.title);
                        Favoritos.this.favorites = new ArrayList<>();
                        Favoritos.this.favorites.clear();
                        Favoritos.this.favorites = Favoritos.this.favoritesDb.getAll();
                        // The adapter is detached before the size check, so the list shows no rows
                        // until a new adapter is set below.
                        Favoritos.this.listView.setAdapter(null);
                        // If the reload is empty, the deletedMessage toast shows and the activity
                        // finishes.
                        if (Favoritos.this.favorites.size() == 0) {
                            Toast.makeText(Favoritos.this, deletedMessage, Toast.LENGTH_SHORT).show();
                            Favoritos.this.finish();
                            return;
                        }
                        Favoritos.this.favorites.clear();
                        Favoritos.this.favorites = Favoritos.this.favoritesDb.getAll();
                        // A new adapter is built around the freshly loaded list, which keeps row
                        // positions aligned with favorites for the click listeners.
                        Favoritos.this.adapter = new FavoritesAdapter(Favoritos.this, Favoritos.this.favorites);
                        Favoritos.this.listView.invalidateViews();
                        Favoritos.this.listView.setAdapter(Favoritos.this.adapter);
                        Favoritos.this.adapter.notifyDataSetChanged();
                    }
                }).setNegativeButton(nao, null).show();
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the favoritos menu, which supplies the action_delete item handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.favoritos, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adapter is not null here because onCreate always creates one before returning.
        this.listView.setAdapter(null);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            // Clears every favorite, then reloads the list. When getAll comes back empty, the
            // activity shows voceapag and finishes.
            this.favoritesManager.removeAll(this.favoritesDb);
            this.favorites = new ArrayList<>();
            this.favorites.clear();
            this.favorites = this.favoritesDb.getAll();
            this.listView.setAdapter(null);
            if (this.favorites.size() == 0) {
                Toast.makeText(this, getString(R.string.voceapag), Toast.LENGTH_SHORT).show();
                finish();
            }
            return true;
        }
        // Any other item, such as the home button, falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    public void showProgressDialog() {
        String msg = getResources().getString(R.string.porfavor);
        String msg2 = getResources().getString(R.string.ofertas);
        // Builds a spinner-style dialog titled with porfavor and showing the ofertas message. The
        // progressDialog field keeps it so that other code can dismiss it.
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setTitle(msg);
        this.progressDialog.setMessage(msg2);
        // The dialog cannot be cancelled by the user, so code must dismiss it through
        // progressDialog. A spinner shows neither max nor progress.
        this.progressDialog.setCancelable(false);
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setMax(100);
        this.progressDialog.setProgress(0);
        this.progressDialog.show();
    }

    public void playCurrent() {
        // playRequested is cleared first. When streamUrl is null, which is its state before any
        // tap or when an item has no URL, a foralist toast shows instead of the chooser.
        this.playRequested = 0;
        String streamUrl = this.streamUrl;
        if (streamUrl != null) {
            showPlayerChooser(this.streamUrl);
            return;
        }
        Toast.makeText(this, getResources().getString(R.string.foralist), Toast.LENGTH_SHORT).show();
    }

    // Stores a recently played channel as a cache file named after its title and image
    public void saveRecentEntry(String title, String image, String streamUrl) {
        // The directory is created on demand. mkdirs' result is not checked, so a failure to
        // create it surfaces as the IOException caught below.
        File dir = new File(getCacheDir() + "/IPTVPro/Recentes");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A "/" in the title becomes "." so that the file stays in the Recentes folder.
        File file = new File(getCacheDir(), "/IPTVPro/Recentes/" + title.replace('/', '.') + "\n" + image);
        try {
            FileWriter writer = new FileWriter(file);
            // The file holds three newline-terminated lines: the raw title, the image with "#"
            // turned back into "/", and the stream URL. For the example above, those lines are
            // "News/HD", "a/b.png" and the URL.
            writer.append(title).append("\n").append(image.replaceAll("#", "/")).append("\n").append(streamUrl);
            writer.append("\n");
            writer.flush();
            writer.close();
        } catch (IOException e) {
            // A write failure is printed and shown as a long toast with the exception message. The
            // caller still goes on to launch the player afterwards.
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
