// Stand-in for ExoPlayer r1 (not served here): com.google.android.exoplayer.hls.HlsMediaPlaylist.
package com.google.android.exoplayer.hls;

import java.util.List;

/** A playlist of media segments. */
public final class HlsMediaPlaylist extends HlsPlaylist {
    /** The segment URIs as written, in order. */
    public final List<String> segments;
    /** True when the playlist has no #EXT-X-ENDLIST, so more segments will come. */
    public final boolean live;

    public HlsMediaPlaylist(String baseUri, List<String> segments, boolean live) {
        super(baseUri);
        this.segments = segments;
        this.live = live;
    }
}
