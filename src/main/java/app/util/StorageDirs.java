/*
 * Static pass-throughs to the Context's app-specific external cache and external files
 * directories.
 */
package app.util;

import android.content.Context;

import java.io.File;

public class StorageDirs {
	StorageDirs() {} 

	public static File getExternalCacheDir(Context context) {
	    return context.getExternalCacheDir();
	}

	public static File getExternalFilesDirectory(Context context,
			String type) {
		return context.getExternalFilesDir(type);
	}	

}
