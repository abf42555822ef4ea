/*
 * Blurs cheaply by scaling the image first, then running alternating horizontal and vertical box
 * blurs over an int pixel array and writing the result back. Any other effect code returns the
 * source unchanged. With cache set, the blurred bitmap goes into ImageLoader's memory cache under
 * the url plus a _blur suffix.
 */
package com.igaworks.adpopcorn.pluslock.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.igaworks.adpopcorn.pluslock.imageloader.ImageLoader;

/**
 * Image effects. Effect 0 blurs: a box blur of the given radius, run the given number of passes
 * over a copy scaled by the two factors.
 */
public class ImageEffects {
	public static final int BLUR = 0;

	public static Bitmap apply(Context context, Bitmap source, int effect, float radius, int passes,
			double scaleX, double scaleY, String url, boolean cache) {
		if (effect != BLUR) {
			return source;
		}
		// Clamped to 1 so a small factor never asks for a zero-size bitmap; e.g. 200 px at 0.1
		// gives 20, at 0.001 gives 1.
		int width = Math.max(1, (int) (source.getWidth() * scaleX));
		int height = Math.max(1, (int) (source.getHeight() * scaleY));
		// The copy is ARGB_8888 and mutable so setPixels can write back into it.
		Bitmap result = Bitmap.createScaledBitmap(source, width, height, true)
				.copy(Bitmap.Config.ARGB_8888, true);
		int[] pixels = new int[width * height];
		result.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int pass = 0; pass < passes; pass++) {
			boxBlur(pixels, width, height, (int) radius, 1, width);
			boxBlur(pixels, height, width, (int) radius, width, 1);
		}
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		if (cache) {
			// The suffix keeps the blurred copy apart from any entry under the bare url.
			ImageLoader.memoryCache.put(url + "_blur", result);
		}
		return result;
	}

	/**
	 * Averages each line of length pixels over a window of 2 * radius + 1 (clamped at the ends);
	 * step is the distance between neighbours in a line, lineStep between lines.
	 */
	private static void boxBlur(int[] pixels, int length, int lines, int radius, int step, int lineStep) {
		// Copy of the current line, so writes into pixels do not feed later averages on the same
		// line.
		int[] line = new int[length];
		for (int l = 0; l < lines; l++) {
			int start = l * lineStep;
			for (int i = 0; i < length; i++) {
				line[i] = pixels[start + i * step];
			}
			// Primes the window sum for position 0 with out-of-range indices clamped; e.g. radius
			// 2 sums line[0] three times plus line[1] and line[2].
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -radius; i <= radius; i++) {
				int p = line[Math.min(length - 1, Math.max(0, i))];
				// Unsigned shift keeps alpha in 0..255; the other channels are masked with 0xff.
				a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
			}
			int window = 2 * radius + 1;
			for (int i = 0; i < length; i++) {
				// Integer division truncates each channel of the window average.
				pixels[start + i * step] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | b / window;
				// Slides the window one step: the pixel leaving on the left is subtracted and the
				// next one on the right added, both clamped, so the sum always covers 2 * radius +
				// 1 samples.
				int out = line[Math.max(0, i - radius)];
				int in = line[Math.min(length - 1, i + radius + 1)];
				a += (in >>> 24) - (out >>> 24);
				r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
				g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
				b += (in & 0xff) - (out & 0xff);
			}
		}
	}
}
