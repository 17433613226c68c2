/*
 * Shown after an information item is published. It offers limited-time-free promotion, links to
 * the message manager and several ways to share the item. onCreate picks the layout from the
 * "type" extra, builds default share text from the "info" extra and binds CaldedorServices through
 * PublishSuccessServiceConnection. In onSuccess, request code 83 sets freeEnabled from the "flag"
 * field and request code 88 replaces the share text with the server's message. Every share action
 * first requires a logged-in user, then passes shareText to a share activity or to the system
 * share chooser.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.callback2.ResultListener;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;
import com.sl.caldedor.wxapi.WXEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息发布结果
 * 
 */
public class InformationPublishSuccessActivity extends BaseActivity implements
		OnClickListener, ResultListener{

	private Button titleBackButton;
	private Button titleHomeButton;

	private Button freeButton;
	private Button infoManagerButton;
	private Button responseBuyInfoManagerButton;
	private TextView titleName;
	private RelativeLayout weixinLayout;
	private RelativeLayout sinaWeiboLayout;
	private RelativeLayout smsLayout;
	private RelativeLayout moreLayout;
	private ScrollView releaseView;
	private LinearLayout responseBuyLayout;
	/**
	 * Read from the "type" extra. A value of 3 swaps in the response-buy layout and title, 2 hides
	 * the free button, and other values keep the default layout.
	 */
	private int publishType;
	/**
	 * Null until it is set from the extras or by request 88. Until then, share intents carry a
	 * null "info" extra.
	 */
	private String shareText;
	/**
	 * Stays false until a request-83 response arrives with state 0 and flag 1. A free tap before
	 * then shows the notice dialog.
	 */
	private boolean freeEnabled = false;
	CaldedorServices services;
	int infoId;

	@Override
	public final void onError(int requestCode) {
		// Only request code -99 closes the screen; other failures change nothing.
		if (requestCode == -99) {
			finish();
		}

	}

	@Override
	public final void onSuccess(String result, int requestCode) {

		AppLog.debug("InformationPublishSuccessActivity", "HTTP Result : " + result);

		try {
			JSONObject jo = new JSONObject(result);

			switch (requestCode) {
			
			case 83:
				// A non-zero state shows "msg" when present and leaves freeEnabled as it was. With
				// state 0, flag 1 gives true and flag 0 gives false, while an absent flag keeps
				// the old value.
				int state = jo.getInt("state");
				if(state != 0){
					if(!jo.isNull("msg")){
						Toast.makeText(InformationPublishSuccessActivity.this,
								jo.getString("msg"), Toast.LENGTH_LONG).show();
					}
				}else{
					if (!jo.isNull("flag")) {
						freeEnabled = jo.getInt("flag") == 1 ? true : false;
					}
				}
				
				break;
			case 88:
				// getString throws when "message" is missing, and the catch then leaves shareText
				// unchanged. An empty message is also ignored.
				String message = jo.getString("message");
				if(!TextUtils.isEmpty(message)){
					shareText = message;
				}
				break;
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.information_publish_success_title_back_button:
			finish();
			break;
		case R.id.information_publish_success_title_home_button:
			// startActivity returns before the launch completes, so showView acts on whatever
			// HomeMainActivity.instance refers to at this moment.
			startActivity(new Intent(this, HomeMainActivity.class));
			HomeMainActivity.instance.showView("home");
			break;
		case R.id.information_publish_success_free_btn:
			// 限免信息
			if (infoId > 0) {
				if (freeEnabled) {
					Intent intent = new Intent(this, LimitedTimeFreeActivity.class);
					intent.putExtra("id", infoId);
					startActivity(intent);
				} else {
					// Builds a one-button notice dialog. Its button listener receives both this
					// activity and the dialog.
					Dialog dialog = new Dialog(this, R.style.notitle_dialog);
					dialog.setContentView(R.layout.dialog_one_button);

					TextView titleText = (TextView) dialog
							.findViewById(R.id.dialog_one_button_title);
					titleText.setText("提示");

					TextView contentText = (TextView) dialog
							.findViewById(R.id.dialog_one_button_content_text);
					contentText.setText("每天最多申请3次限免，感谢您的参与");
					Button rightButton = (Button) dialog
							.findViewById(R.id.dialog_one_button_right_btn);
					rightButton.setOnClickListener(new PublishSuccessDismissListener(this, dialog));
					dialog.show();
				}
			}

			break;
		case R.id.information_publish_success_info_manager_btn:
		// The two manager buttons, one in each layout, open the same screen.
		case R.id.information_publish_success_response_buy_info_manager_btn:
			startActivity(new Intent(this, MessageManagerActivity.class));
			break;

		case R.id.information_publish_success_weixin_layout:
			// Each share entry repeats this check: a negative user id shows a toast, opens
			// LoginActivity and skips the share.
			if (AppState.getUserId(InformationPublishSuccessActivity.this) < 0) {
				Toast.makeText(InformationPublishSuccessActivity.this, "请先登录再进行操作!",
						Toast.LENGTH_LONG).show();
				startActivity(new Intent(this, LoginActivity.class));
				break;
			}
			Intent intent = new Intent(this, WXEntryActivity.class);
			intent.putExtra("info", shareText);
			startActivity(intent);
			break;
		case R.id.information_publish_success_sina_weibo_layout:
			if (AppState.getUserId(InformationPublishSuccessActivity.this) < 0) {
				Toast.makeText(InformationPublishSuccessActivity.this, "请先登录再进行操作!",
						Toast.LENGTH_LONG).show();
				startActivity(new Intent(this, LoginActivity.class));
				break;
			}
			Intent sinaWeiboIntent = new Intent(this,
					ThirdPartyShareActivity.class);
			sinaWeiboIntent.putExtra("info", shareText);
			sinaWeiboIntent.putExtra("type", 1);
			startActivity(sinaWeiboIntent);
			break;
		case R.id.information_publish_success_sms_layout:
			if (AppState.getUserId(InformationPublishSuccessActivity.this) < 0) {
				Toast.makeText(InformationPublishSuccessActivity.this, "请先登录再进行操作!",
						Toast.LENGTH_LONG).show();
				startActivity(new Intent(this, LoginActivity.class));
				break;
			}
			Intent smsIntent = new Intent(this, EmaiMegShareActivity.class);
			smsIntent.putExtra("flag", "sms");
			smsIntent.putExtra("info", shareText);
			startActivity(smsIntent);
			break;
		case R.id.information_publish_success_more_layout:
			if (AppState.getUserId(InformationPublishSuccessActivity.this) < 0) {
				Toast.makeText(InformationPublishSuccessActivity.this, "请先登录再进行操作!",
						Toast.LENGTH_LONG).show();
				startActivity(new Intent(this, LoginActivity.class));
				break;
			}
			// Sends plain text through the system chooser, with a fixed subject and shareText as
			// the body.
			Intent intent2 = new Intent(Intent.ACTION_SEND);
			intent2.setType("text/plain");
			intent2.putExtra(Intent.EXTRA_SUBJECT, "subject");
			intent2.putExtra(Intent.EXTRA_TEXT, shareText);
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intent2, "分享"));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_publish_success_view);

		titleBackButton = (Button) findViewById(R.id.information_publish_success_title_back_button);
		titleHomeButton = (Button) findViewById(R.id.information_publish_success_title_home_button);

		freeButton = (Button) findViewById(R.id.information_publish_success_free_btn);
		infoManagerButton = (Button) findViewById(R.id.information_publish_success_info_manager_btn);
		responseBuyInfoManagerButton = (Button) findViewById(R.id.information_publish_success_response_buy_info_manager_btn);
		titleName = (TextView) findViewById(R.id.information_publish_success_title_name);

		weixinLayout = (RelativeLayout) findViewById(R.id.information_publish_success_weixin_layout);
		sinaWeiboLayout = (RelativeLayout) findViewById(R.id.information_publish_success_sina_weibo_layout);
		smsLayout = (RelativeLayout) findViewById(R.id.information_publish_success_sms_layout);
		moreLayout = (RelativeLayout) findViewById(R.id.information_publish_success_more_layout);

		releaseView = (ScrollView) findViewById(R.id.information_publish_success_release_view);
		responseBuyLayout = (LinearLayout) findViewById(R.id.information_publish_success_response_buy_layout);

		titleBackButton.setOnClickListener(this);
		titleHomeButton.setOnClickListener(this);
		freeButton.setOnClickListener(this);
		infoManagerButton.setOnClickListener(this);
		responseBuyInfoManagerButton.setOnClickListener(this);
		weixinLayout.setOnClickListener(this);
		sinaWeiboLayout.setOnClickListener(this);
		smsLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);

		Bundle b = getIntent().getExtras();
		// The launching intent must carry extras, because b is used here before any null check
		// below.
		publishType = b.getInt("type");
		if (publishType == 3) {
			releaseView.setVisibility(View.GONE);
			responseBuyLayout.setVisibility(View.VISIBLE);
			titleName
					.setText(getResources()
							.getString(
									R.string.information_response_buy_publish_success_title_text));
		} else if (publishType == 2) {
			freeButton.setVisibility(View.GONE);
		}
		// The default share text needs both "info" and "gold" keys, but only "info" fills the
		// format string.
		if (b != null && b.containsKey("info") && b.containsKey("gold")) {
			String title = b.getString("info");
			b.getInt("gold");
			
			shareText = String.format(getResources().getString(R.string.share_information_detaili_text), title);
		}
		// Without "id", infoId stays 0 and the free button does nothing.
		if (b != null && b.containsKey("id")) {
			infoId = b.getInt("id");
		}
		// Paired with unbindService in onDestroy.
		bindService(new Intent(this, CaldedorServices.class), serviceConnection,
				Context.BIND_AUTO_CREATE);
	}

	/**
	 * Initialized at construction despite its position, so bindService in onCreate receives a
	 * ready connection.
	 */
	private ServiceConnection serviceConnection = new PublishSuccessServiceConnection(this);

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
		// Staged on every resume under "infoPublishSuc" and committed in onPause, one pair for
		// each visible period.
		UiHelper.stagePendingValue("infoPublishSuc");
	}

}
