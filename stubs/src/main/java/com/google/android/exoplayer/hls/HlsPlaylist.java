// Stand-in for ExoPlayer r1 (not served here): com.google.android.exoplayer.hls.HlsPlaylist.
package com.google.android.exoplayer.hls;

/** A parsed HLS playlist: an {@link HlsMasterPlaylist} or an {@link HlsMediaPlaylist}. */
public abstract class HlsPlaylist {
    /** The URL the playlist was read from. */
    public final String baseUri;

    protected HlsPlaylist(String baseUri) {
        this.baseUri = baseUri;
    }
}
