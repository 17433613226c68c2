/*
 * Reloads one tab of the message home screen, chosen by the broadcast's "type" extra. Type 1
 * reloads trade messages for the current evaluateType. Type 2 switches the header to the
 * private-letter tab and reloads private messages. Type 3 reloads system message types, and other
 * values do nothing.
 */
package com.caldedor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.caldedor.services.CaldedorServices;

final class MessageHomeReceiver extends BroadcastReceiver {
    final MessageHomeActivity activity;

    MessageHomeReceiver(final MessageHomeActivity activity) {
        this.activity = activity;
    }

    MessageHomeReceiver(final MessageHomeActivity activity, final byte unused) {
        this(activity);
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        CaldedorServices service;
        int type = intent.getExtras().getInt("type");
        // Types 1 and 2 reset paging and then pre-increment currentPage, so each asks for the page
        // after the reset value; type 3 takes no page.
        if (type == 1) {
            this.activity.resetPaging();
            service = this.activity.caldedorServices;
            service.startTradeMsgList(this.activity, this.activity, this.activity.evaluateType, ++this.activity.currentPage, false);
        } else if (type == 2) {
            this.activity.resetPaging();
            // Shows the send button and the private-letter image, and hides the other two tab
            // images, before loading.
            this.activity.sendBtnLayout.setVisibility(View.VISIBLE);
            this.activity.talkPriceImg.setVisibility(View.INVISIBLE);
            this.activity.privateLetterImg.setVisibility(View.VISIBLE);
            this.activity.systemMessageImg.setVisibility(View.GONE);
            service = this.activity.caldedorServices;
            service.startPrivateMsgList(this.activity, this.activity, ++this.activity.currentPage, false);
        } else if (type == 3) {
            this.activity.resetPaging();
            this.activity.caldedorServices.startFindSystemMsgType(this.activity, this.activity, false);
        }
    }
}
