/*
 * Drives a sliding side menu with two panels, one for signed-out and one for signed-in users,
 * filled from the shared AppState. onCreateView inflates the menu, onActivityCreated binds its
 * views and click listeners and picks the panel, and refreshLoginState later fills the signed-in
 * panel with avatar, badges, level, location and coin balances. onClick maps each menu row to a
 * screen and records many taps as Baidu statistics events. Every Intent and resource lookup goes
 * through HomeMainActivity.instance, which must be set before these methods run.
 */
package com.caldedor.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.caldedor.activity.CircleMessageTalk;
import com.caldedor.activity.DutyHomeRealActivity;
import com.caldedor.activity.HomeMainActivity;
import com.caldedor.activity.LoginActivity;
import com.caldedor.activity.MessageHomeActivity;
import com.caldedor.activity.MessageManagerActivity;
import com.caldedor.activity.MyCenterMainActivity;
import com.caldedor.activity.MyCollectActivity;
import com.caldedor.activity.MyDealRecord;
import com.caldedor.activity.PersonalExtraTask;
import com.caldedor.activity.PropertyDetailIncomeOrPayActivity;
import com.caldedor.activity.WithdrawalsEntranceActivity;
import com.caldedor.activity.WithdrawalsNotGetActivity;
import com.caldedor.util.AppUtils;
import com.caldedor.util.ImageUtil;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import java.math.BigDecimal;

public class LeftMenuFragment extends Fragment implements View.OnClickListener {

	/**
	 * Set in onCreateView; onActivityCreated finds every child view through it, so it must not be
	 * used before the view is created.
	 */
	private View rootView;
	/**
	 * Exactly one of unloginLayout and loggedLayout is visible at a time, chosen by whether the
	 * stored user id is positive.
	 */
	private RelativeLayout unloginLayout;
	private LinearLayout loggedLayout;
	private TextView unloginLocationText; // 未登录左侧栏--当前的位置
	private Button joinButton; // 快速加入或登录按钮
	private LinearLayout personalCenterLayout = null; // 个人中心
	private LinearLayout extraGainsLayout = null; // 我的外快
	private LinearLayout taskLayout = null; // 我的任务
	private LinearLayout tradIndentLayout = null;
	private RelativeLayout messageLayout = null;
	private LinearLayout infoManagerLayout;
	private LinearLayout attentionLayout; // 我的关注
	private RelativeLayout circleLayout; // 我的好友圈
	private ImageView unreadCircleImage; // 是否有未读的圈子消息
	private ImageView userHeadImage;
	private TextView nicknameText;
	private ImageView vipImage;
	private ImageView charityImage;
	private ImageView certificationImage;

	private TextView levelText;
	private TextView loggedLocationText; // 登录后左侧栏--当前的位置
	private TextView goldNumberText; // 用户金币
	private TextView caldedorGoldNumberText;
	private TextView withdrawDepositGoldText; // 可提现金币

	private TextView unreadMessageText; // 显示是否有未读消息

	private RelativeLayout withdrawDepositLayout;
	private LinearLayout locationLayout;
	private LinearLayout goldLayout;
	private LinearLayout caldedorGoldLayout;

