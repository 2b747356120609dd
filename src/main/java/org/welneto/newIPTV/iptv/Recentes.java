/*
 * Lists the channels stored in ChannelDatabase and lets the user play them or delete them. A tap
 * copies the channel's title, image and URL into fields and into the "url" shared preferences.
 * playStoredSource then opens a seven-entry chooser, and each entry starts an in-app player
 * activity, hands the URL to an external video app through ACTION_VIEW, or opens the store page
 * when that app is missing. A long press confirms, deletes by title through ChannelRepository and
 * rebuilds the adapter from the database, while the menu's delete action clears everything. When
 * the list ends up empty the activity finishes.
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

import app.core.common.adapter.ChannelAdapter;
import app.iptv.common.ads.AdsBanners;
import app.core.common.data.Channel;
import app.core.common.data.ChannelDatabase;
import app.core.common.data.ChannelRepository;

import com.google.android.gms.ads.AdView;
import com.valdesekamdem.library.mdtoast.MDToast;

import org.welneto.newIPTV.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity keeps the selected channel in plain fields, so the chooser and the delete dialog
 * both act on whatever row was touched last.
 */
public class Recentes extends androidx.appcompat.app.AppCompatActivity {


    /**
     * Replaced with a new ChannelAdapter each time the list is reloaded after a delete. onDestroy
     * calls notifyDataSetChanged on it, so onCreate must assign it before the activity can be
     * destroyed.
     */
    public ChannelAdapter adapter;
    public int counter = 0;
    public ListView listView;
    public String adUnitIds[]={"YOUR_AD_UNIT_ID_1"};
    /**
     * The message strings are filled from resources in onCreate, before any click handler can read
     * them. title, imageUrl and sourceUrl hold the last tapped or long-pressed row. Cases 0 to 4
     * of the chooser call replaceAll on imageUrl, so it must be non-null by then.
     */
    public String openingMessage,installMessage,watchOnTvLabel,testMessage,linkMessage,imageUrl,title,sourceUrl,errorMessage;
    private ProgressDialog progressDialog;
    private Thread thread;
    private Handler handler;
    // set to 1 when an item was picked, reset when playback is started
    public int playRequested=0;
    public AdView ad;
    /**
     * Built on the base context in onCreate. Every reload of the list goes through its getAll.
     */
    public ChannelDatabase database;
    /**
     * Base context stored in onCreate and reused for the database, the repository delete and the
     * MDToast.makeText calls.
     */
    public Context context;
    public ChannelRepository repository;
    /**
     * The list view position indexes straight into this field. It must therefore always refer to
     * the same list the current adapter was built from, which is why every reload reassigns it
     * before a new adapter is made.
     */
    public List<Channel> channels;
    /**
     * Holds the "pursh" preference. The default "nulos" stands for no stored value.
     */
    public String purchase ="";

