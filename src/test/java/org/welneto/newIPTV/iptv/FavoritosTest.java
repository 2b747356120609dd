/*
 * Tests the favourites screen against files in the app cache under IPTVPro/FavTV, one file per
 * favourite holding its title, image URL and stream URL as lines. Each start builds a fresh
 * activity that reads that folder. choose taps the first row and picks a chooser item; answer
 * long-presses it and presses a delete-dialog button. The tests cover list order, the six-item
 * player chooser and the "url" preferences it writes, the recents files under IPTVPro/Recentes,
 * single and full deletion, the banner and closing.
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
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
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
public class FavoritosTest {
    /**
     * The cache folder and the "url" preferences belong to the application, so they outlive each
     * activity built within a test.
     */
    private final File cache = RuntimeEnvironment.getApplication().getCacheDir();
    private final SharedPreferences url = RuntimeEnvironment.getApplication().getSharedPreferences("url", 0);

    /** As Search.saveFavorite writes it. */
    private File save(String title, long time) throws Exception {
        // A slash in the title becomes a dot, so a title such as "News/HD" stays one file directly
        // inside FavTV.
        File file = new File(cache, "IPTVPro/FavTV/" + title.replace('/', '.'));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), (title + "\nhttp://i/" + title + ".png\nhttp://t/" + title + "\n").getBytes());
        // The modification time is set explicitly because the list orders favourites by it, newest
        // first.
        file.setLastModified(time);
        return file;
    }

    private Favoritos start() {
        return Robolectric.buildActivity(Favoritos.class).setup().get();
    }

    private ListView list(Favoritos f) {
        return f.findViewById(R.id.listfav);
    }

    private View row(Favoritos f, int position) {
        // Builds a new row from the adapter instead of reading the laid-out children, so it works
        // before layout.
        return list(f).getAdapter().getView(position, null, list(f));
    }

    private String title(Favoritos f, int position) {
        return ((TextView) row(f, position).findViewById(R.id.title)).getText().toString();
    }

    private Intent choose(Favoritos f, int item) {
        // Always taps position 0, then clicks the chooser entry at index item.
        shadowOf(list(f)).performItemClick(0);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
        return shadowOf(f).getNextStartedActivity();
    }

    private AlertDialog answer(Favoritos f, int button) {
        // Calls the long-click listener directly for position 0, with a null view and id 0.
        list(f).getOnItemLongClickListener().onItemLongClick(list(f), null, 0, 0);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(button).performClick();
        // Idling runs the work posted after the button press, such as the list reload, the toast
        // and finish.
        shadowOf(Looper.getMainLooper()).idle();
        return ask;
    }

    @Test
    public void listShowsEachFavouriteWithItsBadgeNewestFirstAndNoFolderShowsNone() throws Exception {
        // With no FavTV folder the list is empty and the screen still starts.
        assertEquals(0, list(start()).getCount());
        save("Rede Globo", 1000);
        save("band", 2000);
        Favoritos f = start();
        assertEquals(2, list(f).getCount());
        // Laid out with no "pursh" stored, the rows show above the empty banner.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list(f).getChildCount());
        // "band", saved at time 2000, comes before "Rede Globo", saved at 1000.
        assertEquals("band", title(f, 0));
        assertEquals("Rede Globo", title(f, 1));
        // The badge is the first letter of the title, here "R".
        assertEquals("R", ((TextDrawable) row(f, 1).findViewById(R.id.thumbnail).getBackground()).getText());
    }

    @Test
    public void tapOpensTheChooserWhoseSixItemsOpenTheirTargetsAndRecordRecents() throws Exception {
        save("Canal", 1000);
        Favoritos f = start();
        shadowOf(list(f)).performItemClick(0);
        // Tapping a row stores source1, titulo and imagem before any chooser item is picked.
        assertEquals("http://t/Canal", url.getString("source1", null));
        assertEquals("Canal", url.getString("titulo", null));
        assertEquals("http://i/Canal.png", url.getString("imagem", null));
        assertArrayEquals(new CharSequence[]{"App Player 1", "MX Player", "MX Player Pro", "Vlc Player", "Ver na TV (DLNA)", "Escolher outro player"},
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getItems());

        String[] packages = {"com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.pro", "org.videolan.vlc", "de.stefanpledl.localcast"};
        String[] names = {"MX Player", "MX Player Pro", "VLC Player", "DLNA Chromecast"};
        // With no external player installed, items 1 to 4 open the store page for that package and
        // toast an install hint; the name in the hint can differ from the item's label.
        for (int i = 1; i <= 4; i++) {
            assertEquals("market://details?id=" + packages[i - 1], choose(f, i).getDataString());
            assertEquals("Instale o " + names[i - 1], ShadowToast.getTextOfLatestToast());
        }
        // The recents file name is the title, a newline, then the image URL with every slash
        // turned into '#'.
        File recent = new File(cache, "IPTVPro/Recentes/Canal\nhttp:##i#Canal.png");
        // A redirect to the store records no recent.
        assertFalse(recent.exists());

        Intent any = choose(f, 5);
        assertNull(any.getPackage());
        assertEquals("video/*", any.getType());
        assertEquals("http://t/Canal", any.getDataString());

        // Once the package is installed, item 1 targets it and writes the recents file with the
        // favourite's three lines.
        shadowOf(f.getPackageManager()).addPackage(packages[0]);
        Intent play = choose(f, 1);
        assertEquals(packages[0], play.getPackage());
        assertEquals("video/*", play.getType());
        assertEquals("http://t/Canal", play.getDataString());
        assertEquals("Canal\nhttp://i/Canal.png\nhttp://t/Canal\n", new String(Files.readAllBytes(recent.toPath())));
        // Deleting the file lets the next step prove that item 0 writes it again.
        assertTrue(recent.delete());

        // Item 0 opens the in-app player, also storing the stream URL as source3 and "http" as
        // m3u.
        assertEquals(Atividade_tv.class.getName(), choose(f, 0).getComponent().getClassName());
        assertEquals("http://t/Canal", url.getString("source3", null));
        assertEquals("http", url.getString("m3u", null));
        assertTrue(recent.exists());

        // checkActivities(true) makes startActivity fail when no activity resolves, so items 1 and
        // 5 start nothing and show the no-player toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(choose(f, 1));
        assertEquals("Nenhum player encontrado para este link", ShadowToast.getTextOfLatestToast());
        // Resetting the toasts keeps the second check from passing on the first toast.
        ShadowToast.reset();
        assertNull(choose(f, 5));
        assertEquals("Nenhum player encontrado para este link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTitleWithASlashIsRecordedInsideTheRecentsFolder() throws Exception {
        // The recents name turns the title's slash into a dot and the image URL's slashes into
        // '#'.
        save("News/HD", 1000);
        Favoritos f = start();
        assertEquals(Atividade_tv.class.getName(), choose(f, 0).getComponent().getClassName());
        assertEquals("News/HD\nhttp://i/News/HD.png\nhttp://t/News/HD\n",
                new String(Files.readAllBytes(new File(cache, "IPTVPro/Recentes/News.HD\nhttp:##i#News#HD.png").toPath())));
    }

    @Test
    public void longPressAsksAndSimDeletesThatFavouriteNaoKeepsItAndTheLastClosesTheScreen() throws Exception {
        File band = save("band", 2000);
        save("Globo", 1000);
        Favoritos f = start();
        // The dialog names the favourite, and the negative button keeps both the file and the
        // count.
        AlertDialog ask = answer(f, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Apagar", shadowOf(ask).getTitle().toString());
        assertEquals("Deseja apagar band da lista?", shadowOf(ask).getMessage().toString());
        assertTrue(band.exists());
        assertEquals(2, list(f).getCount());

        // The positive button deletes the file and reloads the list to one row, and the screen
        // stays open.
        answer(f, AlertDialog.BUTTON_POSITIVE);
        assertFalse(band.exists());
        assertEquals(1, list(f).getCount());
        assertEquals("Globo", title(f, 0));
        assertFalse(f.isFinishing());

        // Deleting the last favourite shows a toast and finishes the screen.
        answer(f, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Você apagou todos os itens", ShadowToast.getTextOfLatestToast());
        assertTrue(f.isFinishing());
    }

    @Test
    public void menuDeleteRemovesEveryFavouriteAndCloses() throws Exception {
        save("band", 2000);
        save("Globo", 1000);
        Favoritos f = start();
        shadowOf(f).clickMenuItem(R.id.action_delete);
        // The FavTV folder itself remains, but it is empty.
        assertEquals(0, new File(cache, "IPTVPro/FavTV").list().length);
        assertEquals("Você apagou todos os itens", ShadowToast.getTextOfLatestToast());
        assertTrue(f.isFinishing());
    }

    @Test
    public void upAndBackCloseAndTheBannerLoadsOnlyWithoutPursh() {
        Favoritos f = start();
        // Idling lets the banner be added to the layout.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout ad = f.findViewById(R.id.lad);
        // With no "pursh" in pref_IPTV, exactly one AdView is added with this unit id.
        assertEquals(1, ad.getChildCount());
        assertEquals("YOUR_AD_UNIT_ID", ((AdView) ad.getChildAt(0)).getAdUnitId());
        shadowOf(f).clickMenuItem(android.R.id.home);
        assertTrue(f.isFinishing());

        // With "pursh" set to "sim", the next screen adds no banner.
        f.getSharedPreferences("pref_IPTV", 0).edit().putString("pursh", "sim").commit();
        f = start();
        assertEquals(0, ((LinearLayout) f.findViewById(R.id.lad)).getChildCount());
        f.onBackPressed();
        assertTrue(f.isFinishing());
    }
}
