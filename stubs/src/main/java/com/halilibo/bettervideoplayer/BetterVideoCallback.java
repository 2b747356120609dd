// Stand-in for the BetterVideoPlayer library interface
// com.halilibo.bettervideoplayer.BetterVideoCallback (not served by any registry here). Own code
// written from the app's callers.
package com.halilibo.bettervideoplayer;

/** The events of a {@link BetterVideoPlayer}, told on the main thread. */
public interface BetterVideoCallback {

    void onStarted(BetterVideoPlayer player);

    void onPaused(BetterVideoPlayer player);

    void onPreparing(BetterVideoPlayer player);

    void onPrepared(BetterVideoPlayer player);

    void onBuffering(int percent);

    void onError(BetterVideoPlayer player, Exception e);

    void onCompletion(BetterVideoPlayer player);

    void onToggleControls(BetterVideoPlayer player, boolean isShowing);
}
