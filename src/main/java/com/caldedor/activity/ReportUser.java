package com.caldedor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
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
 * 举报用户：三个原因单选（第三个为自定义），确认后提交。回复 40 表示举报成功。
 */
public class ReportUser extends BaseActivity implements ResultListener {
	CaldedorServices services = null;
	Dialog clearDialog = null;
	private EditText contentEdit = null;
	TextView limitText = null;
	boolean reason6Selected = false;
	boolean reason7Selected = false;
	boolean customSelected = false;
	private int targetId = 0;
	private ServiceConnection serviceConnection = new ReportUserServiceConnection(this);

	/** 原因编号 6、7，自定义原因为 0 */
	final void submitReport() {
		int reasonId = reason6Selected ? 6 : reason7Selected ? 7 : 0;
		services.startSaveReport(this, this, targetId, 2, contentEdit.getText().toString().trim(), reasonId);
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

	public void commit(View v) {
		String content = contentEdit.getText().toString().trim();
		if (!reason6Selected && !reason7Selected && !customSelected) {
			Toast.makeText(this, "请选择举报原因", Toast.LENGTH_LONG).show();
		} else if (customSelected && content.length() == 0) {
			Toast.makeText(this, "请填写举报内容", Toast.LENGTH_LONG).show();
		} else if (FormatUtils.getDisplayLength(content) > 300) {
			Toast.makeText(this, "请输入300字以内的内容", Toast.LENGTH_LONG).show();
		} else {
			clearDialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_user);
		targetId = getIntent().getExtras().getInt("byid");
		((RadioGroup) findViewById(R.id.report_user_reasons)).setOnCheckedChangeListener(new ReportUserRadioListener(this));
		contentEdit = (EditText) findViewById(R.id.report_user_content);
		contentEdit.addTextChangedListener(new ReportUserTextWatcher(this));
		limitText = (TextView) findViewById(R.id.report_user_limit);
		clearDialog = new Dialog(this, R.style.notitle_dialog);
		clearDialog.setContentView(R.layout.dialog_two_button);
		((TextView) clearDialog.findViewById(R.id.dialog_two_button_title)).setText("提示");
		((TextView) clearDialog.findViewById(R.id.dialog_two_button_content_text)).setText("确定举报该用户？");
		((Button) clearDialog.findViewById(R.id.dialog_two_button_left_btn))
				.setOnClickListener(new ReportUserDismissListener(this));
		((Button) clearDialog.findViewById(R.id.dialog_two_button_right_btn))
				.setOnClickListener(new ReportUserSubmitListener(this));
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
		UiHelper.stagePendingValue("ReportUser");
	}
}
