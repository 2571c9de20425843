package com.mivorio.dev518376.app501103;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes asset images off the main thread and keeps them in a memory cache.
 */
public final class ImageLoader {
    private static ImageLoader instance;

    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // An eighth of the heap, counted in kilobytes.
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    return value.getBitmap().getByteCount() / 1024;
                }
            };

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static synchronized ImageLoader getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new ImageLoader(appContext);
        }
        return instance;
    }

    /**
     * Returns the cached drawable at once. Otherwise returns null and decodes the asset in the
     * background, then caches it and hands it to the request on the main thread.
     */
    public BitmapDrawable load(final String assetPath, final ImageRequest request) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        final Resources resources = context.getResources();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    InputStream in = resources.getAssets().open(assetPath);
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (IOException e) {
                    // A missing asset leaves the view as it is.
                }
                final BitmapDrawable drawable = bitmap != null ? new BitmapDrawable(resources, bitmap) : null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (drawable != null) {
                            cache.put(assetPath, drawable);
                        }
                        request.deliver(drawable);
                    }
                });
            }
        });
        return null;
    }
}
