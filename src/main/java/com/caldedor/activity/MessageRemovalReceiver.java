package com.caldedor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 消息删除广播接收监听
 *
 */
final class MessageRemovalReceiver extends BroadcastReceiver {
    final CircleMessageTalk talk;

    private MessageRemovalReceiver(CircleMessageTalk circleMessageTalk) {
        talk = circleMessageTalk;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing "position" key reads as 0 and removes the first message; getExtras() is null
        // if the intent has no extras.
        int position = intent.getExtras().getInt("position");
        // A position of -1 clears the whole list; any other value must be a valid index into
        // talk.msgs.
        if (position == -1) {
            talk.msgs.removeAll(talk.msgs);
            talk.msgAdapter.notifyDataSetChanged();
        } else {
            talk.msgs.remove(position);
            talk.msgAdapter.notifyDataSetChanged();
        }
    }
}
