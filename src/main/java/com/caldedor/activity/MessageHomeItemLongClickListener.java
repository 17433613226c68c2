/*
 * A long press stores the row position and opens the delete dialog for a result with request code
 * 3, passing "isBlack" as 3. Returning true consumes the press, so no normal click follows.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class MessageHomeItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final MessageHomeActivity activity;

	MessageHomeItemLongClickListener(final MessageHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		this.activity.selectedPosition = position;
		Intent intent = new Intent(this.activity, MessageNegotiateDeleteDialog.class);
		intent.putExtra("isBlack", 3);
		this.activity.startActivityForResult(intent, 3);
		return true;
	}
}
