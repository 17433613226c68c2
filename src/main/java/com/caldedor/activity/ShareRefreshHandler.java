/*
 * Handler that calls the share activity's shareToWeibo when it receives message code 1 and ignores
 * every other code.
 */
package com.caldedor.activity;

import android.os.Handler;
import android.os.Message;

final class ShareRefreshHandler extends Handler {

    final ThirdPartyShareActivity activity;

    ShareRefreshHandler(ThirdPartyShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.shareToWeibo();
        }
    }
}
