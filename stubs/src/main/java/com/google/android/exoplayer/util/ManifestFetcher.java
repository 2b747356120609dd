// Stand-in for ExoPlayer r1 (not served here): com.google.android.exoplayer.util.ManifestFetcher.
// Own code written from the app's callers.
package com.google.android.exoplayer.util;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.upstream.UriDataSource;

import java.io.IOException;
import java.io.InputStream;

/** Loads a manifest from a URL and parses it. */
public class ManifestFetcher<T> {

    /** Turns the bytes read from a URL into a manifest. */
    public interface Parser<T> {
        T parse(String connectionUrl, InputStream inputStream) throws IOException;
    }

    /** Told the outcome of {@link ManifestFetcher#singleLoad}. */
    public interface ManifestCallback<T> {
        void onSingleManifest(T manifest);

        void onSingleManifestError(IOException e);
    }

    private final String manifestUrl;
    private final UriDataSource dataSource;
    private final Parser<T> parser;

    public ManifestFetcher(String manifestUrl, UriDataSource dataSource, Parser<T> parser) {
        this.manifestUrl = manifestUrl;
        this.dataSource = dataSource;
        this.parser = parser;
    }

    /**
     * Reads and parses the manifest once on a new thread, then posts the manifest or the error to
     * {@code callbackLooper}. Any other exception is reported as an IOException wrapping it.
     */
    public void singleLoad(Looper callbackLooper, ManifestCallback<T> callback) {
        Handler handler = new Handler(callbackLooper);
        new Thread(() -> {
            try {
                T manifest;
                try (InputStream in = dataSource.open(manifestUrl)) {
                    manifest = parser.parse(manifestUrl, in);
                }
                handler.post(() -> callback.onSingleManifest(manifest));
            } catch (Exception e) {
                IOException error = e instanceof IOException ? (IOException) e : new IOException(e);
                handler.post(() -> callback.onSingleManifestError(error));
            }
        }, "ManifestFetcher").start();
    }
}
