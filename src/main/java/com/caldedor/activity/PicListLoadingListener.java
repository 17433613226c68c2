/*
 * Tracks loading of the description images on the publish screen. Each finished or matched failed
 * load decrements the activity's shared imageCount. When the count reaches zero, the complete
 * button becomes clickable again, the info path lists are copied into the activity's own lists and
 * the load-failed view is hidden. onFinishDir swaps a source path in info.describeImagePaths for
 * its target path.
 */
package com.caldedor.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * 
 * 类说明: 信息发布时的图片加载监听
 *  
 */
final class PicListLoadingListener extends SimpleImageLoadingListener {
	
	final InformationPublishActivity activity;
	
	PicListLoadingListener(InformationPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFinishDir(String sourcePath, String targetPath) {
		super.onFinishDir(sourcePath, targetPath);
		// Only the first matching entry is replaced, and at the same index, so the order of the
		// list is kept.
		for (int i = 0; i < activity.info.describeImagePaths.size();i++){
			String paths = activity.info.describeImagePaths.get(i);
			if (paths.equals(sourcePath)){
				activity.info.describeImagePaths.remove(i);
				activity.info.describeImagePaths.add(i, targetPath);
				break;
			}
		}
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		// imageCount has to start at the number of images being loaded, because this path and the
		// failure path both count down to zero.
		activity.imageCount--;
		if (activity.imageCount == 0) {
			activity.completeButton.setClickable(true);
			System.gc();
			// On success, an empty info list leaves the activity's list as it was, while the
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
		for (int i = 0; i < activity.info.describeImagePaths.size();i++){
			if (activity.info.describeImagePaths.get(i).equals(imageUri)){
				// The pre-increment passes i + 1, so index 0 is passed as 1; the loop breaks right
				// after, so the changed i is not reused.
				activity.removeDescribeImage(++i);
				// The count drops only when the failed uri matches a stored path; an unmatched
				// failure leaves imageCount unchanged.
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
