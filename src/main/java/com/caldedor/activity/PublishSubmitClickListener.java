/*
 * Submit button of the draft dialog. It prepares a long-timeout HttpTask for the draft save path
 * with the activity as listener and its loading display off, then starts SaveDraftTask with
 * argument 2, shows the activity's own loading view and closes the dialog.
 */
package com.caldedor.activity;

import android.view.View;

import com.caldedor.callback2.HttpTask;

final class PublishSubmitClickListener implements View.OnClickListener {

	final InformationPublishActivity activity;
	
	PublishSubmitClickListener(InformationPublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.request = new HttpTask("client/channel_save_tmp.html",null,
				86,activity);
		activity.request.setListener(activity);
		activity.request.showLoading = false;
		activity.request.setLongTimeout();
		new SaveDraftTask(activity, (byte) 0).execute(new Integer[]{2});
		activity.showNetLoading();
		activity.draftDialog.dismiss();
	}

}
