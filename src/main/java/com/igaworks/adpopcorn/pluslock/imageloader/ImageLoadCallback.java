/*
 * Contract for a finished image download, receiving the decoded bitmap and its source url.
 */
package com.igaworks.adpopcorn.pluslock.imageloader;

import android.graphics.Bitmap;

/**
 * Gets the bitmap of a download; saved tells whether the file cache holds it whole.
 */
public interface ImageLoadCallback {
	void onImageLoaded(Bitmap bitmap, String url, boolean saved);
}
