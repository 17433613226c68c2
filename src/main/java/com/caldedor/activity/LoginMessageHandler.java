/*
 * Handles login-flow messages according to their what code. Code 0 shows the loading dialog and
 * starts the third-party login check with activity.thirdAccountInfo. Code -1 closes the loading
 * dialog, and code 1 closes it and shows a failure toast. Any other code is ignored.
 */
package com.caldedor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.caldedor.services.CaldedorServices;

final class LoginMessageHandler extends Handler {

	private final LoginActivity activity;

	LoginMessageHandler( LoginActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void handleMessage( Message msg ) {
		switch ( msg.what ) {
		case 0:
			activity.showLoadingDialog();
			CaldedorServices.startCheckOtherLogin( activity, activity, activity.thirdAccountInfo );
			break;
		case -1:
			activity.dismissLoadingDialog();
			break;
		case 1:
			activity.dismissLoadingDialog();
			Toast.makeText( activity, "第三方登录失败！", Toast.LENGTH_LONG )
			     .show();
			break;
		default:
			break;
		}
	}

}
