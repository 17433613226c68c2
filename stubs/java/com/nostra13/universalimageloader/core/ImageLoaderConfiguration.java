// Stand-in for Universal Image Loader (modified copy used by the app): keeps the context and the
// disc-cache file namer; the other settings are accepted and not used.
package com.nostra13.universalimageloader.core;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public final class ImageLoaderConfiguration {

	final Context context;
	final Md5FileNameGenerator fileNameGenerator;

	ImageLoaderConfiguration(Builder builder) {
		context = builder.context;
		fileNameGenerator = builder.fileNameGenerator;
	}

	public static class Builder {
		private final Context context;
		private Md5FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();

		public Builder(Context context) {
			this.context = context.getApplicationContext();
		}

		public Builder threadPriority(int threadPriority) {
			return this;
		}

		public Builder denyCacheImageMultipleSizesInMemory() {
			return this;
		}

		public Builder discCacheFileNameGenerator(Md5FileNameGenerator generator) {
			fileNameGenerator = generator;
			return this;
		}

		public Builder tasksProcessingOrder(QueueProcessingType type) {
			return this;
		}

		public Builder enableLogging() {
			return this;
		}

		public ImageLoaderConfiguration build() {
			return new ImageLoaderConfiguration(this);
		}
	}
}
