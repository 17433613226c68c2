/*
 * Image loading listener for the third-party registration screen. Each override only forwards to
 * SimpleImageLoadingListener, so finished, completed and failed loads behave exactly as they do in
 * the base class.
 */
package com.caldedor.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

final class ThirdAccountRegistImageLoadingListener extends SimpleImageLoadingListener {

    final ThirdAccountRegistActivity activity;

    ThirdAccountRegistImageLoadingListener(ThirdAccountRegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinishDir(String finishStr, String dirPath) {
        super.onFinishDir(finishStr, dirPath);
    }

    /**
     * The loaded bitmap is passed on to super unchanged.
     */
    @Override
    public final void onLoadingComplete(String imageUri, View view,
                                        Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view,
                                      FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
    }
}
