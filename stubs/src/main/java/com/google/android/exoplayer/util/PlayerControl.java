// Stand-in for ExoPlayer r1 (not served here): com.google.android.exoplayer.util.PlayerControl.
package com.google.android.exoplayer.util;

import com.google.android.exoplayer.ExoPlayer;

/** Play and pause buttons over a player. */
public class PlayerControl {
    private final ExoPlayer player;

    public PlayerControl(ExoPlayer player) {
        this.player = player;
    }

    public void start() {
        player.setPlayWhenReady(true);
    }

    public void pause() {
        player.setPlayWhenReady(false);
    }
}
