/*
 * A single static slot shared by all views; ImageLoader.load overwrites it each time it starts a
 * download.
 */
package com.igaworks.adpopcorn.pluslock.imageloader;

/**
 * Holds the loader last started for a view; a loader that is no longer held only caches its
 * result.
 */
public class LoaderProvider {
	private static ImageDownloadThread loader;

	/**
	 * Package-private, so only the loader package can change the slot.
	 */
	static void setLoader(ImageDownloadThread current) {
		loader = current;
	}

	public static ImageDownloadThread getLoader() {
		return loader;
	}
}
