/*
 * Decodes the image at the activity's path into the activity's bitmap field off the UI thread.
 * When done, it shows that bitmap in the image view, and AsyncTask runs that step on the UI
 * thread.
 */
package com.caldedor.activity;

import android.os.AsyncTask;

import com.caldedor.util.ImageUtil;

final class ImageDecodeTask extends AsyncTask<Void, Void, Void> {
	final ImageShowActivity activity;
	
	ImageDecodeTask(ImageShowActivity imageShowActivity) {
		this.activity = imageShowActivity;
	}

	@Override
	protected final Void doInBackground(Void... params) {
		activity.bitmap = ImageUtil.decodeSampledFile(activity.path);
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		activity.imageView.setImageBitmap(activity.bitmap);
	}
}
