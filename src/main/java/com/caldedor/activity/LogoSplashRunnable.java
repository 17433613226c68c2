/*
 * Runs one image-load request on the splash screen's service with the stored path and type; the
 * service field is read when the task runs, not when it is built.
 */
package com.caldedor.activity;

final class LogoSplashRunnable implements Runnable {
	final LogoSplashActivity activity;
	private final String path;
	private final int type;

	LogoSplashRunnable(final LogoSplashActivity activity, final String path, final int type) {
		this.activity = activity;
		this.path = path;
		this.type = type;
	}

	@Override
	public final void run() {
		this.activity.services.loadImage(this.activity, this.path, this.type);
	}
}
