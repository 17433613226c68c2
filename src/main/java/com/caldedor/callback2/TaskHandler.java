/*
 * Turns messages posted by HttpTask's sendError, sendResult and sendFailure into ResultListener
 * calls, on the looper of the thread that built the task. Every message first closes the loading
 * dialog, and a cancelled task then drops the message.
 */
package com.caldedor.callback2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sl.caldedor.R;

final class TaskHandler extends Handler {
	
	final HttpTask outer;
	
	public TaskHandler(HttpTask task) {
		outer = task;
	}
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		// Closed before the cancel check, so a cancelled task still loses its loading dialog.
		if (outer.loadingDialog != null && outer.loadingDialog.isShowing()) {
			outer.loadingDialog.dismiss();
			outer.loadingDialog = null;
		}
		System.gc();
		
		if (outer.cancelled) {
			return;
		}
		
		Bundle data = message.getData();
		int i = data.getInt("type");
		
		switch (message.what) {
		case 0:
			if (outer.listener != null) {
				// Only a non-empty error text brings the toast and the tap-to-retry dialog; empty
				// text, as from the offline path or the Back key, goes straight to onError.
				if (!TextUtils.isEmpty(data.getString("content"))) {
					Toast.makeText(outer.context, data.getString("content"), Toast.LENGTH_SHORT).show();

					try {

						if ((outer.refreshDialog == null) && (outer.context != null)) {
							outer.refreshDialog = new Dialog(outer.context, R.style.notitle_dialog);							
							// With a non-Activity context the dialog is created but never shown,
							// yet it stays in refreshDialog, so later errors do not build another
							// one.
							if (outer.context instanceof Activity) {
								outer.refreshDialog.setContentView(R.layout.http_task_fresh_dialog);
								outer.timeoutMs += 100;						
								((LinearLayout)outer.refreshDialog.findViewById(R.id.http_task_fresh_dialog_layout)).setOnClickListener(new RetryClickListener(outer));
								outer.refreshDialog.setCanceledOnTouchOutside(true);
								outer.refreshDialog.setOnCancelListener(new CancelListener(outer));
								outer.refreshDialog.setOnKeyListener(new KeyDismissListener(outer));
								outer.refreshDialog.show();
							}
						}
					} catch (Exception e) {
						// If showing failed partway, the dialog is dropped so the next error can
						// rebuild it.
						if ((outer.refreshDialog != null) && (outer.refreshDialog.isShowing())) {
							outer.refreshDialog.dismiss();
							outer.refreshDialog = null;
						}
						e.printStackTrace();
					}
				}
				// onError runs whether or not the dialog appeared.
				outer.listener.onError(i);
			}
			break;
		case 1:
			if (outer.listener != null) {
				outer.listener.onSuccess((String)message.obj, i);
			}
			break;
		case 2:
			if (outer.listener != null) {
				outer.listener.onError(i);
			}
			break;
		default:
			break;
		}
	}
}
