/*
 * Performs process-wide setup once, before any activity starts. It installs the crash handler
 * first, then configures and initializes the shared ImageLoader, stores the image cache directory
 * in AppState.cacheDir for other classes, and initializes the network dialog with the application
 * context. It then sets the statistics channel from the channel code read from the app, using "88"
 * when that code is empty. Under low memory it only requests a garbage collection.
 */
package com.sl.caldedor;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.caldedor.control.dialog.NetworkDialog;
import com.caldedor.util.AppUtils;
import com.caldedor.util.CrashHandler;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class CaldedorApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.install(getApplicationContext());

		Context appContext = getApplicationContext();
		// Loader threads run below normal priority, memory keeps one size per image, disk cache
		// files are named by MD5 and queued tasks run last-in first-out, so the most recently
		// requested images load first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(appContext).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).enableLogging()
				.build();

		ImageLoader.getInstance().init(config);
		
		
		AppState.cacheDir = StorageUtils.getCacheDirectory(getApplicationContext());
		
		NetworkDialog.getInstance().init(getApplicationContext());
		
		String channel = AppUtils.readChannelCode(this);
		// TextUtils.isEmpty is true for both null and "", so either case falls back to "88".
		StatService.setAppChannel(TextUtils.isEmpty(channel) ? "88" : channel);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// System.gc only requests a collection; the runtime may ignore it.
		System.gc();
	}
	
	
}
