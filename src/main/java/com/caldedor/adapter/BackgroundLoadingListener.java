/*
 * Receives image-loader callbacks for rows of HorizontalListAdapter. When a load completes with a
 * bitmap, it sets a circular copy of that bitmap as the target view's background. The start,
 * failure, cancel and directory callbacks have empty bodies, so a failed or cancelled load leaves
 * the view as it was.
 */
package com.caldedor.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.caldedor.util.ImageUtil;

final class BackgroundLoadingListener implements ImageLoadingListener {
    /**
     * Adapter that created this listener; none of the callbacks shown read it.
     */
    final HorizontalListAdapter adapter;


    BackgroundLoadingListener(HorizontalListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            view.setBackgroundDrawable(ImageUtil.toDrawable(ImageUtil.toCircleBitmap(loadedImage)));
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onFinishDir(String dir, String state) {
    }
}
