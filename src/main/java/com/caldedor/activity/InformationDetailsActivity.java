/*
 * Shows one listing's detail screen, identified by the required int extra "id". A bound
 * CaldedorServices instance sends requests with this activity as the ResultListener, and onSuccess
 * routes each response by its call id: 9 loads and displays the detail, 13 handles the buy/pay
 * flow and 43 updates the collection state. A detail response fills the cached info field and then
 * inflates one of two ViewStubs: the purchased layout when the user owns or bought a non-type-2
 * listing, and the default layout otherwise. bindDetail and the click handlers read info, so they
 * need a detail response to have arrived first.
 */
package com.caldedor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.caldedor.callback.VarargsListener;
import com.caldedor.callback2.ResultListener;
import com.caldedor.control.InformationPopMenu;
import com.caldedor.json.JsonParser;
import com.caldedor.model.InformationDetail;
import com.caldedor.prefs.AppPrefs;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.AppUtils;
import com.caldedor.util.FormatUtils;
import com.caldedor.util.ImageUtil;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息详情界面
 */
public class InformationDetailsActivity extends BaseActivity implements View.OnClickListener, ResultListener {
	// 信息详情界面的相关控件， 或者是通用的静态的控件
	private Button backButton, moreButton;
	/**
	 * Inflated lazily in onSuccess, and at most once each. The purchased* and default* view fields
	 * below stay null until their stub has been inflated.
	 */
	private ViewStub defaultViewStub, purchasedViewStub;
	// 显示默认信息的一部分控件
	private TextView defaultTitleView, defaultTypeView, defaultGlanceView, defaultTradingView, defaultLocationView,
			defaultDescriptionView, defaultValidityView, defaultValueView;
	private TextView defaultTypeDescriptionView, defaultBuyNameView;
	private Button defaultBuyButton;
	private ImageView defaultPicOne, defaultPicTwo, defaultPicThree, defaultPicFour, defaultPicFive, defaultPicSix,
			defaultTypeImage;
	private LinearLayout defaultImageLayout, defaultTopLayout;
	// 显示购买信息的一部分控件
	private TextView purchasedTitleView, purchasedTypeView, purchasedGlanceView, purchasedTradingView,
			purchasedLocationView, purchasedDescriptionView, purchasedValueView, purchasedTextView,
			purchasedRealityGoldView, purchasedTopTextView, purchasedSelfView;
	private Button purchasedOpenDescriptionButton;
	private RelativeLayout purchasedBuyedLayout;
	private LinearLayout purchasedTopLayout, purchasedDescriptionLayout, purchasedImageLayout,
			purchasedDescriptionImageLayout;
	private ImageView purchasedPicOne, purchasedPicTwo, purchasedPicThree, purchasedPicFour, purchasedPicFive,
			purchasedPicSix, purchasedDescriptionPicOne, purchasedDescriptionPicTwo, purchasedDescriptionPicThree,
			purchasedDescriptionPicFour, purchasedDescriptionPicFive, purchasedDescriptionPicSix;
	// 底部评价和服务等
	private TextView bargainingView, telView, messageView;
	private LinearLayout personView;
	private ScrollView scrollView;
	private TextView loadingView;
	private TextView headView;// "发布者"控件
	private LinearLayout creditLayout;
	private ImageView creditLevelOne, creditLevelTwo, creditLevelThree, creditLevelFour, creditLevelFive;
	// 相似信息部分控件
	private RelativeLayout similarInfoOneLayout, similarInfoTwoLayout, similarInfoThreeLayout;
	private TextView similarInfoOneType, similarInfoOneValue, similarInfoOneTitle, similarInfoTwoType,
			similarInfoTwoValue, similarInfoTwoTitle, similarInfoThreeType, similarInfoThreeValue,
			similarInfoThreeTitle;
	// 最新评价部分
	private ImageView appraiseUserHead, appraiseBadge;
	private TextView appraiseNickname, appraiseTime, appraiseContent, appraiseAdditionalTime,
			appraiseAdditionalContent, appraiseNumber, appraiseAdditionalName;
	private RelativeLayout appraiseLayout;
	/**
	 * Popup menu anchored on moreButton. Its item clicks go to menuListener, and its collection
	 * label is refreshed from info.collected before each show and after each collect response.
	 */
	private InformationPopMenu actionMenu;
	/**
	 * Bound service that sends the HTTP requests. It is assigned outside this class, so it must
	 * not be used before the service connection has delivered it.
	 */
	CaldedorServices services;
	/**
	 * Null until the first call-id-9 response is parsed. It is replaced on every later detail
	 * response.
	 */
	InformationDetail info; // 缓存保存当前的信息详情
	/**
	 * Listing id taken from the launch extras. It is also reused for pay requests, the bargain
	 * screen's "stallId" and self-relaunch after bargaining.
	 */
	int infoId = -1;
	/**
	 * Registered only while a login redirect is outstanding. At most one instance is registered at
	 * a time, because redirectIfNotLoggedIn unregisters the previous one before creating a new
	 * one.
	 */
	LoginSuccessReceiver loginReceiver;

	/**
	 * Set by the buy button to 1 (fetch a purchase confirmation first) or 2 (limited-free, take
	 * directly). The value is sent with the pay request and decides how the call-id-13 response is
	 * shown. Only the non-1 branch resets it to -1.
	 */
	int pendingAction = -1; // 需要处理的操作

	/**
	 * descriptionOpened tracks the expand/collapse state of the purchased description panel.
	 * bargainingPending is set when the bargain screen is launched.
	 */
	private boolean descriptionOpened = false, bargainingPending = false;

