/*
 * Collects search criteria for the evaluation list: free text plus begin and end dates chosen in
 * one shared date-time dialog. It returns them in the launching intent under text, startDate and
 * endDate with RESULT_OK, which EvaluateHomeActivity reads. selectedDateView and isBeginSelected
 * record which date field the dialog is editing when its confirm listener, built with this
 * activity, runs.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.caldedor.control.dialog.DateTimeDialog;
import com.caldedor.control.dialog.DateTimeDialogBuilder;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

public class EvaluateSearchActivity extends BaseActivity implements
		View.OnClickListener {

	DateTimeDialog dialog = null;

	private EditText contentInput = null;

	private TextView beginDateView = null;
	private TextView endDateView = null;

	TextView selectedDateView = null;

	String startDate = null;
	String endDate = null;

	boolean isBeginSelected = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.evaluate_search_time_begin: {
			selectedDateView = beginDateView;
			isBeginSelected = true;
			showDateDialog();
		}
			break;
		case R.id.evaluate_search_time_end: {
			selectedDateView = endDateView;
			isBeginSelected = false;
			showDateDialog();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * The dialog is built once and reused for both fields, so the field being edited is set in
	 * onClick before show is called.
	 */
	private void showDateDialog() {
		if (dialog == null) {
			DateTimeDialogBuilder builder = new DateTimeDialogBuilder(this);

			builder.setSureButton("确定", new SearchDialogClickListener(this))
					.setCancelText("取消");

			dialog = builder.create();
		}

		dialog.show();
	}

	/**
	 * Touches that reach the activity hide the soft keyboard before normal handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(contentInput.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}

	public void btnSearch(View v) {
		// Only the text is trimmed; the dates go out as they stand and are null if never assigned.
		String content = contentInput.getText().toString().trim();

		// The launching intent itself is reused as the result data.
		Intent data = getIntent();

		data.putExtra("text", content);
		data.putExtra("startDate", startDate);
		data.putExtra("endDate", endDate);

		setResult(RESULT_OK, data);

		finish();
	}

	public void btnBack(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.evaluate_search);

		contentInput = (EditText) findViewById(R.id.evaluate_search_edt_content);

		beginDateView = (TextView) findViewById(R.id.evaluate_search_time_begin);
		endDateView = (TextView) findViewById(R.id.evaluate_search_time_end);

		beginDateView.setOnClickListener(this);
		endDateView.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.stagePendingValue("EvaluateSearch");
	}

	@Override
	protected void onPause() {
		super.onPause();
		UiHelper.commitPendingValue();
	}
}
