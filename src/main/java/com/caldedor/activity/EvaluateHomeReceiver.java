/*
 * On any broadcast, resets the evaluation screen's counters and requests the page after
 * currentPage, with the final flag set to true.
 */
package com.caldedor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class EvaluateHomeReceiver extends BroadcastReceiver{
    
    final EvaluateHomeActivity activity;

    EvaluateHomeReceiver(EvaluateHomeActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor only delegates.
     */
    EvaluateHomeReceiver(EvaluateHomeActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.initCountSize();
        // The pre-increment advances activity.currentPage before the call, so with currentPage 2,
        // page 3 is requested and currentPage stays at 3.
        activity.services.startEvaluation(activity, activity,
                ++activity.currentPage, activity.evaluateTarget, activity.evaluateType, null, null,
                null, true);
    }
}
