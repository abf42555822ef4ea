package app.util;

/**
 * Runnable that calls the target's execute method when run.
 */
class DelegateRunnable implements Runnable {

	final DelegateTarget target;

	/**
	 * target is not checked here. A null one fails only when run is called.
	 */
	DelegateRunnable(DelegateTarget target) {
		this.target = target;
	}

	@Override
	public void run() {
		// Executes on whichever thread calls run.
		target.execute();
	}
}
