/*
 * Reads favorites through a ChannelDatabase on the FavTV folder and rewraps each Channel as a
 * FavoriteItem, keeping its newest-first order.
 */
package app.iptv.core.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.core.common.data.Channel;
import app.core.common.data.ChannelDatabase;

/**
 * The favorites, kept in IPTVPro/FavTV the same way as the recents.
 */
public class FavoritesDb {
    /**
     * Package-visible so FavoritesManager can delete through the same store.
     */
    final ChannelDatabase store;

    public FavoritesDb(Context context) {
        store = new ChannelDatabase(context, "FavTV");
    }

    public List<FavoriteItem> getAll() {
        List<FavoriteItem> items = new ArrayList<>();
        for (Channel channel : store.getAll()) {
            items.add(new FavoriteItem(channel.getTitle(), channel.getImage(), channel.getUrl()));
        }
        return items;
    }
}
