/*
 * Per-page loader callback for the image pager. It shows the page's progress bar while loading. On
 * success it hides the bar, sets the image view's tag to 1 and shows a scaled copy of the bitmap.
 * On failure it logs a reason, hides the bar and shows a placeholder drawable, leaving the tag as
 * the adapter set it. The directory and cancel callbacks only call the superclass.
 */
package com.caldedor.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.caldedor.util.AppLog;
import com.caldedor.util.ImageUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.sl.caldedor.R;

final class ImageLoadingProgressListener extends SimpleImageLoadingListener {
	final ImagePagerAdapter adapter;

	ImageLoadingProgressListener(ImagePagerAdapter imagePagerAdapter, ProgressBar progressBar, ImageView imageView) {
		this.adapter = imagePagerAdapter;
		this.progressBar = progressBar;
		this.imageView = imageView;
	}

	private final ProgressBar progressBar;
	private final ImageView imageView;

	@Override
	public final void onFinishDir(String imageUri, String directory) {
		super.onFinishDir(imageUri, directory);
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {
		super.onLoadingCancelled(imageUri, view);
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view,	Bitmap loadedImage) {
		progressBar.setVisibility(View.GONE);
		// Tag 1 means a real image is shown; SaveImageTask reads tag 0 as not loaded and will not
		// save it.
		imageView.setTag(1);
		imageView.setImageBitmap(ImageUtil.scaleBitmap(loadedImage));
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		String message = null;
		switch (failReason.getType()) {
		case IO_ERROR:
			message = "Input/Output error";
			break;
		case OUT_OF_MEMORY:
			message = "Out Of Memory error";
			break;
		case UNKNOWN:
			message = "Unknown error";
			break;
		default:
			break;
		}
		AppLog.debug("ImagePagerActivity", message);
		progressBar.setVisibility(View.GONE);
		imageView.setImageResource(R.drawable.loading_image);
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
		progressBar.setVisibility(View.VISIBLE);
	}
}