    /**
     * The index that onClick receives is the position in the list array. Reordering the labels
     * therefore needs the switch cases reordered to match, or a tap would start the wrong player.
     */
    private void showPlayerChooser(final String source) {
        String items = getResources().getString(R.string.selecione);
        final String iptv = "App Player 1";
        final String iptv2= "App Player 2";
        final String mx = "MX Player";
        final String vlc= "Vlc Player";
        final String dlna   = watchOnTvLabel;
        final String choose = getString(R.string.choose);
        // Positions are 0 and 1 for the two in-app players, 2 and 3 for the free and Pro builds of
        // the first external player, 4 for the next external player, 5 for the TV option and 6 for
        // the generic chooser. For example, mx + " Pro" sits at index 3, which checks the ".pro"
        // package.
        final String[] list=new String[]{iptv, iptv2, mx, mx+" Pro", vlc, dlna, choose};
        AlertDialog.Builder builder = new AlertDialog.Builder(Recentes.this);
        builder.setTitle(items);
        builder.setItems(list, new DialogInterface.OnClickListener() {
            // These Intent and string fields live on the listener object, so they are reused by
            // every tap on the dialog.
            Intent i;
            Intent j;
            Intent intent;
            String source1;
            String source2;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case 0:
                        // Starts Atividade_tv after storing the same URL under all three source
                        // keys of the "url" preferences.
                        i = new Intent(Recentes.this, Atividade_tv.class);
                        SharedPreferences settings0 = getApplicationContext().getSharedPreferences("url", Context.MODE_PRIVATE);
                        source1 = imageUrl.replaceAll("/", "#");
                        SharedPreferences.Editor editor0 = settings0.edit();
                        editor0.putString("source1", source);
                        editor0.putString("source2", source);
                        editor0.putString("source3", source);
                        editor0.putString("titulo", title);
                        // This is the only branch that stores "http" under "m3u"; every other
                        // branch stores null.
                        editor0.putString("m3u", "http");
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so the values are already in place when startActivity
                        // runs.
                        editor0.apply();
                        startActivity(i);

                        break;
                    case 1:
                        // Same preference writes as case 0, plus the image URL, but targets
                        // Player_vid instead.
                        i = new Intent(Recentes.this, Player_vid.class);
                        SharedPreferences settings00 = getApplicationContext().getSharedPreferences("url", Context.MODE_PRIVATE);
                        source1 = imageUrl.replaceAll("/", "#");
                        SharedPreferences.Editor editor00 = settings00.edit();
                        editor00.putString("source1", source);
                        editor00.putString("source2", source);
                        editor00.putString("source3", source);
                        editor00.putString("titulo", title);
                        editor00.putString("imagem", imageUrl);
                        // Passing null to putString removes the key, which clears any "m3u" value
                        // left by case 0.
                        editor00.putString("m3u", null);
                        editor00.apply();
                        startActivity(i);

                        break;
                    case 2:
                        if (isAppInstalled(Recentes.this, "com.mxtech.videoplayer.ad")) {
                            try {
                                i = new Intent(Intent.ACTION_VIEW);
                                Uri videoUr = Uri.parse(source);

                                SharedPreferences settings = getApplicationContext().getSharedPreferences("url", Context.MODE_PRIVATE);
                                source2 = imageUrl.replaceAll("/", "#");
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putString("source1", source);
                                editor.putString("source2", source);
                                editor.putString("source3", source);
                                editor.putString("titulo", title);
                                editor.putString("imagem", imageUrl);
                                editor.putString("m3u", null);
                                editor.apply();
                                // setPackage limits resolution to that one app, and setDataAndType
                                // marks the URL as video so that app's video handler receives it.
                                i.setPackage("com.mxtech.videoplayer.ad");
                                i.setDataAndType(videoUr, "video/*");
                                startActivity(i);
                            } catch (ActivityNotFoundException e) {
                                MDToast.makeText(context, errorMessage, MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                            }
                        }else{
                            MDToast.makeText(context, installMessage + " " + mx, MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                            j = new Intent(Intent.ACTION_VIEW);
                            j.setData(Uri.parse("market://details?id=com.mxtech.videoplayer.ad"));
                            startActivity(j);
                        }

                        break;
                    case 3:
                        // Same flow as case 2, aimed at the ".pro" package and naming it in the
                        // install notice.
                        if (isAppInstalled(Recentes.this, "com.mxtech.videoplayer.pro")) {
                            try {
                                i = new Intent(Intent.ACTION_VIEW);
                                Uri videoUr = Uri.parse(source);

                                SharedPreferences settings1 = getApplicationContext().getSharedPreferences("url", Context.MODE_PRIVATE);
                                source2 = imageUrl.replaceAll("/", "#");
                                SharedPreferences.Editor editor2 = settings1.edit();
                                editor2.putString("source1", source);
                                editor2.putString("source2", source);
                                editor2.putString("source3", source);
                                editor2.putString("titulo", title);
                                editor2.putString("imagem", imageUrl);
                                editor2.putString("m3u", null);
                                editor2.apply();
                                i.setPackage("com.mxtech.videoplayer.pro");
                                i.setDataAndType(videoUr, "video/*");
                                startActivity(i);
                            } catch (ActivityNotFoundException e) {
                                MDToast.makeText(context, errorMessage, MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                            }
                        }else{
                            MDToast.makeText(context, installMessage + " " + "MX Player Pro", MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                            j = new Intent(Intent.ACTION_VIEW);
                            j.setData(Uri.parse("market://details?id=com.mxtech.videoplayer.pro"));
                            startActivity(j);
                        }

                        break;
                    case 4:
                        if (isAppInstalled(Recentes.this, "org.videolan.vlc")) {
                            try {
                                i = new Intent(Intent.ACTION_VIEW);
                                Uri videoUr = Uri.parse(source);

                                SharedPreferences settings2 = getApplicationContext().getSharedPreferences("url", Context.MODE_PRIVATE);
                                source1 = imageUrl.replaceAll("/", "#");
                                // Only this branch writes a cache file. It passes the title, the
                                // "#"-encoded image URL and the stream URL to saveCacheFile before
                                // updating preferences.
                                saveCacheFile(title, source1, source);
                                SharedPreferences.Editor editor3 = settings2.edit();
                                editor3.putString("source1", source);
                                editor3.putString("source2", source);
                                editor3.putString("source3", source);
                                editor3.putString("titulo", title);
                                editor3.putString("imagem", imageUrl);
                                editor3.putString("m3u", null);
                                editor3.apply();
                                i.setPackage("org.videolan.vlc");
                                i.setDataAndType(videoUr, "video/*");

                                startActivity(i);

                            }catch (ActivityNotFoundException e) {
                                MDToast.makeText(context, errorMessage, MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                            }



                        }else{
                            MDToast.makeText(context, installMessage + " " + "VLC Player", MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                            j = new Intent(Intent.ACTION_VIEW);
                            j.setData(Uri.parse("market://details?id=org.videolan.vlc"));
                            startActivity(j);

                        }
                        break;

                    case 5:
                        // Shows testMessage and stores the selection, including the image, before
                        // trying to open the cast package.
                        if (isAppInstalled(Recentes.this, "com.example.castplayer")) {
                            try {

                                MDToast.makeText(context, testMessage, MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();

                                SharedPreferences settings3 = getApplicationContext().getSharedPreferences("url", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor4 = settings3.edit();
                                editor4.putString("source1", source);
                                editor4.putString("source2", source);
                                editor4.putString("source3", source);
                                editor4.putString("titulo", title);
                                editor4.putString("imagem", imageUrl);
                                editor4.putString("m3u", null);
                                editor4.apply();
                                final String castPackage = "com.example.castplayer";
                                try {
                                    // Both branches build the same intent. The running case first
                                    // ends every process whose name exactly matches the package,
                                    // so the app then starts fresh with the new URL.
                                    if (isProcessRunning(Recentes.this, castPackage)) {
                                        // stop the running cast app by its process id before reopening it
                                        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                                        for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
                                            if (processInfo.processName.equals(castPackage)) {
                                                android.os.Process.killProcess(processInfo.pid);
                                            }
                                        }
                                        intent = new Intent(Intent.ACTION_VIEW);
                                        Uri videoUri = Uri.parse(source);
                                        intent.setPackage("com.example.castplayer");
                                        intent.setDataAndType(videoUri, "video/*");
                                        startActivity(intent);

                                    } else {
                                        intent = new Intent(Intent.ACTION_VIEW);
                                        Uri videoUri = Uri.parse(source);
                                        intent.setPackage("com.example.castplayer");
                                        intent.setDataAndType(videoUri, "video/*");
                                        startActivity(intent);
                                    }
                                }catch (ActivityNotFoundException e) {
                                    // Intent resolution failures in either branch land here and
                                    // report linkMessage. The outer handler only covers the steps
                                    // before this try.
                                    MDToast.makeText(context, linkMessage, MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
                                }
                            }catch (ActivityNotFoundException e) {
                                MDToast.makeText(context, errorMessage, MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                            }

                        }else{
                            MDToast.makeText(context, installMessage + " " + "DLNA Chromecast", MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                            j = new Intent(Intent.ACTION_VIEW);
                            j.setData(Uri.parse("market://details?id=com.example.castplayer"));
                            startActivity(j);

                        }

                        break;
                    case 6:
                        intent = new Intent(Intent.ACTION_VIEW);
                        Uri  videoUri = Uri.parse(source);
                        intent.putExtra("title", title);
                        intent.setDataAndType(videoUri, "video/*");
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            MDToast.makeText(context, errorMessage, MDToast.LENGTH_LONG, MDToast.TYPE_INFO).show();
                        }

                        break;
                }
            }
        });
        //Show alert
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Static entry point that delegates to the instance method packageExists.
     */
    public static boolean isAppInstalled(Recentes activity, String packageName) {
        return activity.packageExists(packageName);
    }
    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that is
     * turned into false. Any successful lookup means installed.
     */
    private boolean packageExists(String targetPackage){
        PackageManager pm=getPackageManager();
        try {
            pm.getPackageInfo(targetPackage,PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }
    /**
     * Looks for an exact, case-sensitive match on processName among the processes ActivityManager
     * reports. A null list counts as not running.
     */
    public static boolean isProcessRunning(Context context, String processName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        if(procInfos != null)
        {
            for (ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                if (processInfo.processName.equals(processName)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Hands two ad unit ids and the R.id.lad container to AdsBanners.load. onCreate calls this
     * only when no purchase value is stored.
     */
    private void loadBanner() {
        LinearLayout mLayoutBanner;
        mLayoutBanner = (LinearLayout) findViewById(R.id.lad);
        String firstAdUnit="YOUR_AD_UNIT_ID_2";
        String secondAdUnit="YOUR_AD_UNIT_ID_3";
        AdsBanners.load(this, firstAdUnit, secondAdUnit, mLayoutBanner);
    }
    /**
     * Routes this override to onBackPressed and reports the event as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        Recentes.this.onBackPressed();
        return true;
    }
    /**
     * Finishes directly without calling the superclass, so back always closes this screen.
     */
    @Override
    public void onBackPressed() {

        this.finish();
        return;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run before the findViewById calls that follow, or they would return
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favoritos);
        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // context must be set before the database is built from it.
        context = getBaseContext();
        database = new ChannelDatabase(context);
        repository = new ChannelRepository();


        channels = new ArrayList<Channel>();
        errorMessage = getResources().getString(R.string.estec);
        openingMessage = getResources().getString(R.string.abrindo);
        installMessage = getResources().getString(R.string.instale);
        testMessage = getResources().getString(R.string.teste);
        listView = (ListView) findViewById(R.id.listfav);
        watchOnTvLabel = getResources().getString(R.string.vernatv);
        linkMessage = getResources().getString(R.string.linkval);

        // Any stored "pursh" value other than the "nulos" default skips the banner.
        SharedPreferences settings = getSharedPreferences("pref_IPTV", Context.MODE_PRIVATE);
        purchase = settings.getString("pursh", "nulos");
        if (purchase.equals("nulos")){
            loadBanner();
        }
        channels.clear();
        // channels now refers to the list returned by getAll. The adapter and both click listeners
        // index that list.
        channels = database.getAll();

        adapter = new ChannelAdapter(Recentes.this, channels);
        listView.setAdapter(adapter);
        // A tap records the row and writes source1, titulo and imagem. It sets playRequested,
        // which playStoredSource immediately resets to 0 before opening the chooser.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps to channels only because the adapter was created over this same
                // list.
                title = channels.get(position).getTitle();
                imageUrl = channels.get(position).getImage();
                sourceUrl = channels.get(position).getUrl();
                SharedPreferences settings1 = getApplicationContext().getSharedPreferences("url", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings1.edit();
                editor.putString("source1", sourceUrl);
                editor.putString("titulo", title);
                editor.putString("imagem", imageUrl);
                editor.apply();
                playRequested=1;
                playStoredSource();

            }
        });

        // A long press loads the row into the same fields as a tap. It then asks for confirmation
        // with a message made of the apagarr text, the title and the dosf text.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                title = channels.get(position).getTitle();
                imageUrl = channels.get(position).getImage();
                sourceUrl = channels.get(position).getUrl();
                final String btnName = getResources().getString(R.string.apagarf);
                String askDelete = getResources().getString(R.string.apagarr);
                String fromList = getResources().getString(R.string.dosf);
                final String btnYes = getResources().getString(R.string.sim);
                final String btnNo = getResources().getString(R.string.nao);
                final String deleteMessage = getResources().getString(R.string.voceapag);
                new AlertDialog.Builder(Recentes.this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(btnName).setMessage(askDelete + " " + title + " " + fromList).setPositiveButton(btnYes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // Deletes by title, then re-reads the database. The field is
                                // reassigned so that later taps index the new list rather than the
                                // stale one.
                                repository.delete(context,database,title);
                                channels = new ArrayList<Channel>();
                                channels.clear();
                                channels = database.getAll();
                                // The old adapter is detached first. If nothing remains, the
                                // deleteMessage toast is shown and the activity finishes;
                                // otherwise a fresh adapter is attached over the reloaded list.
                                listView.setAdapter(null);
                                if(channels.size() == 0){
                                    Toast.makeText(Recentes.this, deleteMessage, Toast.LENGTH_SHORT).show();
                                    Recentes.this.finish();
                                }else{
                                    channels.clear();
                                    channels = database.getAll();
                                    adapter = new ChannelAdapter(Recentes.this, channels);
                                    listView.invalidateViews();
                                    listView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }

                            }
                        }).setNegativeButton(btnNo, null).show();

                // Returning true consumes the long press, so the normal item click does not also
                // fire and open the chooser.
                return true;
            }

        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.favoritos, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter from the list view when the activity is torn down. This relies on
        // adapter having been set in onCreate.
        listView.setAdapter(null);
        adapter.notifyDataSetChanged();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Removes every stored channel through deleteAll and reloads the list. When the result
            // is empty, which is the expected outcome, it shows the voceapag toast and closes the
            // activity.
            case R.id.action_delete:
                repository.deleteAll(database);
                channels = new ArrayList<Channel>();
                channels.clear();
                channels = database.getAll();
                listView.setAdapter(null);
                if(channels.size() == 0){
                    Toast.makeText(this, getString(R.string.voceapag), Toast.LENGTH_SHORT).show();
                    Recentes.this.finish();
                }
                return true;
            default:
                // Every other item, such as the toolbar's up button, goes to the superclass.
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Builds a spinner dialog that cannot be cancelled by the user, so it stays up until code
     * dismisses progressDialog. The max and progress settings do not affect how a spinner is
     * drawn.
     */
    public void showProgressDialog() {
        String messageLoading = getResources().getString(R.string.porfavor);
        String messageOffers = getResources().getString(R.string.ofertas);


        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle(messageLoading);
        progressDialog.setMessage(messageOffers);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.show();
    }
    /**
     * Resets the flag, then opens the chooser for sourceUrl. If no row has set a URL, it shows the
     * foralist toast instead.
     */
    public void playStoredSource() {
        playRequested =0;
        final String source = sourceUrl;
        if (source != null) {
            showPlayerChooser(source);
        } else {
            String string = getResources().getString(R.string.foralist);
            Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Writes a small text record under the app's cache directory in IPTVPro/Recentes, creating the
     * folders first when absent.
     */
    public void saveCacheFile(String name, String source, String url) {
        File cacheDir = new File(getCacheDir()+"/IPTVPro/Recentes");
        if(!cacheDir.exists()){
            cacheDir.mkdirs();
        }
        // The file name joins the title and the encoded image URL with a newline. Keeping "#"
        // instead of "/" stops the URL from adding extra path segments to the name, and a "/" in
        // the title becomes "." for the same reason.
        File file = new File(getCacheDir(), "/IPTVPro/Recentes/" + name.replace('/', '.') + "\n" + source);
        FileWriter writer;
        try {
            writer = new FileWriter(file);
            writer.append(name).append("\n")
                    .append(source.replaceAll("#","/"))
                    .append("\n")
                    .append(url);
            writer.append("\n");
            writer.flush();
            writer.close();
        } catch (IOException e) {
            // A write failure is printed and shown as a long toast with the exception message. It
            // does not stop the player launch that follows in case 4.
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
