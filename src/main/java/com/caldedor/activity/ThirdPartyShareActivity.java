/*
 * Lets the user edit a piece of text and post it either to Sina Weibo or to WeChat. The choice
 * comes from the "type" extra (1 or 2), which onCreate reads into shareType and which onClick and
 * onActivityResult then branch on. For Weibo, a stored access token is used while it is still
 * valid; otherwise SSO authorization starts, and its result must be forwarded through
 * onActivityResult. The WeChat path builds a text message request and closes the screen after
 * handing it over. A strip of up to three @-able friend names sits above a list holding the rest,
 * and a background service stays bound for the activity's lifetime.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.callback2.ResultListener;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.FormatUtils;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.api.AccountAPI;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.keep.AccessTokenKeeper;
import com.weibo.sdk.android.net.RequestListener;
import com.weibo.sdk.android.sso.SsoHandler;

import java.util.List;

/**
 * 第三方分享
 * 
 */
public class ThirdPartyShareActivity extends BaseActivity implements
		View.OnClickListener, ResultListener {
	/** 标题返回按钮 */
	private Button backButton;
	/** 分享 */
	private Button shareButton;
	/** 微信朋友圈 */
	private LinearLayout wxFriendsLayout;
	/** 微信朋友圈选择框 */
	private CheckBox wxFriendsCheck;
	/** 标题名称 */
	private TextView titleText;
	/**
	 * Holds the text being shared: onCreate fills it from the "info" extra, and both send paths
	 * read it back before posting.
	 */
	EditText shareEditText;
	/**
	 * Shows the length hint, formatted with 140 in onCreate, and also acts as the clear-text
	 * button in onClick.
	 */
	TextView countText;
	private com.tencent.mm.sdk.openapi.e wxApi;
	/** 分享的类型 */
	private int shareType;
	// @好友相关
	LinearLayout atLayout;
	Button atMoreButton;
	TextView atTextOne;
	TextView atTextTwo;
	TextView atTextThree;
	/**
	 * Raw list; showAtNames casts its entries to CharSequence and removes the first three once
	 * they are displayed in the text views.
	 */
	List atNames;
	private ListView atList;
	AtListAdapter atAdapter;
	public String defaultValue = "0";
	/** 服务 */
	CaldedorServices caldedorServices = null;
	private ServiceConnection serviceConnection = new ThirdPartyShareServiceConnection(
			this);

	private TextWatcher textWatcher = new ShareTextWatcher(
			this);

	String extraInfo = null;
	/**
	 * Loaded from AccessTokenKeeper in onCreate; when it is null or its session is no longer
	 * valid, both Weibo calls fall back to SSO authorization instead of calling the API.
	 */
	public Oauth2AccessToken accessToken;

	private AdapterView.OnItemClickListener itemClickListener = new ThirdPartyShareItemClickListener(
			this);

	private RequestListener requestListener = new WeiboRequestListener(this);

	Handler mainHandler = new ShareResultHandler(this);

	Handler weiboHandler = new ShareRefreshHandler(this);

	/**
	 * Posts the edited text as a Weibo status with AppState's latitude and longitude, which
	 * concatenation with an empty string turns into strings; the outcome goes to requestListener.
	 * Text is refused when it is empty or when FormatUtils.getDisplayLength exceeds 140, so a
	 * length of 140 passes and 141 is refused. Without a usable token it only starts
	 * authorization, passing code 1 to AuthorizeListener, whereas requestWeiboUid passes 2.
	 */
	final void shareToWeibo() {
		if (accessToken != null && accessToken.isSessionValid()) {
			StatusesAPI statusesAPI = new StatusesAPI(accessToken);
			if (TextUtils.isEmpty(shareEditText.getText().toString())
					|| FormatUtils.getDisplayLength(shareEditText.getText()
							.toString()) > 140) {
				Toast.makeText(this, "您输入的字数超过了最大限制！", Toast.LENGTH_LONG)
						.show();
			} else {
				statusesAPI.update(shareEditText.getText().toString(), ""
						+ AppState.latitude, "" + AppState.longitude,
						requestListener);
			}
		} else {
			// The handler is kept in a field so that onActivityResult can hand it the
			// authorization result.
			ssoHandler = new SsoHandler(this, Weibo.getInstance(
					"YOUR_WEIBO_APP_KEY", "http://www.app.example"));
			ssoHandler.authorize(new AuthorizeListener(
					this, 1));
		}
	}

	/**
	 * 显示前三个可@的好友，其余的留在列表中
	 */
	void showAtNames() {
		// With five names A to E, the text views get A, B and C, and the first three entries are
		// removed so only D and E remain for the list. With one to three names the more button is
		// hidden, since nothing is left for the list. An empty list hides the whole strip.
		if (atNames.size() > 0) {
			atLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < atNames.size() && i < 3; i++) {
				switch (i) {
				case 0:
					atTextOne.setText((CharSequence) atNames.get(0));
					break;
				case 1:
					atTextTwo.setText((CharSequence) atNames.get(1));
					break;
				// Reached only for index 2, because the loop stops after three entries.
				default:
					atTextThree.setText((CharSequence) atNames.get(2));
					break;
				}
			}
			if (atNames.size() > 3) {
				// Removing index 0 three times drops exactly the names just displayed, because
				// each removal shifts the rest down by one.
				atNames.remove(0);
				atNames.remove(0);
				atNames.remove(0);
				atAdapter.notifyDataSetChanged();
				return;
			}
			atMoreButton.setVisibility(View.GONE);
			return;
		}
		atLayout.setVisibility(View.GONE);
	}

	/**
	 * Asks Weibo for the account's user id with the current token and sends the reply to
	 * UidRequestListener; without a valid token it starts SSO authorization tagged with code 2
	 * instead.
	 */
	void requestWeiboUid() {
		if (accessToken != null && accessToken.isSessionValid()) {
			new AccountAPI(accessToken).getUid(new UidRequestListener(this));
		} else {
			ssoHandler = new SsoHandler(this, Weibo.getInstance(
					"YOUR_WEIBO_APP_KEY", "http://www.app.example"));
			ssoHandler.authorize(new AuthorizeListener(
					this, 2));
		}
	}

	SsoHandler ssoHandler;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the Weibo share type starts SSO, so only then is the activity result passed to
		// ssoHandler; without this call the authorization result would not reach the handler.
		if (shareType == 1) {
			if (ssoHandler != null) {
				/**
				 * 当使用SSO认证方式时，在需要接收授权结果的Actvitiy里复写onActivityResult方法中加如下代码
				 */
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public final void onError(int flag) {
		// Flag -99 closes the screen; every other error flag is ignored.
		switch (flag) {
		case -99:
			finish();
			break;
		}

	}

	@Override
	public final void onSuccess(String s, int flag) {

	}
	@Override
	public void onClick(View v) {
		// Every click first hides the soft keyboard whenever the input method is active.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(shareEditText.getWindowToken(), 0);
		}
		switch (v.getId()) {
		case R.id.third_share_btn_back:// 返回
			finish();
			break;
		case R.id.third_btn_share:// 分享
			if (shareType == 1) {// 新浪微博分享
				shareToWeibo();
			} else if (shareType == 2) {// 微信分享
				wxApi.a("YOUR_WECHAT_APP_ID");
				// 初始化一个WXTextObject对象
				String text = shareEditText.getText().toString();
				// An empty text only shows a toast; the break skips sending and keeps the screen
				// open.
				if (text == null || text.length() == 0) {
					Toast.makeText(this, "请输入分享信息！", Toast.LENGTH_LONG).show();
					break;
				}
				WXTextObject textObj = new WXTextObject();
				textObj.text = text;
				// 用WXTextObject对象初始化一个WXMediaMessage对象
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = textObj;
				// 发送文本类型的消息时，title字段不起作用
				msg.description = text;
				// 构造一个Req
				com.tencent.mm.sdk.openapi.j req = new com.tencent.mm.sdk.openapi.j();
				req.a = "text" + System.currentTimeMillis();// transaction字段用于唯一标识一个请求
				req.b = msg;
				// The field gets 1 when wxFriendsCheck is ticked and 0 otherwise.
				if (wxFriendsCheck.isChecked()) {
					req.c_2 = 1;
				} else {
					req.c_2 = 0;
				}
				// 调用api接口发送数据到微信
				wxApi.a(req);
				// The screen closes right after the request is handed to wxApi, without waiting
				// for any reply.
				finish();
			}
			break;
		case R.id.third_part_share_inputnumber_text:// 清空
			System.gc();
			// Opens a two-button confirmation dialog that touching outside cannot close; each
			// button's listener is given the dialog.
			final Dialog dialog = new Dialog(this,
					R.style.notitle_dialog);
			dialog.setContentView(R.layout.dialog_two_button);
			dialog.setCanceledOnTouchOutside(false);
			((TextView) dialog.findViewById(R.id.dialog_two_button_content_text))
					.setText(getResources().getString(
							R.string.information_publish_clean_text));

			Button leftButton = (Button) dialog
					.findViewById(R.id.dialog_two_button_left_btn);

			leftButton.setOnClickListener(new DialogDismissClickListener(
					this, dialog));
			Button rightButton = (Button) dialog
					.findViewById(R.id.dialog_two_button_right_btn);
			rightButton
					.setOnClickListener(new ShareResetClickListener(
							this, dialog));
			dialog.show();
			break;
		case R.id.third_part_share_at_more_btn:// 显示更多可@好友
			// Toggles the full @ list between visible and gone.
			if (atList.isShown()) {
				atList.setVisibility(View.GONE);
			} else {
				atList.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.third_party_share);

		backButton = (Button) findViewById(R.id.third_share_btn_back);// 返回
		shareButton = (Button) findViewById(R.id.third_btn_share);// 分享
		shareEditText = (EditText) findViewById(R.id.third_tv_share);// 输入框
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);

		countText = (TextView) findViewById(R.id.third_part_share_inputnumber_text);
		titleText = (TextView) findViewById(R.id.third_share_title_text);// 标题
		wxFriendsLayout = (LinearLayout) findViewById(R.id.third_weixin_pengyouquan_layout);// 朋友圈layout
		wxFriendsCheck = (CheckBox) findViewById(R.id.third_weixin_pengyouquan);// 朋友圈check
		countText.setOnClickListener(this);
		// Starts the counter text at the 140 limit that shareToWeibo enforces.
		countText.setText(String.format(
				getResources().getString(
						R.string.information_publish_text_length_text),
				140));

		shareEditText.addTextChangedListener(textWatcher);
		// @好友bar
		atLayout = (LinearLayout) findViewById(R.id.third_part_share_at_layout);
		atMoreButton = (Button) findViewById(R.id.third_part_share_at_more_btn);
		atTextOne = (TextView) findViewById(R.id.third_part_share_at_text_one);
		atTextTwo = (TextView) findViewById(R.id.third_part_share_at_text_two);
		atTextThree = (TextView) findViewById(R.id.third_part_share_at_text_three);
		atList = (ListView) findViewById(R.id.third_part_share_at_list);

		atMoreButton.setOnClickListener(this);
		atTextOne.setOnClickListener(this);
		atTextTwo.setOnClickListener(this);
		atTextThree.setOnClickListener(this);
		atList.setOnItemClickListener(itemClickListener);
		atAdapter = new AtListAdapter(this);
		atList.setAdapter(atAdapter);
		// 获取已经保存的Token
		accessToken = AccessTokenKeeper.readAccessToken(this);

		// 获取分享内容和分享类型
		String shareInfo = getIntent().getExtras().getString("info");
		shareEditText.setText(shareInfo);
		// The starting intent must carry extras, since getExtras() is dereferenced directly. Type
		// 1 means Weibo and 2 means WeChat; any other value keeps the layout's title and shows no
		// WeChat option.
		shareType = getIntent().getExtras().getInt("type");
		// The friends-circle option is hidden by default and shown only for WeChat.
		wxFriendsLayout.setVisibility(View.GONE);
		switch (shareType) {
		case 1:// 新浪微博
			titleText.setText("新浪微博分享");
			break;
		case 2:// 微信
			titleText.setText("微信分享");
			wxFriendsLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

		// -----------------服务----------------
		Intent serviceIntent = new Intent(this, CaldedorServices.class);
		// Released in onDestroy; caldedorServices starts as null.
		bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// -----------------服务----------------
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
		// The key given here identifies this screen; onPause completes the pair by calling
		// commitPendingValue.
		UiHelper.stagePendingValue("ThirdPartShare");
	}
}
