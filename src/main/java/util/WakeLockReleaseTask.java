/*
 * Meant for a Timer, ending a wake lock after a delay; the isHeld check skips a lock already
 * released, whose release would throw.
 */
package util;

import android.os.PowerManager.WakeLock;

import java.util.TimerTask;

/**
 * Releases the wake lock when the timer fires, if it is still held.
 */
public class WakeLockReleaseTask extends TimerTask {
	final WakeLock lock;

	public WakeLockReleaseTask(WakeLock lock) {
		this.lock = lock;
	}

	@Override
	public void run() {
		if (lock.isHeld()) {
			lock.release();
		}
	}
}
