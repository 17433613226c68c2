/*
 * Lets the user write or edit an evaluation with a good, middle or bad rating and submit it
 * through the bound CaldedorServices. onCreate pre-fills the text and rating from the content and
 * points extras, then binds the service. commit checks the text, maps the radios to 1 to 3 and
 * calls startAddEvaluation. A code-53 answer in onSuccess broadcasts evaluate_home, returns
 * RESULT_OK and closes.
 */
package com.caldedor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.callback2.ResultListener;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

public class EvaluateCommentActivity extends BaseActivity implements
		ResultListener {
	private RadioButton goodRadio = null;
	private RadioButton middleRadio = null;
	private RadioButton badRadio = null;
	EditText commentInput = null;
	TextView limitText = null;
	CaldedorServices services = null;
	private final int maxLength = 200;
	private TextWatcher textWatcher = new EvaluateCommentTextWatcher(this);
	private ServiceConnection serviceConnection = new EvaluateCommentServiceConnection(
			this);

	@Override
	public final void onError(int arg0) {
		if (arg0 == -99) {
			EvaluateCommentActivity.this.finish();
		}
	}

	@Override
	public final void onSuccess(String arg0, int arg1) {
		switch (arg1) {
		// 53 is the add-evaluation answer; the result intent is the caller's own intent with ok
		// set to true.
		case 53:
			Toast.makeText(this, "发布成功", Toast.LENGTH_LONG).show();
			sendBroadcast(new Intent("caldedor.cyh.evaluate_home"));
			setResult(RESULT_OK,
					getIntent().putExtra("ok", true));
			finish();
		}
	}

	public void btnBack(View view) {
		finish();
	}

	public void commit(View v) {
		String evaluateContent = commentInput.getText().toString().trim();
		// trim() never returns null, so only the length check matters; text made only of
		// whitespace counts as empty and shows the toast.
		if (evaluateContent != null && evaluateContent.length() > 0) {
			int customerId = getIntent().getExtras().getInt("userId");
			int stallId = getIntent().getExtras().getInt("stallId");
			// A positive id extra replaces stallId as the target; missing extras read as 0.
			int commentId = getIntent().getExtras().getInt("id");
			if (commentId > 0) {
				stallId = commentId;
			}
			// Starts at 1 (good) and is overridden by bad before middle, so with nothing checked 1
			// is sent, and bad checked gives 3.
			int i = 1;
			if (badRadio.isChecked()) {
				i = 3;
			} else if (middleRadio.isChecked()) {
				i = 2;
			}
			// With no bound service the click is dropped silently, even though the text passed
			// validation.
			if (services == null)
				return;
			services.startAddEvaluation(EvaluateCommentActivity.this,
					EvaluateCommentActivity.this, "points", "content", i,
					evaluateContent, customerId, stallId);
		} else
			Toast.makeText(this, "你评论的内容为空", Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluate_comment);
		/** 得到评价的内容和评分 */
		Bundle bundle = this.getIntent().getExtras();
		String content = bundle.getString("content");
		int points = bundle.getInt("points");
		goodRadio = (RadioButton) findViewById(R.id.evaluate_comment_radio_btn_good);
		middleRadio = (RadioButton) findViewById(R.id.evaluate_comment_radio_btn_middle);
		badRadio = (RadioButton) findViewById(R.id.evaluate_comment_radio_btn_bad);
		commentInput = (EditText) findViewById(R.id.evaluate_comment_edt);
		commentInput.addTextChangedListener(textWatcher);
		limitText = (TextView) findViewById(R.id.evaluate_comment_txt_limit);
		limitText.setOnClickListener(new EvaluateClearClickListener(this));
		// Pre-fill happens only when content is non-empty and points is neither -1 nor 0; points 4
		// would fill the text but check no radio.
		if (content != null && !content.equals("") && points != -1
				&& points != 0) {
			commentInput.setText(content);
			if (points == 1) {
				goodRadio.setChecked(true);
			} else if (points == 2) {
				middleRadio.setChecked(true);
			} else if (points == 3) {
				badRadio.setChecked(true);
			}
		}
		bindService(new Intent(this, CaldedorServices.class),
				this.serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(this.serviceConnection);
	};

	@Override
	protected void onPause() {
		super.onPause();
		UiHelper.commitPendingValue();
	};

	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.stagePendingValue("EvaluateComment");
	};

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		/** 隐藏软键盘 */
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Touches that no view consumes reach this method, so tapping empty space hides the
		// keyboard before default handling.
		inputMethodManager.hideSoftInputFromWindow(
				this.commentInput.getWindowToken(), 0);
		return super.onTouchEvent(ev);
	}
}
