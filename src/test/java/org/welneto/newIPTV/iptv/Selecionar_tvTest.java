/*
 * Checks that each button on the main menu screen starts its own screen, reading the next started
 * intent after each click. For the lists button, the test also expects the cache playlist path as
 * the "local" extra and the creation of both the cache and external-storage playlist folders.
 */
package org.welneto.newIPTV.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.welneto.newIPTV.R;
import org.welneto.newIPTV.Search;
import org.welneto.newIPTV.Selecionar_cns;

@RunWith(RobolectricTestRunner.class)
public class Selecionar_tvTest {

    /**
     * Clicks the button and returns the intent it started.
     */
    private Intent open(Selecionar_tv main, int button) {
        main.findViewById(button).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void eachEntryOpensItsScreen() {
        Selecionar_tv main = Robolectric.buildActivity(Selecionar_tv.class).setup().get();
        // The static counter is read before clicking, so only its increase by one from the
        // channels button is checked.
        int launches = Selecionar_cns.launchCount;

        assertEquals(Search.class.getName(), open(main, R.id.btcanais).getComponent().getClassName());
        assertEquals(launches + 1, Selecionar_cns.launchCount);
        assertEquals(Favoritos.class.getName(), open(main, R.id.btfavoritos).getComponent().getClassName());
        assertEquals(Recentes.class.getName(), open(main, R.id.btrecentes).getComponent().getClassName());

        Intent lists = open(main, R.id.btlistas);
        assertEquals(IptvLists.class.getName(), lists.getComponent().getClassName());
        // Must be the same path the playlist picker copies into.
        File playlist = new File(main.getCacheDir(), "IPTVPro/playlist.m3u");
        assertEquals(playlist.getPath(), lists.getStringExtra("local"));
        assertTrue(playlist.getParentFile().isDirectory());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "IPTVPro/Playlists").isDirectory());
    }
}
