/*
 * Long-click handler for one chat message. It forwards the message's position and text to the
 * adapter's actionCallback and returns true, which tells Android the long click was consumed.
 */
package com.caldedor.adapter;

import android.view.View;

/**
 * 会话消息的长按监听器。
 * @see MessageTalkingAdapter2#setMessageLongClickListener(TextView, int, String)
 */
final class MessageLongClickListener implements View.OnLongClickListener {
    final MessageTalkingAdapter2 adapter;
    /**
     * 消息内容。
     */
    private final String text;
    
    /**
     * 消息在列表中的位置。
     */
    private final int position;
    
    MessageLongClickListener(MessageTalkingAdapter2 adapter, int position, String text) {
        this.adapter = adapter;
        this.position = position;
        this.text = text;
    }
    
    public boolean onLongClick(View v) {
        adapter.actionCallback.onResult(position, text);
        return true;
    }
}
