/*
 * Launches Splash_Iptv with a launcher intent, checks its title, runs the main looper until the
 * splash has started Selecionar_tv and is finishing, then builds that screen from the very intent
 * the splash sent.
 */
package org.welneto.newIPTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import org.welneto.newIPTV.iptv.Selecionar_tv;

/**
 * Starts the app as the launcher does and runs it until the main screen is on top. It is also the
 * README's start command, so it prints the screen it reached.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashOpensTheMainScreenWhenTheAdFails() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("org.welneto.newIPTV", Splash_Iptv.class.getName());
        ActivityController<Splash_Iptv> splash = Robolectric.buildActivity(Splash_Iptv.class, launcher).setup();
        TextView title = splash.get().findViewById(R.id.tvsplash);
        // The app name is read from resources, so only the fixed suffix is written out here.
        assertEquals(splash.get().getString(R.string.app_name) + "® 2017-2018", title.getText().toString());

        // Only tasks due now run, with no clock advance, so the next activity must already be
        // started once those tasks have run.
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivity also removes the intent from the recorded queue.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(Selecionar_tv.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        Selecionar_tv main = Robolectric.buildActivity(Selecionar_tv.class, next).setup().get();
        System.out.println("Tela principal: " + main.getClass().getSimpleName());
    }
}
