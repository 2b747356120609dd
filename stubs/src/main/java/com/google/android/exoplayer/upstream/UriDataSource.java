// Stand-in for ExoPlayer r1 (not served here): com.google.android.exoplayer.upstream.UriDataSource.
package com.google.android.exoplayer.upstream;

/** A {@link DataSource} that reads URIs. */
public interface UriDataSource extends DataSource {
}
