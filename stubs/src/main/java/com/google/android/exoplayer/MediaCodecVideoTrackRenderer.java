// Stand-in for ExoPlayer r1 (not served here):
// com.google.android.exoplayer.MediaCodecVideoTrackRenderer. It decodes nothing.
package com.google.android.exoplayer;

import android.content.Context;

import com.google.android.exoplayer.hls.HlsSampleSource;

/** Holds the video sample source. */
public class MediaCodecVideoTrackRenderer extends TrackRenderer {
    /** Message type whose message is the Surface to draw on. */
    public static final int MSG_SET_SURFACE = 1;

    private final HlsSampleSource source;
    private final MediaCodecSelector selector;
    private final int videoScalingMode;

    public MediaCodecVideoTrackRenderer(Context context, HlsSampleSource source,
                                        MediaCodecSelector selector, int videoScalingMode) {
        this.source = source;
        this.selector = selector;
        this.videoScalingMode = videoScalingMode;
    }
}
