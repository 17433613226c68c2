// Stand-in for Universal Image Loader (modified copy used by the app): how one image is shown.
// setCanDownload(false) keeps the loader off the network (files already on disc still show).
// Every file is kept in the disc cache, so cacheOnDisc() changes nothing.
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public final class DisplayImageOptions {

	int stubImage;
	int imageForEmptyUri;
	int imageOnFail;
	boolean resetViewBeforeLoading;
	boolean cacheInMemory;
	ImageScaleType imageScaleType;
	Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	FadeInBitmapDisplayer displayer;
	volatile boolean canDownload = true;

	public void setCanDownload(boolean canDownload) {
		this.canDownload = canDownload;
	}

	public static class Builder {
		private final DisplayImageOptions options = new DisplayImageOptions();

		public Builder showStubImage(int imageRes) {
			options.stubImage = imageRes;
			return this;
		}

		public Builder showImageForEmptyUri(int imageRes) {
			options.imageForEmptyUri = imageRes;
			return this;
		}

		public Builder showImageOnFail(int imageRes) {
			options.imageOnFail = imageRes;
			return this;
		}

		public Builder resetViewBeforeLoading() {
			options.resetViewBeforeLoading = true;
			return this;
		}

		public Builder cacheInMemory() {
			options.cacheInMemory = true;
			return this;
		}

		public Builder cacheOnDisc() {
			return this;
		}

		public Builder imageScaleType(ImageScaleType imageScaleType) {
			options.imageScaleType = imageScaleType;
			return this;
		}

		public Builder bitmapConfig(Bitmap.Config bitmapConfig) {
			options.bitmapConfig = bitmapConfig;
			return this;
		}

		public Builder displayer(FadeInBitmapDisplayer displayer) {
			options.displayer = displayer;
			return this;
		}

		public DisplayImageOptions build() {
			return options;
		}
	}
}
