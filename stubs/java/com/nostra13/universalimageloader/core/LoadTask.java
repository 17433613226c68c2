// Stand-in for Universal Image Loader (modified copy used by the app): one load. run() first
// works on a background thread (download, decode), then posts itself to show the result on the
// main thread.
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

final class LoadTask implements Runnable {
	private final ImageLoader loader;
	private final String uri;
	private final ImageView view;
	private final DisplayImageOptions options;
	private final ImageLoadingListener listener;
	private boolean loaded;
	private Bitmap bitmap;
	private String savedPath;
	private FailReason.FailType failType;

	LoadTask(ImageLoader loader, String uri, ImageView view, DisplayImageOptions options, ImageLoadingListener listener) {
		this.loader = loader;
		this.uri = uri;
		this.view = view;
		this.options = options;
		this.listener = listener;
	}

	@Override
	public void run() {
		if (loaded) {
			show();
			return;
		}
		try {
			File file;
			if (uri.startsWith("http://") || uri.startsWith("https://")) {
				file = new File(StorageUtils.getCacheDirectory(loader.configuration.context),
						loader.configuration.fileNameGenerator.generate(uri));
				if (!file.exists() && !options.canDownload) {
					failType = FailReason.FailType.NETWORK_DENIED;
				} else if (!file.exists()) {
					File part = new File(file.getPath() + ".part");
					FileUtils.copyURLToFile(new URL(uri), part, 10000, 20000);
					if (!part.renameTo(file)) {
						throw new IOException("cannot save " + file);
					}
				}
				savedPath = file.exists() ? file.getAbsolutePath() : null;
			} else {
				file = new File(uri.startsWith("file://") ? uri.substring(7) : uri);
			}
			if (failType == null) {
				bitmap = decode(file);
				failType = bitmap == null ? FailReason.FailType.DECODING_ERROR : null;
			}
		} catch (IOException e) {
			failType = FailReason.FailType.IO_ERROR;
		} catch (OutOfMemoryError e) {
			failType = FailReason.FailType.OUT_OF_MEMORY;
		} catch (RuntimeException e) {
			failType = FailReason.FailType.UNKNOWN;
		}
		loaded = true;
		loader.handler.post(this);
	}

	private Bitmap decode(File file) throws IOException {
		if (!file.isFile()) {
			throw new FileNotFoundException(file.getPath());
		}
		BitmapFactory.Options decoding = new BitmapFactory.Options();
		decoding.inPreferredConfig = options.bitmapConfig;
		if (options.imageScaleType == ImageScaleType.IN_SAMPLE_INT) {
			decoding.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), decoding);
			DisplayMetrics screen = view.getResources().getDisplayMetrics();
			decoding.inSampleSize = Math.max(1, Math.max(decoding.outWidth / screen.widthPixels,
					decoding.outHeight / screen.heightPixels));
			decoding.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeFile(file.getPath(), decoding);
	}

	private void show() {
		if (!uri.equals(loader.viewUris.get(view))) {
			listener.onLoadingCancelled(uri, view);
			return;
		}
		if (savedPath != null) {
			listener.onFinishDir(uri, savedPath);
		}
		if (bitmap == null) {
			if (options.imageOnFail != 0) {
				view.setImageResource(options.imageOnFail);
			}
			listener.onLoadingFailed(uri, view, new FailReason(failType));
			return;
		}
		if (options.cacheInMemory) {
			loader.memoryCache.put(uri, bitmap);
		}
		if (options.displayer != null) {
			options.displayer.display(bitmap, view);
		} else {
			view.setImageBitmap(bitmap);
		}
		listener.onLoadingComplete(uri, view, bitmap);
	}
}