	/**
	 * Fails fast when the launching intent has no "id" extra. It wires every static control, shows
	 * the loading text in place of the scroll view, and binds the service that will trigger the
	 * detail load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.information_detail);
		StatService.onEvent(this, "sell_pv", "信息页 - 访问Pv", 1);
		Bundle bundle = this.getIntent().getExtras();
		// A missing bundle or key throws IllegalStateException, so callers must always put an int
		// "id" extra.
		if (bundle == null || !bundle.containsKey("id"))
			throw new IllegalStateException("需要设置信息的ID");

		infoId = bundle.getInt("id");
		// 查找基础控件
		backButton = (Button) findViewById(R.id.information_detail_view_back_button);
		moreButton = (Button) findViewById(R.id.information_detail_view_more_button);

		defaultViewStub = (ViewStub) findViewById(R.id.information_detail_view_default_viewstub);
		purchasedViewStub = (ViewStub) findViewById(R.id.information_detail_view_purchased_viewstub);

		similarInfoOneLayout = (RelativeLayout) findViewById(R.id.information_detail_view_similar_info_one);
		similarInfoOneType = (TextView) findViewById(R.id.information_detail_view_similar_info_type_one);
		similarInfoOneValue = (TextView) findViewById(R.id.information_detail_view_similar_info_value_one);
		similarInfoOneTitle = (TextView) findViewById(R.id.information_detail_view_similar_info_title_one);

		similarInfoTwoLayout = (RelativeLayout) findViewById(R.id.information_detail_view_similar_info_two);
		similarInfoTwoType = (TextView) findViewById(R.id.information_detail_view_similar_info_type_two);
		similarInfoTwoValue = (TextView) findViewById(R.id.information_detail_view_similar_info_value_two);
		similarInfoTwoTitle = (TextView) findViewById(R.id.information_detail_view_similar_info_title_two);

		similarInfoThreeLayout = (RelativeLayout) findViewById(R.id.information_detail_view_similar_info_three);
		similarInfoThreeType = (TextView) findViewById(R.id.information_detail_view_similar_info_type_three);
		similarInfoThreeValue = (TextView) findViewById(R.id.information_detail_view_similar_info_value_three);
		similarInfoThreeTitle = (TextView) findViewById(R.id.information_detail_view_similar_info_title_three);

		appraiseUserHead = (ImageView) findViewById(R.id.information_detail_view_appraise_user_head);
		appraiseNickname = (TextView) findViewById(R.id.information_detail_view_appraise_user_nickname);
		appraiseBadge = (ImageView) findViewById(R.id.information_detail_view_appraise_user_appraise);
		appraiseTime = (TextView) findViewById(R.id.information_detail_view_appraise_time);
		appraiseContent = (TextView) findViewById(R.id.information_detail_view_appraise_content);
		appraiseAdditionalTime = (TextView) findViewById(R.id.information_detail_view_appraise_additional_time);
		appraiseAdditionalContent = (TextView) findViewById(R.id.information_detail_view_appraise_additional_content);
		appraiseLayout = (RelativeLayout) findViewById(R.id.information_detail_view_appraise_layout);
		appraiseNumber = (TextView) findViewById(R.id.information_detail_view_appraise_number);
		appraiseAdditionalName = (TextView) findViewById(R.id.information_detail_view_appraise_additional_name);

		personView = (LinearLayout) findViewById(R.id.information_detail_view_person);
		headView = (TextView) findViewById(R.id.information_detail_view_head);
		creditLayout = (LinearLayout) findViewById(R.id.information_detail_credit_layout);
		creditLevelOne = (ImageView) findViewById(R.id.information_detail_credit_level_one);
		creditLevelTwo = (ImageView) findViewById(R.id.information_detail_credit_level_two);
		creditLevelThree = (ImageView) findViewById(R.id.information_detail_credit_level_three);
		creditLevelFour = (ImageView) findViewById(R.id.information_detail_credit_level_four);
		creditLevelFive = (ImageView) findViewById(R.id.information_detail_credit_level_five);

		bargainingView = (TextView) findViewById(R.id.information_detail_view_bargaining);
		telView = (TextView) findViewById(R.id.information_detail_view_tel);
		messageView = (TextView) findViewById(R.id.information_detail_view_message);

		scrollView = (ScrollView) findViewById(R.id.information_detail_view_scrollview);
		loadingView = (TextView) findViewById(R.id.information_detail_loading);
		// 初始界面状态
		scrollView.setVisibility(View.GONE);
		// The scroll view stays hidden until a detail response has been bound. onSuccess swaps
		// these two visibilities back.
		loadingView.setVisibility(View.VISIBLE);

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.information_detail_view_bottom_layout);
		layout.setOnTouchListener(new TouchConsumeListener(this));

		// 设置相应的事件
		backButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		similarInfoOneLayout.setOnClickListener(this);
		similarInfoTwoLayout.setOnClickListener(this);
		similarInfoThreeLayout.setOnClickListener(this);
		appraiseUserHead.setOnClickListener(this);
		bargainingView.setOnClickListener(this);
		telView.setOnClickListener(this);
		messageView.setOnClickListener(this);
		appraiseLayout.setOnClickListener(this);
		personView.setOnClickListener(this);

		// 设置气泡菜单
		actionMenu = new InformationPopMenu(moreButton, menuListener);

		// menuListener and serviceConnection are field initializers, so they already exist when
		// this constructor-time code runs. BIND_AUTO_CREATE starts the service if it is not
		// running, and onDestroy unbinds it.
		Intent intent = new Intent(this, CaldedorServices.class);
		this.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		System.out.println("信息详情");
	}

	/**
	 * Stages the "infoDetail" value on every resume. onPause commits it, so the two calls always
	 * come in resume/pause pairs.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.stagePendingValue("infoDetail");
	}

	@Override
	protected void onPause() {
		super.onPause();
		UiHelper.commitPendingValue();
	}

	/**
	 * Unbinds the connection made in onCreate. The receiver is unregistered only if one is still
	 * held. The catch absorbs the exception unregisterReceiver throws when the receiver is no
	 * longer registered.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unbindService(serviceConnection);
		try {
			if (loginReceiver != null)
				unregisterReceiver(loginReceiver);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 显示信息详情对象
	void bindDetail() {

		// 更新相似信息
		if (info.similarInfos == null) {
			// A null list and an empty list both hide all three similar-info rows. Only the size
			// decides how many leading rows are shown.
			similarInfoOneLayout.setVisibility(View.GONE);
			similarInfoTwoLayout.setVisibility(View.GONE);
			similarInfoThreeLayout.setVisibility(View.GONE);
		} else {
			if (info.similarInfos.size() <= 0) {
				similarInfoOneLayout.setVisibility(View.GONE);
				similarInfoTwoLayout.setVisibility(View.GONE);
				similarInfoThreeLayout.setVisibility(View.GONE);
			} else {
				// Shows the first min(size, 3) rows. For example, a list of 2 shows rows one and
				// two and hides row three.
				if (info.similarInfos.size() >= 3) {
					similarInfoOneLayout.setVisibility(View.VISIBLE);
					similarInfoTwoLayout.setVisibility(View.VISIBLE);
					similarInfoThreeLayout.setVisibility(View.VISIBLE);
				} else if (info.similarInfos.size() >= 2) {
					similarInfoOneLayout.setVisibility(View.VISIBLE);
					similarInfoTwoLayout.setVisibility(View.VISIBLE);
					similarInfoThreeLayout.setVisibility(View.GONE);
				} else if (info.similarInfos.size() > 0) {
					similarInfoOneLayout.setVisibility(View.VISIBLE);
					similarInfoTwoLayout.setVisibility(View.GONE);
					similarInfoThreeLayout.setVisibility(View.GONE);
				}
			}
			// Iterates the whole list, but only indexes 0 to 2 have a case. Entry i fills row i+1
			// with "sell" when its current field is 1 and "buy" otherwise, then its total and
			// progressLabel.
			for (int i = 0; i < info.similarInfos.size(); i++) {
				switch (i) {
					case 0:
						if (info.similarInfos.get(0).current == 1) {
							similarInfoOneType.setText(getResources().getString(R.string.sell));
						} else {
							similarInfoOneType.setText(getResources().getString(R.string.buy));
						}
						similarInfoOneValue.setText(info.similarInfos.get(0).total + "");
						similarInfoOneTitle.setText(info.similarInfos.get(0).progressLabel);
						break;
					case 1:
						if (info.similarInfos.get(1).current == 1) {
							similarInfoTwoType.setText(getResources().getString(R.string.sell));
						} else {
							similarInfoTwoType.setText(getResources().getString(R.string.buy));
						}
						similarInfoTwoValue.setText(info.similarInfos.get(1).total + "");
						similarInfoTwoTitle.setText(info.similarInfos.get(1).progressLabel);
						break;
					case 2:
						if (info.similarInfos.get(2).current == 1) {
							similarInfoThreeType.setText(getResources().getString(R.string.sell));
						} else {
							similarInfoThreeType.setText(getResources().getString(R.string.buy));
						}
						similarInfoThreeValue.setText(info.similarInfos.get(2).total + "");
						similarInfoThreeTitle.setText(info.similarInfos.get(2).progressLabel);
						break;
				}
			}
		}

		// 更新最近的评价
		if (info.latestComment == null || TextUtils.isEmpty(info.latestComment.content)
				|| info.latestComment.commentCount <= 0) {

			// The comment block is hidden, but it keeps its space, when there is no latest
			// comment, its content is empty, or its count is not positive.
			appraiseLayout.setVisibility(View.INVISIBLE);
		} else {
			appraiseLayout.setVisibility(View.VISIBLE);
			ImageUtil.displayImage(AppUtils.toServerUrl(info.latestComment.headUrl), appraiseUserHead, null, null,
					true);
			appraiseNickname.setText(FormatUtils.maskAccount(info.latestComment.nickname));

			// Ratings 1, 2 and 3 choose the good, medium and bad badge. Any other value leaves the
			// badge's previous background unchanged.
			switch (info.latestComment.rating) {
				case 1: // 好评
					appraiseBadge.setBackgroundResource(R.drawable.icon_comments_good);
					break;
				case 2: // 中评
					appraiseBadge.setBackgroundResource(R.drawable.icon_comments_medium);
					break;
				case 3: // 差评
					appraiseBadge.setBackgroundResource(R.drawable.icon_comments_bad);
					break;
			}

			appraiseTime.setText(info.latestComment.time);
			appraiseContent.setText(info.latestComment.content);

			// An empty additional time leaves the view's previous text. The additional-name label
			// is shown only when there is additional content.
			if (!TextUtils.isEmpty(info.latestComment.additionalTime))
				appraiseAdditionalTime.setText(info.latestComment.additionalTime);

			if (!TextUtils.isEmpty(info.latestComment.additionalContent)) {
				appraiseAdditionalName.setVisibility(View.VISIBLE);
				appraiseAdditionalContent.setText(info.latestComment.additionalContent);
			} else {
				appraiseAdditionalName.setVisibility(View.GONE);
			}

		}

		// The count is formatted into the resource string, with 0 when latestComment is null. It
		// is set even when the block is hidden.
		appraiseNumber.setText(String.format(
				getResources().getString(R.string.information_detail_view_recent_evaluation_text),
				info.latestComment == null ? 0 : info.latestComment.commentCount));

		// 更新底部状态
		headView.setText(FormatUtils.maskAccount(info.publisherName));
		// Non-type-2 listings show the seller credit in mode 1, and type 2 shows the buyer credit
		// in mode 2. The credit layout is made visible in both cases.
		if (info.type != 2) {
			UiHelper.setCreditStarImages(1, info.sellerCredit, creditLevelOne, creditLevelTwo, creditLevelThree,
					creditLevelFour, creditLevelFive);
			creditLayout.setVisibility(View.VISIBLE);
		} else {

			UiHelper.setCreditStarImages(2, info.buyerCredit, creditLevelOne, creditLevelTwo, creditLevelThree,
					creditLevelFour, creditLevelFive);
			creditLayout.setVisibility(View.VISIBLE);
		}

		// 该信息是否已经购买
		if ((info.mine == 1 || info.purchased == 1) && info.type != 2) { // 已购买，显示“评价”
			// Uses the same condition onSuccess used to pick the ViewStub, so the section bound
			// here always has its view fields inflated.
			bindAppraiseSection();
		} else { // 未购买，显示“议价”
			bindBargainSection();
		}

	}

	/**
	 * Enables or disables the more button and the four bottom actions together. onSuccess calls it
	 * with false after a detail has been bound.
	 */
	void setActionsBlocked(boolean blocked) {
		moreButton.setClickable(!blocked);
		bargainingView.setClickable(!blocked);
		telView.setClickable(!blocked);
		messageView.setClickable(!blocked);
		personView.setClickable(!blocked);
	}

