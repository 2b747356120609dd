// Stand-in for ExoPlayer r1 (not served here): com.google.android.exoplayer.hls.HlsChunkSource.
// It loads no chunks.
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.upstream.BandwidthMeter;
import com.google.android.exoplayer.upstream.DataSource;

/** Holds the playlist and what its chunks would be loaded with. */
public class HlsChunkSource {
    private final boolean isMaster;
    private final DataSource dataSource;
    private final HlsPlaylist playlist;
    private final DefaultHlsTrackSelector trackSelector;
    private final BandwidthMeter bandwidthMeter;
    private final PtsTimestampAdjusterProvider timestampAdjusterProvider;
    private final int adaptiveMode;

    /**
     * It only stores its arguments, while ExoPlayer's class uses them to load and choose playlist
     * chunks.
     */
    public HlsChunkSource(boolean isMaster, DataSource dataSource, HlsPlaylist playlist,
                          DefaultHlsTrackSelector trackSelector, BandwidthMeter bandwidthMeter,
                          PtsTimestampAdjusterProvider timestampAdjusterProvider, int adaptiveMode) {
        this.isMaster = isMaster;
        this.dataSource = dataSource;
        this.playlist = playlist;
        this.trackSelector = trackSelector;
        this.bandwidthMeter = bandwidthMeter;
        this.timestampAdjusterProvider = timestampAdjusterProvider;
        this.adaptiveMode = adaptiveMode;
    }
}
