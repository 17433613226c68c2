/*
 * Key listener for the loading dialog: any key reports an error with type -99 and empty content,
 * and returning false lets the dialog still handle the key.
 */
package com.caldedor.callback2;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 加载对话框上按键时取消请求
 *
 */
final class BackKeyListener implements DialogInterface.OnKeyListener {
	final HttpTask outer;
	
	BackKeyListener(HttpTask task) {
		outer = task;
	}
	
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		outer.sendError(-99, "");
		return false;
	}
}