	/**
	 * Re-reads AppState on every call and needs onActivityCreated to have bound the views first.
	 * If settings is still null, the signed-in panel is shown but none of its fields are updated,
	 * so it keeps whatever it last displayed.
	 */
	public final void refreshLoginState() {
		if (AppState.getUserId(HomeMainActivity.instance) > 0) {
			loggedLayout.setVisibility(View.VISIBLE);
			unloginLayout.setVisibility(View.GONE);
			if (AppState.settings != null) {
				// An empty avatar URL or nickname skips the update, leaving the previous image or
				// text in place.
				if (!TextUtils.isEmpty(AppState.settings.avatarUrl)) {
					ImageUtil.displayImage(
							AppUtils.toServerUrl(AppState.settings.avatarUrl),
							userHeadImage, null, null, true);
				}
				if (!TextUtils.isEmpty(AppState.settings.nickname)) {
					nicknameText.setText(AppState.settings.nickname);
				}
				// 显示是否有未读的圈子消息
				if (AppState.settings.unreadCircleFlag == 1) {
					unreadCircleImage.setVisibility(View.VISIBLE);
				} else {
					unreadCircleImage.setVisibility(View.GONE);
				}
				// The VIP and certification badges show only when their flag is exactly 1; 0 or
				// any other value hides them.
				if (AppState.settings.vipFlag == 1) {
					vipImage.setVisibility(View.VISIBLE);
				} else {
					vipImage.setVisibility(View.GONE);
				}
				// Any positive charity level shows the badge, with the image chosen from the level
				// by UiHelper; zero or a negative level hides it.
				if (AppState.settings.charityLevel > 0) {
					charityImage.setVisibility(View.VISIBLE);
					UiHelper.setCharityLevelImage(charityImage,
							AppState.settings.charityLevel);

				} else {
					charityImage.setVisibility(View.GONE);
				}
				if (AppState.settings.certifiedFlag == 1) {
					certificationImage.setVisibility(View.VISIBLE);
				} else {
					certificationImage.setVisibility(View.GONE);
				}
				levelText.setText(new StringBuilder(String
						.valueOf(AppState.settings.level)).append("级")
						.toString());
				loggedLocationText.setText(AppState.city);

				goldNumberText.setText(AppUtils
						.formatCount(AppState.settings.goldAmount));
				caldedorGoldNumberText.setText(AppUtils
						.formatCount(AppState.settings.caldedorGoldAmount));

				// The withdrawable amount is shown in units of ten thousand (the 万 suffix) with
				// one truncated decimal when it lies in [10000, 100000000), and as a plain integer
				// otherwise.
				int withdrawAmount = AppState.settings.withdrawAmount;
				String withdrawAmountText = "";
				if ((withdrawAmount >= 10000)
						&& (withdrawAmount < 100000000)) {
					// Exact thousands are bumped by one because their float is slightly below the
					// decimal value. 23000 / 10000F is stored as 2.2999999…, which truncates to
					// 2.2. With the bump, 23001 gives 2.3001, which truncates to 2.3.
					if (withdrawAmount % 1000 == 0) {
						withdrawAmount += 1;
					}
					// The round trip through String yields the same float as withdrawAmount /
					// 10000F; the division is done in float, so large amounts lose low digits
					// before truncation.
					float floatAmount = Float.valueOf(String.valueOf(withdrawAmount / 10000F));
					
					// new BigDecimal(float) takes the exact binary value and ROUND_DOWN cuts it to
					// one decimal. For example, 10000 becomes 10001, then 1.0001, then 1.0, which
					// prints as "1.0万".
					BigDecimal bd = new BigDecimal(floatAmount);
					bd = bd.setScale(1, BigDecimal.ROUND_DOWN);
					floatAmount = bd.floatValue();
					
					withdrawAmountText = floatAmount
							+ "万";
				} else {
					// Amounts outside the range print as they are, e.g. 9999 gives "9999" and
					// 100000000 gives "100000000".
					withdrawAmountText = "" + withdrawAmount;
				}
				withdrawDepositGoldText.setText(withdrawAmountText);

				// The unread badge shows the raw count only when it is positive; zero or less
				// hides it.
				if (AppState.settings.unreadMessageCount > 0) {
					unreadMessageText.setVisibility(View.VISIBLE);
					unreadMessageText
							.setText("" + AppState.settings.unreadMessageCount);
				} else {
					unreadMessageText.setVisibility(View.GONE);
				}
				// A positive hasAlert shows the withdrawable amount in orange, otherwise in dark
				// gray; the colour is reset on every refresh.
				if (AppState.settings.hasAlert > 0) {
					withdrawDepositGoldText.setTextColor(HomeMainActivity.instance.getResources().getColor(R.color.orange_bg));
				} else {
					withdrawDepositGoldText.setTextColor(HomeMainActivity.instance.getResources().getColor(R.color.dark_gray));
				}
			}
		} else {
			// The signed-out panel only needs the current city; nothing else from settings is
			// shown there.
			loggedLayout.setVisibility(View.GONE);
			unloginLayout.setVisibility(View.VISIBLE);
			unloginLocationText.setText(AppState.city);
		}
	}
	
