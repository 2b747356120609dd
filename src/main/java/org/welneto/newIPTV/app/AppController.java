/*
 * Keeps the running Application in a static field set in onCreate and builds, on first request,
 * one Volley request queue and one Volley image loader that reuses that queue and an in-memory
 * bitmap cache.
 */
package org.welneto.newIPTV.app;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The application. It holds one Volley request queue and the image loader the list adapters use
 * for channel logos.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    private static AppController mInstance;

    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    /**
     * Returns null until onCreate has stored the instance.
     */
    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // The application context keeps the queue from holding on to any activity.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * Logos are kept in a small in-memory cache of about 2 MiB, counted in bitmap bytes.
     */
    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            // sizeOf makes the limit 2,097,152 bytes rather than entries: a 200 by 200 ARGB_8888
            // bitmap uses 160,000 bytes, so about 13 of them fit before the least recently used
            // one is evicted.
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(2 * 1024 * 1024) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
            // Volley checks getBitmap before fetching and calls putBitmap after decoding.
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }
}
