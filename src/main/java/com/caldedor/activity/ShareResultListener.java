/*
 * Reacts to each SMS send result for EmaiMegShareActivity: a success with a receiver saves the
 * recommendation through the service and shows a toast, while a failure re-enables the share
 * button and hides the loading view.
 */
package com.caldedor.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.caldedor.interflow.SmsSender;
import com.caldedor.interflow.SmsStatusCallback;

final class ShareResultListener implements SmsStatusCallback {
    final EmaiMegShareActivity activity;

    ShareResultListener(EmaiMegShareActivity emaiMegShareActivity) {
        activity = emaiMegShareActivity;
    }

    @Override
    public final void onSendResult(int resultCode, String receiver) {
        // A success with an empty receiver does nothing, and so does a failure with an empty
        // receiver.
        if (resultCode == SmsSender.SEND_SUCCESS) {
            if (!TextUtils.isEmpty(receiver)) {
                // Share state 3 is saved with type 3; every other state is saved with type 2.
                if (activity.shareState != 3) {
                    activity.services.startSaveRecommend(activity, activity,
                            receiver, activity.shareContent, 2);
                } else {
                    activity.services.startSaveRecommend(activity, activity,
                            receiver, activity.shareContent, 3);
                }
                Toast.makeText(activity, receiver + "分享成功!",
                        Toast.LENGTH_SHORT).show();
            }
        } else if (!TextUtils.isEmpty(receiver)) {
            activity.canSend = true;
            activity.shareButton.setClickable(true);

            Toast.makeText(activity, "分享给" + receiver + "的信息失败!",
                    Toast.LENGTH_SHORT).show();
            activity.dismissLoading();
        }
    }
}
