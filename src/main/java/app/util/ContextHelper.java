/*
 * Exposes two Context calls, starting several intents at once and getting the OBB directory, as
 * static methods that take the Context as their first argument.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * Static wrappers for methods of android.content.Context.
 */
public class ContextHelper {

	ContextHelper() {
		// no instances.
	}

	public static void startActivities(Context context, Intent[] intents) {
		context.startActivities(intents);
	}

	public static File getObbDirectory(Context context) {
		return context.getObbDir();
	}
}
