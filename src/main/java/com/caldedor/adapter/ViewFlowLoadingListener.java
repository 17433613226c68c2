package com.caldedor.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.caldedor.util.AppLog;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * Load callbacks for banner images. Only a failure does any work.
 */
final class ViewFlowLoadingListener extends SimpleImageLoadingListener {
    final ViewFlowAdapter owner;
    ViewFlowLoadingListener(ViewFlowAdapter viewflowadapter) {
        super();
        owner = viewflowadapter;
    }

    public void onFinishDir(String s, String s1) {
        super.onFinishDir(s, s1);
    }

    public void onLoadingCancelled(String s, View view) {
        super.onLoadingCancelled(s, view);
    }

    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
    }

    /**
     * Reasons other than the three listed are logged as "null".
     */
    public void onLoadingFailed(String s, View view, FailReason failreason) {
        String s1;
        switch (failreason.getType()) {
            case IO_ERROR:
                s1 = "Input/Output error";
                break;
            case OUT_OF_MEMORY:
                s1 = "Out Of Memory error";
                break;
            case UNKNOWN:
                s1 = "Unknown error";
                break;
            default:
                s1 = null;
                break;
        }
        // On failure, the view's pending task is cancelled, the memory cache is cleared and a GC
        // is requested. The cast relies on getView passing an ImageView.
        owner.imageLoader.cancelDisplayTask((ImageView) view);
        owner.imageLoader.clearMemoryCache();
        System.gc();
        AppLog.debug("ViewFlowAdapter", (new StringBuilder(
                "get image failed by ")).append(s1).toString());
    }

    public void onLoadingStarted(String s, View view) {
    }
}
