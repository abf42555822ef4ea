/*
 * ToastTextRunnable implements this so its toast work can be wrapped and posted to the main
 * handler.
 */
package app.util;

/**
 * Work that a DelegateRunnable runs.
 */
public interface DelegateTarget {
	void execute();
}
