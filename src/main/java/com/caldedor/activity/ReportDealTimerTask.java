/*
 * Runs on the timer's thread and only posts an empty message, so the refresh work runs on the
 * thread that owns the activity's messageHandler.
 */
package com.caldedor.activity;

import android.os.Message;

import java.util.TimerTask;

final class ReportDealTimerTask extends TimerTask {

    final ReportDealTalkintActivity activity;

    ReportDealTimerTask(ReportDealTalkintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = activity.messageHandler.obtainMessage();
        activity.messageHandler.sendMessage(message);
    }

}
