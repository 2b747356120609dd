// Stand-in for ExoPlayer r1 (not served here): the player behind ExoPlayer.Factory. Own code
// written from the app's callers; it renders nothing.
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the state and tells the listeners on the looper of the thread that made it (the main
 * looper when that thread has none), so a listener added right after prepare still hears it.
 */
final class ExoPlayerImpl implements ExoPlayer {
    private final Handler handler;
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long positionMs;
    private long sinceMs;

    ExoPlayerImpl() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void prepare(TrackRenderer... renderers) {
        postState(STATE_PREPARING);
        postState(STATE_BUFFERING);
        postState(STATE_READY);
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        positionMs = getCurrentPosition();
        sinceMs = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /** Time runs while READY and playWhenReady. */
    @Override
    public long getCurrentPosition() {
        if (state == STATE_READY && playWhenReady) {
            return positionMs + SystemClock.elapsedRealtime() - sinceMs;
        }
        return positionMs;
    }

    /** 0: no media is read, so no length is known. */
    @Override
    public long getDuration() {
        return 0;
    }

    /** Drops the state changes not yet told and moves to IDLE. */
    @Override
    public void stop() {
        handler.removeCallbacksAndMessages(null);
        postState(STATE_IDLE);
    }

    /** Nothing more is told after this. */
    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
    }

    /** Ignored: there is no rendering. */
    @Override
    public void sendMessage(TrackRenderer renderer, int messageType, Object message) {
    }

    /** Ignored: there is no rendering. */
    @Override
    public void blockingSendMessage(TrackRenderer renderer, int messageType, Object message) {
    }

    private void postState(int newState) {
        handler.post(() -> {
            positionMs = getCurrentPosition();
            sinceMs = SystemClock.elapsedRealtime();
            state = newState;
            for (Listener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, newState);
            }
        });
    }
}
