// Stand-in for Universal Image Loader (modified copy used by the app): the application's cache
// directory, on external storage when it is mounted.
package com.nostra13.universalimageloader.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class StorageUtils {

	public static File getCacheDirectory(Context context) {
		File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? context.getExternalCacheDir() : null;
		return dir != null ? dir : context.getCacheDir();
	}
}
