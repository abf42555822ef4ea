/*
 * The text is resolved in the constructor through GarnorioUtils.app, so that field must already
 * hold the activity.
 */
package app.util;

import com.garnorio.util.GarnorioUtils;

/**
 * Shows the toast of a string resource, as ToastTextRunnable does.
 */
public class ToastResourceRunnable extends ToastTextRunnable {

	public ToastResourceRunnable(int resId, int duration) {
		super(GarnorioUtils.app.getText(resId), duration);
	}
}
