// Stand-in for ExoPlayer r1 (not served here): com.google.android.exoplayer.DefaultLoadControl.
package com.google.android.exoplayer;

import com.google.android.exoplayer.upstream.DefaultAllocator;

/** Holds the allocator. */
public class DefaultLoadControl implements LoadControl {
    private final DefaultAllocator allocator;

    public DefaultLoadControl(DefaultAllocator allocator) {
        this.allocator = allocator;
    }
}
