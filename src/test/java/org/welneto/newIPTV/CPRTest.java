/*
 * Tests CPR, the expired-trial screen: each test starts it with two page links, stores a login
 * email, picks an item from its dialog and checks the page opened, the activity finishing, the
 * cleared login and, for the last item, a delayed process kill.
 */
package org.welneto.newIPTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class CPRTest {

    private CPR start() {
        // The extras supply the first and third pages; the second page is fixed in CPR.
        Intent intent = new Intent().putExtra("link", "https://loja.example/comprar").putExtra("link2", "https://loja.example/lista");
        CPR cpr = Robolectric.buildActivity(CPR.class, intent).setup().get();
        // Written after setup and with commit, so a missing email later proves CPR removed it on
        // the item click.
        cpr.getSharedPreferences("login", 0).edit().putString("email", "a@b.example").commit();
        return cpr;
    }

    private void pick(int item) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(item);
    }

    private void assertLoginCleared(CPR cpr) {
        SharedPreferences login = cpr.getSharedPreferences("login", 0);
        // Clearing leaves "save" set to "sim" and removes "email".
        assertEquals("sim", login.getString("save", null));
        assertNull(login.getString("email", null));
    }

    @Test
    public void expiredTrialDialogOffersFourItemsAndCannotBeCancelled() {
        start();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Tempo de teste expirado!!", shadowOf(dialog).getTitle().toString());
        assertEquals(4, shadowOf(dialog).getItems().length);
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void firstThreeItemsOpenTheirPageAndClose() {
        String[] pages = {"https://loja.example/comprar", "https://www.google.com.br/search?q=lista+m3u+atualizada", "https://loja.example/lista"};
        // A fresh CPR each round, since any pick finishes the activity.
        for (int item = 0; item < 3; item++) {
            CPR cpr = start();
            pick(item);
            Intent page = shadowOf(cpr).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(pages[item], page.getDataString());
            assertTrue(cpr.isFinishing());
            assertLoginCleared(cpr);
        }
    }

    @Test
    public void lastItemEndsTheProcessAfterTheLoginIsCleared() {
        CPR cpr = start();
        pick(3);
        assertLoginCleared(cpr);
        // The kill waits more than 1400 ms and at most 1600 ms after the click: nothing at 1400,
        // killed once 200 ms more have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        // wasKilled checks the pids passed to Process.killProcess.
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
