/*
 * Builds and shows a message operation dialog when an error-listener result arrives, reusing the
 * result code as the selected position and the message as the text to copy. The activity itself
 * handles clicks on all four actions, so it has to tell them apart by view.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldedor.callback.ErrorListener;
import com.sl.caldedor.R;

final class ReportMessageOperateDialogCallback implements ErrorListener {

    final ReportDealTalkintActivity activity;

    ReportMessageOperateDialogCallback(ReportDealTalkintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, String message) {
    	activity.selectedPosition = code;
    	activity.copyContent = message;
        // A new Dialog replaces the activity's dialog field on every call, so any earlier dialog
        // held in that field is no longer referenced there.
        activity.dialog = new Dialog(activity, R.style.notitle_dialog);
        activity.dialog.setContentView(R.layout.message_talking_message_operate_dialog);
        // Two views from the layout are hidden before the dialog is shown.
        activity.dialog.findViewById(
                R.id.message_talking_message_operate_dialog_black).setVisibility(
                View.GONE);
        activity.dialog.findViewById(
                R.id.date_dialog_below_line4).setVisibility(
                View.GONE);
        TextView delete = (TextView) activity.dialog
                .findViewById(R.id.message_talking_message_operate_dialog_delete_content);
        TextView copy = (TextView) activity.dialog
                .findViewById(R.id.message_talking_message_operate_dialog_copy_content);
        // The transmit view is reused as the delete-all action.
        TextView deleteAll = (TextView) activity.dialog
                .findViewById(R.id.message_talking_message_operate_dialog_transmit_content);
        Button cancel = (Button) activity.dialog
                .findViewById(R.id.message_talking_message_operate_dialog_warn_checkout_cancel);
        delete.setOnClickListener(activity);
        copy.setOnClickListener(activity);
        deleteAll.setOnClickListener(activity);
        cancel.setOnClickListener(activity);
        // Fixed captions overwrite whatever text the layout defines for these four views.
        delete.setText("删除该条内容");
        copy.setText("复制该条内容");
        deleteAll.setText("删除全部内容");
        cancel.setText("取消");
        activity.dialog.show();
    }

}
