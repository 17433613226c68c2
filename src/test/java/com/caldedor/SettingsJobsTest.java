package com.caldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.concurrent.Callable;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.caldedor.activity.APPHelpActivity;
import com.caldedor.activity.AboutCaldedor;
import com.caldedor.activity.EmaiMegShareActivity;
import com.caldedor.activity.HomeMainActivity;
import com.caldedor.activity.InformationDetailsActivity;
import com.caldedor.activity.LoginActivity;
import com.caldedor.activity.LogoSplashActivity;
import com.caldedor.activity.NewbieGuideView;
import com.caldedor.activity.NotificationSettingsActivity;
import com.caldedor.activity.PhoneContactActivity;
import com.caldedor.activity.PrivacySetting;
import com.caldedor.activity.Setting;
import com.caldedor.activity.SubscriptionAddKeyWordsActivity;
import com.caldedor.activity.SubscriptionChannelActivity;
import com.caldedor.activity.SubscriptionInformationActivity;
import com.caldedor.activity.SubscriptionMainActivity;
import com.caldedor.activity.ThirdPartyShareActivity;
import com.caldedor.activity.YiJian;
import com.caldedor.prefs.AppPrefs;
import com.caldedor.server.Store;
import com.caldedor.services.NotifyService;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;
import com.sl.caldedor.wxapi.WXEntryActivity;

/** Subscriptions, sharing and settings. */
public class SettingsJobsTest extends AppTestCase {

	private static int seq = 700;

	@Before
	@After
	public void loggedOut() {
		AppState.saveUserId(app, -1);
	}

	// ---- subscriptions ----

