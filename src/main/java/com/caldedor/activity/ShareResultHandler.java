/*
 * Turns share outcome codes into on-screen feedback. Code 1 reports failure. Code 2 records the
 * share through the service, reports success and closes the screen. Code 3 warns that the same
 * post was already made.
 */
package com.caldedor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ShareResultHandler extends Handler {

    final ThirdPartyShareActivity activity;

    ShareResultHandler(ThirdPartyShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            Toast.makeText(activity, "分享失败！", Toast.LENGTH_LONG)
                    .show();
        } else if (msg.what == 2) {
            // Uses caldedorServices, so the share service must already be bound. The current edit
            // text and extraInfo are recorded with the constant 5.
            activity.caldedorServices.startSaveRecommend(activity,
                    activity, activity.extraInfo, activity.shareEditText
                            .getText().toString(), 5);
            Toast.makeText(activity, "分享成功！", Toast.LENGTH_LONG)
                    .show();
            activity.finish();
        } else if (msg.what == 3) {
            Toast.makeText(activity, "不要太贪心哦，发一次就够啦！",
                    Toast.LENGTH_LONG).show();
        }
    }
}
