// Stand-in for Universal Image Loader (modified copy used by the app): load callbacks, all on the
// main thread. onFinishDir(uri, path) tells where the image file of a remote URI is saved.
package com.nostra13.universalimageloader.core.assist;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadingListener {

	void onLoadingStarted(String imageUri, View view);

	void onLoadingFailed(String imageUri, View view, FailReason failReason);

	void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

	void onLoadingCancelled(String imageUri, View view);

	void onFinishDir(String imageUri, String path);
}