	/**
	 * 库存信息，显示购买、对信息的详细描述等
	 * {@link #bindDetail()}
	 */
	private void bindBargainSection() {
		// Fills the default (not yet bought) layout. It runs only after defaultViewStub has been
		// inflated in onSuccess.
		bargainingView.setText(getResources().getString(R.string.information_detail_view_bargaining_text));
		defaultTitleView.setText(info.title);
		// Types 1 and 3 show a lock icon and a sell-style buy button. Type 2 shows a question icon
		// and a reward label. Any other type leaves these views as they were.
		if (info.type == 1 || info.type == 3) {
			if (info.type == 1) {
				defaultTypeView.setText(getResources().getString(R.string.sell));

				SharedPreferences preferences = getSharedPreferences("caldedor_cache", MODE_PRIVATE);
				// The bargain guide needs two things: AppState.isDirty is still false, and the
				// "bargain" counter in the "caldedor_cache" preferences is below 3. The counter is
				// only read here.
				if (!AppState.isDirty && preferences.getInt("bargain", 0) < 3) {
					showGuideDialog();
					AppState.isDirty = true; // 每次运行应用程序时仅显示一次
				}
			} else {
				defaultTypeView.setText(getResources().getString(R.string.response_buy));
			}
			defaultTypeImage.setBackgroundResource(R.drawable.icon_lock);
			// The description text tells whether the hidden (paid) content includes pictures. It
			// is chosen by whether encipheredImagePaths is empty.
			if (info.encipheredImagePaths.size() <= 0) {
				defaultTypeDescriptionView.setText(getResources().getString(
						R.string.information_detail_view_sell_description_nopic_text));
			} else {
				defaultTypeDescriptionView.setText(getResources().getString(
						R.string.information_detail_view_sell_description_havepic_text));
			}
			defaultBuyButton.setText(getResources().getString(R.string.information_detail_view_btn_sell_text));
			defaultBuyNameView.setVisibility(View.GONE);
			defaultTopLayout.setBackgroundResource(R.drawable.bg_list_default);
		} else if (info.type == 2) {
			defaultTypeView.setText(getResources().getString(R.string.buy));
			defaultTypeDescriptionView.setText(getResources().getString(
					R.string.information_detail_view_buy_description_text));
			defaultTypeImage.setBackgroundResource(R.drawable.icon_question);
			defaultBuyNameView.setText("悬赏");
			defaultBuyNameView.setVisibility(View.VISIBLE);
			defaultTopLayout.setBackgroundResource(R.drawable.list_buy);
			// The owner of a type-2 listing sees a "my info" button that is made non-clickable.
			// Everyone else gets the respond-to-buy text.
			if (info.mine == 1) {
				defaultBuyButton.setText(getResources().getString(R.string.my_info));
				defaultBuyButton.setClickable(false);
			} else
				defaultBuyButton.setText(getResources().getString(R.string.information_detail_view_btn_buy_text));
		}

		// tradeFlag equal to 1 replaces the validity period with a single-trade label.
		if (info.tradeFlag != 1)
			defaultValidityView.setText(getResources().getString(R.string.information_detail_view_validity_text)
					+ info.date);
		else
			defaultValidityView.setText("单次交易");
		// View and trade counts are appended directly after their resource label text.
		defaultGlanceView.setText(getResources().getString(R.string.information_detail_view_glance_text)
				+ info.viewCount);
		defaultTradingView.setText(getResources().getString(R.string.information_detail_view_trading_text)
				+ info.tradeCount);
		defaultLocationView.setText(info.cityName);
		defaultDescriptionView.setText(info.describe);
		// A limited-free listing overrides the price with "0", the button text with free viewing,
		// and the label with a limited-free badge. This happens whatever the type branch above
		// set.
		if (info.limitedFree == 1) {
			defaultBuyButton.setText("免费查看");
			defaultValueView.setText("0");
			defaultBuyNameView.setText("限免中");
			defaultBuyNameView.setVisibility(View.VISIBLE);
		} else {
			// Values below 10000 are shown as the plain number, including zero and negative
			// values.
			if (info.gold < 10000) {
				defaultValueView.setText(info.gold + "");
			} else if (info.gold < 100000 && info.gold >= 10000) {
				// Drops the last three digits and divides by ten, which truncates and does not
				// round. For example, 56789 gives "56", then 5.6, shown as "5.6万"; 10000 gives
				// "1.0万".
				float p = Float.parseFloat(String.valueOf(info.gold).substring(0,
						String.valueOf(info.gold).length() - 3));
				float k = p / 10;
				defaultValueView.setText(k + "万");
			} else {
				// For 100000 and above, the last four digits are dropped. For example, 123456
				// gives "12万", and 1999999 gives "199万".
				String p = String.valueOf(info.gold).substring(0, String.valueOf(info.gold).length() - 4);
				defaultValueView.setText(p + "万");
			}
		}

		// Nothing here hides a picture view. An entry left visible by an earlier bind stays
		// visible if the new list is shorter.
		if (info.describeImagePaths.size() > 0) {
			if (!defaultImageLayout.isShown())
				defaultImageLayout.setVisibility(View.VISIBLE);
			// The loop runs over the thumbnail list but is gated on the full-size list. Clicks
			// open describeImagePaths at the same index, so the two lists are expected to be in
			// the same order. Only the first six entries get a view; the rest are ignored.
			for (int i = 0; i < info.descriptionThumbnailUrls.size(); i++) {
				switch (i) {
					case 0:
						if (!defaultPicOne.isShown())
							defaultPicOne.setVisibility(View.VISIBLE);
						ImageUtil.displayImage(info.descriptionThumbnailUrls.get(0), defaultPicOne, null, null, false);
						break;
					case 1:
						if (!defaultPicTwo.isShown())
							defaultPicTwo.setVisibility(View.VISIBLE);
						ImageUtil.displayImage(info.descriptionThumbnailUrls.get(1), defaultPicTwo, null, null, false);
						break;
					case 2:
						if (!defaultPicThree.isShown())
							defaultPicThree.setVisibility(View.VISIBLE);
						ImageUtil.displayImage(info.descriptionThumbnailUrls.get(2), defaultPicThree, null, null,
								false);
						break;
					case 3:
						if (!defaultPicFour.isShown())
							defaultPicFour.setVisibility(View.VISIBLE);
						ImageUtil.displayImage(info.descriptionThumbnailUrls.get(3), defaultPicFour, null, null, false);
						break;
					case 4:
						if (!defaultPicFive.isShown())
							defaultPicFive.setVisibility(View.VISIBLE);
						ImageUtil.displayImage(info.descriptionThumbnailUrls.get(4), defaultPicFive, null, null, false);
						break;
					case 5:
						if (!defaultPicSix.isShown())
							defaultPicSix.setVisibility(View.VISIBLE);
						ImageUtil.displayImage(info.descriptionThumbnailUrls.get(5), defaultPicSix, null, null, false);
						break;
				}
			}
		}
	}

