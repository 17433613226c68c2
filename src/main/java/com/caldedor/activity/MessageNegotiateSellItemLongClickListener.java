/*
 * Long-pressing a row stores its position as selectedPosition and opens
 * MessageNegotiateDeleteDialog for a result, with request code 2 and "isBlack" set to 2.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class MessageNegotiateSellItemLongClickListener implements AdapterView.OnItemLongClickListener {
	MessageNegotiateSellItemLongClickListener(MessageNegotiateSellActivity activity){
		this.activity = activity;
	}
	

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.selectedPosition = position;
		Intent intent = new Intent(activity, MessageNegotiateDeleteDialog.class);
		intent.putExtra("isBlack", 2);
		activity.startActivityForResult(intent, 2);
		// Returning true consumes the long press, so the normal item click does not also fire.
		return true;
	}
	final MessageNegotiateSellActivity activity;
}
