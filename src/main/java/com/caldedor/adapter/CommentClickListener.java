/*
 * Handles a click on a SystemCommentAdapter row's container. It reads the NoticeMessage at the
 * bound position and opens its information details through UiHelper, passing the message's stallId
 * as the information id.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.view.View;

import com.caldedor.model.NoticeMessage;
import com.caldedor.util.UiHelper;

 final class CommentClickListener implements View.OnClickListener {

	final SystemCommentAdapter adapter;
	private final int position;

	 CommentClickListener(SystemCommentAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// The message is looked up when the click happens, so it reflects the adapter's list at
		// that moment, not when the row was bound.
		Context context = adapter.context;
		int commentCount = ((NoticeMessage) adapter.items
				.get(position)).commentCount;
		int informationId = ((NoticeMessage) adapter.items
				.get(position)).stallId;
		int sequence = ((NoticeMessage) adapter.items
				.get(position)).sequence;
		UiHelper.openInformationDetails(context, informationId);
	}
}
