// Stand-in for ExoPlayer r1 (not served here): com.google.android.exoplayer.chunk.Format.
package com.google.android.exoplayer.chunk;

/** The format of loaded media, named in the load callbacks; none is loaded here. */
public class Format {
}
