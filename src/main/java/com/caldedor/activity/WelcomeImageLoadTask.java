/*
 * Chooses and decodes the splash image off the main thread, then shows it on the logo view. Date
 * windows for the next and current images come from the "welcome_image_date" preferences. If the
 * next window contains now, it becomes the current window and its image is copied into place;
 * otherwise LogoSplashActivity picks a directory from the current window. A missing loading.png
 * falls back to the defaults directory, and a null result falls back to the bundled drawable.
 */
package com.caldedor.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;

import com.caldedor.prefs.AppPrefs;
import com.sl.caldedor.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class WelcomeImageLoadTask extends AsyncTask<Context, Void, Drawable> {
	final LogoSplashActivity activity;

	private WelcomeImageLoadTask(final LogoSplashActivity activity) {
		this.activity = activity;
	}

	WelcomeImageLoadTask(final LogoSplashActivity activity, final byte unused) {
		this(activity);
	}

	/**
	 * 获取欢迎页面启动画面图片
	 */
	@Override
	protected final Drawable doInBackground(Context... params) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date now = new Date();
		String normalPath;
		// Only params[0] is used as the context.
		String nextImageStartDate = params[0].getSharedPreferences("welcome_image_date", Context.MODE_PRIVATE).getString("nextImageStartDate", "");
		String nextImageEndDate = params[0].getSharedPreferences("welcome_image_date", Context.MODE_PRIVATE).getString("nextImageEndDate", "");
		String currentImageStartDate = params[0].getSharedPreferences("welcome_image_date", Context.MODE_PRIVATE).getString("currentImageStartDate", "");
		String currentImageEndDate = params[0].getSharedPreferences("welcome_image_date", Context.MODE_PRIVATE).getString("currentImageEndDate", "");
		try {
			if (!nextImageStartDate.equals("") && !nextImageEndDate.equals("")) {
				Date setImageStartDate = df.parse(nextImageStartDate);
				Date setImageEndDate = df.parse(nextImageEndDate);
				// Both bounds are exclusive: now must be strictly after the start and strictly
				// before the end.
				if (setImageStartDate.before(now) && setImageEndDate.after(now)) {
					normalPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Caldedor/LoadingPictures/";
					AppPrefs.setCurrentImageStartDate(params[0], nextImageStartDate);
					AppPrefs.setCurrentImageEndDate(params[0], nextImageEndDate);
					LogoSplashActivity.copyToCurrentDir(normalPath, "loading.png");
				} else {
					normalPath = LogoSplashActivity.getWelcomeImageDir(df, now, currentImageStartDate, currentImageEndDate);
				}
			} else {
				normalPath = LogoSplashActivity.getWelcomeImageDir(df, now, currentImageStartDate, currentImageEndDate);
			}

			// When the chosen directory lacks loading.png, the defaults file is handed to
			// getWelcomeDrawable without checking that it exists.
			File file = new File(normalPath, "loading.png");
			if (file.exists()) {
				return LogoSplashActivity.getWelcomeDrawable(this.activity, file);
			} else {
				String backupImagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Caldedor/LoadingPictures/defaults/";
				File backupImageFile = new File(backupImagePath, "loading.png");
				return LogoSplashActivity.getWelcomeDrawable(this.activity, backupImageFile);
			}
		} catch (ParseException e) {
			// A stored date that does not match "yyyy-MM-dd HH:mm:ss" ends up here, returning
			// null, so onPostExecute shows the bundled image.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Drawable result) {
		// Runs on the main thread, so the logo view can be changed here.
		if (result != null) {
			activity.logoImage.setBackgroundDrawable(result);
		} else {
			this.activity.logoImage.setBackgroundResource(R.drawable.logo_splash_anzhuo_first_publish);
		}
		super.onPostExecute(result);
	}
}
