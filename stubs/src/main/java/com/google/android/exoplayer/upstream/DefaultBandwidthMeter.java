// Stand-in for ExoPlayer r1 (not served here):
// com.google.android.exoplayer.upstream.DefaultBandwidthMeter.
package com.google.android.exoplayer.upstream;

/** Measures nothing. */
public class DefaultBandwidthMeter implements BandwidthMeter {
}
