/*
 * Static pass-throughs to android.view.Gravity: they turn relative gravity into absolute gravity
 * for a layout direction, place a w-by-h box inside a container and write the result into outRect
 * (optionally shifted by xAdj/yAdj), or fit an object rect to a display.
 */
package app.util;

import android.graphics.Rect;
import android.view.Gravity;

public class GravityUtils {
	GravityUtils() {}

	public static int resolveAbsoluteGravity(int gravity, int layoutDirection) {
	  return Gravity.getAbsoluteGravity(gravity, layoutDirection);
	}
	public static void applyGravity(int gravity, int w, int h, Rect container, Rect outRect, int layoutDirection) {
	  Gravity.apply(gravity, w, h, container, outRect, layoutDirection);
	}
	public static void applyGravityWithSize(int gravity, int w, int h, Rect container, int xAdj,
			int yAdj, Rect outRect, int layoutDirection) {
		Gravity.apply(gravity, w, h, container, xAdj, yAdj, outRect, layoutDirection);
	}
	/**
	 * The result is written back into inoutObj itself, so the caller's rect is changed in place.
	 */
	public static void applyDisplayGravity(int gravity, Rect display, Rect inoutObj, int layoutDirection) {
		Gravity.applyDisplay(gravity, display, inoutObj, layoutDirection);
	}

}
