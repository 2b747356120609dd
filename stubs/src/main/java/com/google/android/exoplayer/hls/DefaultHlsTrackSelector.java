// Stand-in for ExoPlayer r1 (not served here):
// com.google.android.exoplayer.hls.DefaultHlsTrackSelector.
package com.google.android.exoplayer.hls;

import android.content.Context;

/** Picks the variants to play; nothing is picked here. */
public class DefaultHlsTrackSelector {
    private DefaultHlsTrackSelector() {
    }

    public static DefaultHlsTrackSelector newDefaultInstance(Context context) {
        return new DefaultHlsTrackSelector();
    }
}
