package app.iptv.core.data;

import app.core.common.data.Channel;

/**
 * A favorite channel, saved by the channel list under IPTVPro/FavTV.
 */
public class FavoriteItem extends Channel {

    public FavoriteItem(String title, String image, String url) {
        super(title, image, url);
    }
}
