/*
 * Downloads one image or video over HTTP on its own thread and saves it to a cache folder on
 * external storage, named by the MD5 of its URL; for images it then decodes the saved file into a
 * Bitmap. The constructor chosen fixes the mode: view mode binds the result to an ImageView,
 * callback mode hands it to an ImageLoadCallback, and video mode only saves the file. run() goes
 * to downloadVideo, or to downloadBitmap and then deliverBitmap, which posts the result to the
 * main thread. openFollowingRedirects leaves the final connection in lastConnection for its
 * caller, and saveAndDecode sets saveSucceeded.
 */
package com.igaworks.adpopcorn.pluslock.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.igaworks.adpopcorn.pluslock.util.ImageEffects;
import com.igaworks.adpopcorn.pluslock.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;

public class ImageDownloadThread extends Thread {
	/**
	 * Both folders are appended to the external storage root, so a video lands in a subfolder of
	 * the image cache.
	 */
	private final String imageCacheDir = "/igaw/cache";
	private final String videoCacheDir = "/igaw/cache/video";
	public String url;
	private Context context;
	private WeakReference<ImageView> viewRef;
	private int reqWidth;
	private int reqHeight;
	private ImageLoadCallback callback;
	private boolean useListener;
	private boolean cancelled;
	private boolean skipMemoryCache;
	private ImageLoader.BitmapListener listener;
	/**
	 * Always this instance; deliverBitmap compares it with the provider's loader to see whether
	 * this download still owns the view.
	 */
	private ImageDownloadThread currentLoader;
	private boolean useDecodeOptions;
	private boolean isVideo;
	/**
	 * Set only by saveAndDecode once the written file passes the length check; it gates the image
	 * effect and is passed to the callback.
	 */
	private boolean saveSucceeded;
	/**
	 * Static, so every download thread posts through the same main-looper handler.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean applyEffect;
	public String requestTag;
	/**
	 * Written by openFollowingRedirects; callers read the content length from it right after that
	 * call returns.
	 */
	private URLConnection lastConnection;

	/**
	 * View mode: useListener is false, so deliverBitmap writes to the referenced ImageView. The
	 * view is held weakly, so a view that is gone by delivery time is not kept alive by the
	 * download.
	 */
	public ImageDownloadThread(Context context, String url, ImageView view, int width, int height, boolean skipMemoryCache,
			boolean applyEffect) {
		useDecodeOptions = true;
		this.context = context;
		this.url = url;
		viewRef = new WeakReference<ImageView>(view);
		callback = null;
		useListener = false;
		cancelled = false;
		currentLoader = this;
		reqWidth = width;
		reqHeight = height;
		this.skipMemoryCache = skipMemoryCache;
		isVideo = false;
		saveSucceeded = false;
		this.applyEffect = applyEffect;
	}

	/**
	 * Callback mode: the result goes to the callback. applyEffect and skipMemoryCache keep their
	 * default of false here, so no effect is applied and the result is always put in the memory
	 * cache.
	 */
	public ImageDownloadThread(Context context, String url, ImageView view, int width, int height, ImageLoadCallback callback,
			boolean useDecodeOptions) {
		this.context = context;
		this.url = url;
		viewRef = new WeakReference<ImageView>(view);
		this.callback = callback;
		useListener = true;
		cancelled = false;
		currentLoader = this;
		this.useDecodeOptions = useDecodeOptions;
		reqWidth = width;
		reqHeight = height;
		isVideo = false;
		saveSucceeded = false;
	}

	/**
	 * Video mode: no view or callback is set, and run() only saves the file.
	 */
	public ImageDownloadThread(Context context, String url) {
		useDecodeOptions = true;
		this.context = context;
		this.url = url;
		useListener = true;
		cancelled = false;
		currentLoader = this;
		isVideo = true;
		saveSucceeded = false;
	}

