/*
 * Confirms a duty claim: the confirm button sets RESULT_OK and falls through into the cancel case,
 * and every click closes the dialog.
 */
package com.caldedor.activity;

import android.os.Bundle;
import android.view.View;

import com.sl.caldedor.R;

public class DutySpecificWarnDialogActivity extends BaseActivity {
	public void click(View v) {
		switch (v.getId()) {
		case R.id.duty_specific_dialog_warn_checkout_money:
			setResult(RESULT_OK);
		case R.id.duty_specific_dialog_warn_checkout_cancel:
			finish();
			break;
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.duty_specific_dialog);
	}
}
