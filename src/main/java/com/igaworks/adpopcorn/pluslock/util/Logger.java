/*
 * Passes the message straight to Log.println at the given priority, with no filtering of its own.
 */
package com.igaworks.adpopcorn.pluslock.util;

import android.content.Context;
import android.util.Log;

/**
 * Writes to the Android log; level is a Log priority (2 is verbose).
 */
public class Logger {

	public static void log(Context context, String tag, String message, int level) {
		Log.println(level, tag, message);
	}
}
