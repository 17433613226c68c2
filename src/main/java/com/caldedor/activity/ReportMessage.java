package com.caldedor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.callback2.ResultListener;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.FormatUtils;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报一条信息：六个原因单选（第六个为自定义），外加补充说明。回复 40 表示举报成功。
 */
public class ReportMessage extends BaseActivity implements ResultListener {
	CaldedorServices services = null;
	Dialog clearDialog = null;
	private EditText contentEdit = null;
	TextView limitText = null;
	RadioButton reason1Radio = null;
	RadioButton reason2Radio = null;
	RadioButton reason3Radio = null;
	RadioButton reason4Radio = null;
	RadioButton reason5Radio = null;
	RadioButton reason6Radio = null;
	boolean reason1Selected = false;
	boolean reason2Selected = false;
	boolean reason3Selected = false;
	boolean reason4Selected = false;
	boolean reason5Selected = false;
	boolean customSelected = false;
	private int stallId = 0;
	private ServiceConnection serviceConnection = new ReportMessageServiceConnection(this);

	final void clearInput() {
		contentEdit.setText("");
	}

	@Override
	public final void onError(int errorCode) {
		if (errorCode == -99) {
			finish();
		}
	}

	@Override
	public final void onSuccess(String result, int requestCode) {
		if (requestCode == 40) {
			try {
				// 举报失败（如重复举报）时显示服务器的提示并留在本页
				JSONObject json = new JSONObject(result);
				Toast.makeText(this, json.getInt("state") == 0 ? "举报成功" : json.getString("msg"), Toast.LENGTH_LONG).show();
				if (json.getInt("state") == 0) {
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void btnBack(View v) {
		finish();
	}

	/** 点击字数提示时询问是否清空 */
	public void showClearDialog(View v) {
		if (contentEdit.length() > 0) {
			clearDialog.show();
		}
	}

	public void commit(View v) {
		String content = contentEdit.getText().toString().trim();
		// 原因编号 1~5，自定义原因为 0
		int reasonId = reason1Selected ? 1 : reason2Selected ? 2 : reason3Selected ? 3
				: reason4Selected ? 4 : reason5Selected ? 5 : 0;
		if (reasonId == 0 && !customSelected) {
			Toast.makeText(this, "请选择举报原因", Toast.LENGTH_LONG).show();
		} else if (customSelected && content.length() == 0) {
			Toast.makeText(this, "请填写举报内容", Toast.LENGTH_LONG).show();
		} else if (FormatUtils.getDisplayLength(content) > 300) {
			Toast.makeText(this, "请输入300字以内的内容", Toast.LENGTH_LONG).show();
		} else {
			services.startSaveReport(this, this, stallId, 1, content, reasonId);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_message);
		stallId = getIntent().getExtras().getInt("id");
		reason1Radio = (RadioButton) findViewById(R.id.report_message_reason1);
		reason2Radio = (RadioButton) findViewById(R.id.report_message_reason2);
		reason3Radio = (RadioButton) findViewById(R.id.report_message_reason3);
		reason4Radio = (RadioButton) findViewById(R.id.report_message_reason4);
		reason5Radio = (RadioButton) findViewById(R.id.report_message_reason5);
		reason6Radio = (RadioButton) findViewById(R.id.report_message_reason6);
		reason1Radio.setOnCheckedChangeListener(new ReportMessageFirstCheckListener(this));
		reason2Radio.setOnCheckedChangeListener(new ReportMessageSecondCheckListener(this));
		reason3Radio.setOnCheckedChangeListener(new ReportMessageThirdCheckListener(this));
		reason4Radio.setOnCheckedChangeListener(new ReportMessageFourthCheckListener(this));
		reason5Radio.setOnCheckedChangeListener(new ReportMessageFifthReasonListener(this));
		reason6Radio.setOnCheckedChangeListener(new ReportMessageSixthReasonListener(this));
		contentEdit = (EditText) findViewById(R.id.report_message_content);
		contentEdit.addTextChangedListener(new ReportMessageTextWatcher(this));
		limitText = (TextView) findViewById(R.id.report_message_limit);
		clearDialog = new Dialog(this, R.style.notitle_dialog);
		clearDialog.setContentView(R.layout.dialog_two_button);
		((TextView) clearDialog.findViewById(R.id.dialog_two_button_title)).setText("提示");
		((TextView) clearDialog.findViewById(R.id.dialog_two_button_content_text)).setText("确定刪除所有文字？");
		((Button) clearDialog.findViewById(R.id.dialog_two_button_left_btn))
				.setOnClickListener(new ReportMessageDismissListener(this));
		((Button) clearDialog.findViewById(R.id.dialog_two_button_right_btn))
				.setOnClickListener(new ReportMessageSubmitClickListener(this));
		bindService(new Intent(this, CaldedorServices.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(serviceConnection);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UiHelper.commitPendingValue();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.stagePendingValue("ReportMessage");
	}
}
