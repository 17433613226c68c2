/*
 * Member center home screen: it binds to the background service and, when a reply with request
 * code 36 reaches onSuccess, writes the nickname, unread message count, club size, coin balances,
 * donation text and withdrawable cash into the row labels. Each row click opens a matching screen,
 * and two rows depend on state left by the last reply: the club row shows a notice dialog instead
 * of the chat when chatState is 0, and the withdrawal row picks its target from canWithdraw. The
 * service binding and the broadcast receiver are both set up in onCreate and both released in
 * onDestroy, so the two must stay paired.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.callback2.ResultListener;
import com.caldedor.json.ResponseParser;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import java.util.Map;

// 会员中心主页面
public class MyCenterMainActivity extends BaseActivity implements
		OnClickListener, ResultListener {

	private Button backButton = null; // 返回按钮
	private Button homeButton = null; // 主页按钮

	private TextView titleText; // 标题Textview

	private RelativeLayout personalDetailLayout = null;
	private TextView personalDetailText = null;
	private RelativeLayout messageLayout = null;
	private TextView messageText = null;
	private RelativeLayout taskLayout = null;
	private RelativeLayout extraTaskLayout = null;
	private TextView extraTaskText = null;
	private RelativeLayout charityLayout = null; // 我的慈善捐赠
	private TextView charityText = null; // 慈善捐赠金额显示文本

	private RelativeLayout messageManagerLayout = null;
	private RelativeLayout tradeRecordLayout = null;
	private RelativeLayout enshrineLayout = null;

	private RelativeLayout propertyDetailLayout = null;
	private TextView propertyDetailText = null;
	private TextView propertyAmountText = null; // 用户当前银币金额文本

	private RelativeLayout firstKnowLayout = null;

	private RelativeLayout idBindingLayout = null;

	private RelativeLayout rechargeLayout = null;

	private RelativeLayout settingLayout = null;

	/**
	 * Package-private and never assigned in this class, so it stays null here until something
	 * outside the class sets it.
	 */
	CaldedorServices caldedorService = null;

	private TextView circleNumText; // 俱乐部人数
	private RelativeLayout circleLayout = null; // 我的俱乐部

	private RelativeLayout withdrawalsLayout = null; // 我的提现
	private TextView withdrawalsLimitText = null; // 提现限额
	/**
	 * Stays false until a reply carries iswithdrawalable equal to 1, so tapping the withdrawal row
	 * before data arrives opens the not-eligible screen.
	 */
	private boolean canWithdraw = false;
	/**
	 * Passed to the withdrawal entry screen as the int extra "money"; it is 0 until the first
	 * successful reply.
	 */
	private int cashAmount = 0;

	private RelativeLayout reportManageLayout = null;

	/**
	 * An int field defaults to 0, so before the first reply the club row takes the dialog branch
	 * rather than opening the chat.
	 */
	private int chatState; // 是否开启陪聊（1：开启，0：关闭）
	/**
	 * Updated only when a reply has chatstate 0; otherwise it keeps whatever an earlier reply set.
	 */
	private String chatStateMessage;

	private CenterRefreshReceiver updateReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) { // 重写onCreate()方法

		super.onCreate(savedInstanceState);

		// The layout must be set before any findViewById call below, or those lookups return null.
		setContentView(R.layout.mycenter_mainpage);

		/* 初始化界面组件 */
		backButton = (Button) findViewById(R.id.login_titleleft_btn_back);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.login_titlecenter_text);
		homeButton = (Button) findViewById(R.id.login_titleright_btn_regist);
		homeButton.setOnClickListener(this);

		/* 设置标题栏内容 */
		titleText.setTextSize(20);
		titleText.setText("个人中心首页");

		homeButton.setBackgroundResource(R.drawable.btn_home);
		// The text is cleared so that only the home drawable shows on the right title button.
		homeButton.setText("");

		circleLayout = (RelativeLayout) findViewById(R.id.my_circle);
		personalDetailLayout = (RelativeLayout) findViewById(R.id.personal_center_personal_detail);
		messageLayout = (RelativeLayout) findViewById(R.id.personal_center_my_message);
		taskLayout = (RelativeLayout) findViewById(R.id.personal_center_my_task);
		extraTaskLayout = (RelativeLayout) findViewById(R.id.personal_center_my_extra);
		messageManagerLayout = (RelativeLayout) findViewById(R.id.personal_center_message_manager);
		tradeRecordLayout = (RelativeLayout) findViewById(R.id.personal_center_trade_record);
		enshrineLayout = (RelativeLayout) findViewById(R.id.personal_center_my_enshrine);
		propertyDetailLayout = (RelativeLayout) findViewById(R.id.personal_center_property_detail);
		firstKnowLayout = (RelativeLayout) findViewById(R.id.personal_center_my_firstknow);
		idBindingLayout = (RelativeLayout) findViewById(R.id.personal_center_ID_binding);
		rechargeLayout = (RelativeLayout) findViewById(R.id.personal_center_recharge);
		settingLayout = (RelativeLayout) findViewById(R.id.personal_center_setting);
		withdrawalsLayout = (RelativeLayout) findViewById(R.id.personal_center_withdrawals);
		withdrawalsLimitText = (TextView) findViewById(R.id.txt_personal_center_withdrawals_limit_num);
		personalDetailText = (TextView) findViewById(R.id.txt_txt_personal_detail_thirdcontent);
		messageText = (TextView) findViewById(R.id.txt_my_message_thirdcontent);
		circleNumText = (TextView) findViewById(R.id.my_center_circle_num);
		extraTaskText = (TextView) findViewById(R.id.txt_my_extra_thirdcontent);
		propertyDetailText = (TextView) findViewById(R.id.txt_property_detail_secondcontent);
		propertyAmountText = (TextView) findViewById(R.id.txt_my_property_detail_thirdcontent);
		reportManageLayout = (RelativeLayout) findViewById(R.id.personal_center_report_manage);

		charityLayout = (RelativeLayout) findViewById(R.id.personal_center_my_charity);
		charityText = (TextView) findViewById(R.id.txt_my_charity_thirdcontent);

		// Every row sends its clicks to this activity's onClick, which tells them apart by view
		// id.
		circleLayout.setOnClickListener(this);
		personalDetailLayout.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		taskLayout.setOnClickListener(this);
		extraTaskLayout.setOnClickListener(this);
		messageManagerLayout.setOnClickListener(this);
		tradeRecordLayout.setOnClickListener(this);
		enshrineLayout.setOnClickListener(this);
		firstKnowLayout.setOnClickListener(this);
		propertyDetailLayout.setOnClickListener(this);
		idBindingLayout.setOnClickListener(this);
		rechargeLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		withdrawalsLayout.setOnClickListener(this);
		reportManageLayout.setOnClickListener(this);

		charityLayout.setOnClickListener(this);

		// The connection stores the service and requests the center data (id 36) at bind time.
		bindService(new Intent(this, CaldedorServices.class),
				serviceConnection, BIND_AUTO_CREATE);

		// The receiver gets this activity and listens only for the mycenterpage UPDATE action; it
		// must stay registered until onDestroy unregisters it.
		updateReceiver = new CenterRefreshReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.caldedor.index.mycenterpage.UPDATE");
		registerReceiver(updateReceiver, intentFilter);
	}

	/** 服务连接对象 */
	private ServiceConnection serviceConnection = new CenterServiceConnection(
			this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both releases mirror onCreate; unregistering a receiver that was never registered throws
		// IllegalArgumentException, so these calls rely on onCreate having run to the end.
		unbindService(serviceConnection);
		unregisterReceiver(updateReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the stage call in onResume: the value staged when the page becomes visible
		// is committed when it leaves the foreground.
		UiHelper.commitPendingValue();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Stages a value tagged with this page's label; onPause commits it.
		UiHelper.stagePendingValue("MyCenter");
	}

	@Override
	public void onClick(View view) { // 点击事件

		// The back and home cases return at once; every other case breaks out after starting its
		// screen.
		switch (view.getId()) {
		case R.id.login_titleleft_btn_back:
			finish();
			return;
		case R.id.login_titleright_btn_regist:
			// showHome is called on the existing static instance, not on the activity just
			// requested, because startActivity returns before any new screen is created.
			startActivity(new Intent(MyCenterMainActivity.this,
					HomeMainActivity.class));
			HomeMainActivity.instance.showHome();
			return;
		case R.id.personal_center_personal_detail:
			startActivity(new Intent(MyCenterMainActivity.this,
					PersonalDetailActivity.class));
			break;
		case R.id.personal_center_my_message:
			startActivity(new Intent(MyCenterMainActivity.this,
					MessageHomeActivity.class));
			break;
		case R.id.my_circle:
			// chatState 0 means chat is switched off, so a one-button notice dialog shows the
			// server's chatStateMessage instead of opening the club chat.
			if (chatState == 0) {
				Dialog centerDialog = new Dialog(this, R.style.notitle_dialog);
				centerDialog.setContentView(R.layout.dialog_one_button);

				TextView dialogTitle = (TextView) centerDialog
						.findViewById(R.id.dialog_one_button_title);
				dialogTitle.setText("提示");
				TextView dialogContent = (TextView) centerDialog
						.findViewById(R.id.dialog_one_button_content_text);
				dialogContent.setText(chatStateMessage);
				Button dialogButton = (Button) centerDialog
						.findViewById(R.id.dialog_one_button_right_btn);

				// The listener gets both this activity and the dialog, so its single button can
				// act on this dialog.
				dialogButton
						.setOnClickListener(new CenterDialogDismissClickListener(
								this, centerDialog));
				centerDialog.show();

			} else {
				// Chat enabled: the club chat opens with the current user's own id as "byid" and
				// the saved nickname as "name".
				Intent intent = new Intent(MyCenterMainActivity.this,
						CircleMessageTalk.class);
				intent.putExtra("byid", AppState.getUserId(this));
				intent.putExtra("name", AppState.settings.nickname);
				startActivity(intent);
			}
			break;
		case R.id.personal_center_my_task:
			startActivity(new Intent(MyCenterMainActivity.this,
					DutyHomeRealActivity.class));
			break;
		case R.id.personal_center_my_extra:
			startActivity(new Intent(MyCenterMainActivity.this,
					PersonalExtraTask.class));
			break;
		case R.id.personal_center_my_charity:
			startActivity(new Intent(MyCenterMainActivity.this,
					MyCharitableDonationsActivity.class));
			break;
		case R.id.personal_center_message_manager:
			startActivity(new Intent(MyCenterMainActivity.this,
					MessageManagerActivity.class));
			break;
		case R.id.personal_center_report_manage:
			startActivity(new Intent(MyCenterMainActivity.this,
					ReportManageActivity.class));
			break;
		case R.id.personal_center_trade_record:
			startActivity(new Intent(MyCenterMainActivity.this,
					MyDealRecord.class));
			break;
		case R.id.personal_center_my_enshrine:
			startActivity(new Intent(MyCenterMainActivity.this,
					MyCollectActivity.class));
			break;
		case R.id.personal_center_property_detail:
			startActivity(new Intent(MyCenterMainActivity.this,
					PropertyDetailIncomeOrPayActivity.class));
			break;
		case R.id.personal_center_my_firstknow:
			startActivity(new Intent(MyCenterMainActivity.this,
					SubscriptionMainActivity.class));
			break;
		case R.id.personal_center_recharge:
			startActivity(new Intent(MyCenterMainActivity.this,
					RechargeHomeActivity.class));
			break;
		case R.id.personal_center_withdrawals:
			Intent intent;
			// The choice uses the flag from the last reply; only an eligible user gets the entry
			// screen together with the cash amount.
			if (canWithdraw) {
				intent = new Intent(MyCenterMainActivity.this,
						WithdrawalsEntranceActivity.class);
				intent.putExtra("money", cashAmount);
			} else {
				intent = new Intent(MyCenterMainActivity.this,
						WithdrawalsNotGetActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.personal_center_ID_binding:
			startActivity(new Intent(MyCenterMainActivity.this,
					IDBindingActivity.class));
			break;
		case R.id.personal_center_setting:
			Intent intent_setting = new Intent(MyCenterMainActivity.this,
					Setting.class);
			// Launched with request code 12 through startActivityIfNeeded, which only starts the
			// settings screen if a new activity instance is needed to handle the intent.
			startActivityIfNeeded(intent_setting, 12);
		default:
			break;

		}
	}

	// 请求结果回调
	@Override
	public final void onSuccess(final String result, int result_code) {
		// The raw reply is written both to the app log and to standard output.
		AppLog.debug("MyCenterMainActivity", "HTTP Result : " + result);
		System.out.println("MyCenterMainActivity:" + result);

		// Only request code 36 is handled; replies with any other code are ignored and leave the
		// labels unchanged.
		if (result_code == 36) {
			// A null map from the parser skips every update, so the labels keep their earlier
			// text.
			Map<String, Object> resultMap = ResponseParser
					.parseChatStatus(result);
			if (resultMap != null) {
				// A missing state becomes -1, which goes to the failure branch just like any other
				// non-zero value.
				int resultState = resultMap.get("state") == null ? -1
						: (Integer) resultMap.get("state");
				// Each missing key falls back to 0, or to an empty string for the nickname, so a
				// partial reply still fills every label.
				if (resultState == 0) {
					String nickname = resultMap.get("nickname") == null ? ""
							: (String) resultMap.get("nickname");
					Integer messageNum = resultMap.get("mymsg") == null ? 0
							: (Integer) resultMap.get("mymsg");
					Integer taskLevel = resultMap.get("taskLevel") == null ? 0
							: (Integer) resultMap.get("taskLevel");
					Integer membernum = resultMap.get("membernum") == null ? 0
							: (Integer) resultMap.get("membernum");
					Integer taskNum = resultMap.get("mysidemoneynum") == null ? 0
							: (Integer) resultMap.get("mysidemoneynum");
					Integer amountGold = resultMap.get("gold") == null ? 0
							: (Integer) resultMap.get("gold");
					Integer amount = resultMap.get("biweengold") == null ? 0
							: (Integer) resultMap.get("biweengold");
					Integer cashamount = resultMap.get("cash") == null ? 0
							: (Integer) resultMap.get("cash");
					Integer isWithdrawals = resultMap.get("iswithdrawalable") == null ? 0
							: (Integer) resultMap.get("iswithdrawalable");
			
					// Unlike the other fields, a missing chatstate defaults to 1, which leaves the
					// club chat open.
					chatState = resultMap.get("chatstate") == null ? 1
							: (Integer) resultMap.get("chatstate");
					if (chatState == 0)
						chatStateMessage = resultMap.get("chatstatemsg").toString();

					// Only the exact value 1 enables withdrawal; for example 0 or 2 both set the
					// flag to false.
					if (isWithdrawals == 1) {
						canWithdraw = true;
					} else {
						canWithdraw = false;
					}
					cashAmount = cashamount;
					// For example, a cash value of 150 gives the label "可提现￥150", and 150 is also
					// what the withdrawal screen receives.
					withdrawalsLimitText.setText("可提现￥" + cashamount);

					personalDetailText.setText(nickname);
					// Counts are joined straight to their unit text, so 3 unread messages show as
					// "3条未读" and 12 club members as "12人".
					messageText.setText(messageNum + "条未读");
					extraTaskText.setText(taskNum + "个");
					circleNumText.setText(membernum + "人");
					propertyDetailText.setText(amountGold + "金币");
					propertyAmountText.setText(amount + "银币");
					// donatemoney is cast to String, unlike the numeric fields, and is shown as it
					// arrives with no unit added.
					String donate = resultMap.get("donatemoney") == null ? ""
							: (String) resultMap.get("donatemoney");

					charityText.setText(donate);

				} else {
					// On failure every label is cleared and a toast shows the server's msg, or a
					// default text if there is none; chatState, canWithdraw and cashAmount keep
					// their earlier values.
					String errMessage = resultMap.get("msg") == null ? "数据获取失败"
							: (String) resultMap.get("msg");

					withdrawalsLimitText.setText("");
					personalDetailText.setText("");
					messageText.setText("");
					extraTaskText.setText("");
					propertyDetailText.setText("");
					propertyAmountText.setText("");
					circleNumText.setText("");
					charityText.setText("");
					Toast.makeText(this, errMessage, Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

	@Override
	public final void onError(int result) {
		// A code of -99 closes the screen; any other error is ignored and the labels stay as they
		// were.
		if (result == -99) {
			finish();
		}
	}
}
