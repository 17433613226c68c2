/*
 * Saves or forgets one kind of welcome image, chosen by imageType, when its load ends. On success
 * the bitmap is written as loading.png in a per-type folder under external storage, replacing any
 * earlier file. On failure the "welcome_image_date" preferences and that type's URL preferences
 * are cleared. Both methods map types the same way: 2 goes to LoadingPictures and
 * "welcome_new_image_url", 0 to "defaults" and "welcome_default_image_url", and any other value to
 * "current" and "welcome_current_image_url".
 */
package com.caldedor.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.caldedor.util.ImageUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.io.IOException;

final class WelcomeImageListener implements ImageLoadingListener {
	private final int imageType;
	final CaldedorServices service;
	private final Context context;
	
	WelcomeImageListener(CaldedorServices service, Context context, int imageType){
		this.service = service;
		this.context = context;
		this.imageType = imageType;
	}
	
	@Override
	public final void onFinishDir(String uri, String imageDir) {

	}

	@Override
	public final void onLoadingCancelled(String uri, View imageView) {

	}

	/**
	 * 如果加载成功就把启动页面保存起来更新到文件中。
	 */
	@Override
	public final void onLoadingComplete(String uri, View imageView,
			Bitmap loadImg) {
		String welImgDirPath = null;

		if (imageType == 2) {
			welImgDirPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/Caldedor/LoadingPictures/";
		} else if (imageType == 0) {
			welImgDirPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/Caldedor/LoadingPictures/defaults/";
		} else {
			welImgDirPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/Caldedor/LoadingPictures/current/";
		}

		File welcomeImageDir = new File(welImgDirPath);
		// mkdirs also creates missing parents such as Caldedor and LoadingPictures.
		if (!welcomeImageDir.exists()) {
			welcomeImageDir.mkdirs();
		}
		File welcomeImage = new File(welImgDirPath, "loading.png");

		try {
			String filepath = welcomeImage.getPath();
			// The old file is deleted before saving, so if saveBitmap throws, this type has no
			// loading.png left.
			if (welcomeImage.exists()) {
				welcomeImage.delete();
			}
			ImageUtil.saveBitmap(filepath, loadImg);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onLoadingFailed(String uri, View view,
			FailReason failReason) {
		//当加载失败的时候，清除保存的日期和此时保存的URL
		SharedPreferences sp = context.getSharedPreferences("welcome_image_date", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
		
		if (imageType == 2) {
			SharedPreferences sp2 = context.getSharedPreferences(
					"welcome_new_image_url", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor2 = sp2.edit();
			editor2.clear();
			editor2.commit();
		} else if (imageType == 0) {
			SharedPreferences sp2 = context.getSharedPreferences(
					"welcome_default_image_url", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor2 = sp2.edit();
			editor2.clear();
			editor2.commit();
		} else {
			SharedPreferences sp2 = context.getSharedPreferences(
					"welcome_current_image_url", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor2 = sp2.edit();
			editor2.clear();
			editor2.commit();
		}

	}

	@Override
	public final void onLoadingStarted(String uri, View view) {

	}
	
}
