/*
 * Handles replies to crash log uploads. The reply's request code is matched against the logId of
 * entries in the service's pendingEntries. The matching file is deleted only when the reply's JSON
 * has result 0. Errors, unmatched codes and other results leave the file where it is.
 */
package com.caldedor.services;

import com.caldedor.callback2.ResultListener;
import com.caldedor.util.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

final class CrashUploadCallback implements ResultListener{

	final SendCrashLogService service;
	
	CrashUploadCallback(SendCrashLogService service){
		this.service = service;
	}
	
	@Override
	public final void onError(int requestCode) {
		
	}

	
	/**
	 * 如果返回正常，就删除掉本地的崩溃日志文件
	 */
	@Override
	public final void onSuccess(String json, int requestCode) {
		AppLog.info("SendCrashLogService", json);
		JSONObject jb;
		CrashLogEntry entry = null;
		// Linear search: entry is reset to null after each miss, so it stays null unless some
		// logId equals requestCode.
		for(int i=0; i<service.pendingEntries.size(); i++){
			entry=(CrashLogEntry)service.pendingEntries.get(i);
			if(entry.logId==requestCode){
				break;
			}
			entry = null;
		}

		if(entry != null){
			try {
				jb = new JSONObject(json);
				if(!jb.isNull("result")&&jb.getInt("result") == 0){
					AppLog.info("SendCrashLogService", "delete file = " + entry.logPath);
					File f=new File(entry.logPath);
					f.delete();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
