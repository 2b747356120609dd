// Stand-in for ExoPlayer r1 (not served here): com.google.android.exoplayer.ExoPlayer. Own code
// written from the app's callers; it renders nothing.
package com.google.android.exoplayer;

/** A player that keeps its state and tells its listeners about it. */
public interface ExoPlayer {
    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_BUFFERING = 3;
    int STATE_READY = 4;
    int STATE_ENDED = 5;

    /** Told about the player's state. */
    interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayWhenReadyCommitted();

        void onPlayerError(ExoPlaybackException error);
    }

    /** Makes players. */
    final class Factory {
        private Factory() {
        }

        /** A new idle player; the renderer count is not used. */
        public static ExoPlayer newInstance(int rendererCount) {
            return new ExoPlayerImpl();
        }
    }

    /** Moves to PREPARING, then BUFFERING, then READY, each told to the listeners later. */
    void prepare(TrackRenderer... renderers);

    void addListener(Listener listener);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    /** Milliseconds played. */
    long getCurrentPosition();

    long getDuration();

    /** Moves to IDLE. */
    void stop();

    void release();

    void sendMessage(TrackRenderer renderer, int messageType, Object message);

    void blockingSendMessage(TrackRenderer renderer, int messageType, Object message);
}
