/*
 * Asks before wiping the reason text of ReportNotAgreeDrawBackReasonActivity. For non-empty text,
 * it builds a two-button dialog with a left listener that only dismisses it and a right listener
 * that empties the field, then shows it.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sl.caldedor.R;

final class ReportNotAgreeClearClickListener implements View.OnClickListener {
	final ReportNotAgreeDrawBackReasonActivity activity;
	ReportNotAgreeClearClickListener(ReportNotAgreeDrawBackReasonActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
    	// An empty field opens no dialog, so a click with nothing to clear does nothing.
    	if (!activity.reasonEdit.getText().toString().equals("")) {
	        final Dialog dialog = new Dialog(activity, R.style.notitle_dialog);
	        dialog.setContentView(R.layout.dialog_two_button);
	        TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialog_two_button_title);
	        dialogTitle.setText("提示");
	        TextView contentText = (TextView) dialog.findViewById(R.id.dialog_two_button_content_text);
	        contentText.setText("确定刪除所有文字？");
	        Button cancelBtn = (Button) dialog.findViewById(R.id.dialog_two_button_left_btn);

	        // Both button listeners get this instance and the same dialog; the confirm listener
	        // reaches the edit field through this listener's activity field.
	        cancelBtn.setOnClickListener(new ReportNotAgreeCancelListener(this, dialog));
	        Button confirmBtn = (Button) dialog.findViewById(R.id.dialog_two_button_right_btn);
	
	        confirmBtn.setOnClickListener(new ReportNotAgreeConfirmListener(this, dialog));
	        dialog.show();
    	}
	}
}
