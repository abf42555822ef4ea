/*
 * Shows a toast in two hops: run posts a DelegateRunnable to the main handler, and execute, run
 * there, swaps the old toast for the new one under a shared lock.
 */
package app.util;

import android.widget.Toast;

import com.garnorio.util.GarnorioUtils;

/**
 * Shows a toast on the main thread, replacing the one shown before.
 */
public class ToastTextRunnable implements Runnable, DelegateTarget {
	final CharSequence message;
	final int duration;

	public ToastTextRunnable(CharSequence message, int duration) {
		this.message = message;
		this.duration = duration;
	}

	@Override
	public void run() {
		GarnorioUtils.getMainHandler().post(new DelegateRunnable(this));
	}

	@Override
	public void execute() {
		// Holding the lock keeps read, cancel, create and record together, so another holder never
		// sees the stored toast midway through the swap.
		synchronized (GarnorioUtils.getToastLock()) {
			Toast current = GarnorioUtils.getCurrentToast();
			if (current != null) {
				current.cancel();
			}
			Toast toast = Toast.makeText(GarnorioUtils.app, message, duration);
			// Stored before show so the next message can cancel it.
			GarnorioUtils.setCurrentToast(toast);
			toast.show();
		}
	}
}
