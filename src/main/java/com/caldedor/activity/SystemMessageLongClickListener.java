/*
 * Long-press listener that stores the pressed row in selectedPosition and opens
 * MessageNegotiateDeleteDialog for a result, with request code 2 and the extra isBlack set to 4.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

public final class SystemMessageLongClickListener implements AdapterView.OnItemLongClickListener {

	final MessageSystemMessageCommentAndCreditActivity activity;

	public SystemMessageLongClickListener(MessageSystemMessageCommentAndCreditActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		activity.selectedPosition = arg2;
		Intent intent = new Intent(activity,MessageNegotiateDeleteDialog.class);
		intent.putExtra("isBlack", 4);
		activity.startActivityForResult(intent,2);
		// Returning false reports the long press as not consumed.
		return false;
	}
}
