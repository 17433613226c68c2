/*
 * Screen for writing a text of up to 300 display characters and sending it through
 * CaldedorServices. A valid Complete press hides the keyboard and binds the service. The reply
 * comes to onSuccess, where mode 41 shows the server message and closes the screen. The count
 * label numText is shown only while the input has focus. Tapping it opens a two-button dialog
 * wired to YiJianCancelListener and YiJianSubmitListener.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.callback2.ResultListener;
import com.caldedor.json.ResponseParser2;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.FormatUtils;
import com.sl.caldedor.R;

import java.util.HashMap;
import java.util.Map;

public class YiJian extends BaseActivity implements View.OnClickListener,
		View.OnFocusChangeListener, View.OnTouchListener, ResultListener {
	private Button backButton;
	private Button completeButton;
	/**
	 * Holds the text taken on the last Complete press, even if that text then failed the checks.
	 */
	public String text;
	public EditText inputEdit;
	public TextView numText;
	/**
	 * Attached to inputEdit in onCreate.
	 */
	private TextWatcher textWatcher = new LengthTextWatcher(this);
	CaldedorServices services;
	/**
	 * Package-visible; replaced with a new dialog on each numText tap.
	 */
	Dialog dialog;
	/**
	 * Set just before each bindService call and never cleared. A second valid submit first unbinds
	 * the earlier bind, so every bind has exactly one matching unbind.
	 */
	private boolean bound;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yijian);
		backButton = (Button) findViewById(R.id.yijian_title_back_button);
		backButton.setOnClickListener(this);
		completeButton = (Button) findViewById(R.id.yijian_title_complete_button);
		completeButton.setOnClickListener(this);
		inputEdit = (EditText) findViewById(R.id.inputmssage);
		inputEdit.setOnTouchListener(this);
		inputEdit.setOnFocusChangeListener(this);
		inputEdit.addTextChangedListener(textWatcher);
		numText = (TextView) findViewById(R.id.numdelete);
		numText.setOnClickListener(this);
	}

	/**
	 * Unbinds whenever a bind has been requested. Binding happens only after a valid
	 * submit.
	 */
	@Override
	protected void onDestroy() {
		if (bound) {
			unbindService(connection);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.numdelete:
			System.gc();
			// Touching outside does not dismiss this dialog; only its buttons are wired to act.
			dialog = new Dialog(this, R.style.notitle_dialog);
			dialog.setContentView(R.layout.dialog_two_button);
			dialog.setCanceledOnTouchOutside(false);
			TextView textv = (TextView) dialog
					.findViewById(R.id.dialog_two_button_content_text);
			textv.setText(getResources().getString(
					R.string.information_publish_clean_text));
			Button btnc = (Button) dialog
					.findViewById(R.id.dialog_two_button_left_btn);
			btnc.setOnClickListener(new YiJianCancelListener(this));
			Button btns = (Button) dialog
					.findViewById(R.id.dialog_two_button_right_btn);
			btns.setOnClickListener(new YiJianSubmitListener(this));
			dialog.show();
			break;
		case R.id.yijian_title_back_button:
			// 获取InputMethodManager，隐藏软键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// Hides the keyboard attached to whichever view has focus, then finishes.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			break;
		case R.id.yijian_title_complete_button:
			text = inputEdit.getText().toString();
			// Empty text and text over 300 display characters are refused with a toast, and focus
			// returns to the box. For over-length text the cursor is also moved to the end.
			if (TextUtils.isEmpty(text)) {
				Toast.makeText(YiJian.this,
						getResources().getString(R.string.information_publish_describe_empty),
						Toast.LENGTH_LONG).show();
				inputEdit.setFocusableInTouchMode(true);
				inputEdit.requestFocus();
				return;
			} else if (FormatUtils.getDisplayLength(text) > 300) {
				Toast.makeText(YiJian.this,
						getResources().getString(R.string.information_publish_describe_error_text),
						Toast.LENGTH_LONG).show();
				inputEdit.setFocusableInTouchMode(true);
				inputEdit.requestFocus();
				inputEdit.setSelection(text.length());
				return;
			} else {
				InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm2.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// Dropping any earlier bind first means each valid submit starts a fresh bind of
				// the same connection.
				if (bound) {
					unbindService(connection);
				}
				bound = true;
				bindService(new Intent(YiJian.this, CaldedorServices.class),
						connection, Context.BIND_AUTO_CREATE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onSuccess(String jsonString, int mode) {
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		switch (mode) {
		// Mode 41 shows the reply's msg when parsing returns a result; the screen closes either
		// way.
		case 41:
			Map<String, Object> result = ResponseParser2.parseCreateResult(jsonString);
			if (result != null) {
				Toast.makeText(YiJian.this, (String) result.get("msg"),
						Toast.LENGTH_LONG).show();
			}
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Errors are ignored: the screen stays open and the bind stays in place until onDestroy.
	 */
	@Override
	public final void onError(int errorCode) {
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// numText is visible only while inputEdit has focus.
		if (hasFocus) {
			numText.setVisibility(View.VISIBLE);
		} else {
			numText.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch makes the box focusable and focused. Returning false keeps the box's own touch
		// handling, such as placing the cursor.
		inputEdit.setFocusableInTouchMode(true);
		inputEdit.requestFocus();
		return false;
	}

	/** 重置字数提示并清空输入内容 */
	void resetInput() {
		// Sets the counter to the full 300 allowance through the length string resource, then
		// clears the box. setText also notifies the attached text watcher.
		numText.setText(String.format(
				getResources().getString(R.string.information_publish_text_length_text),
				Integer.valueOf(300)));
		inputEdit.setText("");
	}

	/**
	 * Created with the activity but bound only from the Complete path.
	 */
	private ServiceConnection connection = new YiJianServiceConnection(this);
}
