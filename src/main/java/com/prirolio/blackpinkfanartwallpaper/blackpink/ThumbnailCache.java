package com.prirolio.blackpinkfanartwallpaper.blackpink;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Thumbnails of the photos in the app's assets, decoded off the main thread and kept in memory.
 */
public final class ThumbnailCache {
    private static final int THUMBNAIL_SIZE = 256;
    private static final int MAX_ENTRIES = 64;

    private static ThumbnailCache instance;

    private final Context appContext;
    private final LruCache<String, BitmapDrawable> cache = new LruCache<>(MAX_ENTRIES);
    private final ExecutorService loader = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ThumbnailCache(Context appContext) {
        this.appContext = appContext;
    }

    /** The instance of the app that the context belongs to. */
    public static synchronized ThumbnailCache getInstance(Context context) {
        final Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new ThumbnailCache(appContext);
        }
        return instance;
    }

    /**
     * Returns the cached thumbnail of the asset, or null after starting to load it; the loaded
     * thumbnail then goes to the callback on the main thread.
     */
    public BitmapDrawable getThumbnail(final String assetPath, final ImageLoadCallback callback) {
        final BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        loader.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable thumbnail = decode(assetPath);
                if (thumbnail == null) {
                    return;
                }
                cache.put(assetPath, thumbnail);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImageLoaded(thumbnail);
                    }
                });
            }
        });
        return null;
    }

    private BitmapDrawable decode(String assetPath) {
        try (InputStream in = appContext.getAssets().open(assetPath)) {
            final Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            // A square crop, scaled down to THUMBNAIL_SIZE where the photo is larger.
            final int size = Math.min(THUMBNAIL_SIZE, Math.min(bitmap.getWidth(), bitmap.getHeight()));
            return new BitmapDrawable(appContext.getResources(), ThumbnailUtils.extractThumbnail(bitmap, size, size));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