	/**
	 * Writes the city and sort mode into the shared AppState read elsewhere, but only refreshes
	 * the signed-in location label. The signed-out label is set in onActivityCreated and
	 * refreshLoginState. Calling this before onActivityCreated finds loggedLocationText unset.
	 */
	public final void setLocation(String city, int sortMode) {
		AppState.city = city;
		AppState.sortMode = sortMode;
		loggedLocationText.setText(AppState.city);
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// Runs after onCreateView, so rootView already holds the inflated menu; each id must exist
		// in left_sliding_menu or the following setOnClickListener calls fail.
		unloginLayout = (RelativeLayout) rootView
				.findViewById(R.id.left_sliding_menu_unlogin);
		loggedLayout = (LinearLayout) rootView
				.findViewById(R.id.left_sliding_menu_logined_view);
		unloginLocationText = (TextView) rootView
				.findViewById(R.id.left_sliding_menu_unlogin_location);
		joinButton = (Button) rootView
				.findViewById(R.id.left_sliding_menu_join_btn);
		personalCenterLayout = (LinearLayout) rootView
				.findViewById(R.id.left_sliding_personal_center);
		extraGainsLayout = (LinearLayout) rootView
				.findViewById(R.id.left_sliding_menu_list_my_extra_gains);
		taskLayout = (LinearLayout) rootView
				.findViewById(R.id.left_sliding_menu_list_my_task);
		tradIndentLayout = (LinearLayout) rootView
				.findViewById(R.id.left_sliding_menu_list_my_trad_indent);
		messageLayout = (RelativeLayout) rootView
				.findViewById(R.id.left_sliding_menu_list_my_message);
		infoManagerLayout = (LinearLayout) rootView
				.findViewById(R.id.left_sliding_menu_list_my_info_manager);
		attentionLayout = (LinearLayout) rootView
				.findViewById(R.id.left_sliding_menu_list_my_attention);
		circleLayout = (RelativeLayout) rootView
				.findViewById(R.id.left_sliding_menu_list_my_circle);
		unreadCircleImage = (ImageView) rootView
				.findViewById(R.id.left_sliding_menu_unread_circle);
		userHeadImage = (ImageView) rootView
				.findViewById(R.id.left_sliding_menu_user_head);
		nicknameText = (TextView) rootView
				.findViewById(R.id.left_sliding_menu_user_nickname);
		levelText = (TextView) rootView
				.findViewById(R.id.left_sliding_menu_user_level);
		loggedLocationText = (TextView) rootView
				.findViewById(R.id.left_sliding_menu_logined_location);
		goldNumberText = (TextView) rootView
				.findViewById(R.id.left_sliding_menu_user_gold_number);
		caldedorGoldNumberText = (TextView) rootView
				.findViewById(R.id.left_sliding_menu_user_caldedor_gold_number);
		withdrawDepositGoldText = (TextView) rootView
				.findViewById(R.id.left_sliding_menu_user_withdraw_deposit_gold_number);

		unreadMessageText = (TextView) rootView
				.findViewById(R.id.left_sliding_menu_unread_message);
		withdrawDepositLayout = (RelativeLayout) rootView
				.findViewById(R.id.left_sliding_menu_user_withdraw_deposit);
		locationLayout = (LinearLayout) rootView
				.findViewById(R.id.left_sliding_menu_location_layout);

		vipImage = (ImageView) rootView
				.findViewById(R.id.left_sliding_menu_vip);
		charityImage = (ImageView) rootView
				.findViewById(R.id.left_sliding_menu_charity);
		certificationImage = (ImageView) rootView
				.findViewById(R.id.left_sliding_menu_certification);

		goldLayout = (LinearLayout) rootView
				.findViewById(R.id.left_sliding_menu_gold_layout);
		caldedorGoldLayout = (LinearLayout) rootView
				.findViewById(R.id.left_sliding_menu_caldedor_gold_layout);

		// All clickable rows share this fragment as listener and are told apart by view id in
		// onClick.
		personalCenterLayout.setOnClickListener(this);
		extraGainsLayout.setOnClickListener(this);
		taskLayout.setOnClickListener(this);
		tradIndentLayout.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		joinButton.setOnClickListener(this);
		withdrawDepositLayout.setOnClickListener(this);
		userHeadImage.setOnClickListener(this);
		locationLayout.setOnClickListener(this);
		infoManagerLayout.setOnClickListener(this);
		goldLayout.setOnClickListener(this);
		caldedorGoldLayout.setOnClickListener(this);
		attentionLayout.setOnClickListener(this);
		circleLayout.setOnClickListener(this);

		// Picks the panel with the same user-id test as refreshLoginState but fills no user data;
		// refreshLoginState must be called to populate the signed-in panel.
		if (AppState.getUserId(HomeMainActivity.instance) > 0) {
			loggedLayout.setVisibility(View.VISIBLE);
			unloginLayout.setVisibility(View.GONE);
		} else {
			loggedLayout.setVisibility(View.GONE);
			unloginLayout.setVisibility(View.VISIBLE);
		}
		// Set in both states, so the signed-out label is ready if the user later signs out.
		unloginLocationText.setText(AppState.city);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Most screens are started through HomeMainActivity.instance, while the circle, attention,
		// withdrawal and gold rows use the fragment's own startActivity, which needs the fragment
		// to be attached.
		case R.id.left_sliding_menu_list_my_extra_gains: {
			Intent intent = new Intent(HomeMainActivity.instance,
					PersonalExtraTask.class);
			HomeMainActivity.instance.startActivity(intent);
			break;
		}
		case R.id.left_sliding_menu_list_my_task: {
			Intent intent = new Intent(HomeMainActivity.instance,
					DutyHomeRealActivity.class);
			HomeMainActivity.instance.startActivity(intent);
			break;
		}
		case R.id.left_sliding_menu_list_my_trad_indent: {
			StatService.onEvent(HomeMainActivity.instance,
					"left_deal_click", "左抽屉 - 交易记录点击次数", 1);
			Intent intent = new Intent(HomeMainActivity.instance,
					MyDealRecord.class);
			HomeMainActivity.instance.startActivity(intent);
			break;
		}
		case R.id.left_sliding_menu_list_my_message: {
			StatService.onEvent(HomeMainActivity.instance,
					"left_mymsg_click", "左抽屉 - 我的消息点击次数", 1);
			Intent intent = new Intent(HomeMainActivity.instance,
					MessageHomeActivity.class);
			HomeMainActivity.instance.startActivity(intent);
			break;
		}
		case R.id.left_sliding_menu_list_my_info_manager: {
			StatService.onEvent(HomeMainActivity.instance,
					"left_info_click", "左抽屉 - 信息管理点击次数", 1);
			Intent intent = new Intent(HomeMainActivity.instance,
					MessageManagerActivity.class);
			HomeMainActivity.instance.startActivity(intent);
			break;
		}
		// The personal-centre row and the avatar image open the same screen and record the same
		// event.
		case R.id.left_sliding_personal_center:
		case R.id.left_sliding_menu_user_head: {
			StatService.onEvent(HomeMainActivity.instance,
					"left_ucenter_click", "左抽屉 - 个人中心点击次数", 1);
			Intent intent = new Intent(HomeMainActivity.instance,
					MyCenterMainActivity.class);
			HomeMainActivity.instance.startActivity(intent);
			break;
		}

		case R.id.left_sliding_menu_list_my_circle: {
			StatService.onEvent(HomeMainActivity.instance,
					"left_mycircle_click", "左抽屉 - 我的圈子点击次数", 1);
			// The tap is counted before this check, so a click with no settings loaded is recorded
			// but opens nothing.
			if (AppState.settings == null) {
				break;
			}
			// A circle state of 0 shows a one-button dialog with the server-provided hint text
			// instead of opening the circle; the button's listener receives the dialog.
			if (AppState.settings.circleState == 0) {
				final Dialog dialog = new Dialog(HomeMainActivity.instance,
						R.style.notitle_dialog); // 创建自定义样式dialog
				dialog.setContentView(R.layout.dialog_one_button); // 设置布局
				((TextView) dialog.findViewById(R.id.dialog_one_button_title))
						.setText("提示");
				((TextView) dialog.findViewById(R.id.dialog_one_button_content_text))
						.setText(AppState.settings.circleHintText);
				((Button) dialog.findViewById(R.id.dialog_one_button_right_btn))
						.setOnClickListener(new LeftMenuDismissListener(this,
								dialog));
				dialog.show();
			} else {
				Intent intent = new Intent(HomeMainActivity.instance,
						CircleMessageTalk.class);
				// The circle screen receives the current user's id under "byid" and the nickname
				// under "name".
				intent.putExtra("byid",
						AppState.getUserId(HomeMainActivity.instance));
				intent.putExtra("name", AppState.settings.nickname);
				startActivity(intent);
			}
			break;
		}
		case R.id.left_sliding_menu_list_my_attention: {
			StatService.onEvent(HomeMainActivity.instance,
					"left_myfollow_click", "左抽屉 - 我的关注点击次数", 1);
			startActivity(new Intent(HomeMainActivity.instance,
					MyCollectActivity.class));
			break;
		}
		case R.id.left_sliding_menu_user_withdraw_deposit: {
			// Without loaded settings the withdrawal row does nothing.
			if (AppState.settings == null) {
				break;
			}
			Intent intent;
			if (AppState.settings.canWithdraw == 1) {
				intent = new Intent(HomeMainActivity.instance,
						WithdrawalsEntranceActivity.class);
				// The raw integer amount is passed on, not the "万" text shown in the menu.
				intent.putExtra("money", AppState.settings.withdrawAmount);
			} else {
				intent = new Intent(HomeMainActivity.instance,
						WithdrawalsNotGetActivity.class);
			}
			startActivity(intent);
			break;
		}
		// Both coin balances open the same income and payment detail screen.
		case R.id.left_sliding_menu_gold_layout:
		case R.id.left_sliding_menu_caldedor_gold_layout: {
			startActivity(new Intent(HomeMainActivity.instance,
					PropertyDetailIncomeOrPayActivity.class));
			break;
		}
		case R.id.left_sliding_menu_join_btn: {
			HomeMainActivity.instance.startActivity(new Intent(
					HomeMainActivity.instance, LoginActivity.class));
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the XML root's layout_ attributes are not resolved against
		// container; the view is kept in rootView for onActivityCreated.
		rootView = inflater.inflate(R.layout.left_sliding_menu, null);
		return rootView;
	}
}
