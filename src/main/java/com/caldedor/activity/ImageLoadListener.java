/*
 * Image loader callback that only stores a finished image in the show activity's bitmap field,
 * where SaveShownImageTask later reads it. The started, failed, cancelled and directory callbacks
 * do nothing, so the field keeps its old value when loading fails.
 */
package com.caldedor.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

final class ImageLoadListener implements ImageLoadingListener {
	final ImageShowActivity activity;
	
	ImageLoadListener(ImageShowActivity imageShowActivity) {
		this.activity = imageShowActivity;
	}

	@Override
	public final void onFinishDir(String path, String dir) {
		
	}

	@Override
	public final void onLoadingCancelled(String imageUrl, View imageView) {
		
	}

	@Override
	public final void onLoadingComplete(String imageUrl, View imageView, Bitmap loadedImage) {
		this.activity.bitmap = loadedImage;
	}

	@Override
	public final void onLoadingFailed(String imageUrl, View imageView, FailReason failReason) {
		
	}

	@Override
	public final void onLoadingStarted(String imageUrl, View imageview) {
		
	}
}
