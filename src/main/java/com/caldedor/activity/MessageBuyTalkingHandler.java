/*
 * On any message, whatever its content, resets paging on the trading screen and reloads its
 * messages starting from the next page.
 */
package com.caldedor.activity;

import android.os.Handler;
import android.os.Message;

final class MessageBuyTalkingHandler extends Handler {
    final MessageBuyTalkingActivity activity;

    MessageBuyTalkingHandler(final MessageBuyTalkingActivity activity) {
        this.activity = activity;
    }

    MessageBuyTalkingHandler(final MessageBuyTalkingActivity activity, final byte unused) {
        this(activity);
    }

    @Override
    public final void handleMessage(final Message msg) {
        this.activity.resetPaging();
        // Order matters: currentPage is pre-incremented after resetPaging, so the request uses the
        // page that follows the reset value.
        this.activity.service.startTradeMsgByUser(this.activity, this.activity, this.activity.stallId, this.activity.fId, ++this.activity.currentPage);
        super.handleMessage(msg);
    }
}
