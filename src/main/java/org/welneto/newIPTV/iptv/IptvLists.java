/*
 * Lists the playlist files in the IPTVPro/Playlists folder on external storage and lets the user
 * copy one over a destination path or delete it. onCreate reads the destination from the intent
 * extra "local", fills the list and sets up two listeners. A tap copies the chosen file through
 * copyFile, which then closes the activity. A long press asks for confirmation, deletes the file
 * and rebuilds the list, and closes the activity when the folder becomes empty. Each listener
 * lists the folder again and takes the name at the tapped position, so positions line up only
 * while that listing keeps the order it had when the adapter was built.
 */
package org.welneto.newIPTV.iptv;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.welneto.newIPTV.adapter.Adapter_List_m3u;

import app.iptv.common.ads.AdsBanners;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.welneto.newIPTV.R;

public class IptvLists extends AppCompatActivity implements Runnable {

    /**
     * Counts passes of the progress loop in run. The worker thread writes it and the updates
     * posted to the UI thread read it.
     */
    public int progressStep = 0;
    /**
     * Created in showProgressDialog on the thread that calls it, so run can post dialog updates
     * back there. run needs showProgressDialog to have set this field and progressThread first.
     */
    private Handler handler;
    private Thread progressThread;
    private ProgressDialog progressDialog;
    public Adapter_List_m3u adapter;
    public ListView listView;
    public AdView bannerAd;
    public InterstitialAd interstitialAd;
    /**
     * Holds the stored "pursh" value. Ads load only while it is missing or equals "nulos".
     */
    public String savedPursh = "";

