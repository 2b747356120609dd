/*
 * Removes one favorite by exact title, or all of them, through the FavoritesDb's store.
 */
package app.iptv.core.data;

import android.content.Context;

/**
 * Deletes favorites from a FavoritesDb.
 */
public class FavoritesManager {

    public void remove(Context context, FavoritesDb db, String title) {
        db.store.delete(title);
    }

    public void removeAll(FavoritesDb db) {
        db.store.deleteAll();
    }
}
