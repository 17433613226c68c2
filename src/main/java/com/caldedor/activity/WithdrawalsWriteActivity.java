/*
 * Collects real name, ID number, bank, branch, branch address and account number for a withdrawal
 * and sends them through CaldedorServices, bound in onCreate and unbound in onDestroy. Server
 * replies reach onSuccess: mode 78 fills the form and the bank list, and mode 79 confirms the save
 * and moves on to WithdrawalsDetailActivity. The bank is picked in WithDrawalsDialogActivity,
 * whose result code selects an entry of bankList. Everything entered gathers in one AuthInfo,
 * withdrawInfo, created in onCreate.
 */
package com.caldedor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.callback2.ResultListener;
import com.caldedor.json.ListParser;
import com.caldedor.model.AuthInfo;
import com.caldedor.model.FileEntry;
import com.caldedor.services.CaldedorServices;
import com.sl.caldedor.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现
 */
public class WithdrawalsWriteActivity extends BaseActivity implements
		View.OnClickListener, ResultListener {

	/** 真实姓名 */
	private EditText nameEdit = null;
	/** 身份证号码 */
	private EditText identityEdit = null;
	/** 银行名称 */
	private TextView bankNameText = null;
	/** 支行名称 */
	private EditText oneBankNameEdit = null;
	/** 开户行地址 */
	private EditText bankAddressEdit = null;
	/** 账号 */
	private EditText bankNumEdit = null;
	/** 提交按钮 */
	private Button submitButton = null;
	/** 选择银行 */
	private RelativeLayout allBankLayout = null;
	/** 要显示的银行信息 */
	private AuthInfo withdrawInfo = null;

	/**
	 * Package-visible and null until assigned from outside this class. The submit path calls
	 * through it, so it must be set before submitting.
	 */
	CaldedorServices services = null;

	/**
	 * Raw list whose items onActivityResult casts to FileEntry. It stays null until a mode-78
	 * reply carries "banklist", and it is passed whole to the bank picker.
	 */
	private ArrayList bankList = null;

	/**
	 * The same object is bound in onCreate and unbound in onDestroy.
	 */
	private ServiceConnection connection = new WriteServiceConnection(
			WithdrawalsWriteActivity.this);

	@Override
	public final void onError(int errorCode) {
		// -99 closes the screen; every other code leaves it open without a message.
		switch (errorCode) {
		case -99:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Checks run top to bottom, and the first failure shows a toast and breaks out of the
		// switch. Fields that already passed stay copied into withdrawInfo and are overwritten on
		// the next try. The save request goes out only when every check passes.
		case R.id.withdrawals_write_info_btn_submit:
			if (!TextUtils.isEmpty(nameEdit.getText().toString())) {
				withdrawInfo.realName = nameEdit.getText().toString();
			} else {
				Toast.makeText(this, "请输入真实名字", Toast.LENGTH_LONG).show();
				break;
			}
			if (!TextUtils.isEmpty(identityEdit.getText().toString())) {
				String userCardNumber = identityEdit.getText().toString();
				// Accepts 15 or 18 digits, or 17 digits followed by an upper- or lower-case X; a
				// 16-digit entry fails every pattern.
				boolean idLegal = userCardNumber.matches("[0-9]{17}X")
						|| userCardNumber.matches("[0-9]{15}")
						|| userCardNumber.matches("[0-9]{18}")
						|| userCardNumber.matches("[0-9]{17}x");
				if (!idLegal) {
					Toast.makeText(this, "请输入正确的身份证号", Toast.LENGTH_LONG)
							.show();
					break;
				}
				withdrawInfo.cardNum = identityEdit.getText().toString();
			} else {
				Toast.makeText(this, "请输入身份证号码", Toast.LENGTH_LONG).show();
				break;
			}
			// The bank name is only checked for presence and is not copied; withdrawInfo.bankId
			// comes from the picker result or a mode-78 reply.
			if (TextUtils.isEmpty(bankNameText.getText().toString())) {
				Toast.makeText(this, "请选择银行", Toast.LENGTH_LONG).show();
				break;
			}
			if (!TextUtils.isEmpty(oneBankNameEdit.getText().toString())) {
				withdrawInfo.bankName = oneBankNameEdit.getText().toString();
			} else {
				Toast.makeText(this, "请输入支行名称", Toast.LENGTH_LONG).show();
				break;
			}
			if (!TextUtils.isEmpty(bankAddressEdit.getText().toString())) {
				withdrawInfo.bankAddress = bankAddressEdit.getText().toString();
			} else {
				Toast.makeText(this, "请输入开户行具体地址", Toast.LENGTH_LONG).show();
				break;
			}
			if (!TextUtils.isEmpty(bankNumEdit.getText().toString())) {
				// Only the length is checked: at least 11 characters, so a 10-digit number is
				// refused.
				if (bankNumEdit.getText().toString().length() < 11) {
					Toast.makeText(this, "请输入正确的银行卡号", Toast.LENGTH_LONG)
							.show();
					break;
				}
				withdrawInfo.bankAccount = bankNumEdit.getText().toString();
			} else {
				Toast.makeText(this, "请输入银行卡号", Toast.LENGTH_LONG).show();
				break;
			}
			services.startSaveBankAuthInfo(this, this, withdrawInfo);
			break;
		case R.id.withdrawals_write_info_all_bank_layout:
			Intent intent = new Intent(WithdrawalsWriteActivity.this,
					WithDrawalsDialogActivity.class);
			// The current bankList goes out as the "list" extra, and the chosen position comes
			// back as the result code; see onActivityResult.
			intent.putExtra("list", bankList);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onSuccess(String jsonString, int mode) {
		JSONObject responseObject;
		try {
			responseObject = new JSONObject(jsonString);

			switch (mode) {
			case 78:
				// Mode 78: a state other than 1 fills each form field present in the reply, state
				// 1 shows the reply's msg, and a reply with no state changes nothing.
				int state = -1;
				if (!responseObject.isNull("state")) {
					state = responseObject.getInt("state");
					if (state != 1) {
						if (!responseObject.isNull("banklist")) {
							// The existing bankList is handed to the parser along with the array,
							// and the parser's return value replaces the field.
							bankList = (ArrayList) ListParser.parseMessageTypes(
									responseObject.getJSONArray("banklist"),
									bankList);
						}
						if (!responseObject.isNull("bank")) {
							// A bank value of -1 leaves any bankId already chosen unchanged.
							int one = responseObject.getInt("bank");
							if (one != -1) {
								withdrawInfo.bankId = one;
							}
						}
						if (!responseObject.isNull("bname")) {
							bankNameText
									.setText(responseObject.getString("bname"));
						}
						if (!responseObject.isNull("bankname")) {
							oneBankNameEdit.setText(responseObject
									.getString("bankname"));
						}
						if (!responseObject.isNull("bankaddr")) {
							bankAddressEdit.setText(responseObject
									.getString("bankaddr"));
						}
						if (!responseObject.isNull("realname")) {
							nameEdit.setText(responseObject
									.getString("realname"));
						}
						if (!responseObject.isNull("bankaccount")) {
							bankNumEdit.setText(responseObject
									.getString("bankaccount"));
						}
						if (!responseObject.isNull("cardnumber")) {
							identityEdit.setText(responseObject
									.getString("cardnumber"));
						}
					} else {
						Toast.makeText(this,
								responseObject.getString("msg"),
								Toast.LENGTH_LONG).show();
					}
				}
				break;
			case 79:
				// Mode 79 also treats any state other than 1 as success. State 1 shows the
				// server's msg and keeps the form open.
				state = -1;
				if (!responseObject.isNull("state")) {
					state = responseObject.getInt("state");
					if (state != 1) {
						Toast.makeText(this, "提交成功", Toast.LENGTH_LONG)
								.show();
						// msg carries the apply id as text; with no msg, the id sent on is 0.
						int applyId = 0;
						if (!responseObject.isNull("msg")) {
							applyId = Integer.valueOf(responseObject
									.getString("msg"));
						}
						Intent intentw = new Intent(this,
								WithdrawalsDetailActivity.class);
						// The "money" int this screen was started with is passed on unchanged.
						// This screen then finishes, so going back does not return to the form.
						intentw.putExtra("money", this.getIntent().getExtras()
								.getInt("money"));
						intentw.putExtra("applyId", applyId);
						startActivity(intentw);

						finish();
					} else {
						Toast.makeText(this,
								responseObject.getString("msg"),
								Toast.LENGTH_LONG).show();
					}
				}
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void btnBack(View v) {
		finish();
	}

	/**
	 * resultCode less RESULT_FIRST_USER is used as the index into bankList. That entry's filePath
	 * is shown as the bank name and its fileSize becomes bankId. A cancelled picker keeps the
	 * bank chosen before.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode < RESULT_FIRST_USER) {
			return;
		}
		// RESULT_FIRST_USER is 1, so result code 3 selects bankList entry 2. RESULT_OK (-1) and
		// RESULT_CANCELED (0) both return early above. requestCode is not checked.
		FileEntry bank = (FileEntry) bankList.get(resultCode - RESULT_FIRST_USER);
		bankNameText.setText(bank.filePath);
		withdrawInfo.bankId = bank.fileSize;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.withdrawals_write_info);
		allBankLayout = (RelativeLayout) findViewById(R.id.withdrawals_write_info_all_bank_layout);
		nameEdit = (EditText) findViewById(R.id.withdrawals_write_info_name_edt);
		identityEdit = (EditText) findViewById(R.id.withdrawals_write_info_identity_edt);
		bankNameText = (TextView) findViewById(R.id.withdrawals_write_info_bank_name_edt);
		oneBankNameEdit = (EditText) findViewById(R.id.withdrawals_write_info_one_bank_name_edt);
		bankAddressEdit = (EditText) findViewById(R.id.withdrawals_write_info_bank_address_edt);
		bankNumEdit = (EditText) findViewById(R.id.withdrawals_write_info_bank_num_edt);
		submitButton = (Button) findViewById(R.id.withdrawals_write_info_btn_submit);
		allBankLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		bindService(new Intent(WithdrawalsWriteActivity.this,
				CaldedorServices.class), connection, Context.BIND_AUTO_CREATE);

		// bindService only starts the binding; its connection callbacks run on the main thread
		// after onCreate returns, by which time withdrawInfo exists.
		withdrawInfo = new AuthInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Always unbinds, matching the unconditional bind in onCreate.
		unbindService(connection);
	}

	@Override
	// 触屏时隐藏键盘
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no child view consumed reach here. The keyboard is hidden against each
		// of the five edit fields' window tokens, and the event then takes its default path.
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0); // 隐藏键盘
		imm.hideSoftInputFromWindow(identityEdit.getWindowToken(), 0); // 隐藏键盘
		imm.hideSoftInputFromWindow(oneBankNameEdit.getWindowToken(), 0); // 隐藏键盘
		imm.hideSoftInputFromWindow(bankAddressEdit.getWindowToken(), 0); // 隐藏键盘
		imm.hideSoftInputFromWindow(bankNumEdit.getWindowToken(), 0); // 隐藏键盘
		return super.onTouchEvent(event);
	}
}
