/*
 * Opens a detail screen chosen by the message type passed in when the row was bound. Type 8 opens
 * a report conversation, and type 1 opens a buy or sell negotiation depending on dealType. Type 7
 * opens information details by reportId. Any other type makes the tap do nothing.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.caldedor.activity.MessageBuyTalkingActivity;
import com.caldedor.activity.MessageSellTalkingActivity;
import com.caldedor.activity.ReportDealTalkintActivity;
import com.caldedor.model.NoticeMessage;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;

final class OpenTalkDetailListener implements View.OnClickListener {

	/**
	 * position
	 */
	private final int position;
	private final int type;

	final SystemMessageReportAdapter adapter;

	OpenTalkDetailListener(SystemMessageReportAdapter adapter, int opengp,
			int type) {
		this.adapter = adapter;
		position = opengp;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		int negtype = ((NoticeMessage) adapter.items.get(position)).dealType;
		// dealType is read before the branch because types 8 and 1 both use it.
		if (type == 8) {
			Intent intent = new Intent(adapter.context,
					ReportDealTalkintActivity.class);
			intent.putExtra("reportId", ((NoticeMessage) adapter.items.get(position)).reportId);
			intent.putExtra("reportType",
					negtype == 1 ? 2 : 1);
			adapter.context.startActivity(intent);
		} else if (type == 1) {
			// dealType 1 goes to the buy conversation and any other value to the sell one. Both
			// receive stallId and the message's userId as "fId".
			if (negtype == 1) {

				Intent intent = new Intent(adapter.context,
						MessageBuyTalkingActivity.class);
				intent.putExtra("stallId", ((NoticeMessage) adapter.items.get(position)).stallId);
				intent.putExtra("fId", ((NoticeMessage) adapter.items.get(position)).userId);
				adapter.context.startActivity(intent);
			} else {
				Intent intent = new Intent(adapter.context,
						MessageSellTalkingActivity.class);
				intent.putExtra("stallId", ((NoticeMessage) adapter.items.get(position)).stallId);
				intent.putExtra("fId", ((NoticeMessage) adapter.items.get(position)).userId);
				adapter.context.startActivity(intent);
			}
		} else if (type == 7) {
			Context context = adapter.context;
			int status = ((NoticeMessage) adapter.items.get(position)).status;
			int reportId = ((NoticeMessage) adapter.items.get(position)).reportId;
			AppState.getUserId(adapter.context);
			// Details open by reportId here, whereas ReasonClickListener opens them by stallId.
			UiHelper.openInformationDetails(context, reportId);
		}
	}

}
