// Stand-in for the BetterVideoPlayer library view com.halilibo.bettervideoplayer.BetterVideoPlayer
// (not served by any registry here). Own code written from the app's callers.
package com.halilibo.bettervideoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Window;
import android.widget.FrameLayout;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * A plain video view: it decodes no video. For a source it tells onPreparing, opens the URI off
 * the main thread and closes it, then tells onPrepared and, with auto-play on, onStarted; or
 * onError with the exception when the URI cannot be opened. Every event is told on the main thread.
 */
public class BetterVideoPlayer extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private BetterVideoCallback callback;
    private boolean autoPlay;

    public BetterVideoPlayer(Context context) {
        super(context);
    }

    public BetterVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(BetterVideoCallback callback) {
        this.callback = callback;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** No controls are drawn, so there are none to hide. */
    public void setHideControlsOnPlay(boolean hide) {
    }

    /** No gestures are handled on this plain view. */
    public void enableSwipeGestures(Window window) {
    }

    /** Posts the work, so a callback set after this call, in the same main-thread pass, gets every event. */
    public void setSource(Uri source) {
        main.post(() -> {
            if (callback != null) {
                callback.onPreparing(this);
            }
            new Thread(() -> {
                try {
                    open(source);
                    main.post(() -> {
                        if (callback != null) {
                            callback.onPrepared(this);
                            if (autoPlay) {
                                callback.onStarted(this);
                            }
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    main.post(() -> {
                        if (callback != null) {
                            callback.onError(this, e);
                        }
                    });
                }
            }, "BetterVideoPlayer-open").start();
        });
    }

    public void pause() {
        if (callback != null) {
            callback.onPaused(this);
        }
    }

    /** Opens the source and closes it; throws when it cannot be opened. */
    private static void open(Uri source) throws IOException {
        String scheme = source.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(source.toString()).openConnection();
            try {
                int code = connection.getResponseCode();
                if (code >= 400) {
                    throw new IOException("HTTP " + code + " for " + source);
                }
            } finally {
                connection.disconnect();
            }
        } else if ("file".equalsIgnoreCase(scheme)) {
            new FileInputStream(source.getPath()).close();
        } else {
            URLConnection connection = new URL(source.toString()).openConnection();
            connection.getInputStream().close();
        }
    }
}
