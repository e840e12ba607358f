/*
 * Decodes thumbnails on one background thread and posts them back through the application, caching
 * up to 32 bitmaps by path. Each load records its request as its view's latest in a weak map. A
 * finished decode always fills the cache, but it is shown only if its request is still that view's
 * latest, so reused rows don't show stale images. Until then the view shows the request's default
 * image.
 */
package com.solrelix.boost.util.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

import com.solrelix.boost.application.BCleanApplication;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the thumbnails of pictures, videos and music files off the main thread into image views;
 * a view shows its default image until its latest request is done.
 */
public class ThumbnailLoader {

    private static ThumbnailLoader sInstance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * The latest request per view, compared by identity when a result arrives.
     */
    private final Map<ImageView, Request> pending = new WeakHashMap<>();
    /**
     * Package-visible so the helper can evict it; keyed by path alone, so a small and a large
     * thumbnail of one file share an entry.
     */
    final LruCache<String, Bitmap> cache = new LruCache<>(32);

    public static class Request {
        private final String path;
        private final ImageView imageView;
        private int defaultImageRes;
        private int mediaType;
        private int loadMode;

        public Request(String path, ImageView imageView) {
            this.path = path;
            this.imageView = imageView;
        }

        public void setDefaultImageRes(int defaultImageRes) {
            this.defaultImageRes = defaultImageRes;
        }

        /**
         * 0 a picture, 1 a video, 2 music.
         */
        public void setMediaType(int mediaType) {
            this.mediaType = mediaType;
        }

        /**
         * 1 loads a small thumbnail, 0 a large one.
         */
        public void setLoadMode(int loadMode) {
            this.loadMode = loadMode;
        }
    }

    public static synchronized ThumbnailLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ThumbnailLoader();
        }
        return sInstance;
    }

    public void cancelLoad(ImageView imageView) {
        pending.remove(imageView);
    }

    public void load(final Request request) {
        // Recorded first, even for a cache hit, so any earlier in-flight request for this view no
        // longer matches.
        pending.put(request.imageView, request);
        Bitmap cached = cache.get(request.path);
        if (cached != null) {
            request.imageView.setImageBitmap(cached);
            return;
        }
        // Shown while decoding; only a successful decode replaces it.
        request.imageView.setImageResource(request.defaultImageRes);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(request);
                BCleanApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null decode changes nothing: nothing is cached and the default image
                        // stays.
                        if (bitmap != null) {
                            cache.put(request.path, bitmap);
                            // Identity check: a newer request or cancelLoad for this view makes it
                            // false.
                            if (pending.get(request.imageView) == request) {
                                request.imageView.setImageBitmap(bitmap);
                            }
                        }
                    }
                });
            }
        });
    }

    private Bitmap decode(Request request) {
        // Target longest side in px for pictures: 96 in mode 1, 512 otherwise.
        int size = request.loadMode == 1 ? 96 : 512;
        try {
            if (request.mediaType == 1) {
                // Videos ignore the size; MINI_KIND asks the platform for its small thumbnail.
                return ThumbnailUtils.createVideoThumbnail(request.path, MediaStore.Images.Thumbnails.MINI_KIND);
            }
            if (request.mediaType == 2) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(request.path);
                // The music file's embedded cover art; a file without one gives null.
                byte[] picture = retriever.getEmbeddedPicture();
                retriever.release();
                return picture == null ? null : BitmapFactory.decodeByteArray(picture, 0, picture.length);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(request.path, options);
            // Longest side over target, e.g. 4000x3000 in mode 1 gives 41, which the decoder
            // rounds down to 32, about 125 px long; an unreadable file reports -1 sizes, so this
            // falls back to 1.
            options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / size);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(request.path, options);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
