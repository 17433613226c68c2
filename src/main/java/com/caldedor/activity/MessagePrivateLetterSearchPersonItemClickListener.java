/*
 * Handles a tap on a user in the search results. The row's duration is stored as the activity's
 * userId first, because every branch uses it; exactly one of three actions then runs, chosen by
 * blackFlag and then transmitData.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class MessagePrivateLetterSearchPersonItemClickListener implements
		AdapterView.OnItemClickListener {
	MessagePrivateLetterSearchPersonItemClickListener(
			MessagePrivateLetterSearchPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.userId = activity.dataList.get(position).duration;
		// blackFlag 1 opens MessageNegotiateDeleteDialog for a result, with "isBlack" 5 and
		// request code 2, instead of contacting the user.
		if (activity.blackFlag == 1) {
			Intent blackIntent = new Intent(activity,
					MessageNegotiateDeleteDialog.class);
			blackIntent.putExtra("isBlack", 5);
			activity.startActivityForResult(blackIntent, 2);
		} else if (activity.transmitData != null
				&& !activity.transmitData.equals("")) {
			// A non-null, non-empty transmitData is sent to the chosen user as a private message
			// instead of opening a conversation.
			activity.services.startSavePrivateMsgSimple(activity, activity, activity.userId,
					activity.transmitData);
		} else {
			// Otherwise the talk window opens with "tId" and the row's songTitle as "name".
			Intent intent = new Intent(activity,
					MessagePrivateLetterTalkWindowActivity.class);
			intent.putExtra("tId", activity.userId);
			intent.putExtra("name", activity.dataList.get(position).songTitle);
			activity.startActivity(intent);
		}

	}

	final MessagePrivateLetterSearchPersonActivity activity;
}