	/**
	 * 显示“评价”的内容
	 */
	private void bindAppraiseSection() {
		// Fills the purchased layout. It runs only after purchasedViewStub has been inflated. It
		// also shows the paid content: encipheredMessage, gold and realityGold.
		bargainingView.setText(getResources().getString(R.string.information_detail_view_appraise_text));

		purchasedTitleView.setText(info.title);
		// Types 1 and 3 use the default background and type 2 the buy background. Another type
		// leaves the type text and background unchanged.
		if (info.type == 1) {
			purchasedTypeView.setText(getResources().getString(R.string.sell));
			purchasedTopLayout.setBackgroundResource(R.drawable.bg_list_default);
		} else if (info.type == 2) {
			purchasedTypeView.setText(getResources().getString(R.string.buy));
			purchasedTopLayout.setBackgroundResource(R.drawable.list_buy);
		} else if (info.type == 3) {
			purchasedTypeView.setText(getResources().getString(R.string.response_buy));
			purchasedTopLayout.setBackgroundResource(R.drawable.bg_list_default);
		}

		purchasedGlanceView.setText(getResources().getString(R.string.information_detail_view_glance_text)
				+ info.viewCount);
		purchasedTradingView.setText(getResources().getString(R.string.information_detail_view_trading_text)
				+ info.tradeCount);
		purchasedLocationView.setText(info.cityName);
		purchasedDescriptionView.setText(info.describe);
		purchasedTextView.setText(info.encipheredMessage);
		purchasedValueView.setText(info.gold + "");
		purchasedRealityGoldView.setText(info.realityGold + "");

		// Seller pictures are shown only when the full-size list is non-empty. The views are then
		// filled from thumbnailUrls.
		if (info.encipheredImagePaths.size() > 0) { // 对于卖家的图片
			if (!purchasedImageLayout.isShown())
				purchasedImageLayout.setVisibility(View.VISIBLE);
			// Thumbnail i and encipheredImagePaths entry i must refer to the same picture, because the click
			// handlers open encipheredImagePaths at the position of the tapped thumbnail. At most six
			// pictures are shown.
			for (int i = 0; i < info.thumbnailUrls.size(); i++) {
				switch (i) {
					case 0:
						if (!purchasedPicOne.isShown())
							purchasedPicOne.setVisibility(View.VISIBLE);
						ImageUtil.displayImage(info.thumbnailUrls.get(0), purchasedPicOne, null, null, false);
						break;
					case 1:
						if (!purchasedPicTwo.isShown())
							purchasedPicTwo.setVisibility(View.VISIBLE);
						ImageUtil.displayImage(info.thumbnailUrls.get(1), purchasedPicTwo, null, null, false);
						break;
					case 2:
						if (!purchasedPicThree.isShown())
							purchasedPicThree.setVisibility(View.VISIBLE);
						ImageUtil.displayImage(info.thumbnailUrls.get(2), purchasedPicThree, null, null, false);
						break;
					case 3:
						if (!purchasedPicFour.isShown())
							purchasedPicFour.setVisibility(View.VISIBLE);
						ImageUtil.displayImage(info.thumbnailUrls.get(3), purchasedPicFour, null, null, false);
						break;
					case 4:
						if (!purchasedPicFive.isShown())
							purchasedPicFive.setVisibility(View.VISIBLE);
						ImageUtil.displayImage(info.thumbnailUrls.get(4), purchasedPicFive, null, null, false);
						break;
					case 5:
						if (!purchasedPicSix.isShown())
							purchasedPicSix.setVisibility(View.VISIBLE);
						ImageUtil.displayImage(info.thumbnailUrls.get(5), purchasedPicSix, null, null, false);
						break;
				}
			}
		}

		// Description pictures follow the same rule. The thumbnail at index i must match
		// describeImagePaths at index i, because the click cases open that list at the same
		// position.
		if (info.describeImagePaths.size() > 0) { // 对于买家的图片
			if (!purchasedDescriptionImageLayout.isShown())
				purchasedDescriptionImageLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < info.descriptionThumbnailUrls.size(); i++) {
				switch (i) {
					case 0:
						if (!purchasedDescriptionPicOne.isShown())
							purchasedDescriptionPicOne.setVisibility(View.VISIBLE);
						ImageUtil.displayImage(info.descriptionThumbnailUrls.get(0), purchasedDescriptionPicOne, null,
								null, false);
						break;
					case 1:
						if (!purchasedDescriptionPicTwo.isShown())
							purchasedDescriptionPicTwo.setVisibility(View.VISIBLE);
						ImageUtil.displayImage(info.descriptionThumbnailUrls.get(1), purchasedDescriptionPicTwo, null,
								null, false);
						break;
					case 2:
						if (!purchasedDescriptionPicThree.isShown())
							purchasedDescriptionPicThree.setVisibility(View.VISIBLE);
						ImageUtil.displayImage(info.descriptionThumbnailUrls.get(2), purchasedDescriptionPicThree,
								null, null, false);
						break;
					case 3:
						if (!purchasedDescriptionPicFour.isShown())
							purchasedDescriptionPicFour.setVisibility(View.VISIBLE);
						ImageUtil.displayImage(info.descriptionThumbnailUrls.get(3), purchasedDescriptionPicFour,
								null, null, false);
						break;
					case 4:
						if (!purchasedDescriptionPicFive.isShown())
							purchasedDescriptionPicFive.setVisibility(View.VISIBLE);
						ImageUtil.displayImage(info.descriptionThumbnailUrls.get(4), purchasedDescriptionPicFive,
								null, null, false);
						break;
					case 5:
						if (!purchasedDescriptionPicSix.isShown())
							purchasedDescriptionPicSix.setVisibility(View.VISIBLE);
						ImageUtil.displayImage(info.descriptionThumbnailUrls.get(5), purchasedDescriptionPicSix, null,
								null, false);
						break;
				}
			}
		}

