/*
 * Worker thread with its own Looper that uploads crash info before AppState is initialized,
 * otherwise saves a log, and then loops.
 */
package com.caldedor.util;

import android.os.Looper;

import com.sl.caldedor.AppState;

final class LooperThread extends Thread {

	final CrashHandler owner;
	
	LooperThread(CrashHandler ch) {
		owner = ch;
	}

	@Override
	public final void run() {
		Looper.prepare();
		if(!AppState.isInitialized) {
			CrashHandler.uploadCrashInfo(owner);
		} else {
			CrashHandler.saveLog(owner);
		}
		Looper.loop();
	}

}
