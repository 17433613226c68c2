/*
 * Tracks loading of the enciphered images on the publish screen, sharing imageCount with the
 * description-image listener. Each finished or matched failed load counts it down. At zero, the
 * complete button is clickable again, both info path lists are copied into the activity's lists
 * and the load-failed view is hidden. onFinishDir replaces a source path in
 * info.encipheredImagePaths with its target path.
 */
package com.caldedor.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * 
 * 类说明: 信息发布时的加密图片加载监听
 * 
 */
final class ThumbListLoadingListener extends SimpleImageLoadingListener {
	
	final InformationPublishActivity activity;
	
	ThumbListLoadingListener(InformationPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFinishDir(String sourcePath, String targetPath) {
		super.onFinishDir(sourcePath, targetPath);
		// Only the first entry equal to sourcePath is swapped, and it stays at its index, so list
		// order is kept.
		for (int i = 0; i < activity.info.encipheredImagePaths.size();i++){
			String paths = activity.info.encipheredImagePaths.get(i);
			if (paths.equals(sourcePath)){
				activity.info.encipheredImagePaths.remove(i);
				activity.info.encipheredImagePaths.add(i, targetPath);
				break;
			}
		}
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		// The count is shared with the description-image listener, so zero means both kinds of
		// image have settled, not only the enciphered ones.
		activity.imageCount--;
		if (activity.imageCount == 0) {
			System.gc();
			activity.completeButton.setClickable(true);
			// On success, an empty info list leaves the activity's copy untouched; only the
			// failure path clears it.
			if (activity.info.describeImagePaths.size() > 0) {
				activity.describeImagePaths.clear();
				for (String path : activity.info.describeImagePaths) {
					activity.describeImagePaths.add(path);
				}
			}
			if (activity.info.encipheredImagePaths.size() > 0) {
				activity.encipheredImagePaths.clear();
				for (String path : activity.info.encipheredImagePaths) {
					activity.encipheredImagePaths.add(path);
				}
			}
			activity.hideLoadFailed();
		}
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		super.onLoadingFailed(imageUri, view, failReason);
		for (int i = 0; i < activity.info.encipheredImagePaths.size();i++){
			if (activity.info.encipheredImagePaths.get(i).equals(imageUri)){
				// removeEncipheredImage gets i + 1, so index 2 is passed as 3; the loop stops at
				// once, so the bumped i is not read again.
				activity.removeEncipheredImage(++i);
				// A failure whose uri matches no enciphered path does not lower imageCount.
				activity.imageCount--;
				break;
			}
		}
		if (activity.imageCount == 0) {
			activity.completeButton.setClickable(true);
			System.gc();
			if (activity.info.describeImagePaths.size() > 0) {
				activity.describeImagePaths.clear();
				for (String path : activity.info.describeImagePaths) {
					activity.describeImagePaths.add(path);
				}
			} else if (activity.describeImagePaths.size() > 0) {
				activity.describeImagePaths.clear();
			}
			if (activity.info.encipheredImagePaths.size() > 0) {
				activity.encipheredImagePaths.clear();
				for (String path : activity.info.encipheredImagePaths) {
					activity.encipheredImagePaths.add(path);
				}
			} else if (activity.encipheredImagePaths.size() > 0) {
				activity.encipheredImagePaths.clear();
			}
			activity.hideLoadFailed();
		}
	}
}
