package com.caldedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.util.FormatUtils;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

/**
 * 填写不同意退款的理由，以 "content" 返回给举报处理页。
 */
public class ReportNotAgreeDrawBackReasonActivity extends BaseActivity {
	EditText reasonEdit = null;
	TextView limitText = null;

	public void btnBack(View v) {
		finish();
	}

	public void commit(View v) {
		String content = reasonEdit.getText().toString().trim();
		if (content.length() == 0) {
			Toast.makeText(this, "请填写理由", Toast.LENGTH_LONG).show();
		} else if (FormatUtils.getDisplayLength(content) > 300) {
			Toast.makeText(this, "请输入300字以内的内容", Toast.LENGTH_LONG).show();
		} else {
			setResult(RESULT_OK, new Intent().putExtra("content", content));
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_not_agree_draw_back_reason);
		reasonEdit = (EditText) findViewById(R.id.report_not_agree_reason_edit);
		reasonEdit.addTextChangedListener(new ReportNotAgreeTextWatcher(this));
		limitText = (TextView) findViewById(R.id.report_not_agree_limit);
		limitText.setOnClickListener(new ReportNotAgreeClearClickListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		UiHelper.commitPendingValue();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.stagePendingValue("ReportNotAgreeDrawBackReason");
	}
}
