/*
 * Opens information details for a message's stallId when its remark area is tapped. The adapter
 * attaches it only to rows that have a remark. The position is fixed at creation, and the entry is
 * read at click time.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.view.View;

import com.caldedor.model.NoticeMessage;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;

final class ReasonClickListener implements View.OnClickListener {

	/**
	 * position
	 */
	private final int position;

	final SystemMessageReportAdapter adapter;

	ReasonClickListener(SystemMessageReportAdapter adapter, int opengp) {
		this.adapter = adapter;
		position = opengp;
	}

	@Override
	public void onClick(View v) {
		Context context = adapter.context;
		int status = ((NoticeMessage) adapter.items.get(position)).status;
		int stallId = ((NoticeMessage) adapter.items.get(position)).stallId;
		AppState.getUserId(adapter.context);
		UiHelper.openInformationDetails(context, stallId);
	}

}
