/*
 * Exercises the list adapters on one Robolectric activity. The name adapters bind a title and a
 * letter badge and rebind a recycled row, while the channel and ad adapters bind title and genre
 * and filter by either. The filter helper drives each asynchronous filter to completion, so the
 * assertions after it see both the result toast and the new count.
 */
package org.welneto.newIPTV.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import org.welneto.newIPTV.R;
import org.welneto.newIPTV.model.Movie_ad;
import org.welneto.newIPTV.model.Movie_tv;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * One set-up activity is the context for every adapter in every test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static String textOf(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The badge is the TextDrawable set as the thumbnail's background, so its text is the letter
     * the row shows.
     */
    private static String badgeOf(View row) {
        return ((TextDrawable) row.findViewById(R.id.thumbnail).getBackground()).getText();
    }

    /** Runs the filter on its worker thread and delivers the result on the main looper. */
    private static void filter(Filter filter, String query) throws InterruptedException {
        // A one-element array lets the lambda record completion, because the listener runs only
        // after the filtered results are published on the main looper.
        final boolean[] done = {false};
        filter.filter(query, count -> done[0] = true);
        // Polls at most 200 times with 10 ms sleeps, about two seconds in all; on timeout it
        // returns quietly, so a stuck filter shows up as a failed assertion and not as a hang.
        for (int i = 0; i < 200 && !done[0]; i++) {
            Thread.sleep(10);
            // Idling runs the publish step that the worker thread posted; without it done never
            // turns true under Robolectric's paused main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void nameAdaptersShowEachNameWithItsLetterBadge() {
        // The leading space shows that the title keeps the blank while the badge takes the first
        // non-blank letter: " Esportes" gets "E".
        String[] names = {" Esportes", "Filmes"};
        BaseAdapter[] adapters = {new Adapter_categ(activity, names), new Adapter_fav(activity, names)};
        for (BaseAdapter adapter : adapters) {
            View row = adapter.getView(0, null, null);
            assertEquals(" Esportes", textOf(row, R.id.title));
            assertEquals("E", badgeOf(row));
            // A recycled row is bound again with the new name.
            assertSame(row, adapter.getView(1, row, null));
            assertEquals("F", badgeOf(row));
        }
        // The playlist adapter keeps the letter's case, so "brasil.m3u" gets a lowercase "b".
        View playlist = new Adapter_List_m3u(activity, new String[]{"brasil.m3u"}).getView(0, null, null);
        assertEquals("brasil.m3u", textOf(playlist, R.id.title));
        assertEquals("b", badgeOf(playlist));
    }

    @Test
    public void channelAdapterShowsRowsAndFiltersByTitleOrGenre() throws InterruptedException {
        List<Movie_tv> channels = new ArrayList<>();
        for (String[] c : new String[][]{{"Globo News", "Notícias"}, {"CNN", "Notícias"}, {"SporTV", "Esportes"}}) {
            Movie_tv m = new Movie_tv();
            m.setTitle(c[0]);
            m.setGenero(c[1]);
            // Only the URL handed to the thumbnail view is checked, read from that view's private
            // "mUrl" field, so no image has to load.
            m.setImagem("http://127.0.0.1/" + c[0] + ".png");
            channels.add(m);
        }
        Adapter_tv adapter = new Adapter_tv(activity, channels);
        View row = adapter.getView(0, null, null);
        assertEquals("Globo News", textOf(row, R.id.title));
        assertEquals("Notícias", textOf(row, R.id.genre));
        assertEquals("http://127.0.0.1/Globo News.png", ReflectionHelpers.getField(row.findViewById(R.id.thumbnail), "mUrl"));

        // "nada" matches no title or genre, so the toast reports no results and the count stays at
        // 3: an empty match leaves the full list in place.
        filter(adapter.getFilter(), "nada");
        assertEquals("Nenhum resultado encontrado", ShadowToast.getTextOfLatestToast());
        assertEquals(3, adapter.getCount());

        // Matching ignores case: "notícias" finds both channels whose genre is "Notícias", and the
        // toast uses the plural form for 2.
        filter(adapter.getFilter(), "notícias");
        assertEquals("2 resultados", ShadowToast.getTextOfLatestToast());
        assertEquals(2, adapter.getCount());

        // "cnn" matches a title, not a genre, and the singular toast is used for one match.
        filter(adapter.getFilter(), "cnn");
        assertEquals("1 resultado", ShadowToast.getTextOfLatestToast());
        assertEquals("CNN", ((Movie_tv) adapter.getItem(0)).getTitle());
    }

    @Test
    public void adAdapterShowsRowsAndFiltersByTitleOrGenre() throws InterruptedException {
        List<Movie_ad> items = new ArrayList<>();
        for (String[] c : new String[][]{{"Curso de violão", "Música"}, {"Curso de inglês", "Idiomas"}}) {
            Movie_ad m = new Movie_ad();
            m.setTitle(c[0]);
            m.setGenero(c[1]);
            items.add(m);
        }
        Adapter_ad adapter = new Adapter_ad(activity, items);
        // Position 1 shows that getView binds the item at the given index and not always the first
        // one.
        View row = adapter.getView(1, null, null);
        assertEquals(Arrays.asList("Curso de inglês", "Idiomas"), Arrays.asList(textOf(row, R.id.title), textOf(row, R.id.genre)));

        filter(adapter.getFilter(), "xyz");
        assertEquals("Nenhum resultado encontrado", ShadowToast.getTextOfLatestToast());
        // "música" matches only the first item's genre.
        filter(adapter.getFilter(), "música");
        assertEquals("1 resultado", ShadowToast.getTextOfLatestToast());
        assertEquals(1, adapter.getCount());
        // The next search covers the whole list again.
        filter(adapter.getFilter(), "inglês");
        assertEquals("Curso de inglês", ((Movie_ad) adapter.getItem(0)).getTitle());
        // An empty query brings back both items.
        filter(adapter.getFilter(), "");
        assertEquals(2, adapter.getCount());
    }
}
