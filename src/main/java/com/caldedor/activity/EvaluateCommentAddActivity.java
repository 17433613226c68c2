/*
 * Lets the user write a follow-up to an evaluation and submit it through the bound
 * CaldedorServices as addpoints/addcontent with rating -1. onCreate pre-fills the text from the
 * addContent extra and binds the service. A code-53 answer in onSuccess shows a toast, broadcasts
 * evaluate_home, returns RESULT_OK with ok set to true and closes.
 */
package com.caldedor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.callback2.ResultListener;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

public class EvaluateCommentAddActivity extends BaseActivity implements
		ResultListener {
	EditText commentInput = null;
	CaldedorServices services = null;
	TextView limitText = null;

	private TextWatcher textWatcher = new EvaluateCommentAddTextWatcher(this);
	private ServiceConnection serviceConnection = new EvaluateCommentAddServiceConnection(
			this);

	private void connectService() {
		bindService(new Intent(this, CaldedorServices.class),
				this.serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public final void onError(int arg0) {
		// Only -99 closes the screen; any other error code is ignored.
		if (arg0 == -99) {
			EvaluateCommentAddActivity.this.finish();
		}
	}

	@Override
	public final void onSuccess(String arg0, int arg1) {
		switch (arg1) {
		case 53:
			Toast.makeText(this, "发布成功", Toast.LENGTH_LONG).show();
			sendBroadcast(new Intent("caldedor.cyh.evaluate_home"));
			setResult(RESULT_OK,
					getIntent().putExtra("ok", true));
			finish();
		}
	}

	public void btnBack(View v) {
		finish();
	}

	public void commit(View v) {
		// Binds again on every commit; while services is still null the click returns before the
		// text is read, so not even the empty-content toast appears.
		connectService();
		if (this.services == null) {
			return;
		}
		// Missing userId or stallId extras read as 0 and are sent as such.
		int customerId = getIntent().getExtras().getInt("userId");
		int stallId = getIntent().getExtras().getInt("stallId");
		String addContent = this.commentInput.getText().toString().trim();
		// trim() never returns null, so only the empty check matters; whitespace-only text counts
		// as empty.
		if (addContent != null && !addContent.equals("")) {
			this.services.startAddEvaluation(
					EvaluateCommentAddActivity.this,
					EvaluateCommentAddActivity.this, "addpoints",
					"addcontent", -1, addContent, customerId, stallId);
		} else
			Toast.makeText(this, "您提交的内容为空", Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluate_comment_add);
		this.commentInput = (EditText) findViewById(R.id.evaluate_comment_add_edt);
		this.commentInput.addTextChangedListener(this.textWatcher);
		this.limitText = (TextView) findViewById(R.id.evaluate_comment_add_txt_limit);
		this.limitText
				.setOnClickListener(new EvaluateAddClearClickListener(this));

		// Only a non-empty addContent extra replaces the field; otherwise the field is left as the
		// layout defines it.
		String content = getIntent().getExtras().getString("addContent");
		if (content != null && !content.equals("")) {
			this.commentInput.setText(content);
		}
		connectService();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(serviceConnection);
	};

	@Override
	protected void onPause() {
		super.onPause();
		UiHelper.commitPendingValue();
	};

	@Override
	protected void onResume() {
		super.onResume();
		// stagePendingValue here and commitPendingValue in onPause bracket each visible period
		// under the EvaluateCommentAdd tag.
		UiHelper.stagePendingValue("EvaluateCommentAdd");
	};

}
