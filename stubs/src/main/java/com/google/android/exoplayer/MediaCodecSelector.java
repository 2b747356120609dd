// Stand-in for ExoPlayer r1 (not served here): com.google.android.exoplayer.MediaCodecSelector.
package com.google.android.exoplayer;

/** Picks decoders; nothing is decoded here. */
public interface MediaCodecSelector {
    MediaCodecSelector DEFAULT = new MediaCodecSelector() {
    };
}
