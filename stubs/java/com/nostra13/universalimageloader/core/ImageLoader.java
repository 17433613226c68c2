// Stand-in for Universal Image Loader (modified copy used by the app, whose served jar lacks
// setCanDownload and onFinishDir). Loads http(s) URIs through a disc cache (MD5-named files in
// StorageUtils.getCacheDirectory) and local paths or file:// URIs directly, on three background
// threads; keeps bitmaps in a small memory cache; shows the result on the main thread.
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

	private static ImageLoader instance;

	final Handler handler = new Handler(Looper.getMainLooper());
	final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(24);
	/** The URI each view waits for; a task whose view now waits for another one is cancelled. */
	final Map<ImageView, String> viewUris = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	ImageLoaderConfiguration configuration;
	private ExecutorService executor;

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public synchronized void init(ImageLoaderConfiguration configuration) {
		if (this.configuration == null) {
			this.configuration = configuration;
		}
	}

	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
		displayImage(uri, imageView, options, null);
	}

	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
		if (configuration == null) {
			throw new IllegalStateException("ImageLoader must be init with configuration before using");
		}
		if (options == null) {
			options = new DisplayImageOptions();
		}
		if (listener == null) {
			listener = new SimpleImageLoadingListener();
		}
		viewUris.put(imageView, uri);
		listener.onLoadingStarted(uri, imageView);
		if (TextUtils.isEmpty(uri)) {
			imageView.setImageResource(options.imageForEmptyUri);
			listener.onLoadingComplete(uri, imageView, null);
			return;
		}
		Bitmap bitmap = options.cacheInMemory ? memoryCache.get(uri) : null;
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			listener.onLoadingComplete(uri, imageView, bitmap);
			return;
		}
		if (options.stubImage != 0 || options.resetViewBeforeLoading) {
			imageView.setImageResource(options.stubImage);
		}
		executor().execute(new LoadTask(this, uri, imageView, options, listener));
	}

	private synchronized ExecutorService executor() {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(3);
		}
		return executor;
	}

	public void cancelDisplayTask(ImageView imageView) {
		viewUris.remove(imageView);
	}

	public void clearMemoryCache() {
		memoryCache.evictAll();
	}

	public synchronized void stop() {
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
	}
}
