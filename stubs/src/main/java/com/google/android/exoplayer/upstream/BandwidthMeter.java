// Stand-in for ExoPlayer r1 (not served here): com.google.android.exoplayer.upstream.BandwidthMeter.
package com.google.android.exoplayer.upstream;

/** Estimates bandwidth; nothing is measured here. */
public interface BandwidthMeter {
}
