/*
 * Shows the activity's reminder dialog when a message arrives, using a result code and a text that
 * the activity stored beforehand. The message itself is ignored, so alertCode and alertMessage
 * must be set before the message is sent. On success it also broadcasts an intent and keeps the
 * account button visible, and otherwise it hides that button. Both paths size the dialog to the
 * current screen width and stop outside touches from closing it.
 */
package com.caldedor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

final class QuestionnaireHandler extends Handler {
    final Questionnaire activity;

    QuestionnaireHandler(Questionnaire activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A result code of 0 is the success path. It broadcasts "com.caldedor.extra" and shows the
        // extra layout. Any other code hides that layout.
        if (activity.alertCode == 0) {
            Intent intent = new Intent();
            intent.setAction("com.caldedor.extra");
            activity.sendBroadcast(intent);
            // Records which branch ran: true for the success code, false for any other code.
            activity.finishOnCancel = true;
            activity.remindMessage.setText(activity.alertMessage);
            activity.windowManager = (WindowManager) activity
                    .getSystemService(Context.WINDOW_SERVICE);
            activity.screenWidth = activity.windowManager.getDefaultDisplay()
                    .getWidth();
            activity.checkAccountButton.setVisibility(View.VISIBLE);
            try {
                // Width is the display width less 35 pixels, so 720 becomes 685, and the height
                // wraps the content.
                activity.remindDialog.setContentView(
                        activity.remindView,
                        new ViewGroup.LayoutParams(
                                activity.screenWidth - 35,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                activity.remindDialog.setCanceledOnTouchOutside(false);
                activity.remindDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            activity.finishOnCancel = false;
            activity.remindMessage.setText(activity.alertMessage);
            activity.windowManager = (WindowManager) activity
                    .getSystemService(Context.WINDOW_SERVICE);
            activity.screenWidth = activity.windowManager.getDefaultDisplay()
                    .getWidth();
            activity.checkAccountButton.setVisibility(View.GONE);
            try {
                activity.remindDialog.setContentView(
                        activity.remindView,
                        new ViewGroup.LayoutParams(
                                activity.screenWidth - 35,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                activity.remindDialog.setCanceledOnTouchOutside(false);
                activity.remindDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.handleMessage(msg);
    }

}
