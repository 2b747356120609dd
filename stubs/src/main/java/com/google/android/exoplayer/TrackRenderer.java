// Stand-in for ExoPlayer r1 (not served here): com.google.android.exoplayer.TrackRenderer.
package com.google.android.exoplayer;

/** A renderer handed to {@link ExoPlayer#prepare}; it renders nothing here. */
public abstract class TrackRenderer {
}
