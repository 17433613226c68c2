/*
 * Turns the binding activity's message codes into actions on the handler's thread. Code 0 starts
 * the other-login bind with the stored userInfo in mode 1, code 1 shows a bind-failed toast, and
 * any other code, such as -1, is ignored.
 */
package com.caldedor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.caldedor.services.CaldedorServices;

final class BindingHandler extends Handler {
	final IDBindingActivity activity;
	
	BindingHandler(IDBindingActivity idBindingActivity) {
		this.activity = idBindingActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			CaldedorServices.startBindOtherLogin(activity, activity, activity.userInfo, "", "", 1);
			break;
		case 1:
			Toast.makeText(activity, "第三方账号绑定失败！", Toast.LENGTH_LONG).show();
			break;
		default:
			break;

		}
	}
}
