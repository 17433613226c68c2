package com.caldedor.callback2;

import android.content.DialogInterface;
import android.os.Looper;

/**
 * 加载对话框关闭后结束其所在线程的消息循环
 */
final class LoadingDismissListener implements DialogInterface.OnDismissListener {

	public final void onDismiss(DialogInterface dialog) {
		Looper.myLooper().quit();
	}
}
