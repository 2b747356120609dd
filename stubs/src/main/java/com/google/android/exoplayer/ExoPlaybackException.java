// Stand-in for ExoPlayer r1 (not served here): com.google.android.exoplayer.ExoPlaybackException.
package com.google.android.exoplayer;

/** A playback failure. */
public final class ExoPlaybackException extends Exception {
}
