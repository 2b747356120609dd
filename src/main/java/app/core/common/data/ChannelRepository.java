/*
 * Passes each delete straight to the given ChannelDatabase, which matches files by exact,
 * case-sensitive title.
 */
package app.core.common.data;

import android.content.Context;

/**
 * Deletes saved channels from a ChannelDatabase.
 */
public class ChannelRepository {

    public void delete(Context context, ChannelDatabase database, String title) {
        database.delete(title);
    }

    public void deleteAll(ChannelDatabase database) {
        database.deleteAll();
    }
}
