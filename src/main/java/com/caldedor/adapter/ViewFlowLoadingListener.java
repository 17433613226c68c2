/*
 * Reacts to image-loading events for the banner images of a ViewFlowAdapter. Only failures get
 * handling: the failure type becomes a text for the debug log, the loader cancels the display task
 * for that view, its memory cache is emptied, and a garbage collection is requested. Started and
 * completed loads are ignored, and the other two callbacks defer to SimpleImageLoadingListener.
 */
package com.caldedor.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.caldedor.util.AppLog;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

final class ViewFlowLoadingListener extends SimpleImageLoadingListener {
    final ViewFlowAdapter owner;
    ViewFlowLoadingListener(ViewFlowAdapter owner) {
        super();
        this.owner = owner;
    }

    public void onFinishDir(String sourcePath, String targetPath) {
        super.onFinishDir(sourcePath, targetPath);
    }

    public void onLoadingCancelled(String imageUri, View view) {
        super.onLoadingCancelled(imageUri, view);
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
    }

    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        String reason;
        // IO_ERROR, OUT_OF_MEMORY and UNKNOWN each get a text. Any other type leaves reason null,
        // and the log line then reads "get image failed by null".
        switch (failReason.getType()) {
            case IO_ERROR:
                reason = "Input/Output error";
                break;
            case OUT_OF_MEMORY:
                reason = "Out Of Memory error";
                break;
            case UNKNOWN:
                reason = "Unknown error";
                break;
            default:
                reason = null;
                break;
        }
        // The cast holds for the adapter's loads, because ViewFlowAdapter passes its ImageView to
        // displayImage.
        owner.imageLoader.cancelDisplayTask((ImageView) view);
        owner.imageLoader.clearMemoryCache();
        System.gc();
        AppLog.debug("ViewFlowAdapter", (new StringBuilder(
                "get image failed by ")).append(reason).toString());
    }

    public void onLoadingStarted(String imageUri, View view) {
    }
}
