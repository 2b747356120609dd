// Stand-in for ExoPlayer r1 (not served here):
// com.google.android.exoplayer.hls.PtsTimestampAdjusterProvider.
package com.google.android.exoplayer.hls;

/** Shares timestamp adjustment between chunk sources; nothing is adjusted here. */
public class PtsTimestampAdjusterProvider {
}
