// Stand-in for ExoPlayer r1 (not served here):
// com.google.android.exoplayer.MediaCodecAudioTrackRenderer. It decodes nothing.
package com.google.android.exoplayer;

import com.google.android.exoplayer.hls.HlsSampleSource;

/** Holds the audio sample source. */
public class MediaCodecAudioTrackRenderer extends TrackRenderer {
    private final HlsSampleSource source;
    private final MediaCodecSelector selector;

    public MediaCodecAudioTrackRenderer(HlsSampleSource source, MediaCodecSelector selector) {
        this.source = source;
        this.selector = selector;
    }
}