	@Test
	public void ownKeywordListsMatchingPostsAndChannelKeywordIsAddedByBroadcast() throws Exception {
		Store.User me = user("订阅者");
		post(user("卖家"), "九成新山地车", "自行车");
		logIn(me);
		SubscriptionMainActivity main = open(SubscriptionMainActivity.class);
		final AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.subscription_keywords_grid);
		assertEquals(View.VISIBLE, main.findViewById(R.id.subscription_nokeywords_show).getVisibility());
		assertEquals(1, grid.getAdapter().getCount());
		click(main, R.id.subscription_title_add_button);
		Dialog add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.dialog_two_button_subscription_edit)).setText("自 行车");
		add.findViewById(R.id.dialog_two_button_right_btn).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == 2;
			}
		});
		assertFalse(add.isShowing());
		assertEquals("\n  自行车\n  1", texts(grid, 0));

		itemClick(grid, 0);
		final SubscriptionInformationActivity info = opened(SubscriptionInformationActivity.class);
		final AdapterView<?> posts = (AdapterView<?>) info.findViewById(R.id.subscription_information_list_view);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return posts.getAdapter().getCount() > 0 && texts(posts, 0).contains("九成新山地车");
			}
		});

		itemClick(grid, 1);	// the "+" item
		SubscriptionChannelActivity channel = opened(SubscriptionChannelActivity.class);
		final AdapterView<?> types = (AdapterView<?>) channel.findViewById(R.id.add_subscription_keywords_channel_list);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return types.getAdapter().getCount() == 5;
			}
		});
		assertTrue(texts(types, 0).contains("数码"));
		itemClick(types, 0);
		SubscriptionAddKeyWordsActivity keys = opened(SubscriptionAddKeyWordsActivity.class);
		final AdapterView<?> labels = (AdapterView<?>) keys.findViewById(R.id.subscription_add_keywords_grid);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return labels.getAdapter().getCount() == 4;
			}
		});
		assertEquals("\n  iPhone", texts(labels, 0));
		itemClick(labels, 0);
		click(keys, R.id.add_subscription_keywords_complete_btn);
		toast("订阅成功");
		assertEquals(SubscriptionMainActivity.class.getName(), awaitStarted().getComponent().getClassName());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == 3;
			}
		});
		assertEquals("\n  iPhone", texts(grid, 0));	// catalogue labels list first
	}

	@Test
	public void keywordDialogRefusesEmptyShortAndListedKeywordsListPagesAndDeletes() throws Exception {
		Store.User me = user("订阅者");
		for (Store.Label l : server.store().labels)
			if (me.labels.size() < 12)
				me.labels.add(l.id);	// subscribed earlier: two pages
		logIn(me);
		SubscriptionMainActivity main = open(SubscriptionMainActivity.class);
		final AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.subscription_keywords_grid);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == 11;
			}
		});
		grid.setSelection(10);	// scrolled to the end: the next page
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == 13;
			}
		});
		assertEquals(2, timesAsked("key_iwanttoknowlist"));
		click(main, R.id.subscription_title_add_button);
		Dialog add = ShadowDialog.getLatestDialog();
		EditText input = (EditText) add.findViewById(R.id.dialog_two_button_subscription_edit);
		View ok = add.findViewById(R.id.dialog_two_button_right_btn);
		for (String[] c : new String[][] { { " ", "请输入关键词" }, { "车", "请输入两字以上的关键词" }, { "iPhone", "您输入的关键词已在您的订阅列表中" } }) {
			input.setText(c[0]);
			ok.performClick();
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
			assertTrue(add.isShowing());
		}
		add.findViewById(R.id.dialog_two_button_left_btn).performClick();
		assertFalse(add.isShowing());
		letRequestsLeave();
		assertFalse(server.calls.contains("key_adduserlabel"));

		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.draft_box_delete).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == 11;
			}
		});
		assertEquals(11, me.labels.size());
		assertFalse(me.labels.contains(server.store().labels.get(0).id));
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.draft_box_delete_all).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == 1;
			}
		});
		assertTrue(me.labels.isEmpty());
	}

	// ---- sharing ----

	@Test
	public void weChatShareSendsTheTextAndItsAnswerRecordsTheShare() throws Exception {
		Store.User me = user("分享者");
		logIn(me);
		ActivityController<WXEntryActivity> c = Robolectric.buildActivity(WXEntryActivity.class,
				new Intent(app, WXEntryActivity.class).putExtra("info", "好东西分享给你")).setup();
		WXEntryActivity wx = c.get();
		waitUntil(TRUE);
		assertEquals("好东西分享给你", text(wx, R.id.third_tv_share));
		type(wx, R.id.third_tv_share, "");
		click(wx, R.id.third_btn_share);
		assertEquals("请输入分享信息！", ShadowToast.getTextOfLatestToast());
		type(wx, R.id.third_tv_share, repeat("好", 141));
		click(wx, R.id.third_btn_share);
		assertEquals("超过140字，请进行删减", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
		type(wx, R.id.third_tv_share, "好东西分享给你");
		click(wx, R.id.third_btn_share);
		c.newIntent(awaitStarted());	// WeChat's answer comes back to this screen
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.store().shares.contains(me.id + " 4 微信 好东西分享给你");
			}
		});
	}

	@Test
	public void weiboShareSignsInPostsAndRecordsTheShare() throws Exception {
		Store.User me = user("分享者");
		logIn(me);
		ThirdPartyShareActivity s = launch(ThirdPartyShareActivity.class,
				new Intent(app, ThirdPartyShareActivity.class).putExtra("info", "好东西分享给你").putExtra("type", 1));
		waitUntil(TRUE);
		assertEquals("新浪微博分享", text(s, R.id.third_share_title_text));
		type(s, R.id.third_tv_share, repeat("好", 141));
		click(s, R.id.third_btn_share);	// signs in first, then checks the text
		assertEquals("您输入的字数超过了最大限制！", ShadowToast.getTextOfLatestToast());
		type(s, R.id.third_tv_share, "好东西分享给你");
		click(s, R.id.third_btn_share);
		finished(s);
		assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.store().shares.contains(me.id + " 5 微博用户2013000001 好东西分享给你");
			}
		});
	}

	@Test
	public void smsShareTextsEachChosenContactAndRecordsEach() throws Exception {
		MatrixCursor rows = new MatrixCursor(new String[] { "display_name", "data1" });
		rows.addRow(new Object[] { "张三", "138 0000 0001" });
		rows.addRow(new Object[] { "李四", "13900000002" });
		rows.addRow(new Object[] { "张三(公司)", "138 0000 0001" });
		contacts(rows);
		Store.User me = user("分享者");
		logIn(me);
		EmaiMegShareActivity s = launch(EmaiMegShareActivity.class,
				new Intent(app, EmaiMegShareActivity.class).putExtra("flag", "sms").putExtra("info", "好东西分享给你"));
		waitUntil(TRUE);
		click(s, R.id.btn_share);
		assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
		click(s, R.id.btn_more_contact);
		ShadowActivity.IntentForResult pick = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(888, pick.requestCode);
		PhoneContactActivity picker = launch(PhoneContactActivity.class, pick.intent);
		AdapterView<?> list = (AdapterView<?>) picker.findViewById(R.id.phone_contact_listview);
		assertEquals(2, list.getAdapter().getCount());
		itemClick(list, 0);
		itemClick(list, 1);
		click(picker, R.id.phone_contact_share);
		assertTrue(picker.isFinishing());
		shadowOf(s).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		String to = text(s, R.id.et_receiver);
		assertTrue(to, to.equals("13800000001,13900000002") || to.equals("13900000002,13800000001"));
		click(s, R.id.btn_share);
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("好东西分享给你", sms.getText());
		sms.getSentIntent().send(Activity.RESULT_OK);
		finished(s);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.store().shares.contains(me.id + " 2 13800000001 好东西分享给你")
						&& server.store().shares.contains(me.id + " 2 13900000002 好东西分享给你");
			}
		});
	}

	@Test
	public void smsShareThatFailsStaysOpenToSendAgain() throws Exception {
		logIn(user("分享者"));
		EmaiMegShareActivity s = launch(EmaiMegShareActivity.class,
				new Intent(app, EmaiMegShareActivity.class).putExtra("flag", "sms").putExtra("info", "好东西分享给你"));
		waitUntil(TRUE);
		type(s, R.id.et_receiver, "13900000002");
		click(s, R.id.btn_share);
		shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent().send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		toast("分享给13900000002的信息失败!");
		assertFalse(s.isFinishing());
		assertTrue(s.findViewById(R.id.btn_share).isClickable());
	}

	// ---- settings ----

	@Test
	public void fontSizeChosenInSettingsSizesTheDetailText() throws Exception {
		Store.Post p = post(user("卖家"), "旧书架", "书架");
		logIn(user("读者"));
		Setting s = open(Setting.class);
		assertEquals("中号字", text(s, R.id.tv_fond));
		click(s, R.id.setting_font);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(((RadioButton) d.findViewById(R.id.rb_middle_font)).isChecked());
		d.findViewById(R.id.rl_big_fond).performClick();
		assertTrue(((RadioButton) d.findViewById(R.id.rb_big_font)).isChecked());
		assertFalse(((RadioButton) d.findViewById(R.id.rb_middle_font)).isChecked());
		d.findViewById(R.id.bt_commit).performClick();
		assertFalse(d.isShowing());
		assertEquals("大号字", text(s, R.id.tv_fond));
		final InformationDetailsActivity detail = launch(InformationDetailsActivity.class,
				new Intent(app, InformationDetailsActivity.class).putExtra("id", p.id));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return detail.findViewById(R.id.information_detail_description) != null;
			}
		});
		float sp = app.getResources().getDisplayMetrics().scaledDensity;
		assertEquals(20 * sp, ((TextView) detail.findViewById(R.id.information_detail_description)).getTextSize(), 0.01);
	}

	@Test
	public void clearingTheImageCacheEmptiesItAndTheSizeDrops() throws Exception {
		FileUtils.cleanDirectory(AppState.cacheDir);
		FileUtils.writeByteArrayToFile(new File(AppState.cacheDir, "img1"), new byte[5 * 1024]);
		Setting s = open(Setting.class);
		assertEquals("5KB", text(s, R.id.cache_num));
		click(s, R.id.delete_cache);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.bt_delete_cache_cancle).performClick();
		assertEquals(1, AppState.cacheDir.list().length);
		click(s, R.id.delete_cache);
		d.findViewById(R.id.bt_delete_cache_commit).performClick();
		assertFalse(d.isShowing());
		assertEquals("0KB", text(s, R.id.cache_num));
		assertEquals(0, AppState.cacheDir.list().length);
		click(s, R.id.delete_cache);
		assertEquals("亲，还没有缓存，不必清除！！！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void imagesAreNotDownloadedOnMobileDataWhenSwitchedOff() throws Exception {
		onMobileData();
		Store.Post p = post(user("卖家"), "旧书架", "书架");
		p.freeImgs.add(server.baseUrl() + "img/banner2.png");
		logIn(user("读者"));
		Setting s = open(Setting.class);
		CheckBox download = (CheckBox) s.findViewById(R.id.down_pic);
		assertTrue(download.isChecked());
		download.performClick();
		assertFalse(prefs().getBoolean("network_download", true));
		final ImageView pic = (ImageView) detail(p).findViewById(R.id.information_detail_defaut_des_view_pic_one);
		Thread.sleep(500);	// a download here takes some milliseconds (see below)
		waitUntil(TRUE);
		assertEquals(R.drawable.loading_image, shadowOf(pic.getDrawable()).getCreatedFromResId());
		download.performClick();
		final ImageView again = (ImageView) detail(p).findViewById(R.id.information_detail_defaut_des_view_pic_one);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(again.getDrawable()).getCreatedFromResId() != R.drawable.loading_image;
			}
		});
	}

	@Test
	public void pushSwitchStopsAndStartsTheNotifierWhichHonoursSoundAndVibrate() throws Exception {
		Store.User me = user("收信人");
		Store.Push push = new Store.Push();
		push.user = me.id; push.stallid = 7; push.fid = 9; push.ispush = 3; push.nickname = "李四"; push.content = "还能便宜点吗";
		server.store().pushes.add(push);
		logIn(me);
		click(open(Setting.class), R.id.settings_notification_layout);
		NotificationSettingsActivity n = opened(NotificationSettingsActivity.class);
		View soundMask = n.findViewById(R.id.notification_settions_push_sound_mask_layout);
		assertEquals(View.GONE, soundMask.getVisibility());
		click(n, R.id.notification_settings_push_checkbox);
		assertFalse(prefs().getBoolean("push", true));
		assertNotNull(service(false));
		assertEquals(View.VISIBLE, soundMask.getVisibility());
		click(n, R.id.notification_settings_push_checkbox);
		Intent started = service(true);
		assertNotNull(started);
		assertEquals(View.GONE, soundMask.getVisibility());
		click(n, R.id.notification_settings_push_sound_checkbox);
		assertFalse(prefs().getBoolean("push_sound", true));

		Robolectric.buildService(NotifyService.class, started).create().startCommand(0, 1);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(nm).getNotification(51) != null;
			}
		});
		int defaults = shadowOf(nm).getNotification(51).defaults;
		assertEquals(Notification.DEFAULT_VIBRATE, defaults & (Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND));
	}

	@Test
	public void showMyPhoneDecidesWhatOthersSeeOnMyPost() throws Exception {
		Store.User me = user("机主");
		me.phone = "13700000000";
		Store.User buyer = user("买家");
		Store.Post mine = post(me, "旧书架", "书架");
		home();
		logIn(me);
		privacy(true, "已公开您的手机号");
		logIn(buyer);
		click(detail(mine), R.id.information_detail_view_tel);
		assertEquals("tel:13700000000", nextStarted().getDataString());
		logIn(me);
		privacy(false, "已隐藏您的手机号");
		logIn(buyer);
		click(detail(mine), R.id.information_detail_view_tel);
		assertEquals("发布者未公布手机号信息，请使用私信/议价进行沟通！", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
	}

	@Test
	public void visitorCannotOpenPrivacyOrFeedback() throws Exception {
		Setting s = open(Setting.class);
		click(s, R.id.privacy_setting);
		click(s, R.id.yijian);
		assertNull(nextStarted());
		assertEquals("登录", text(s, R.id.exit));
	}

	@Test
	public void newbieGuideTurnsPagesBySwipeAndClosesAfterTheLast() throws Exception {
		click(open(Setting.class), R.id.new_user_guide);
		NewbieGuideView g = opened(NewbieGuideView.class);
		ViewFlipper pages = (ViewFlipper) g.findViewById(R.id.newbie_guide_view_pager);
		assertEquals(R.drawable.new_guide_02, page(pages));
		for (int i = 0; i < 9; i++)
			swipe(pages, 400, 100);
		assertEquals(R.drawable.new_guide_11, page(pages));
		swipe(pages, 100, 400);
		assertEquals(R.drawable.new_guide_10, page(pages));
		swipe(pages, 400, 100);
		assertFalse(g.isFinishing());
		swipe(pages, 400, 100);	// on from the last page closes the guide
		assertTrue(g.isFinishing());

		g = launch(NewbieGuideView.class, new Intent(app, NewbieGuideView.class));
		pages = (ViewFlipper) g.findViewById(R.id.newbie_guide_view_pager);
		swipe(pages, 100, 400);	// back from the first page wraps to the last
		assertEquals(R.drawable.new_guide_11, page(pages));
		swipe(pages, 400, 100);
		assertTrue(g.isFinishing());
	}

	@Test
	public void helpPageLinksStayInsideAndBackWalksTheirHistory() throws Exception {
		click(open(Setting.class), R.id.new_user_help);
		APPHelpActivity h = opened(APPHelpActivity.class);
		WebView web = (WebView) h.findViewById(R.id.app_help_view_webview);
		assertEquals("http://wap.help-site.example/client/help.html", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());	// the page loaded
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://wap.help-site.example/client/faq.html"));
		assertEquals("http://wap.help-site.example/client/faq.html", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
		back(h);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals("http://wap.help-site.example/client/help.html", web.getUrl());
		assertFalse(h.isFinishing());
		back(h);
		assertTrue(h.isFinishing());
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", "http://wap.help-site.example/client/help.html");
		assertEquals(View.GONE, web.getVisibility());
		assertTrue(text(h, R.id.app_help_view_load_error_textview).contains("net::ERR_NAME_NOT_RESOLVED"));
	}

	@Test
	public void feedbackIsSentAndEmptyFeedbackRefused() throws Exception {
		Store.User me = user("用户甲");
		logIn(me);
		click(open(Setting.class), R.id.yijian);
		YiJian y = opened(YiJian.class);
		click(y, R.id.yijian_title_complete_button);
		assertEquals(app.getString(R.string.information_publish_describe_empty), ShadowToast.getTextOfLatestToast());
		tap(y.findViewById(R.id.inputmssage));
		assertTrue(y.findViewById(R.id.inputmssage).isFocused());
		shadowOf(y).setCurrentFocus(y.findViewById(R.id.inputmssage));	// Robolectric's activity does not track the focus itself
		type(y, R.id.inputmssage, "希望增加夜间模式");
		click(y, R.id.numdelete);
		Dialog clear = ShadowDialog.getLatestDialog();
		clear.findViewById(R.id.dialog_two_button_left_btn).performClick();
		assertEquals("希望增加夜间模式", text(y, R.id.inputmssage));
		click(y, R.id.numdelete);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two_button_right_btn).performClick();
		assertEquals("", text(y, R.id.inputmssage));
		type(y, R.id.inputmssage, "希望增加夜间模式");
		click(y, R.id.yijian_title_complete_button);
		finished(y);
		assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
		assertEquals(java.util.Arrays.asList(me.id + ": 希望增加夜间模式"), server.store().feedback);
	}

	@Test
	public void aboutShowsTheVersionName() throws Exception {
		click(open(Setting.class), R.id.about_caldedor);
		AboutCaldedor about = opened(AboutCaldedor.class);
		assertTrue(text(about, R.id.about_caldedor_version).endsWith("3.0.0"));
	}

	// ---- helpers ----

	private static final Callable<Boolean> TRUE = new Callable<Boolean>() {
		public Boolean call() {
			return true;
		}
	};

	/** An account as its registration left it in the backend. */
	private Store.User user(String name) {
		Store.User u = new Store.User();
		u.id = seq++;
		u.name = u.nickname = name;
		u.password = "secret1";
		server.store().users.put(u.id, u);
		return u;
	}

	/** A free post that the user published with this keyword. */
	private Store.Post post(Store.User owner, String title, String label) {
		Store.Post p = new Store.Post();
		p.id = seq++;
		p.owner = owner.id;
		p.type = 1;
		p.title = title;
		p.desc = title + "，欢迎来看";
		p.label = label;
		p.cityid = 1;
		p.subclass = 502;
		server.store().posts.put(p.id, p);
		return p;
	}

	private void logIn(Store.User u) throws Exception {
		final LoginActivity login = open(LoginActivity.class);
		type(login, R.id.login_view_username, u.name);
		type(login, R.id.login_view_password, u.password);
		click(login, R.id.login_view_login_btn);
		finished(login);
		nextStarted();
	}

	private <T extends Activity> T open(Class<T> type) throws Exception {
		T a = launch(type, new Intent(app, type));
		waitUntil(TRUE);
		return a;
	}

	/** Opens the screen that the app started last, with the intent it sent. */
	private <T extends Activity> T opened(Class<T> type) throws Exception {
		Intent next = awaitStarted();
		assertEquals(type.getName(), next.getComponent().getClassName());
		T a = launch(type, next);
		waitUntil(TRUE);
		return a;
	}

	private static void finished(final Activity a) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	private static void toast(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static void itemClick(AdapterView<?> list, int i) {
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	/** The texts that row i of a list shows. */
	private static String texts(AdapterView<?> list, int i) {
		StringBuilder b = new StringBuilder();
		StartAppTest.collectTexts(list.getAdapter().getView(i, null, list), b);
		return b.toString();
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences("caldedor_cache", 0);
	}

	private static String repeat(String s, int n) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++)
			b.append(s);
		return b.toString();
	}

	/** The device's contacts, as Android's contacts provider hands them out. */
	private static void contacts(final MatrixCursor rows) {
		ContentProvider provider = new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) { return rows; }
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String selection, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
		};
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, provider);
	}

	private void onMobileData() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
				NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
		shadowOf(cm).setActiveNetworkInfo(mobile);
	}

	/** Opens a post as a list row opens it and waits until it shows. */
	private InformationDetailsActivity detail(Store.Post p) throws Exception {
		final InformationDetailsActivity d = launch(InformationDetailsActivity.class,
				new Intent(app, InformationDetailsActivity.class).putExtra("id", p.id));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return d.findViewById(R.id.information_detail_view_scrollview).getVisibility() == View.VISIBLE;
			}
		});
		return d;
	}

	/** A returning visitor starts the app up to the home screen, which loads the user's data after each login. */
	private void home() throws Exception {
		AppPrefs.setFirstRun(app);
		launch(LogoSplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		opened(HomeMainActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.calls.contains("indexnew");
			}
		});
	}

	/** Settings → privacy: sets "show my phone" and waits for the answer. */
	private void privacy(boolean show, String answer) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return AppState.settings != null && "机主".equals(AppState.settings.nickname);
			}
		});
		click(open(Setting.class), R.id.privacy_setting);
		PrivacySetting p = opened(PrivacySetting.class);
		CheckBox box = (CheckBox) p.findViewById(R.id.open_number);
		assertEquals(!show, box.isChecked());
		box.performClick();
		toast(answer);
	}

	/** The next NotifyService intent that the app started or stopped, null if none. */
	private Intent service(boolean started) {
		Intent i;
		do
			i = started ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStoppedService();
		while (i != null && !i.getComponent().getClassName().equals(NotifyService.class.getName()));
		return i;
	}

	/**
	 * The guide image that the flipper shows: each swipe adds the page it brings in as the last child
	 * and flips to it (Robolectric's flipper shadow does not wrap its index, so visibility is not read).
	 */
	private static int page(ViewFlipper pages) {
		View last = pages.getChildAt(pages.getChildCount() - 1);
		return shadowOf(last.findViewById(R.id.newbie_guide_flipper_item_image_view).getBackground()).getCreatedFromResId();
	}

	private static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	/** A finger moving across the view from x1 to x2. */
	private static void swipe(View v, float x1, float x2) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, 300, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, 300, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x2, 300, 0));
	}
}
