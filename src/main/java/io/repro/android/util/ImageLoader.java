package io.repro.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Executor;

/**
 * Loads an image from a URL off the caller's thread.
 */
public final class ImageLoader {

    public interface ImageLoadCallback {

        void onLoaded(Bitmap bitmap);

        void onFailed(Throwable e);
    }

    private ImageLoader() {
    }

    /**
     * Runs the load on the given executor, or on a thread of its own when it is null. Data that
     * is no image is reported as onLoaded(null).
     */
    public static void load(final String url, Executor executor, final ImageLoadCallback callback) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                try {
                    // new URL throws MalformedURLException, which is an IOException, so a bad URL
                    // also ends in onFailed.
                    InputStream in = new URL(url).openStream();
                    try {
                        // decodeStream returns null, not an exception, for data it can't decode.
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    callback.onFailed(e);
                    return;
                }
                // Both callbacks run on the loading thread, not on the caller's.
                callback.onLoaded(bitmap);
            }
        };
        if (executor != null) {
            executor.execute(task);
        } else {
            // Each call without an executor starts another thread.
            new Thread(task).start();
        }
    }
}
