package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

/**
 * 圈子消息链接services
 *
 */
final class CircleMessageTalkServiceConnection implements ServiceConnection {
    final CircleMessageTalk talk;

    CircleMessageTalkServiceConnection(CircleMessageTalk talk) {
        this.talk = talk;
    }

    @Override
    public final void onServiceConnected(ComponentName className,
                                         IBinder service) {
        // Stores the service before the request below, because the handler and later calls reach
        // the service through talk.caldedorSer.
        talk.caldedorSer = ((ServiceBinder) service)
                .getService();

        // Loads the conversation as soon as the binding arrives, passing -1, -1 where the
        // load-more handler passes 0 and AppState.lastIndex.
        talk.caldedorSer.startPrivateMsgByUser(talk, talk, talk.targetId,
                1, talk.targetId, -1, -1);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        talk.caldedorSer = null;

    }
}
