// Stand-in for ExoPlayer r1 (not served here): com.google.android.exoplayer.LoadControl.
package com.google.android.exoplayer;

/** Decides how much is buffered; nothing is buffered here. */
public interface LoadControl {
}
