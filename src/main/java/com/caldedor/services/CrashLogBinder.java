/*
 * Binder returned by SendCrashLogService.onBind; it holds that service instance.
 */
package com.caldedor.services;

import android.os.Binder;

public final class CrashLogBinder extends Binder{
	final SendCrashLogService service;
	
	public CrashLogBinder(SendCrashLogService service){
		this.service = service;
	}
}
