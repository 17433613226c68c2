package com.caldedor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class ExtraTaskDetailReceiver extends BroadcastReceiver {

    final ExtraTaskDetail activity;

    ExtraTaskDetailReceiver(ExtraTaskDetail activity) {
        super();
        this.activity = activity;
    }

    ExtraTaskDetailReceiver(ExtraTaskDetail activity, byte unused) {
        this(activity);
    }

    /**
     * Only the "com.caldedor.extratask.detail" action reloads. The second layout is hidden first,
     * the NoAuto variant is used, and nothing is sent while services is unbound.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.caldedor.extratask.detail")) {
            activity.secondLayout.setVisibility(View.GONE);
            if (activity.services != null)
                activity.services.startInfoTaskNoAuto(activity, activity, activity.taskId,
                        activity.overType);
        }
    }
}
