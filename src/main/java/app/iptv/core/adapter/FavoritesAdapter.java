package app.iptv.core.adapter;

import android.app.Activity;

import java.util.List;

import app.core.common.adapter.ChannelAdapter;
import app.iptv.core.data.FavoriteItem;

/**
 * Rows of favorites, the same as the recents' rows.
 */
public class FavoritesAdapter extends ChannelAdapter {

    public FavoritesAdapter(Activity activity, List<FavoriteItem> favorites) {
        super(activity, favorites);
    }
}
