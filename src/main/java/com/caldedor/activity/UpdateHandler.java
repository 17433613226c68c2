/*
 * Handles the app update's download messages on the home activity. Message 1 marks the download
 * done, applies the patch in the update folder and closes the progress dialog. Unless the patch
 * returned -1, it then opens the new APK as an Android package archive, if that file exists.
 * Message 2 shows a failed title and toast.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.caldedor.util.AppLog;

import java.io.File;

final class UpdateHandler extends Handler {
	final HomeMainActivity activity;
	
	UpdateHandler(HomeMainActivity homeMainActivity) {
		this.activity = homeMainActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 1) {
			this.activity.progressTitle.setText("下载完成");
			String apkName =  new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath())).append("/Caldedor/UpdateApk/").toString();
			int state = this.activity.applyPatch(apkName);
			AppLog.debug(this.activity.tag, "amalgamate state ::"+state);
			this.activity.progressDialog.dismiss();
			// -1 is the only applyPatch result treated as failure; any other value goes on to open
			// the APK.
			if( state != -1){
				Intent intent = new Intent(Intent.ACTION_VIEW);
				File apkFile = new File(new StringBuilder(String.valueOf(apkName)).append(this.activity.newApkName).toString());
				if (apkFile.exists()) {
					intent.setDataAndType(Uri.fromFile(apkFile),"application/vnd.android.package-archive");
					this.activity.startActivity(intent);
				}
			}
		} else if (message.what == 2) {
			this.activity.progressTitle.setText("下载失败");
			Toast.makeText(this.activity, "升级失败", Toast.LENGTH_LONG).show();
		}
	}
}
