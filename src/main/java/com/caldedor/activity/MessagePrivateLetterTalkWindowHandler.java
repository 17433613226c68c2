/*
 * Runs the talk window's refresh on the handler's thread: every message, whatever its content,
 * resets paging and requests the next page of private messages for targetId.
 */
package com.caldedor.activity;

import android.os.Handler;
import android.os.Message;

final class MessagePrivateLetterTalkWindowHandler extends Handler {
		MessagePrivateLetterTalkWindowHandler(MessagePrivateLetterTalkWindowActivity activity){
			this.activity = activity;
		}

		/**
		 * The byte parameter is unused; this only delegates to the one-argument constructor.
		 */
		MessagePrivateLetterTalkWindowHandler(MessagePrivateLetterTalkWindowActivity activity, byte b){
			this(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			activity.resetPaging();
			// currentPage is pre-incremented, so each message advances it by one before the
			// request.
			activity.services.startPrivateMsgByUserAlt(activity, activity, activity.targetId,
					++activity.currentPage);
			super.handleMessage(msg);
		}

		final MessagePrivateLetterTalkWindowActivity activity;

	}
