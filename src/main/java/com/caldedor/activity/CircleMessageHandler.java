/*
 * Loads more messages each time a message arrives, asking talk.caldedorSer for the next batch from
 * AppState.lastIndex unless talk.awaitingResponse is set.
 */
package com.caldedor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sl.caldedor.AppState;

/**
 * 消息加载handler 用于加载更多消息
 *
 */
final class CircleMessageHandler extends Handler {
    final CircleMessageTalk talk;

    CircleMessageHandler(CircleMessageTalk circleMessageTalk) {
        talk = circleMessageTalk;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (!talk.awaitingResponse) {
            if (AppState.isRefreshing) {
                talk.progressView.setVisibility(View.VISIBLE);
            }

            talk.caldedorSer.startPrivateMsgByUser(talk, talk,
                    talk.targetId, 1, talk.targetId, 0,
                    AppState.lastIndex);
        }
        // While refreshing, a tick that finds freshStart true hides the progress view that may
        // have just been shown above.
        if (AppState.isRefreshing && talk.freshStart) {
            talk.progressView.setVisibility(View.GONE);
        }

        if (AppState.isRefreshing) {
            // Flips freshStart on every refreshing tick, so the hide above happens only on
            // alternate ticks.
            talk.freshStart = talk.freshStart ? false : true;
        }
        super.handleMessage(msg);
    }

}