		// The evaluate guide appears only for types 1 or 3 published by someone else. It is shown
		// once per run, through AppState.isVisible, and only while the "evaluate" counter is below
		// 3.
		if ((info.type == 1 || info.type == 3) && info.mine != 1 && !AppState.isVisible
				&& getSharedPreferences("caldedor_cache", MODE_PRIVATE).getInt("evaluate", 0) < 3) { // 非自己发布的信息，弹出评价引导界面
			showGuideDialog();
			AppState.isVisible = true;
		}
	}

	/**
	 * Returns true, after starting LoginActivity, when no user is logged in (user id below 0).
	 * Callers must stop their action on true. Returns false when the action may go on.
	 */
	final boolean redirectIfNotLoggedIn() {
		if (AppState.getUserId(this) < 0) {
			Toast.makeText(this, "请先登录再进行操作！", Toast.LENGTH_LONG).show();
			// Drops any receiver left from an earlier redirect, so repeated taps never leave two
			// receivers registered. The catch covers one that was already unregistered.
			try {
				if (loginReceiver != null)
					unregisterReceiver(loginReceiver);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Listens for the "com.caldedor.login.SUCCESS" broadcast so that this screen can react
			// once login completes.
			loginReceiver = new LoginSuccessReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.caldedor.login.SUCCESS");
			registerReceiver(loginReceiver, filter);

			Intent intent = new Intent(this, LoginActivity.class);
			this.startActivity(intent);
			return true;
		} else
			return false;
	}

	/**
	 * Bottom-left action. On the purchased/owned view of a non-type-2 listing it opens evaluation.
	 * Otherwise it opens bargaining, and type 2 listings get a refusal toast instead.
	 */
	final void onBargainClick() {
		// Same condition as bindDetail's section choice, so the button's label and its behaviour
		// always agree.
		if ((info.mine == 1 || info.purchased == 1) && info.type != 2) { // 若是已经购买到非求购信息则进行评价
			if (redirectIfNotLoggedIn())
				return;

			// Owned listings also reach this branch, because the condition allows mine == 1, so
			// they are rejected here after login is confirmed.
			if (info.mine == 1) {
				Toast.makeText(this, "无法对自己的信息进行评价！", Toast.LENGTH_LONG).show();
				return;
			}

			// A listing that has already been evaluated is refused before the screen opens. The
			// server-side flag is the only guard.
			if (info.evaluated == 1) { // 已评价过此信息
				Toast.makeText(this, "您已评价过此信息，无法再进行评价！", Toast.LENGTH_LONG).show();
				return;
			}

			// Request code 1. onActivityResult reloads the detail when this returns RESULT_OK with
			// a true "ok" extra.
			Intent intent = new Intent(this, EvaluateCommentActivity.class);
			intent.putExtra("id", info.id);
			startActivityForResult(intent, 1);
		} else {
			StatService.onEvent(this, "sell_yijia_click", "信息页 - 议价点击次数", 1);
			if (info.type != 2) { // 如果不是求购消息，添加议价
				if (redirectIfNotLoggedIn())
					return;

				// Limited-free listings have no price to negotiate, so bargaining is refused
				// before anything is launched.
				if (info.limitedFree == 1) {
					Toast.makeText(this, "限时免费信息不支持议价！", Toast.LENGTH_LONG).show();
					return;
				}
				// Request code 2. A RESULT_OK from the bargain screen makes onActivityResult
				// relaunch this screen for the same infoId and finish this instance.
				bargainingPending = true;
				Intent intent = new Intent(this, MessageBuyTalkingActivity.class);
				intent.putExtra("fId", info.publisherId);
				intent.putExtra("stallId", infoId);
				startActivityForResult(intent, 2);
			} else if (info.type == 2) {
				Toast.makeText(this, "求购信息不支持议价！", Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Shows a full-screen guide image over the outermost activity. It picks the evaluate or
	 * bargain picture with the same purchased/owned condition bindDetail uses.
	 */
	private void showGuideDialog() {
		// When this activity is embedded in a parent activity, the dialog is created on the
		// top-most parent, whose window can host it. Standalone, the loop leaves it as this
		// activity.
		Activity activity = this; // 获取最顶层的父Activity
		while (activity.getParent() != null) {
			activity = activity.getParent();
		}

		// Skips the dialog entirely if that activity is already finishing. Showing a dialog on a
		// finishing activity's window can fail.
		if (!activity.isFinishing()) {
			final Dialog dialog = new Dialog(activity, R.style.notitle_dialog);
			final ImageView guideImage = (ImageView) getLayoutInflater().inflate(R.layout.guide_image_view, null);
			ViewGroup.LayoutParams viewLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			if ((info.mine == 1 || info.purchased == 1) && info.type != 2)
				guideImage.setBackgroundResource(R.drawable.evaluate_guide);
			else
				guideImage.setBackgroundResource(R.drawable.bargain_guide);
			guideImage.setLayoutParams(viewLayout);
			dialog.setContentView(guideImage);
			// Tapping the guide image is handled by BargainClickListener, which is given both this
			// activity and the dialog.
			guideImage.setOnClickListener(new BargainClickListener(this, dialog));

			if (!activity.isFinishing())
				dialog.show();
		}
	}

	/**
	 * Only error code -99 closes the screen. Any other code leaves the current state as it is,
	 * including the loading view on a first load.
	 */
	@Override
	public final void onError(int errorCode) {
		if (errorCode == -99) {
			finish();
		}
	}

	/**
	 * Dispatches on callId. Any exception while parsing or binding is caught and printed, so a bad
	 * response leaves the screen unchanged and never crashes the activity.
	 */
	@Override
	public final void onSuccess(String response, int callId) {
		AppLog.info("InformationDetailsActivity", "HTTP Result : " + response);
		try {
			JSONObject json = new JSONObject(response);
			switch (callId) {
				case 9: // 信息详情
					// The parsed detail replaces the cached one before the layouts are chosen, so
					// all later reads see the new object.
					info = JsonParser.parseStallDetail(json);
					if (info.type != 2 && (info.mine == 1 || info.purchased == 1)) { // 若是已经购买到非求购信息则进行评价
						// The first field doubles as an "already inflated" flag. A second
						// ViewStub.inflate would throw, because the stub has already been removed
						// from its parent.
						if (purchasedTitleView == null) {
							purchasedViewStub.inflate();
							purchasedTitleView = (TextView) findViewById(R.id.information_detail_purchased_view_info_title);
							purchasedTypeView = (TextView) findViewById(R.id.information_detail_purchased_view_info_type);
							purchasedGlanceView = (TextView) findViewById(R.id.information_detail_purchased_view_info_glance_over_number);
							purchasedTradingView = (TextView) findViewById(R.id.information_detail_purchased_view_info_trading_number);
							purchasedLocationView = (TextView) findViewById(R.id.information_detail_purchased_view_info_location);
							purchasedPicOne = (ImageView) findViewById(R.id.information_detail_purchased_view_pic_one);
							purchasedPicTwo = (ImageView) findViewById(R.id.information_detail_purchased_view_pic_two);
							purchasedPicThree = (ImageView) findViewById(R.id.information_detail_purchased_view_pic_three);
							purchasedPicFour = (ImageView) findViewById(R.id.information_detail_purchased_view_pic_four);
							purchasedPicFive = (ImageView) findViewById(R.id.information_detail_purchased_view_pic_five);
							purchasedPicSix = (ImageView) findViewById(R.id.information_detail_purchased_view_pic_six);
							purchasedDescriptionView = (TextView) findViewById(R.id.information_detail_purchased_description);
							purchasedValueView = (TextView) findViewById(R.id.information_detail_purchased_value);
							purchasedTextView = (TextView) findViewById(R.id.information_detail_purchased_view_text);
							purchasedOpenDescriptionButton = (Button) findViewById(R.id.information_detail_purchased_open_description);
							purchasedRealityGoldView = (TextView) findViewById(R.id.information_detail_purchased_reality_gold);
							purchasedTopTextView = (TextView) findViewById(R.id.information_detail_purchased_view_info_top_text);
							purchasedSelfView = (TextView) findViewById(R.id.information_detail_purchased_self);
							purchasedBuyedLayout = (RelativeLayout) findViewById(R.id.information_detail_purchased_buyed_layout);
							purchasedTopLayout = (LinearLayout) findViewById(R.id.information_detail_purchased_view_info_top_layout);
							purchasedDescriptionLayout = (LinearLayout) findViewById(R.id.nformation_detail_purchased_des_layout);
							purchasedImageLayout = (LinearLayout) findViewById(R.id.information_detail_purchased_image_layout);
							purchasedDescriptionImageLayout = (LinearLayout) findViewById(R.id.information_detail_purchased_des_image_layout);
							purchasedDescriptionPicOne = (ImageView) findViewById(R.id.information_detail_purchased_des_view_pic_one);
							purchasedDescriptionPicTwo = (ImageView) findViewById(R.id.information_detail_purchased_des_view_pic_two);
							purchasedDescriptionPicThree = (ImageView) findViewById(R.id.information_detail_purchased_des_view_pic_three);
							purchasedDescriptionPicFour = (ImageView) findViewById(R.id.information_detail_purchased_des_view_pic_four);
							purchasedDescriptionPicFive = (ImageView) findViewById(R.id.information_detail_purchased_des_view_pic_five);
							purchasedDescriptionPicSix = (ImageView) findViewById(R.id.information_detail_purchased_des_view_pic_six);

							// The bottom label switches to "evaluate" as soon as the purchased
							// layout exists, before bindDetail sets it again.
							bargainingView.setText(getResources().getString(
									R.string.information_detail_view_appraise_text));
							// Text sizes come from the user's font-size preference. They are
							// applied only once, at inflation, so a preference change takes effect
							// on the next inflation.
							purchasedDescriptionView.setTextSize(AppPrefs.getFontSize(this));
							purchasedTextView.setTextSize(AppPrefs.getFontSize(this));
							purchasedOpenDescriptionButton.setOnClickListener(this);
							purchasedPicOne.setOnClickListener(this);
							purchasedPicTwo.setOnClickListener(this);
							purchasedPicThree.setOnClickListener(this);
							purchasedPicFour.setOnClickListener(this);
							purchasedPicFive.setOnClickListener(this);
							purchasedPicSix.setOnClickListener(this);
							purchasedDescriptionPicOne.setOnClickListener(this);
							purchasedDescriptionPicTwo.setOnClickListener(this);
							purchasedDescriptionPicThree.setOnClickListener(this);
							purchasedDescriptionPicFour.setOnClickListener(this);
							purchasedDescriptionPicFive.setOnClickListener(this);
							purchasedDescriptionPicSix.setOnClickListener(this);

							// 特殊处理自己的信息
							if (info.mine == 1) {
								// For the owner's own listing, the purchased banner is replaced.
								// The fee caption is reworded for non-type-2 listings. Type 2
								// hides the fee caption and the paid text. The bought-state layout
								// is hidden and the "self" view is shown.
								purchasedTopTextView.setText("我发布的信息！");
								if (info.type != 2) {
									TextView feeTextView = (TextView) findViewById(R.id.information_detail_purchased_view_fee_name_text);
									feeTextView.setText("收费信息如下：");
								} else {
									TextView feeTextView = (TextView) findViewById(R.id.information_detail_purchased_view_fee_name_text);
									feeTextView.setVisibility(View.GONE);
									purchasedTextView.setVisibility(View.GONE);
								}
								purchasedSelfView.setVisibility(View.VISIBLE);
								purchasedBuyedLayout.setVisibility(View.GONE);
							}

						}
					} else {
						if (defaultTitleView == null) {
							// The default layout's pictures and buy button are wired to this
							// activity's onClick. Their ids share cases with the purchased
							// description pictures there.
							defaultViewStub.inflate();
							defaultTitleView = (TextView) findViewById(R.id.information_detail_view_info_title);
							defaultTypeView = (TextView) findViewById(R.id.information_detail_view_info_type);
							defaultGlanceView = (TextView) findViewById(R.id.information_detail_view_info_glance_over_number);
							defaultTradingView = (TextView) findViewById(R.id.information_detail_view_info_trading_number);
							defaultLocationView = (TextView) findViewById(R.id.information_detail_view_info_location);
							defaultDescriptionView = (TextView) findViewById(R.id.information_detail_description);
							defaultTypeDescriptionView = (TextView) findViewById(R.id.information_detail_view_tpye_description);
							defaultTypeImage = (ImageView) findViewById(R.id.information_detail_view_type_image);
							defaultValidityView = (TextView) findViewById(R.id.information_detail_validity);
							defaultValueView = (TextView) findViewById(R.id.information_detail_view_value_text);
							defaultBuyButton = (Button) findViewById(R.id.information_detail_view_buy_btn);
							defaultBuyNameView = (TextView) findViewById(R.id.information_detail_view_buy_name_text);
							defaultTopLayout = (LinearLayout) findViewById(R.id.information_detail_view_info_top_layout);
							defaultImageLayout = (LinearLayout) findViewById(R.id.information_detail_defaut_des_image_layout);
							defaultPicOne = (ImageView) findViewById(R.id.information_detail_defaut_des_view_pic_one);
							defaultPicTwo = (ImageView) findViewById(R.id.information_detail_defaut_des_view_pic_two);
							defaultPicThree = (ImageView) findViewById(R.id.information_detail_defaut_des_view_pic_three);
							defaultPicFour = (ImageView) findViewById(R.id.information_detail_defaut_des_view_pic_four);
							defaultPicFive = (ImageView) findViewById(R.id.information_detail_defaut_des_view_pic_five);
							defaultPicSix = (ImageView) findViewById(R.id.information_detail_defaut_des_view_pic_six);
							// Only the description view of the default layout follows the
							// font-size preference.
							defaultDescriptionView.setTextSize(AppPrefs.getFontSize(this));
							defaultBuyButton.setOnClickListener(this);
							defaultPicOne.setOnClickListener(this);
							defaultPicTwo.setOnClickListener(this);
							defaultPicThree.setOnClickListener(this);
							defaultPicFour.setOnClickListener(this);
							defaultPicFive.setOnClickListener(this);
							defaultPicSix.setOnClickListener(this);

						}
					}
					// 显示信息
					try {
						// A failure while binding is printed but does not stop the code below, so
						// the loading view is still swapped for the content.
						bindDetail();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 更新界面状态
					loadingView.setVisibility(View.GONE);
					scrollView.setVisibility(View.VISIBLE);

					// Re-enables the actions that setActionsBlocked(true) may have disabled while
					// the detail was loading.
					setActionsBlocked(false); // 加载完成后恢复点击
					break;
				case 13: // 处理支付的返回结果
					// pendingAction 1 means this response is the purchase confirmation and not the
					// purchase itself. State 0 asks the user to confirm, and state 1 shows a
					// failure message.
					if (pendingAction == 1) {
						if (json.getInt("state") == 0) {
							// msg carries "title;content" separated by a semicolon. Both parts are
							// rendered as HTML. Without a semicolon the content is empty.
							String[] msg = json.getString("msg").split(";");
							String title = msg[0]; // 获取标题
							String message = msg.length > 1 ? msg[1] : ""; // 获取内容

							// The three-button dialog cannot be dismissed by an outside touch.
							// Pay, collect and cancel are each delegated to their own listener,
							// which gets the dialog.
							final Dialog dialog = new Dialog(this, R.style.notitle_dialog);
							dialog.setContentView(R.layout.dialog_three_button);
							dialog.setCanceledOnTouchOutside(false);
							TextView titleView = (TextView) dialog.findViewById(R.id.dialog_three_button_title);
							TextView messageView = (TextView) dialog.findViewById(R.id.dialog_three_button_content_text);
							Button confirmButton = (Button) dialog.findViewById(R.id.dialog_three_button_one_btn);
							Button colllectButton = (Button) dialog.findViewById(R.id.dialog_three_button_two_btn);
							Button cancelButton = (Button) dialog.findViewById(R.id.dialog_three_button_three_btn);
							titleView.setText(Html.fromHtml(title));
							messageView.setText(Html.fromHtml(message));
							confirmButton.setOnClickListener(new PayClickListener(this, dialog));
							// Only the label reflects an existing collection. The collect listener
							// is attached in both cases.
							if (info.collected == 1) {
								colllectButton.setText("已收藏");
							}
							colllectButton.setOnClickListener(new PayCollectClickListener(this, dialog));
							cancelButton.setOnClickListener(new DialogDismissListener(this, dialog));
							dialog.show();

						} else if (json.getInt("state") == 1) {
							String[] msg = json.getString("msg").split(";");
							// With a "title;…" message, the state-1 response opens the guide
							// dialog, with the title as HTML. A message without a semicolon is
							// shown as a plain toast.
							if (msg.length > 1) {
								String title = msg[0]; // 获取标题

								final Dialog dialog = new Dialog(this, R.style.notitle_dialog);
								WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
								int width = wm.getDefaultDisplay().getWidth();
								int height = wm.getDefaultDisplay().getHeight();
								LayoutInflater inflater = LayoutInflater.from(this);
								View dialogView = inflater.inflate(R.layout.make_money_guide_dialog_layout, null);
								// The dialog is sized from the display: 40 px narrower and 140 px
								// shorter than the screen. For example, a 720x1280 display gives
								// 680x1140.
								dialog.setContentView(dialogView, new ViewGroup.LayoutParams(width - 40, height - 140));
								dialog.setCanceledOnTouchOutside(false);
								TextView propertyTextView = (TextView) dialogView
										.findViewById(R.id.make_money_guide_dialog_layout_property);
								View closeButton = dialogView
										.findViewById(R.id.make_money_guide_dialog_layout_close_btn);
								View homeRelative = dialogView
										.findViewById(R.id.make_money_guide_dialog_layout_first_relative);
								View lotteryRelative = dialogView
										.findViewById(R.id.make_money_guide_dialog_layout_second_relative);
								View taskRelative = dialogView
										.findViewById(R.id.make_money_guide_dialog_layout_third_relative);
								View rechargeRelative = dialogView
										.findViewById(R.id.make_money_guide_dialog_layout_fourth_relative);
								View boutiqueRelative = dialogView
										.findViewById(R.id.make_money_guide_dialog_layout_fifth_relative);

								propertyTextView.setText(Html.fromHtml(title));
								// Each of the five entry rows and the close button has its own
								// listener, which receives the dialog so it can dismiss it.
								closeButton.setOnClickListener(new DialogCloseListener(this, dialog));
								homeRelative.setOnClickListener(new HomeClickListener(this, dialog));
								lotteryRelative.setOnClickListener(new LotteryClickListener(this, dialog));
								taskRelative.setOnClickListener(new DetailsActionClickListener(this, dialog));
								rechargeRelative.setOnClickListener(new RechargeClickListener(this, dialog));
								boutiqueRelative.setOnClickListener(new BoutiqueClickListener(this, dialog));

								dialog.show();
							} else {
								Toast.makeText(this, json.getString("msg"), Toast.LENGTH_LONG).show();
							}

						}
					} else {
						// This branch handles the actual purchase result (for example
						// pendingAction 2). Clearing pendingAction first means a later response is
						// never mistaken for a confirmation.
						pendingAction = -1;
						if (json.getInt("state") == 0) {
							// Returns the launching intent with "ispayfor" = 1 as the RESULT_OK
							// data, so the caller can tell a purchase happened once this screen
							// finishes.
							Intent intent = getIntent();
							intent.putExtra("ispayfor", 1);
							setResult(RESULT_OK, intent);
							// 正常支付结果
							String msg = json.getString("msg");

							final Dialog dialog = new Dialog(this, R.style.notitle_dialog);
							dialog.setContentView(R.layout.dialog_one_button);
							dialog.setCanceledOnTouchOutside(false);
							TextView titleView = (TextView) dialog.findViewById(R.id.dialog_one_button_title);
							TextView messageView = (TextView) dialog.findViewById(R.id.dialog_one_button_content_text);
							Button confirmButton = (Button) dialog.findViewById(R.id.dialog_one_button_right_btn);
							titleView.setText("提示");
							messageView.setText(msg);
							// Confirming the one-button success dialog is handled by
							// RefreshClickListener, which receives the dialog.
							confirmButton.setOnClickListener(new RefreshClickListener(this, dialog));
							dialog.show();

						} else if (json.getInt("state") == 1) {
							// A failed purchase (state 1) only shows the server message. States
							// other than 0 and 1 are ignored.
							Toast.makeText(this, json.getString("msg"), Toast.LENGTH_LONG).show();
						}
					}
					break;
				case 43: // 收藏
					// The collected flag is updated only on state 0, and only when the response
					// carries "iscollect". The menu label then mirrors info.collected.
					if (json.getInt("state") == 0) {
						if (!json.isNull("iscollect")) {
							info.collected = json.getInt("iscollect");
						}
						if (info.collected == 1) {
							actionMenu.setCollectionText("已收藏");
						} else {
							actionMenu.setCollectionText("收藏");
						}

					}
					// The server message is shown whatever the state was, as long as it is
					// present.
					if (!json.isNull("msg")) {
						Toast.makeText(this, json.getString("msg"), Toast.LENGTH_LONG).show();
					}
					break;
			}
		} catch (JSONException e) {
			// The JSONException case is caught separately, but both handlers just print the stack
			// trace.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 处理评价和议价界面的返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed child screens are ignored. Only RESULT_OK is acted on.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) { // 评价
				Bundle bundle = data.getExtras();
				if (bundle != null && bundle.containsKey("ok")
						&& data.getExtras().getBoolean("ok")) { // 重新获取数据
					// The detail is requested again, with this activity as the listener, so the
					// new evaluation state comes back through onSuccess.
					services.startDetail(this, this, infoId);
				}
			} else if (requestCode == 2) { // 议价
				// Reloads by starting a fresh copy of this screen for the same listing and
				// finishing the current one.
				Intent intent_detail = new Intent(InformationDetailsActivity.this, InformationDetailsActivity.class);
				intent_detail.putExtra("id", infoId);

				startActivity(intent_detail);
				try {
					// Clearing the field after unregistering stops onDestroy from trying to
					// unregister the same receiver a second time.
					if (loginReceiver != null) {
						unregisterReceiver(loginReceiver);
						loginReceiver = null;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					// Runs in finally, so this instance always closes after the relaunch, even if
					// unregistering fails.
					finish();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// One handler serves every clickable view. Purchased and default description pictures
		// share cases, because both open describeImagePaths at the same position.
		switch (v.getId()) {
			case R.id.information_detail_view_back_button:
				// Outside debug mode, going back always opens HomeMainActivity first and then
				// finishes. onKeyDown handles the hardware back key the same way.
				if (!AppState.isDebug) {
					Intent intent = new Intent(InformationDetailsActivity.this, HomeMainActivity.class);
					startActivity(intent);
				}
				finish();
				break;
			case R.id.information_detail_view_more_button:
				// The collection label is refreshed from info.collected just before showing, so
				// the menu always reflects the latest response.
				if (info.collected == 1) {
					actionMenu.setCollectionText("已收藏");
				} else {
					actionMenu.setCollectionText("收藏");
				}
				actionMenu.show();
				break;
			case R.id.information_detail_purchased_view_pic_one:
				// Seller-picture cases open ImagePagerActivity with the paid image list and the
				// index of the tapped slot. Slots one to six map to positions 0 to 5.
				Intent intent = new Intent(this, ImagePagerActivity.class);
				Bundle bundle = new Bundle();
				// The cast requires encipheredImagePaths to be an ArrayList at runtime, since Bundle only
				// takes ArrayList here; any other List type throws ClassCastException. Position 0
				// matches the first thumbnail slot.
				bundle.putStringArrayList("urls", (ArrayList<String>) info.encipheredImagePaths);
				bundle.putInt("position", 0);
				intent.putExtra("data", bundle);
				startActivity(intent);
				break;
			case R.id.information_detail_purchased_view_pic_two:
				intent = new Intent(this, ImagePagerActivity.class);
				bundle = new Bundle();
				bundle.putStringArrayList("urls", (ArrayList<String>) info.encipheredImagePaths);
				bundle.putInt("position", 1);
				intent.putExtra("data", bundle);
				startActivity(intent);
				break;
			case R.id.information_detail_purchased_view_pic_three:
				intent = new Intent(this, ImagePagerActivity.class);
				bundle = new Bundle();
				bundle.putStringArrayList("urls", (ArrayList<String>) info.encipheredImagePaths);
				bundle.putInt("position", 2);
				intent.putExtra("data", bundle);
				startActivity(intent);
				break;
			case R.id.information_detail_purchased_view_pic_four:
				intent = new Intent(this, ImagePagerActivity.class);
				bundle = new Bundle();
				bundle.putStringArrayList("urls", (ArrayList<String>) info.encipheredImagePaths);
				bundle.putInt("position", 3);
				intent.putExtra("data", bundle);
				startActivity(intent);
				break;
			case R.id.information_detail_purchased_view_pic_five:
				intent = new Intent(this, ImagePagerActivity.class);
				bundle = new Bundle();
				bundle.putStringArrayList("urls", (ArrayList<String>) info.encipheredImagePaths);
				bundle.putInt("position", 4);
				intent.putExtra("data", bundle);
				startActivity(intent);
				break;
			case R.id.information_detail_purchased_view_pic_six:
				intent = new Intent(this, ImagePagerActivity.class);
				bundle = new Bundle();
				bundle.putStringArrayList("urls", (ArrayList<String>) info.encipheredImagePaths);
				bundle.putInt("position", 5);
				intent.putExtra("data", bundle);
				startActivity(intent);
				break;
			case R.id.information_detail_purchased_open_description:
				// Toggles the paid description panel. The button background is swapped to the
				// matching open or close drawable, and then the flag is flipped.
				if (descriptionOpened) {
					purchasedDescriptionLayout.setVisibility(View.GONE);
					purchasedOpenDescriptionButton.setBackgroundResource(R.drawable.information_more_open);
				} else {
					purchasedDescriptionLayout.setVisibility(View.VISIBLE);
					purchasedOpenDescriptionButton.setBackgroundResource(R.drawable.information_more_close);
				}
				descriptionOpened = !descriptionOpened;
				break;
			// Each description picture, from either layout, opens the pager on describeImagePaths
			// at its own slot index.
			case R.id.information_detail_purchased_des_view_pic_one:
			case R.id.information_detail_defaut_des_view_pic_one:
				intent = new Intent(this, ImagePagerActivity.class);
				bundle = new Bundle();
				bundle.putStringArrayList("urls", (ArrayList<String>) info.describeImagePaths);
				bundle.putInt("position", 0);
				intent.putExtra("data", bundle);
				startActivity(intent);
				break;
			case R.id.information_detail_purchased_des_view_pic_two:
			case R.id.information_detail_defaut_des_view_pic_two:
				intent = new Intent(this, ImagePagerActivity.class);
				bundle = new Bundle();
				bundle.putStringArrayList("urls", (ArrayList<String>) info.describeImagePaths);
				bundle.putInt("position", 1);
				intent.putExtra("data", bundle);
				startActivity(intent);
				break;
			case R.id.information_detail_purchased_des_view_pic_three:
			case R.id.information_detail_defaut_des_view_pic_three:
				intent = new Intent(this, ImagePagerActivity.class);
				bundle = new Bundle();
				bundle.putStringArrayList("urls", (ArrayList<String>) info.describeImagePaths);
				bundle.putInt("position", 2);
				intent.putExtra("data", bundle);
				startActivity(intent);
				break;
			case R.id.information_detail_purchased_des_view_pic_four:
			case R.id.information_detail_defaut_des_view_pic_four:
				intent = new Intent(this, ImagePagerActivity.class);
				bundle = new Bundle();
				bundle.putStringArrayList("urls", (ArrayList<String>) info.describeImagePaths);
				bundle.putInt("position", 3);
				intent.putExtra("data", bundle);
				startActivity(intent);
				break;
			case R.id.information_detail_purchased_des_view_pic_five:
			case R.id.information_detail_defaut_des_view_pic_five:
				intent = new Intent(this, ImagePagerActivity.class);
				bundle = new Bundle();
				bundle.putStringArrayList("urls", (ArrayList<String>) info.describeImagePaths);
				bundle.putInt("position", 4);
				intent.putExtra("data", bundle);
				startActivity(intent);
				break;
			case R.id.information_detail_purchased_des_view_pic_six:
			case R.id.information_detail_defaut_des_view_pic_six:
				intent = new Intent(this, ImagePagerActivity.class);
				bundle = new Bundle();
				bundle.putStringArrayList("urls", (ArrayList<String>) info.describeImagePaths);
				bundle.putInt("position", 5);
				intent.putExtra("data", bundle);
				startActivity(intent);
				break;
			case R.id.information_detail_view_bargaining:
				// Evaluation or bargaining is decided inside onBargainClick, from the same fields
				// that chose the button label.
				onBargainClick();
				break;
			case R.id.information_detail_view_tel:
				StatService.onEvent(this, "sell_phone_click\t", "信息页 - 电话点击次数", 1);
				// Calling and texting both require login first. Then, without a published phone
				// number, a toast points the user to messaging or bargaining.
				if (!redirectIfNotLoggedIn()) {
					// 发布者若没有手机号，显示提示！
					if (TextUtils.isEmpty(info.phone)) {
						Toast.makeText(InformationDetailsActivity.this, "发布者未公布手机号信息，请使用私信/议价进行沟通！",
								Toast.LENGTH_LONG).show();
						break;
					}

					// ACTION_DIAL only pre-fills the dialer with the number. It does not place the
					// call.
					Intent dialIntent = new Intent();
					dialIntent.setAction(Intent.ACTION_DIAL);
					dialIntent.setData(Uri.parse("tel:" + info.phone));
					startActivity(dialIntent);
				}
				break;
			case R.id.information_detail_view_message:
				StatService.onEvent(this, "sell_msg_click\t", "信息页 - 短信点击次数", 1);
				if (!redirectIfNotLoggedIn()) {
					// 发布者若没有手机号，显示提示！
					if (TextUtils.isEmpty(info.phone)) {
						Toast.makeText(InformationDetailsActivity.this, "发布者未公布手机号信息，请使用私信/议价进行沟通！",
								Toast.LENGTH_LONG).show();
						break;
					}
					// ACTION_SENDTO with an "smsto:" URI opens the messaging app addressed to the
					// publisher's number.
					Intent smsIntent = new Intent();
					smsIntent.setAction(Intent.ACTION_SENDTO);
					smsIntent.setData(Uri.parse("smsto:" + info.phone));
					startActivity(smsIntent);
				}
				break;
			case R.id.information_detail_view_person:
				// Opens the publisher's profile screen, passing publisherId as "byid".
				Intent publisherIntent = new Intent(this, BaiyouInformationActivity.class);
				publisherIntent.putExtra("byid", info.publisherId);
				startActivity(publisherIntent);
				break;
			case R.id.information_detail_view_similar_info_one:
				// Similar-info rows open another detail through UiHelper, using that entry's
				// progressType. A row is only visible when its list entry exists.
				int type1 = info.similarInfos.get(0).progressType;
				UiHelper.openInformationDetails(this, type1);
				break;
			case R.id.information_detail_view_similar_info_two:
				int type2 = info.similarInfos.get(1).progressType;
				UiHelper.openInformationDetails(this, type2);
				break;
			case R.id.information_detail_view_similar_info_three:
				int type3 = info.similarInfos.get(2).progressType;
				UiHelper.openInformationDetails(this, type3);
				break;
			case R.id.information_detail_view_appraise_layout:
				// Tapping the latest-comment block opens the full comment list for info.id.
				Intent intent_appraise = new Intent(InformationDetailsActivity.this, InformationCommtsActivity.class);
				intent_appraise.putExtra("id", info.id);
				startActivity(intent_appraise);
				break;
			case R.id.information_detail_view_buy_btn:
				// 此处就是购买动作
				if (!redirectIfNotLoggedIn()) {
					// 当该信息为求购信息时，跳转到发布界面回应求购
					if (info.type != 2) {
						// Limited-free listings use action 2, which is taken directly. Priced ones
						// use action 1, which first asks for confirmation. onSuccess case 13 reads
						// the same value back.
						if (info.limitedFree == 1)
							pendingAction = 2; // 限免信息，直接获取
						else
							pendingAction = 1; // 先获取购买确认信息
						// The response arrives in onSuccess under call id 13, with this activity
						// passed as both context and listener.
						services.startChannelPayfor(this, this, infoId, pendingAction);
					} else {
						// Type 2 listings are answered by publishing a response, which owners may
						// not do.
						if (info.mine == 1) {
							Toast.makeText(InformationDetailsActivity.this, "无法对自己的信息回应求购！", Toast.LENGTH_LONG)
									.show();
						} else {
							Intent intent_find_product = new Intent(InformationDetailsActivity.this,
									InformationPublishActivity.class);
							// Opens the publish screen as type 3, a response. The current listing
							// is passed with bStallId set to infoId so the response can refer back
							// to it.
							intent_find_product.putExtra("info_type", 3);
							info.bStallId = infoId;
							intent_find_product.putExtra("info", info);
							startActivity(intent_find_product);
						}
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Handles popup-menu item clicks. Created as a field initializer, so it exists before onCreate
	 * passes it to InformationPopMenu.
	 */
	private VarargsListener menuListener = new PopMenuItemListener(this);

	// 截获服务链接，可以获得当前服务实例进行操作
	private ServiceConnection serviceConnection = new DetailsServiceConnection(this);

	/**
	 * Handles only the first back-key press. Repeat events and other keys go to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (!AppState.isDebug) {
				Intent intent = new Intent(InformationDetailsActivity.this, HomeMainActivity.class);
				startActivity(intent);
			}
			finish();
			// Returning true consumes the key, so the default back handling does not finish the
			// activity a second time.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
