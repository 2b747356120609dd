// Stand-in for ExoPlayer r1 (not served here):
// com.google.android.exoplayer.upstream.DefaultUriDataSource. Own code written from the app's
// callers.
package com.google.android.exoplayer.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Reads http(s) URIs over HTTP, sending the user agent, and file URIs or plain paths from disk. */
public class DefaultUriDataSource implements UriDataSource {
    private final String userAgent;

    public DefaultUriDataSource(Context context, String userAgent) {
        this.userAgent = userAgent;
    }

    /** The bandwidth meter is not used. */
    public DefaultUriDataSource(Context context, BandwidthMeter bandwidthMeter, String userAgent) {
        this(context, userAgent);
    }

    @Override
    public InputStream open(String uri) throws IOException {
        Uri parsed = Uri.parse(uri);
        String scheme = parsed.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setRequestProperty("User-Agent", userAgent);
            return connection.getInputStream();
        }
        return new FileInputStream("file".equalsIgnoreCase(scheme) ? parsed.getPath() : uri);
    }
}