	/**
	 * Copies the stream to a cache file, then decodes it when it is an image. With no usable MD5
	 * name nothing is written, so the result is null. Failures are caught here, so callers only
	 * ever see a null bitmap.
	 */
	private Bitmap saveAndDecode(String requestUrl, InputStream is, int contentLength, boolean isImageFile, BitmapFactory.Options opts) {
		Bitmap bitmap = null;
		File outputFile = null;
		OutputStream out = null;
		try {
			Logger.log(context, "PlusLockDownloaderThread", "saveFileCache isImageFile : " + isImageFile, 2);

			File cacheDir;
			if (isImageFile) {
				cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + imageCacheDir);
			} else {
				cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + videoCacheDir);
			}
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}

			String filename = md5Key(requestUrl);
			if (filename != null && filename.length() > 0) {
				outputFile = new File(cacheDir, filename);
				// Any older copy for the same URL is replaced, not appended to.
				if (outputFile.exists()) {
					outputFile.delete();
					outputFile.createNewFile();
				}
				out = new FileOutputStream(outputFile);
				byte buffer[] = new byte[1024];
				int count;
				while ((count = is.read(buffer)) > 0) {
					out.write(buffer, 0, count);
				}
			}

			// Decoding happens before the length check below, so a bitmap can come back even
			// though its file is then deleted and saveSucceeded stays false.
			if (outputFile != null && isImageFile) {
				if (opts != null) {
					bitmap = BitmapFactory.decodeFile(outputFile.getAbsolutePath(), opts);
				} else {
					bitmap = BitmapFactory.decodeFile(outputFile.getAbsolutePath());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (outputFile != null) {
				outputFile.delete();
			}
		} finally {
			try {
				if (out != null) {
					out.flush();
					out.close();
				}
				if (outputFile != null) {
					Logger.log(context, "PlusLockDownloaderThread", "saveFileCache : " + outputFile.length(), 2);
					// A size mismatch means the download was incomplete; with no length given, only a
					// deleted file does
					if (contentLength >= 0 ? outputFile.length() != contentLength : !outputFile.exists()) {
						outputFile.delete();
					} else {
						saveSucceeded = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (isImageFile) {
			Logger.log(context, "PlusLockDownloaderThread", "bitmap : " + bitmap, 2);
		}
		return bitmap;
	}

	/**
	 * Returns the loader held by the provider, or null when there is no view.
	 */
	private ImageDownloadThread getCurrentLoader(ImageView iv) {
		if (iv != null) {
			return LoaderProvider.getLoader();
		}
		return null;
	}

	/**
	 * Redirects are followed by hand, up to 5 hops, and only to http or https targets. A Location
	 * header that is relative is resolved against the current URL. Any exception ends the loop and
	 * returns whatever stream was opened last, which may be null. The connection opened last is kept
	 * in lastConnection, whose length belongs to that stream.
	 */
	private InputStream openFollowingRedirects(URLConnection urlCon) {
		// Holds the last stream opened; it is returned even when the loop ends early through an
		// exception.
		boolean redirect = false;
		int count = 0;
		InputStream stream = null;
		do {
			lastConnection = urlCon;
			try {
				if (urlCon instanceof HttpURLConnection) {
					((HttpURLConnection) urlCon).setInstanceFollowRedirects(false);
				}

				// The stream is opened before the status is checked, so a redirect's own body
				// stream is what is dropped on the next hop.
				stream = urlCon.getInputStream();
				redirect = false;
				if (urlCon instanceof HttpURLConnection) {
					HttpURLConnection http = (HttpURLConnection) urlCon;
					int stat = http.getResponseCode();
					// This matches 300, 301, 302, 303, 305 and 307.
					if (stat >= 300 && stat <= 307 && stat != 306 && stat != 304) {
						URL base = http.getURL();
						String location = http.getHeaderField("Location");
						URL target = null;
						if (location != null) {
							target = new URL(base, location);
						}
						http.disconnect();
						// A missing Location header, a non-web scheme, or a sixth hop (count
						// already 5) all give null rather than a partial result.
						if (target == null || !target.getProtocol().equals("http") && !target.getProtocol().equals("https") || count >= 5) {
							return null;
						}

						redirect = true;
						urlCon = target.openConnection();
						count++;
					}
				}
			} catch (Exception e) {
				break;
			}
		} while (redirect);
		return stream;
	}

	/**
	 * Returns the URL's MD5 as 32 uppercase hex characters, used as the cache file name; if the
	 * digest can't be made it returns null, and saveAndDecode then skips writing.
	 */
	private String md5Key(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(str.getBytes());
			byte messageDigest[] = md.digest();
			return String.format(
					"%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X", messageDigest[0], messageDigest[1],
					messageDigest[2], messageDigest[3], messageDigest[4], messageDigest[5], messageDigest[6], messageDigest[7],
					messageDigest[8], messageDigest[9], messageDigest[10], messageDigest[11], messageDigest[12], messageDigest[13],
					messageDigest[14], messageDigest[15]);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns the decoded bitmap, or null on any failure; the stream is closed and the connection
	 * dropped in the finally blocks before the result reaches the caller.
	 */
	public Bitmap downloadBitmap(String url, int width, int height, boolean useDecodeOptions) {
		HttpURLConnection con = null;
		InputStream is = null;
		try {
			con = (HttpURLConnection) (new URL(url)).openConnection();
			con.setRequestMethod("GET");
			con.setDoInput(true);
			con.setReadTimeout(5000);
			con.setConnectTimeout(3000);
			is = openFollowingRedirects(con);
			int contentLength = lastConnection.getContentLength();
			Logger.log(context, "PlusLockDownloaderThread", "downloadBitmap urls : " + url, 2);
			Logger.log(context, "PlusLockDownloaderThread", "downloadBitmap getContentLength : " + contentLength, 2);
			if (is != null) {
				Bitmap bitmap = null;
				try {
					try {
						if (useDecodeOptions) {
							BitmapFactory.Options opts = new BitmapFactory.Options();

							// Above Jelly Bean each pixel takes 4 bytes in ARGB_8888; older
							// releases use RGB_565 at 2 bytes to save memory.
							if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
								opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
							} else {
								opts.inPreferredConfig = Bitmap.Config.RGB_565;
							}

							// A sample size of 1 decodes at full size, with no downscaling.
							opts.inSampleSize = 1;
							opts.inTempStorage = new byte[32768];
							opts.inDither = true;
							bitmap = saveAndDecode(url, is, contentLength, true, opts);

							// The effect runs only when the file was fully saved, so partial
							// downloads are never processed.
							if (applyEffect && saveSucceeded) {
								ImageEffects.apply(context, bitmap, 0, 20.0F, 20, 1.0D, 1.0D, url, true);
							}

							return bitmap;
						} else {
							bitmap = saveAndDecode(url, is, contentLength, true, null);

							if (applyEffect && saveSucceeded) {
								ImageEffects.apply(context, bitmap, 0, 20.0F, 20, 1.0D, 1.0D, url, true);
							}

							return bitmap;
						}

					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						System.gc();
					} finally {
						if (is != null) {
							is.close();
						}
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
				} finally {
					if (is != null) {
						is.close();
					}
					// On releases before Froyo, HTTP keep-alive is switched off for the whole
					// process through this system property.
					if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
						System.setProperty("http.keepAlive", "false");
					}
					con.disconnect();
				}

			}
			return null;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The Runnable reads cancelled on the main thread when it runs, so a cancel made after posting
	 * but before running still drops the result.
	 */
	public void deliverBitmap(final Bitmap bitmap) {
		try {
			if (mainHandler == null) {
				mainHandler = new Handler(Looper.getMainLooper());
			}
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						if (!cancelled) {
							if (!useListener) {
								if (viewRef != null) {
									ImageView iv = viewRef.get();
									// With a null view the provider is not asked and this is null,
									// which never equals currentLoader, so iv is only used when it
									// is non-null.
									ImageDownloadThread task = getCurrentLoader(iv);
									if (currentLoader == task) {
										if (!skipMemoryCache) {
											ImageLoader.memoryCache.put(url, bitmap);
										}
										if (bitmap != null) {
											iv.setImageBitmap(bitmap);
										}
									} else {
										if ((bitmap != null) && (!skipMemoryCache)) {
											ImageLoader.memoryCache.put(url, bitmap);
										}
									}
								}
							} else if (bitmap != null) {
								if (!skipMemoryCache) {
									ImageLoader.memoryCache.put(url, bitmap);
								}
								if (callback != null) {
									callback.onImageLoaded(bitmap, url, saveSucceeded);
								}
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
		}
	}

	public void setListener(ImageLoader.BitmapListener listener) {
		this.listener = listener;
	}

	/**
	 * Saves the video file only; the decode step is skipped and errors are logged, not reported.
	 */
	public void downloadVideo(String url) {
		HttpURLConnection con = null;
		InputStream is = null;
		try {
			con = (HttpURLConnection) (new URL(url)).openConnection();
			con.setRequestMethod("GET");
			con.setDoInput(true);
			con.setReadTimeout(5000);
			con.setConnectTimeout(3000);
			is = openFollowingRedirects(con);
			int contentLength = lastConnection.getContentLength();
			Logger.log(context, "PlusLockDownloaderThread", "downloadVideo urls : " + url, 2);
			Logger.log(context, "PlusLockDownloaderThread", "downloadVideo getContentLength : " + contentLength, 2);
			if (is != null) {
				try {
					try {
						saveAndDecode(url, is, contentLength, false, null);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						System.gc();
					} finally {
						if (is != null) {
							is.close();
						}
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
				} finally {
					if (is != null) {
						is.close();
					}
					if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
						System.setProperty("http.keepAlive", "false");
					}
					con.disconnect();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes effect at delivery time only; the download itself is not stopped.
	 */
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	@Override
	public void run() {
		// The thread was built with no Runnable target, so this call does nothing.
		super.run();
		if (isVideo) {
			downloadVideo(url);
		} else {
			Bitmap bitmap = downloadBitmap(url, reqWidth, reqHeight, useDecodeOptions);

			deliverBitmap(bitmap);

		}

	}
}
