// Stand-in for Universal Image Loader (modified copy used by the app): sets the bitmap and fades
// the view in.
package com.nostra13.universalimageloader.core.display;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

public class FadeInBitmapDisplayer {

	private final int durationMillis;

	public FadeInBitmapDisplayer(int durationMillis) {
		this.durationMillis = durationMillis;
	}

	public void display(Bitmap bitmap, ImageView imageView) {
		imageView.setImageBitmap(bitmap);
		AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setDuration(durationMillis);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		imageView.startAnimation(fadeIn);
	}
}
