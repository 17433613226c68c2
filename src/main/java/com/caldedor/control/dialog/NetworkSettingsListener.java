/*
 * Opens the system wireless settings from the network dialog, then closes the dialog and, if
 * killOnClose is set, ends the process.
 */
package com.caldedor.control.dialog;

import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

/**
 * 网络设置钩子
 * 
 *
 */
final class NetworkSettingsListener implements View.OnClickListener {

	final NetworkDialog owner;
	
	NetworkSettingsListener(NetworkDialog networkDialog) {
		this.owner = networkDialog;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		// Needed because the stored context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		owner.context.startActivity(intent);
		owner.dismiss();
		if(NetworkDialog.killOnClose){
			Process.killProcess(Process.myPid());
		}
	}
}
