package com.caldedor.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.caldedor.callback2.ResultListener;
import com.caldedor.util.CrashHandler;

import java.util.ArrayList;

/**
 * 发送日志服务
 * 
 *
 */
public class SendCrashLogService extends Service {

	/**
	 * Handed to bound clients by onBind.
	 */
	private CrashLogBinder binder = new CrashLogBinder(this);

	private ArrayList crashLogFiles = null;
	
	/**
	 * Package-private so CrashUploadCallback can match replies to entries. Holds CrashLogEntry
	 * objects.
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
		// The log file list is taken once at creation.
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
	}

}
