package app.util;

import android.app.Activity;
import android.content.Intent;
import android.view.ActionProvider;
import android.view.MenuItem;
import android.widget.ShareActionProvider;

/**
 * Helper for setting up a {@link android.widget.ShareActionProvider} on a menu item.
 */
public class ShareActionProviderHelper {

	/**
	 * Prefix of the share history file name.
	 */
	private static final String SHARE_HISTORY_FILE_PREFIX = ".sharecompat_";

	ShareActionProviderHelper() {
		// no instances.
	}

	/** Attach an appropriate share intent to a menu item. */
	public static void attachShareIntent(MenuItem item, Activity activity, Intent shareIntent) {
		ActionProvider provider = item.getActionProvider();

		ShareActionProvider shareActionProvider;
		// Reuses a ShareActionProvider already on the item; otherwise a new one is created for the
		// activity.
		if (provider instanceof ShareActionProvider) {
			shareActionProvider = (ShareActionProvider) provider;
		} else {
			shareActionProvider = new ShareActionProvider(activity);
		}
		// One history file per activity class, e.g.
		// ".sharecompat_com.garnorio.util.AgreeTermActivity". All instances of that class share one
		// history.
		shareActionProvider.setShareHistoryFileName(SHARE_HISTORY_FILE_PREFIX + activity.getClass().getName());
		shareActionProvider.setShareIntent(shareIntent);
		item.setActionProvider(shareActionProvider);
	}
}
