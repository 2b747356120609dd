/*
 * Turns a list of channels into an array of their titles, in list order, and passes that array
 * with the activity to the Adapter_fav superclass, which gets nothing else from each channel.
 */
package app.core.common.adapter;

import android.app.Activity;

import java.util.List;

import app.core.common.data.Channel;

import org.welneto.newIPTV.adapter.Adapter_fav;

/**
 * Rows of saved channels: each title with its letter badge, through Adapter_fav.
 */
public class ChannelAdapter extends Adapter_fav {

    public ChannelAdapter(Activity activity, List<? extends Channel> channels) {
        // A static helper is used because no instance code may run before the super call.
        super(activity, titlesOf(channels));
    }

    private static String[] titlesOf(List<? extends Channel> channels) {
        String[] titles = new String[channels.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = channels.get(i).getTitle();
        }
        return titles;
    }
}
