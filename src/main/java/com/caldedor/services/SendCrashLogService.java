/*
 * Uploads crash logs once per service instance. onCreate takes the log file paths from
 * CrashHandler. The first onStart posts each file's text to saveErrInfo and records a
 * CrashLogEntry whose logId is the request code, so CrashUploadCallback can find the file from the
 * reply.
 */
package com.caldedor.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.caldedor.callback2.HttpTask;
import com.caldedor.callback2.ResultListener;
import com.caldedor.util.AppUtils;
import com.caldedor.util.CrashHandler;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.json.JSONStringer;

/**
 * 发送日志服务
 * 
 *
 */
public class SendCrashLogService extends Service {

	private CrashLogBinder binder = new CrashLogBinder(this);

	private ArrayList crashLogFiles = null;
	
	/**
	 * Read by CrashUploadCallback. Nothing here removes entries, so each logId stays equal to its
	 * index.
	 */
	ArrayList pendingEntries;
	
	private ResultListener uploadCallback = new CrashUploadCallback(this);
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		crashLogFiles=CrashHandler.getInstance().getLogFiles();
		pendingEntries=new ArrayList();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Uploads each log left from before under its logId as request code; CrashUploadCallback
		// deletes the file when the reply's result is 0.
		for (int i = 0; crashLogFiles != null && i < crashLogFiles.size(); i++) {
			try {
				CrashLogEntry entry = new CrashLogEntry();
				// Ids run 0, 1, 2 in upload order; for example, the third file gets 2.
				entry.logId = pendingEntries.size();
				entry.logPath = (String) crashLogFiles.get(i);
				String json = new JSONStringer().object().key("softname").value("caldedor").key("errtype").value("")
						.key("errlevel").value("1").key("errinfo").value(FileUtils.readFileToString(new File(entry.logPath)))
						.endObject().toString();
				// The entry is added only after its file was read, so a read failure skips both
				// the entry and the request.
				pendingEntries.add(entry);
				HttpTask task = new HttpTask("client/saveErrInfo.html", null, entry.logId, this);
				task.setPostData(AppUtils.encodeUtf(json));
				task.showLoading = false;
				task.setListener(uploadCallback);
				task.execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Later start commands find null and send nothing.
		crashLogFiles = null;
	}

}