    /**
     * Streams the source into the destination in 1024-byte chunks, replacing what the destination
     * held, and then finishes the activity. An IOException from opening or copying skips finish
     * and reaches the caller.
     */
    public void copyFile(File sourceFile, File destFile) throws IOException {
        // Both files are closed when the copy ends, whether or not it fails.
        try (InputStream in = new FileInputStream(sourceFile);
             OutputStream out = new FileOutputStream(destFile)) {
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly. onSupportNavigateUp sends the toolbar's up arrow here too.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_favoritos);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        listView = (ListView) findViewById(R.id.listfav);

        SharedPreferences pref = getSharedPreferences("pref_IPTV", MODE_PRIVATE);
        savedPursh = pref.getString("pursh", "nulos");
        if (savedPursh.equals("nulos")) {
            loadAds();
        }

        Bundle dados = getIntent().getExtras();
        // When this is null, a tap only records the "m3u" marker and copies nothing.
        final String destPath = dados.getString("local");

        String path = Environment.getExternalStorageDirectory().toString() + "/IPTVPro/Playlists";
        File directory = new File(path);
        File[] files = directory.listFiles();
        // A folder that is missing or cannot be read lists no files.
        String[] theNamesOfFiles = new String[files == null ? 0 : files.length];
        for (int i = 0; i < theNamesOfFiles.length; i++) {
            theNamesOfFiles[i] = files[i].getName();
        }
        // The adapter gets only the bare names; the listeners rebuild full paths from the folder
        // path.
        adapter = new Adapter_List_m3u(this, theNamesOfFiles);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                // Lists the folder again at tap time and maps the tapped position to a name in
                // that listing, instead of reading the name from the adapter.
                String path = Environment.getExternalStorageDirectory().toString() + "/IPTVPro/Playlists/";
                File directory = new File(path);
                File[] files = directory.listFiles();
                String[] theNamesOfFiles = new String[files.length];
                for (int i = 0; i < theNamesOfFiles.length; i++) {
                    theNamesOfFiles[i] = files[i].getName();
                }
                String fileName = theNamesOfFiles[pos];
                // Stores "m3u" under the key "local" before the copy, so the value is written even
                // when destPath is null or the copy fails.
                SharedPreferences pr = getApplicationContext().getSharedPreferences("local", MODE_PRIVATE);
                SharedPreferences.Editor edi = pr.edit();
                edi.putString("local", "m3u");
                edi.apply();
                File sourceFile = new File(path + fileName);
                if (destPath != null) {
                    File destFile = new File(destPath);

                    try {
                        // On success copyFile closes this activity. On failure the activity stays
                        // open and shows a short "error" toast.
                        copyFile(sourceFile, destFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(IptvLists.this, "error", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                String path = Environment.getExternalStorageDirectory().toString() + "/IPTVPro/Playlists/";
                File directory = new File(path);
                File[] files = directory.listFiles();
                String[] theNamesOfFiles = new String[files.length];
                for (int i = 0; i < theNamesOfFiles.length; i++) {
                    theNamesOfFiles[i] = files[i].getName();
                }
                String fileName = theNamesOfFiles[pos];
                // The dialog's button listener captures this file, path and the strings below.
                File file = new File(path + fileName);

                String deleteTitle = getResources().getString(R.string.apagarf);
                String askDelete = getResources().getString(R.string.apagarr);
                String fromList = getResources().getString(R.string.dosf);
                String sim = getResources().getString(R.string.sim);
                String nao = getResources().getString(R.string.nao);
                String deletedMessage = getResources().getString(R.string.voceapag);

                new AlertDialog.Builder(IptvLists.this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(deleteTitle)
                .setMessage(askDelete + " " + fileName + " " + fromList)
                .setPositiveButton(sim, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        // Success is reported only once the file is really deleted
                        boolean deleted = file.delete();
                        if (!deleted) {
                            deleted = file.delete();
                        }

                        if (deleted) {
                            Toast.makeText(IptvLists.this, "Sucesso/Successful", Toast.LENGTH_SHORT).show();
                            file.delete();
                        }
                        // The list is detached before the folder is read again, so it stays empty
                        // if the folder can no longer be listed.
                        listView.setAdapter(null);
                        File diretorio = new File(path);
                        File[] listaArquivos = diretorio.listFiles();
                        if (listaArquivos != null) {
                            // When the last playlist is gone, the user is told and the screen
                            // closes because nothing is left to pick.
                            if (listaArquivos.length == 0) {
                                Toast.makeText(IptvLists.this, deletedMessage, Toast.LENGTH_SHORT).show();
                                IptvLists.this.finish();
                            } else {

                                String path = Environment.getExternalStorageDirectory().toString() + "/IPTVPro/Playlists/";
                                File directory = new File(path);
                                File[] files = directory.listFiles();
                                String[] theNamesOfFiles = new String[files.length];
                                for (int i = 0; i < theNamesOfFiles.length; i++) {
                                    theNamesOfFiles[i] = files[i].getName();
                                }
                                // A new adapter over the fresh listing replaces the field, which
                                // onDestroy also uses.
                                adapter = new Adapter_List_m3u(IptvLists.this, theNamesOfFiles);
                                listView.invalidateViews();

                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                })
                .setNegativeButton(nao, null)
                .show();
                // Returning true consumes the long press, so the tap listener does not also fire
                // for it.
                return true;
            }
        });

        SharedPreferences sharedPref;
        sharedPref = getApplicationContext().getSharedPreferences("Link", MODE_PRIVATE);
        sharedPref.getString("contato", null);
        sharedPref.getString("categ", null);
        sharedPref.getString("site", null);
        sharedPref.getString("imagem", null);
        sharedPref.getString("titulo", null);
        sharedPref.getString("link", null);

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the list from its adapter as the activity is torn down.
        listView.setAdapter(null);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows a spinner dialog the user cannot dismiss, then starts a worker thread that runs this
     * activity's run method to advance it.
     */
    public void showProgressDialog() {
        String title = getResources().getString(R.string.porfavor);
        String message = getResources().getString(R.string.ofertas);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.show();

        // Start the thread that advances the progress
        handler = new Handler();
        progressThread = new Thread(this,
                "ProgressDialogThread");
        progressThread.start();


    }

    // Runnable run method required to implement
    // interface.  In our case, manually increment progress
    // to simulate long running process, while providing
    // user a status update
    //
    @Override
    public void run() {
        // Each pass waits up to 850 ms on progressThread's monitor, which wait requires holding,
        // then increments progressStep and posts a dialog update. Starting from 0, the loop makes
        // five passes and stops once the step reaches 5.
        try {
            // Synchronizing on the thread while the
            // progress sleeps
            synchronized (progressThread) {
                // Simulate long running process
                while (progressStep <= 4) {
                    progressThread.wait(850);
                    ++progressStep;

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Update progress
                            progressDialog.setProgress(progressStep * 50);
                        }
                    });
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Stop the spinning progress dialog thread
        synchronized (progressThread) {
            progressThread.interrupt();
        }
    }


    /**
     * Places the banners into the layout with id lad through AdsBanners.load, passing two ad unit
     * identifiers.
     */
    private void loadAds(){
        LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.lad);
        AdsBanners.load(this,"YOUR_AD_UNIT_ID_1","YOUR_AD_UNIT_ID_2",bannerLayout);
    }

    /**
     * Reports whether the package manager knows the named package. A successful lookup gives true
     * and a NameNotFoundException gives false.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed ;
    }
}
