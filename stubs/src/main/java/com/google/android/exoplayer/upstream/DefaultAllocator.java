// Stand-in for ExoPlayer r1 (not served here): com.google.android.exoplayer.upstream.DefaultAllocator.
package com.google.android.exoplayer.upstream;

/** Holds the allocation size; nothing is allocated here. */
public class DefaultAllocator {
    private final int individualAllocationSize;

    public DefaultAllocator(int individualAllocationSize) {
        this.individualAllocationSize = individualAllocationSize;
    }
}
