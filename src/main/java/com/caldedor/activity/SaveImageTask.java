/*
 * Saves a pager page's image as a PNG on external storage off the UI thread, then restores the
 * activity's controls and reports the result. saveImage returns "error" for a null view and "not"
 * when no image was loaded. It returns null when storage is missing or the write fails, and
 * otherwise the full path of the written file.
 */
package com.caldedor.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.caldedor.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class SaveImageTask extends AsyncTask<ImageView, Void, String> {
	final ImagePagerActivity activity;

	SaveImageTask(ImagePagerActivity imagePagerActivity) {
		this.activity = imagePagerActivity;
	}

	private static String saveImage(ImageView... params) {
		String imageName = null;
		if (params[0] == null) {
			imageName = "error";
		} else if ((Integer) params[0].getTag() == 0) {
			imageName = "not";
		} else if (params[0].getDrawable() != null) {
			Bitmap bitmap = ((BitmapDrawable) params[0].getDrawable()).getBitmap();

			if (!AppUtils.isExternalStorageMounted()) {
				return null;
			}
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			// Files are named by the second they are saved, as yyyyMMddHHmmss.png, so two saves
			// within the same second get the same file name.
			String fileName = new StringBuilder(String.valueOf(simpleDateFormat.format(new Date()))).append(".png").toString();
			String dirPath = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath())).append("/Caldedor/Save/Pictures/").toString();
			File path = new File(dirPath);
			if (!path.exists()) {
				path.mkdirs();
			}
			File file = new File(dirPath, fileName);
			try {
				FileOutputStream fos = new FileOutputStream(file);
				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
					fos.write(baos.toByteArray());
				} finally {
					fos.close();
				}
				imageName = new StringBuilder(String.valueOf(dirPath)).append(fileName).toString();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			imageName = "not";
		}
		return imageName;
	}

	@Override
	protected final String doInBackground(ImageView... params) {
		return saveImage(params);
	}

	@Override
	protected final void onPostExecute(String result) {
		// The loading layout is hidden and both buttons are made clickable again before any toast,
		// whatever the result.
		activity.saveLoadingLayout.setVisibility(View.GONE);
		activity.backButton.setClickable(true);
		activity.saveButton.setClickable(true);
		if ("not".equals(result)) {
			Toast.makeText(activity, "图片没有下载成功，无法保存图片！", Toast.LENGTH_LONG).show();
		} else if (result != null) {
			Toast.makeText(activity, "保存成功，您的图片已保存到 \n\r" + result, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(activity, "您的SD卡不存在，或其他原因无法保存图片！", Toast.LENGTH_LONG).show();
		}
	}
}
