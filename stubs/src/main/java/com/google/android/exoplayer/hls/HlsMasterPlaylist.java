// Stand-in for ExoPlayer r1 (not served here): com.google.android.exoplayer.hls.HlsMasterPlaylist.
package com.google.android.exoplayer.hls;

import java.util.List;

/** A playlist of variant streams (#EXT-X-STREAM-INF). */
public final class HlsMasterPlaylist extends HlsPlaylist {
    /** The variant URIs as written, in order. */
    public final List<String> variants;
    /** The URIs of the #EXT-X-MEDIA:TYPE=SUBTITLES entries as written (null where it has none). */
    public final List<String> subtitles;

    public HlsMasterPlaylist(String baseUri, List<String> variants, List<String> subtitles) {
        super(baseUri);
        this.variants = variants;
        this.subtitles = subtitles;
    }
}
