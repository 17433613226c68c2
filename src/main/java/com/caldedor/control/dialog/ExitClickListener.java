/*
 * Closes the network dialog and, when the shared static killOnClose flag is set, ends the app's
 * own process.
 */
package com.caldedor.control.dialog;

import android.os.Process;
import android.view.View;

/**
 * 关闭按钮钩子
 * 
 */
final class ExitClickListener implements View.OnClickListener {
	
	final NetworkDialog owner;
	
	ExitClickListener(NetworkDialog networkDialog) {
		this.owner = networkDialog;
	}

	@Override
	public final void onClick(View v) {
		owner.dismiss();
		if(NetworkDialog.killOnClose){
			Process.killProcess(Process.myPid());
		}
	}
}
