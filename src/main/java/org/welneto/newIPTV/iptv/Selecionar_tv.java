package org.welneto.newIPTV.iptv;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import org.welneto.newIPTV.R;
import org.welneto.newIPTV.Search;
import org.welneto.newIPTV.Selecionar_cns;

/**
 * Main screen, opened by the splash. It leads to the channel list, the saved playlists, the
 * favorites and the recents.
 */
public class Selecionar_tv extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecionar_tv);
        findViewById(R.id.btcanais).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Selecionar_cns.launchCount++;
                startActivity(new Intent(Selecionar_tv.this, Search.class));
            }
        });
        findViewById(R.id.btlistas).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // IptvLists lists the external folder and copies the chosen file over the
                // playlist Search reads, so both folders must exist first.
                new File(Environment.getExternalStorageDirectory(), "IPTVPro/Playlists").mkdirs();
                File playlist = new File(getCacheDir(), "IPTVPro/playlist.m3u");
                playlist.getParentFile().mkdirs();
                Intent intent = new Intent(Selecionar_tv.this, IptvLists.class);
                intent.putExtra("local", playlist.getPath());
                startActivity(intent);
            }
        });
        findViewById(R.id.btfavoritos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Selecionar_tv.this, Favoritos.class));
            }
        });
        findViewById(R.id.btrecentes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Selecionar_tv.this, Recentes.class));
            }
        });
    }
}
