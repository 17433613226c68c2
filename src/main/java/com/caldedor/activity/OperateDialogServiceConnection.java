/*
 * Stores the bound app service on CircleMessageTalkingMessageOperateDialog when the connection is
 * made and clears it when the connection is lost; no request is started from here.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

/**
 * Keeps dialog.caldedorSer in step with the binding, so callers must check it for null before
 * use.
 */
final class OperateDialogServiceConnection implements ServiceConnection {
    final CircleMessageTalkingMessageOperateDialog dialog;

    OperateDialogServiceConnection(
            CircleMessageTalkingMessageOperateDialog circleMessageTalkingMessageOperateDialog) {
        dialog = circleMessageTalkingMessageOperateDialog;
    }

    @Override
    public final void onServiceConnected(ComponentName className,
                                         IBinder service) {
        // The cast requires the bound IBinder to be a ServiceBinder; any other binder throws
        // ClassCastException here.
        dialog.caldedorSer = ((ServiceBinder) service)
                .getService();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        dialog.caldedorSer = null;
    }
}
