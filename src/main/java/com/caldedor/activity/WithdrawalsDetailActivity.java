/*
 * Lets the user pick a withdrawal amount and confirm it. onCreate reads the available "money" and
 * an "applyId" from the intent, derives a capped gold value, binds CaldedorServices and wires
 * listener objects to the amount field, the agreement box and the terms link. submit checks the
 * entered amount against a fixed limit and the available money, then opens a confirmation dialog
 * whose confirm button hands the scaled amount to ConfirmClickListener. A reply with request code
 * 80 shows its message in a dialog whose OK button goes to FinishUpdateListener, and error code
 * -99 closes the screen.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.adapter.WithdrawalAmountAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppUtils;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalsDetailActivity extends BaseActivity implements ResultListener{
	TextView warnText = null;
	TextView serviceMoneyText = null;
	TextView extraMoneyText = null;
	private CheckBox agreeCheck = null;
	private TextView clauseLink = null;
	TextView returnGoldText = null;
	Button submitButton = null;
	CaldedorServices services = null;
	EditText moneyEdit = null;
	PopupWindow moneyPopup = null;
	private Intent intent = null;
	
	/**
	 * Available amount from the intent; submit caps entries at money/100.
	 */
	int money = 0;
	/**
	 * money/100 capped at 6: 350 gives 3, 800 gives 6.
	 */
	int gold = 0;
	int applyId = 0;
	/**
	 * Only markRegistered sets this, and only to true.
	 */
	boolean registered = false;		
	TextView lastWordText = null;
	
	private ServiceConnection serviceConnection = new DetailServiceConnection(this);

	int unusedCount = 0;																		
	
	static void markRegistered(WithdrawalsDetailActivity activity) {
		activity.registered = true;
	}
	
	@Override
	public final void onError(int errorCode) {
		// Any other error code is ignored and the screen stays open.
		if(errorCode == -99)
			this.finish();
	}

	@Override
	public final void onSuccess(String res, int requestCode) {
		try {
			JSONObject json = new JSONObject(res);
			// Only request code 80 is acted on; other codes are parsed and dropped, and invalid
			// JSON is caught and only printed.
			switch(requestCode){
			case 80:
				if(!json.isNull("msg")){
					String message = json.getString("msg");
					final Dialog finishdialog = new Dialog(this, R.style.notitle_dialog);
					finishdialog.setContentView(R.layout.withdrawals_return_dialog);
					TextView title = (TextView) finishdialog.findViewById(R.id.withdrawals_return_dialog_title);
					title.setText("提示");
					TextView content = (TextView) finishdialog.findViewById(R.id.withdrawals_return_dialog_content_text);
					content.setText(message);
					content.setGravity(Gravity.LEFT);
					Button okBtn = (Button) finishdialog.findViewById(R.id.withdrawals_return_dialog_right_btn);
					okBtn.setOnClickListener(new FinishUpdateListener(this, finishdialog));					
					finishdialog.show();					
				}
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies the first `unused` entries of the withDrawals_money string array, so the argument
	 * must not exceed that array's length; the same list goes to the adapter and to
	 * AmountPickListener so their positions match.
	 */
	public final void showMoneyPopup(int unused){
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.withdrawals_money_popupwindow, null, false);
		ListView listView = (ListView) popupView.findViewById(R.id.withdrawals_money_popupwindow_listview);
		String[] arrays = getResources().getStringArray(R.array.withDrawals_money);
		ArrayList option = new ArrayList();
		for(int i = 0; i < unused; i++){
			option.add(arrays[i]);
		}
		listView.setAdapter(new WithdrawalAmountAdapter(this, option));
		listView.setOnItemClickListener(new AmountPickListener(this, option));
		// 100 dp wide and focusable; outside touch plus a background drawable lets a tap outside
		// dismiss it.
		moneyPopup = new PopupWindow(popupView, AppUtils.dipToPx(this, 100), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		moneyPopup.setOutsideTouchable(true);
		moneyPopup.setBackgroundDrawable(new BitmapDrawable());
		// Anchored under the amount field, shifted 30 dp to the left.
		moneyPopup.showAsDropDown(moneyEdit, AppUtils.dipToPx(this, -30), 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 11 must come with non-null data carrying "regist": true checks the agreement
		// box and enables a green submit button, false unchecks it and greys submit out.
		if(resultCode == 11){
			if(data.getBooleanExtra("regist", false)){
				agreeCheck.setChecked(true);
				submitButton.setBackgroundResource(R.drawable.btn_green);
				submitButton.setClickable(true);
			}else{
				agreeCheck.setChecked(false);
				submitButton.setBackgroundResource(R.color.grey);
				submitButton.setClickable(false);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.withdrawals_detail);
		intent = getIntent();
		if(intent!=null && !intent.equals("")){
			money = intent.getExtras().getInt("money");
			applyId = intent.getExtras().getInt("applyId");
			// Worked example: money 350 gives gold 3, and money 800 gives 8, which the cap below
			// turns into 6.
			gold = money/100;
			if(gold > 5){
				gold = 6;
			}			
		}			
		Intent bindService = new Intent(this, CaldedorServices.class);
		bindService(bindService, serviceConnection, Context.BIND_AUTO_CREATE);		
		
		returnGoldText = (TextView) findViewById(R.id.withdrawals_detail_return_gold);
		warnText = (TextView) findViewById(R.id.withdrawals_detail_warn_txt);
		serviceMoneyText = (TextView) findViewById(R.id.withdrawals_detail_service_money);
		extraMoneyText = (TextView) findViewById(R.id.withdrawals_detail_extra_money);
		agreeCheck = (CheckBox) findViewById(R.id.withdrawals_detail_check);
		clauseLink = (TextView) findViewById(R.id.withdrawals_detail_link_clause);
		submitButton = (Button) findViewById(R.id.withdrawals_detail_submit);
		moneyEdit = (EditText) findViewById(R.id.withdrawals_detail_money_txt);
		lastWordText = (TextView) findViewById(R.id.withdrawals_detail_last_word);
		
		// moneyWatcher is declared further down, but as a field initializer it is already set when
		// onCreate runs.
		moneyEdit.addTextChangedListener(moneyWatcher);
		moneyEdit.setOnClickListener(new SubmitClickListener(this));
		agreeCheck.setOnCheckedChangeListener(new AgreementCheckListener(this));
		clauseLink.setOnClickListener(new OpenTermsListener(this));
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(serviceConnection);
	}	
	
	private TextWatcher moneyWatcher = new AmountTextWatcher(this);
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the stagePendingValue call in onResume.
		UiHelper.commitPendingValue();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	    UiHelper.stagePendingValue("WithdrawalsDetail");
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard for touches that no child view consumed.
		imm.hideSoftInputFromWindow(moneyEdit.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}

	public void submit(View v){
			// This local shadows the field; this.money below still means the available amount.
			String money = moneyEdit.getText().toString().trim();
			if(TextUtils.isEmpty(money) || money.equals("0")){
				Toast.makeText(this, "请选择你要提现的金额", Toast.LENGTH_LONG).show();
			}else if(Integer.valueOf(money) > 50){
				Toast.makeText(this, "一次性可领取的金额不超过5000", Toast.LENGTH_LONG).show();
			}else if(Integer.valueOf(money) > this.money/100){
				// The message appends "00" to money/100: with money 3000 it reads 3000.
				Toast.makeText(this, "您最多可领取的金额为"+this.money/100+"00", Toast.LENGTH_LONG).show();
			}else{/**确定提现吗对话框**/
				// Appending "00" multiplies by 100: "30" becomes 3000, and the dialog then offers
				// 300000 gold for 3000.
				int realMoney = Integer.valueOf(money+"00");
				final Dialog dialog = new Dialog(this, R.style.notitle_dialog);
				dialog.setContentView(R.layout.dialog_two_button);
				TextView title = (TextView) dialog.findViewById(R.id.dialog_two_button_title);
				title.setText("提示");
				TextView content = (TextView) dialog.findViewById(R.id.dialog_two_button_content_text);
				StringBuffer temp = new StringBuffer();
				temp.append("您确定花费").append(realMoney*100).append("金币，")
					.append("共提现").append(realMoney).append("人民币吗");
				content.setText(temp.toString());
				content.setGravity(Gravity.LEFT);
				Button leftBtn = (Button) dialog.findViewById(R.id.dialog_two_button_left_btn);
				// Cancel goes to DismissDialogListener; confirm gets the scaled amount and the
				// dialog.
				leftBtn.setOnClickListener(new DismissDialogListener(this, dialog));
				Button rightBtn = (Button) dialog.findViewById(R.id.dialog_two_button_right_btn);
				rightBtn.setOnClickListener(new ConfirmClickListener(this, realMoney, dialog));				
				dialog.show();				
			}
	
	}
	public void btnBack(View v) {
		this.finish();
	}
	
	public void btnHelp(View v){
		Intent helpIntent = new Intent(this, WithdrawalsHelpActivity.class);
		startActivity(helpIntent);
	}
}
