/*
 * Opens the comment-and-credit system message screen for the tapped row, passing the UserSetting
 * entry's volume as "typeId" and its language as "typeName".
 */
package com.caldedor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.caldedor.model.UserSetting;

final class MessageHomeSystemMessageClickListener implements AdapterView.OnItemClickListener {
	final MessageHomeActivity activity;

	MessageHomeSystemMessageClickListener(final MessageHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// Reuses the screen's privateSearchIntent field, which then holds the last intent assigned
		// by any of this screen's listeners.
		this.activity.privateSearchIntent = new Intent(this.activity, MessageSystemMessageCommentAndCreditActivity.class);
		this.activity.privateSearchIntent.putExtra("typeId", ((UserSetting) this.activity.systemMessages.get(position)).volume);
		this.activity.privateSearchIntent.putExtra("typeName", ((UserSetting) this.activity.systemMessages.get(position)).language);
		this.activity.startActivity(this.activity.privateSearchIntent);
	}
}
