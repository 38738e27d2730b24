/*
 * Loads asset images for views without blocking the main thread. loadDrawable either returns a
 * cached drawable at once, or queues a decode on one background thread. That decode stores the
 * result in an LruCache of at most 64 entries and posts it to the ImageRequest on the main looper.
 * All callers share one instance bound to the application context.
 */
package com.allavia.Car.AwesomeFordMustangwallpaper;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Decodes asset images off the main thread and keeps the most recent ones. */
public final class ImageCache {

    private static final int MAX_ENTRIES = 64;

    private static ImageCache instance;

    private final Context context;
    private final LruCache<String, BitmapDrawable> cache = new LruCache<>(MAX_ENTRIES);
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();

    private ImageCache(Context context) {
        this.context = context;
    }

    /** The app's one cache. */
    public static synchronized ImageCache getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A new instance, with an empty cache and a new decode thread, replaces the old one only
        // when the application context differs.
        if (instance == null || instance.context != app) {
            instance = new ImageCache(app);
        }
        return instance;
    }

    /**
     * Returns the cached drawable, or null after starting to decode the asset; the request then
     * gets the drawable on the main thread.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageRequest request) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // Two calls for the same uncached path before its decode ends both queue a decode; the
        // single thread runs them in order, and the second put replaces the first.
        decoder.execute(() -> {
            try (InputStream in = context.getAssets().open(assetPath)) {
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
                cache.put(assetPath, drawable);
                new Handler(Looper.getMainLooper()).post(() -> request.deliver(drawable));
            } catch (IOException e) {
                // On failure nothing is cached and the request is never answered.
                e.printStackTrace();
            }
        });
        return null;
    }
}
