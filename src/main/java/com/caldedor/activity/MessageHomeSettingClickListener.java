/*
 * On click, opens the message settings screen, keeping the intent in the shared
 * privateSearchIntent field that other listeners on this screen also overwrite.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.view.View;

final class MessageHomeSettingClickListener implements View.OnClickListener {
	final MessageHomeActivity activity;

	MessageHomeSettingClickListener(final MessageHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		this.activity.privateSearchIntent = new Intent(this.activity, MessageSettingActivity.class);
		this.activity.startActivity(this.activity.privateSearchIntent);
	}
}
