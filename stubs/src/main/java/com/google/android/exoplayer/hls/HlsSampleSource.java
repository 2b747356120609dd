// Stand-in for ExoPlayer r1 (not served here): com.google.android.exoplayer.hls.HlsSampleSource.
// It loads no samples, so its listener is never called.
package com.google.android.exoplayer.hls;

import android.os.Handler;

import com.google.android.exoplayer.LoadControl;
import com.google.android.exoplayer.chunk.Format;

import java.io.IOException;

/** Holds the chunk source the renderers would read from. */
public class HlsSampleSource {

    /** Told about chunk loads. */
    public interface EventListener {
        void onLoadStarted(int sourceId, long length, int type, int trigger, Format format,
                           long mediaStartTimeMs, long mediaEndTimeMs);

        void onLoadCompleted(int sourceId, long bytesLoaded, int type, int trigger, Format format,
                             long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs,
                             long loadDurationMs);

        void onLoadCanceled(int sourceId, long bytesLoaded);

        void onLoadError(int sourceId, IOException e);

        void onUpstreamDiscarded(int sourceId, long mediaStartTimeMs, long mediaEndTimeMs);

        void onDownstreamFormatChanged(int sourceId, Format format, int trigger, long mediaTimeMs);
    }

    private final HlsChunkSource chunkSource;
    private final LoadControl loadControl;
    private final int bufferSizeContribution;
    private final Handler eventHandler;
    private final EventListener eventListener;
    private final int eventSourceId;

    /**
     * The constructor only stores its arguments. Unlike ExoPlayer's HlsSampleSource, this stub
     * implements no SampleSource interface, so a renderer cannot take it, and nothing here reads
     * chunkSource or registers with loadControl.
     */
    public HlsSampleSource(HlsChunkSource chunkSource, LoadControl loadControl,
                           int bufferSizeContribution, Handler eventHandler,
                           EventListener eventListener, int eventSourceId) {
        this.chunkSource = chunkSource;
        this.loadControl = loadControl;
        this.bufferSizeContribution = bufferSizeContribution;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
        this.eventSourceId = eventSourceId;
    }
}
