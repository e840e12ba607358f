/*
 * Loads drawables into image views for package names, APK paths and image files. Decoding runs on
 * one background thread, and results go to the main thread. Up to 64 results are cached. A weak
 * map from each view to its latest key lets stale results be dropped when a view is reused. A
 * separate static path fetches network bitmaps through a Volley queue that starts lazily, tags
 * every request and lets cancelAll drop them together.
 */
package com.solrelix.boost.util.imageloader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageRequest;
import com.solrelix.boost.application.BCleanApplication;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images in image views, loaded off the main thread and kept in a small memory cache: an
 * app's icon by its package name, an APK file's icon by its path, or an image file. Images from
 * the network are fetched as bitmaps through Volley.
 */
public class ImageLoader {

    /**
     * One shared tag marks every network request made here, so cancelAll removes exactly those.
     */
    private static final Object TAG = new Object();

    private static ImageLoader sInstance;
    /**
     * Created on the first network load, then reused by every later one.
     */
    private static RequestQueue sQueue;

    /**
     * Keyed by request key; holds up to 64 drawables, since LruCache counts each entry as 1 by
     * default.
     */
    private final LruCache<String, Drawable> mCache = new LruCache<>(64);
    /**
     * Weak keys let a discarded view drop out; the value is the key that view should show next.
     */
    private final Map<ImageView, String> mPending = new WeakHashMap<>();
    /**
     * A single worker thread, so decodes run one at a time in the order they were queued.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static ImageLoader getInstance() {
        return getInstance(BCleanApplication.getAppContext());
    }

    /**
     * Lazily creates the one shared loader; synchronized so that first calls racing on two threads
     * get the same instance.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ImageLoader();
        }
        return sInstance;
    }

    public static class Request {
        final String path;
        final ImageView imageView;
        /**
         * Defaults to the path; setKey changes the cache entry and the pending check, while path
         * is still what gets decoded.
         */
        String key;

        public Request(String path, ImageView imageView) {
            this.path = path;
            this.imageView = imageView;
            this.key = path;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

    /**
     * @param source a package name, or the path of an APK or image file
     */
    public void loadIcon(String source, ImageView imageView) {
        load(new Request(source, imageView));
    }

    public void load(final Request request) {
        // A cache hit sets the image at once and clears the view's pending key, so an older
        // in-flight load can't overwrite it.
        Drawable cached = mCache.get(request.key);
        if (cached != null) {
            mPending.remove(request.imageView);
            request.imageView.setImageDrawable(cached);
            return;
        }
        // Recorded before queuing, so a later load for the same view replaces this key and this
        // result is then ignored.
        mPending.put(request.imageView, request.key);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread; null when the source can't be read.
                final Drawable drawable = decode(request.path);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (drawable != null) {
                            // Every successful decode is cached, even if the view has since moved
                            // on.
                            mCache.put(request.key, drawable);
                        }
                        // A view that was cancelled or handed another image since keeps it.
                        if (request.key.equals(mPending.get(request.imageView))) {
                            mPending.remove(request.imageView);
                            // A failed decode sets null, which clears the view's image.
                            request.imageView.setImageDrawable(drawable);
                        }
                    }
                });
            }
        });
    }

    /**
     * The view keeps its current image; only the result of its pending load is dropped.
     */
    public void cancelDisplay(ImageView imageView) {
        mPending.remove(imageView);
    }

    private Drawable decode(String source) {
        Context context = BCleanApplication.getAppContext();
        PackageManager pm = context.getPackageManager();
        try {
            // Anything not starting with '/' is taken as a package name; an unknown one throws
            // NameNotFoundException and yields null.
            if (!source.startsWith("/")) {
                return pm.getApplicationIcon(source);
            }
            if (source.endsWith(".apk")) {
                PackageInfo info = pm.getPackageArchiveInfo(source, 0);
                if (info == null) {
                    return null;
                }
                // Points the archive's app info at the file, so loadIcon can read the icon from
                // it.
                info.applicationInfo.sourceDir = source;
                info.applicationInfo.publicSourceDir = source;
                return info.applicationInfo.loadIcon(pm);
            }
            // Any other absolute path is decoded at full size; a file that isn't an image gives
            // null.
            Bitmap bitmap = BitmapFactory.decodeFile(source);
            return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    public interface Callback {
        void onLoaded(Bitmap bitmap);

        void onFailed(String url);
    }

    /**
     * Fetches the image at url, scaled down to fit width x height, and hands it to the callback on
     * the main thread.
     */
    public static void load(Context context, final String url, int width, int height,
                            final Callback callback, RetryPolicy policy) {
        // The first call builds a Volley queue, caching on disk under the app's cache dir, and
        // starts it; the context is used only here.
        if (sQueue == null) {
            sQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            sQueue.start();
        }
        // Width and height cap the decoded size, keeping the aspect ratio; Volley's default
        // delivery runs both listeners on the main thread.
        ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                callback.onLoaded(bitmap);
            }
        }, width, height, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the url is passed on, not the error.
                callback.onFailed(url);
            }
        });
        request.setRetryPolicy(policy);
        request.setTag(TAG);
        sQueue.add(request);
    }

    public static void cancelAll() {
        if (sQueue != null) {
            // Cancelled requests call neither listener; ones already delivered are unaffected.
            sQueue.cancelAll(TAG);
        }
    }
}
