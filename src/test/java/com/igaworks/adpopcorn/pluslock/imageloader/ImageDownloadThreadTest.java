/*
 * Checks ImageDownloadThread and ImageLoader against a loopback HttpServer: loading into a view,
 * the memory and disk caches, callbacks, redirects, cut-short bodies, video caching and the blur
 * effect, plus RoundedImageView's drawable. Disk cache files are found by rebuilding their names
 * from the URL. Downloads are either joined as threads or run with run() on the test thread, then
 * the main looper is idled so that results posted to it arrive.
 */
package com.igaworks.adpopcorn.pluslock.imageloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.igaworks.adpopcorn.pluslock.video.RoundedImageView;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloadThreadTest {
	/**
	 * Any bytes will do here, since the video test only checks that they are saved unchanged.
	 */
	private static final byte[] VIDEO = "not really a video".getBytes();
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<Object[]> loaded = new ArrayList<Object[]>();
	/**
	 * Records each callback's bitmap, URL and saved flag, in call order.
	 */
	private final ImageLoadCallback callback = (bitmap, url, saved) -> loaded.add(new Object[] { bitmap, url, saved });
	private byte[] png;
	private HttpServer server;

	/** Serves a PNG, half black and half white, a redirect to it, a cut-short body and a video. */
	@Before
	public void startServer() throws IOException {
		// 8x2 with the four left columns black, so a blur must give an in-between colour at the
		// boundary column x = 3.
		Bitmap halves = Bitmap.createBitmap(8, 2, Bitmap.Config.ARGB_8888);
		halves.eraseColor(Color.WHITE);
		for (int x = 0; x < 4; x++) {
			halves.setPixel(x, 0, Color.BLACK);
			halves.setPixel(x, 1, Color.BLACK);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		halves.compress(Bitmap.CompressFormat.PNG, 100, out);
		png = out.toByteArray();

		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// Unknown paths, /short among them, get ten zero bytes.
			byte[] body = path.equals("/image.png") ? png : path.equals("/clip.mp4") ? VIDEO : new byte[10];
			if (path.equals("/moved")) {
				exchange.getResponseHeaders().set("Location", "/image.png");
				// -1 sends no body; the client has to follow Location to /image.png.
				exchange.sendResponseHeaders(302, -1);
			} else {
				// /short declares 100 bytes but sends 10, so the body ends early for the client.
				exchange.sendResponseHeaders(200, path.equals("/short") ? 100 : body.length);
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String url(String path) {
		return "http://localhost:" + server.getAddress().getPort() + path;
	}

	/**
	 * Rebuilds a cache path as the MD5 of the URL bytes in 32 zero-padded uppercase hex digits,
	 * under external storage plus dir; the signum 1 keeps a digest whose first byte is 0x80 or
	 * more from being read as negative.
	 */
	private static File cached(String dir, String url) throws NoSuchAlgorithmException {
		byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes());
		return new File(Environment.getExternalStorageDirectory() + dir, String.format("%032X", new BigInteger(1, md5)));
	}

	/**
	 * Runs the work posted to the main looper, such as handing a bitmap to a view or a callback.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void anImageLoadedIntoAViewIsShownAndCachedOnDiskAndInMemory() throws Exception {
		String url = url("/image.png");
		ImageView view = new ImageView(context);
		ImageLoader.load(context, url, view);
		// load runs the download on a thread held by LoaderProvider; joining it waits for the
		// download, and idle then delivers the bitmap to the view.
		ImageDownloadThread loader = LoaderProvider.getLoader();
		loader.join();
		idle();
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		assertEquals(8, shown.getWidth());
		assertSame(shown, ImageLoader.memoryCache.get(url));
		assertArrayEquals(png, Files.readAllBytes(cached("/igaw/cache", url).toPath()));

		// A second load is served from the memory cache: no new loader is made, and the same
		// Bitmap is shown at once without idling.
		ImageView again = new ImageView(context);
		ImageLoader.load(context, url, again);
		assertSame(loader, LoaderProvider.getLoader());
		assertSame(shown, ((BitmapDrawable) again.getDrawable()).getBitmap());
	}

	@Test
	public void theCallbackGetsTheBitmapSavedAndFollowsARedirect() {
		// The last argument differs between the two calls, yet both callbacks report saved as
		// true, and the redirected call reports the URL it was given, not the redirect's target.
		new ImageDownloadThread(context, url("/image.png"), null, 0, 0, callback, true).run();
		new ImageDownloadThread(context, url("/moved"), null, 0, 0, callback, false).run();
		idle();
		assertEquals(2, loaded.size());
		assertEquals(8, ((Bitmap) loaded.get(0)[0]).getWidth());
		assertEquals(url("/image.png"), loaded.get(0)[1]);
		assertEquals(true, loaded.get(0)[2]);
		assertEquals(8, ((Bitmap) loaded.get(1)[0]).getWidth());
		assertEquals(url("/moved"), loaded.get(1)[1]);
		assertEquals(true, loaded.get(1)[2]);
	}

	@Test
	public void aBodyShorterThanItsLengthLeavesNoFile() throws Exception {
		// The declared length is never reached, so no file may remain in the cache.
		new ImageDownloadThread(context, url("/short"), null, 0, 0, callback, true).run();
		assertFalse(cached("/igaw/cache", url("/short")).exists());
	}

	@Test
	public void aVideoIsSavedToTheVideoCache() throws Exception {
		// The body of the .mp4 URL must land in the video folder of the cache.
		new ImageDownloadThread(context, url("/clip.mp4")).run();
		assertArrayEquals(VIDEO, Files.readAllBytes(cached("/igaw/cache/video", url("/clip.mp4")).toPath()));
	}

	@Test
	public void theEffectKeepsABlurredCopy() {
		String url = url("/image.png");
		// With these arguments the loader must keep a blurred copy in memory under the URL plus
		// _blur.
		new ImageDownloadThread(context, url, new ImageView(context), 8, 2, true, true).run();
		Bitmap blurred = ImageLoader.memoryCache.get(url + "_blur");
		assertEquals(8, blurred.getWidth());
		// Pixel (3, 0) is the last black column, next to white, so blurring must leave it neither
		// pure black nor pure white.
		int edge = blurred.getPixel(3, 0);
		assertNotEquals(Color.BLACK, edge);
		assertNotEquals(Color.WHITE, edge);
	}

	@Test
	public void aRoundedImageViewWrapsItsBitmapWithItsCornersAndBorder() {
		// The arguments are corner radius 12, border colour red and border width 3, all expected
		// on the RoundedDrawable that wraps the bitmap.
		RoundedImageView view = new RoundedImageView(context, 12f, ColorStateList.valueOf(Color.RED), 3f);
		view.setImageBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		RoundedDrawable drawable = (RoundedDrawable) view.getDrawable();
		assertEquals(12f, drawable.getCornerRadius(), 0f);
		assertEquals(3f, drawable.getBorderWidth(), 0f);
		assertEquals(Color.RED, drawable.getBorderColor());
	}
}
