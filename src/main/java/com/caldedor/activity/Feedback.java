/*
 * Feedback screen with back, confirm and clear controls. Confirm shows a success toast, back only
 * writes a line to standard output, and clear empties the message input.
 */
package com.caldedor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

public class Feedback extends BaseActivity implements View.OnClickListener {
	private Button backButton;
	private Button completeButton;
	private TextView deleteButton;
	private EditText messageInput; // 填写反馈信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yijian);

		backButton = (Button) findViewById(R.id.information_publish_title_back_button);
		backButton.setOnClickListener(this); // 返回
		completeButton = (Button) findViewById(R.id.information_publish_title_complete_button);
		completeButton.setOnClickListener(this); // 确认
		deleteButton = (TextView) findViewById(R.id.numdelete);
		deleteButton.setOnClickListener(this);
		messageInput = (EditText) findViewById(R.id.inputmssage);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.information_publish_title_back_button: // 返回
			System.out.println("返回上一个页面");
			break;
		case R.id.information_publish_title_complete_button: // 确认
			Toast.makeText(this, "提交成功", Toast.LENGTH_LONG).show();
			break;
		case R.id.numdelete:
			// Clearing sets the input to an empty string.
			messageInput.setText("");

			System.out.println("点击了xx");
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		UiHelper.commitPendingValue();
	}
	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.stagePendingValue("feedback");
	}
}
