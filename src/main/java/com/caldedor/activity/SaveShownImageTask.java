/*
 * Saves the show activity's current bitmap, filled by the loader or the decode task, as a PNG in
 * the pictures folder on external storage, then shows the outcome in a toast. saveImage returns
 * "not" when there is no bitmap, null when storage is not mounted or the write fails, and
 * otherwise the full file path.
 */
package com.caldedor.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.caldedor.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class SaveShownImageTask extends AsyncTask<Void, Void, String> {
	final ImageShowActivity activity;

	SaveShownImageTask(ImageShowActivity imageShowActivity) {
		this.activity = imageShowActivity;
	}
	
	private String saveImage() {
		String imageName = null;
		if (activity.bitmap != null) {
			
			if (!AppUtils.isExternalStorageMounted()) {
				return null;
			}
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			String fileName = new StringBuilder(String.valueOf(simpleDateFormat
					.format(new Date()))).append(".png").toString();
			String dirPath = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath())).append("/Caldedor/Save/Pictures/").toString();
			File path = new File(dirPath);
			// If the folders cannot be created, opening the stream below throws
			// FileNotFoundException and the method returns null.
			if (!path.exists()) {
				path.mkdirs();
			}
			File file = new File(dirPath, fileName);
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Compresses the whole bitmap into memory before a single write to the file; the
				// quality value 100 has no effect because PNG is lossless.
				activity.bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				fos.write(baos.toByteArray());
				fos.close();
				// The path is set only after the write and close succeed, so any exception leaves
				// imageName null.
				imageName = new StringBuilder(String.valueOf(dirPath))
						.append(fileName).toString();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			imageName = "not";
		}
		return imageName;
	}

	@Override
	protected final String doInBackground(Void... params) {
		return saveImage();
	}

	@Override
	protected final void onPostExecute(String result) {
		if ("not".equals(result)) {
			Toast.makeText(activity, "图片没有下载成功，无法保存图片！", Toast.LENGTH_LONG).show();
		} else if (result != null) {
			Toast.makeText(activity,
					"保存成功，您的图片已保存到 \n\r" + result, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(activity, "您的SD卡不存在，或其他原因无法保存图片！", Toast.LENGTH_LONG).show();
		}
		
	}
}
