package com.caldedor.activity;

import java.util.TimerTask;

/**
 * 消息加载计时器
 *
 */
final class MessageTimerTask extends TimerTask {
    final CircleMessageTalk talk;

    /**
     * Instantiates a new message timer task.
     *
     * @param circleMessageTalk the circle message talk
     */
    MessageTimerTask(CircleMessageTalk circleMessageTalk) {
        talk = circleMessageTalk;
    }

    @Override
    public final void run() {
        // TimerTask runs on the Timer's own thread, so this only posts an empty message and the
        // load runs on talk.msgHandler's thread.
        talk.msgHandler.sendMessage(talk.msgHandler
                .obtainMessage());
    }
}
