// Stand-in for ExoPlayer r1 (not served here): com.google.android.exoplayer.upstream.DataSource.
package com.google.android.exoplayer.upstream;

import java.io.IOException;
import java.io.InputStream;

/** A source of bytes. */
public interface DataSource {
    /** Opens {@code uri} for reading; the caller closes the stream. */
    InputStream open(String uri) throws IOException;
}
