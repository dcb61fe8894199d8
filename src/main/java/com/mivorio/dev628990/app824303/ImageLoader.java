/*
 * Loads asset images off the main thread, caches the resulting drawables and hands them back on
 * the main thread. loadDrawable answers a cache hit at once. On a miss it queues a decode on a
 * single worker thread, stores the result in an LRU cache sized to an eighth of the heap, and
 * posts the drawable to the ImageRequest. The request applies it only if its view still waits for
 * that asset. One instance serves the whole process.
 */
package com.mivorio.dev628990.app824303;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes asset images in the background and keeps the drawables in a memory cache.
 */
public final class ImageLoader {

    /**
     * Created on the first getInstance call and never replaced; access goes through the
     * synchronized getter.
     */
    private static ImageLoader instance;

    private final AssetManager assets;
    private final Resources resources;
    private final LruCache<String, BitmapDrawable> cache;
    /**
     * With one worker, decodes run one at a time in the order they were queued.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Deliveries go to the main thread because the request touches views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context) {
        this.assets = context.getAssets();
        this.resources = context.getResources();
        // An eighth of the heap, counted in kilobytes.
        this.cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // The units must match the max size. A 1000x1000 ARGB_8888 bitmap is 4000000
                // bytes, counted as 3906 KB; a bitmap under 1 KB counts as 0.
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context so the singleton does not hold on to the first
            // caller's activity.
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset, or null while it decodes the asset in the
     * background and then hands it to the request.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageRequest request) {
        // A miss always queues a decode, even if one for the same path is already queued. The
        // later put replaces the earlier entry.
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(assetPath);
                // After a read or decode failure, nothing is cached or delivered. The request
                // never hears back, and its view keeps whatever it showed.
                if (drawable == null) {
                    return;
                }
                // The entry is stored from the worker thread, and LruCache's own synchronization
                // covers the gets made on the main thread.
                cache.put(assetPath, drawable);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        request.deliver(drawable);
                    }
                });
            }
        });
        // Null tells the caller that the image will come later through the request.
        return null;
    }

    private BitmapDrawable decode(String assetPath) {
        try (InputStream in = assets.open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data it cannot decode, and that case is treated like a
            // failed read.
            return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
        } catch (IOException e) {
            Log.w("ImageLoader", "Cannot read " + assetPath, e);
            return null;
        }
    }
}
