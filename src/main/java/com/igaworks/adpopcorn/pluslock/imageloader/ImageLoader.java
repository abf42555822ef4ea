/*
 * Looks up the shared memory cache by url and, on a miss, starts an ImageDownloadThread and
 * registers it with LoaderProvider as the current loader.
 */
package com.igaworks.adpopcorn.pluslock.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * Loads images into views through ImageDownloadThread, keeping them in a memory cache bounded to
 * an eighth of the heap.
 */
public class ImageLoader {
	public static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// Kilobytes to match that capacity; e.g. a 100x100 ARGB_8888 bitmap is 40000 bytes and
			// counts 39.
			return bitmap.getByteCount() / 1024;
		}
	};

	public interface BitmapListener {
	}

	/**
	 * Shows a bitmap already in the memory cache at once; otherwise starts a download for the view.
	 */
	public static void load(Context context, String url, ImageView view) {
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		// Passes the view's current size, which is zero before layout.
		ImageDownloadThread loader = new ImageDownloadThread(context, url, view, view.getWidth(),
				view.getHeight(), false, false);
		// Registering replaces any earlier loader, so the newest load is always the registered
		// one.
		LoaderProvider.setLoader(loader);
		loader.start();
	}
}
