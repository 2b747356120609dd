// Stand-in for a remote-playback (cast) device: there is none here. Own code, an AndroidX
// MediaRouteProvider publishing one route with the REMOTE_PLAYBACK category that answers the
// MediaControlIntent session and media requests. A run or test adds it to the MediaRouter
// (MediaRouter.getInstance(context).addProvider(...)) the way a device appears.
package castdevice;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;

import androidx.mediarouter.media.MediaControlIntent;
import androidx.mediarouter.media.MediaItemStatus;
import androidx.mediarouter.media.MediaRouteDescriptor;
import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.mediarouter.media.MediaRouter;
import androidx.mediarouter.media.MediaSessionStatus;

/**
 * One device with one route. It keeps one session and one item: start session opens a session
 * and gives its id, play loads the item's link, pause, resume and stop change the item's state,
 * end session (or unselecting the route) closes the session. Each request is answered later on
 * the main thread with the session id and status, and for media requests the item id and status.
 */
public class CastDeviceProvider extends MediaRouteProvider {

    private static final String[] ACTIONS = {
            MediaControlIntent.ACTION_PLAY, MediaControlIntent.ACTION_SEEK,
            MediaControlIntent.ACTION_GET_STATUS, MediaControlIntent.ACTION_PAUSE,
            MediaControlIntent.ACTION_RESUME, MediaControlIntent.ACTION_STOP,
            MediaControlIntent.ACTION_START_SESSION, MediaControlIntent.ACTION_GET_SESSION_STATUS,
            MediaControlIntent.ACTION_END_SESSION};

    /** When true, pause, resume and stop are carried out but never answered. */
    private final boolean silent;
    /** Numbers the session and item ids. */
    private int count = 0;
    private String sessionId = null;
    private String itemId = null;
    private Uri itemUri = null;
    private int itemState = MediaItemStatus.PLAYBACK_STATE_FINISHED;

    public CastDeviceProvider(Context context, boolean silent) {
        super(context);
        this.silent = silent;
        IntentFilter filter = new IntentFilter();
        filter.addCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK);
        for (String action : ACTIONS) {
            filter.addAction(action);
        }
        MediaRouteDescriptor route = new MediaRouteDescriptor.Builder("cast-device", "Sala")
                .setDescription("Dispositivo de reprodução remota")
                .addControlFilter(filter)
                .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
                .build();
        setDescriptor(new MediaRouteProviderDescriptor.Builder().addRoute(route).build());
    }

    /** The link of the item the device is playing, paused on or last stopped; null before any play. */
    public Uri getItemUri() {
        return itemUri;
    }

    @Override
    public RouteController onCreateRouteController(String routeId) {
        return new RouteController() {
            @Override
            public void onUnselect() {
                endSession();
            }

            @Override
            public boolean onControlRequest(Intent intent, MediaRouter.ControlRequestCallback callback) {
                if (!intent.hasCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)) {
                    return false;
                }
                getHandler().post(() -> answer(intent, callback));
                return true;
            }
        };
    }

    private void answer(Intent intent, MediaRouter.ControlRequestCallback callback) {
        String action = intent.getAction();
        String requested = intent.getStringExtra(MediaControlIntent.EXTRA_SESSION_ID);
        if (MediaControlIntent.ACTION_START_SESSION.equals(action)) {
            endSession();
            sessionId = String.valueOf(++count);
        } else if (sessionId == null || (requested != null && !requested.equals(sessionId))) {
            callback.onError("Sessão inválida: " + requested, null);
            return;
        }
        Bundle result = new Bundle();
        result.putString(MediaControlIntent.EXTRA_SESSION_ID, sessionId);
        boolean item = false;
        switch (action) {
            case MediaControlIntent.ACTION_PLAY:
                itemId = String.valueOf(++count);
                itemUri = intent.getData();
                itemState = MediaItemStatus.PLAYBACK_STATE_PLAYING;
                item = true;
                break;
            case MediaControlIntent.ACTION_SEEK:
            case MediaControlIntent.ACTION_GET_STATUS:
                item = true;
                break;
            case MediaControlIntent.ACTION_PAUSE:
                itemState = MediaItemStatus.PLAYBACK_STATE_PAUSED;
                break;
            case MediaControlIntent.ACTION_RESUME:
                itemState = MediaItemStatus.PLAYBACK_STATE_PLAYING;
                break;
            case MediaControlIntent.ACTION_STOP:
                itemState = MediaItemStatus.PLAYBACK_STATE_CANCELED;
                break;
            case MediaControlIntent.ACTION_END_SESSION:
                endSession();
                break;
        }
        if (silent && (MediaControlIntent.ACTION_PAUSE.equals(action)
                || MediaControlIntent.ACTION_RESUME.equals(action)
                || MediaControlIntent.ACTION_STOP.equals(action))) {
            return;
        }
        int sessionState = sessionId == null ? MediaSessionStatus.SESSION_STATE_ENDED
                : MediaSessionStatus.SESSION_STATE_ACTIVE;
        result.putBundle(MediaControlIntent.EXTRA_SESSION_STATUS,
                new MediaSessionStatus.Builder(sessionState).build().asBundle());
        if (item) {
            result.putString(MediaControlIntent.EXTRA_ITEM_ID, itemId);
            result.putBundle(MediaControlIntent.EXTRA_ITEM_STATUS,
                    new MediaItemStatus.Builder(itemState).build().asBundle());
        }
        callback.onResult(result);
    }

    private void endSession() {
        sessionId = null;
        itemId = null;
        itemState = MediaItemStatus.PLAYBACK_STATE_FINISHED;
    }
}
