package com.caldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.caldedor.activity.BaiyouInformationActivity;
import com.caldedor.activity.ImagePagerActivity;
import com.caldedor.activity.InformationCommtsActivity;
import com.caldedor.activity.InformationDetailsActivity;
import com.caldedor.activity.InformationPublishActivity;
import com.caldedor.activity.LogoSplashActivity;
import com.caldedor.activity.MessagePrivateLetterTalkWindowActivity;
import com.caldedor.activity.MySellInformation;
import com.caldedor.activity.ReportMessage;
import com.caldedor.activity.ReportUser;
import com.caldedor.activity.ShareChooseActivity;
import com.caldedor.prefs.AppPrefs;
import com.caldedor.server.Store;
import com.sl.caldedor.R;

/** Detail jobs: a post's detail, buying it, calling, responding, collecting, reporting, sharing, the publisher's profile. */
public class HomeDetailJobsTest extends HomeJobsBase {

	/** A returning visitor starts the app; then the post is opened as a list row opens it (UiHelper.openInformationDetails). */
	InformationDetailsActivity open(Store.Post p) throws Exception {
		AppPrefs.setFirstRun(app);
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(LogoSplashActivity.class, launcher).setup();
		awaitStarted();
		return detail(new Intent(app, InformationDetailsActivity.class).putExtra("id", p.id));
	}

	InformationDetailsActivity detail(Intent intent) throws Exception {
		assertEquals(InformationDetailsActivity.class.getName(), intent.getComponent().getClassName());
		final InformationDetailsActivity d = launch(InformationDetailsActivity.class, intent);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return d.findViewById(R.id.information_detail_view_scrollview).getVisibility() == View.VISIBLE;
			}
		});
		return d;
	}

	/** A visitor's action opens the login screen; after the login the detail opens again. */
	InformationDetailsActivity logIn(InformationDetailsActivity d, Store.User me) throws Exception {
		assertEquals("请先登录再进行操作！", ShadowToast.getTextOfLatestToast());
		login(nextStarted(), me);
		assertTrue(d.isFinishing());
		return detail(nextStarted());
	}

	static void tapGuide(Dialog guide) {
		((android.view.ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertFalse(guide.isShowing());
	}

	void menu(InformationDetailsActivity d, int item) {
		click(d, R.id.information_detail_view_more_button);
		popup(item).performClick();
	}

	/** Waits for a toast with this text. */
	static void toast(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	Dialog dialogShowing(final int viewId) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(viewId) != null;
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	/** Buys the post from its detail: the confirmation, pay, the result; returns the reloaded detail. */
	InformationDetailsActivity buy(InformationDetailsActivity d) throws Exception {
		click(d, R.id.information_detail_view_buy_btn);
		dialogShowing(R.id.dialog_three_button_one_btn).findViewById(R.id.dialog_three_button_one_btn).performClick();
		Dialog done = dialogShowing(R.id.dialog_one_button_right_btn);
		done.findViewById(R.id.dialog_one_button_right_btn).performClick();
		return detail(nextStarted());
	}


	/** The device is on WiFi (Robolectric's default network has no type name). */
	void onWifi() {
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
				android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
		org.robolectric.util.ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(cm).setActiveNetworkInfo(wifi);
	}

	@Test
	public void detailShowsPostSimilarEvaluationPublisherPicturesAndGuide() throws Exception {
		Store.User seller = otherUser("张三丰");
		Store.User buyer = otherUser("李四");
		Store.Post phone = otherPost(seller, 1, "九成新手机", 20, 101);
		phone.freeImgs.add(server.baseUrl() + "img/banner2.png");
		Store.Post other = otherPost(seller, 1, "全新耳机", 15, 101);
		phone.buyers.add(buyer.id); // the other user's earlier purchase and evaluation
		Store.Eval e = new Store.Eval();
		e.id = 900;
		e.stallid = phone.id;
		e.from = buyer.id;
		e.to = seller.id;
		e.points = 1;
		e.content = "卖家很爽快";
		server.store().evals.add(e);
		InformationDetailsActivity d = open(phone);
		assertEquals("九成新手机", text(d, R.id.information_detail_view_info_title));
		assertEquals("20", text(d, R.id.information_detail_view_value_text));
		assertEquals("全新耳机", text(d, R.id.information_detail_view_similar_info_title_one));
		assertEquals("卖家很爽快", text(d, R.id.information_detail_view_appraise_content));
		assertTrue(text(d, R.id.information_detail_view_head).startsWith("张"));
		Dialog guide = ShadowDialog.getLatestDialog(); // the bargaining guide on the first sell post
		assertTrue(guide.isShowing());
		tapGuide(guide);
		assertEquals(1, app.getSharedPreferences("caldedor_cache", 0).getInt("bargain", 0));

		click(d, R.id.information_detail_view_similar_info_one);
		assertEquals(other.id, nextStarted().getIntExtra("id", 0));
		click(d, R.id.information_detail_view_appraise_layout);
		assertEquals(InformationCommtsActivity.class.getName(), nextStarted().getComponent().getClassName());
		click(d, R.id.information_detail_view_person);
		Intent profile = nextStarted();
		assertEquals(BaiyouInformationActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(seller.id, profile.getIntExtra("byid", 0));

		onWifi(); // pictures load on a mobile network only when the setting allows it
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // an SD card is in
		click(d, R.id.information_detail_defaut_des_view_pic_one);
		final ImagePagerActivity pager = launch(ImagePagerActivity.class, nextStarted());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				if (pager.findViewById(R.id.image_pager_view_save_button).isClickable()) // not while saving
					click(pager, R.id.image_pager_view_save_button);
				String t = ShadowToast.getTextOfLatestToast();
				return t != null && t.startsWith("保存成功") && t.contains("/Caldedor/Save/Pictures/");
			}
		});
	}

	/** Clicks the view that shows this text (buttons that only have an android:onClick). */
	static void clickText(Activity a, String label) {
		java.util.ArrayList<View> found = new java.util.ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	@Test
	public void buyingMovesGoldAndShowsThePaidContentShortOfGoldTheMakeMoneyDialog() throws Exception {
		Store.User seller = otherUser("卖家甲");
		Store.User me = otherUser("买家乙"); // the account as the user's registration left it, 100 gold
		Store.Post fridge = otherPost(seller, 1, "二手冰箱", 30, 103);
		Store.Post piano = otherPost(seller, 1, "二手钢琴", 500, 104);
		InformationDetailsActivity d = open(fridge);
		click(d, R.id.information_detail_view_buy_btn);
		d = logIn(d, me);
		click(d, R.id.information_detail_view_buy_btn);
		Dialog confirm = dialogShowing(R.id.dialog_three_button_one_btn);
		assertTrue(text(confirm, R.id.dialog_three_button_content_text).contains("30"));
		confirm.findViewById(R.id.dialog_three_button_one_btn).performClick();
		Dialog done = dialogShowing(R.id.dialog_one_button_right_btn);
		assertEquals("购买成功，已支付30金币", text(done, R.id.dialog_one_button_content_text));
		assertEquals(1, shadowOf(d).getResultIntent().getIntExtra("ispayfor", 0));
		done.findViewById(R.id.dialog_one_button_right_btn).performClick();
		d = detail(nextStarted());
		assertEquals("联系电话 13800000000", text(d, R.id.information_detail_purchased_view_text));
		tapGuide(ShadowDialog.getLatestDialog()); // the evaluation guide on a bought post counts apart
		assertEquals(1, app.getSharedPreferences("caldedor_cache", 0).getInt("evaluate", 0));
		assertEquals(0, app.getSharedPreferences("caldedor_cache", 0).getInt("bargain", 0));
		assertEquals(70, me.gold);
		assertEquals(130, seller.gold);

		d = detail(new Intent(app, InformationDetailsActivity.class).putExtra("id", piano.id));
		click(d, R.id.information_detail_view_buy_btn);
		Dialog guide = dialogShowing(R.id.make_money_guide_dialog_layout_property);
		assertEquals("金币不足", text(guide, R.id.make_money_guide_dialog_layout_property));
		guide.findViewById(R.id.make_money_guide_dialog_layout_close_btn).performClick();
		assertFalse(guide.isShowing());
		assertEquals(70, me.gold);
	}

	static String text(Dialog d, int id) {
		return ((android.widget.TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void callOrTextThePublisherOrToastWithoutNumber() throws Exception {
		Store.User seller = otherUser("卖家丙");
		seller.phone = "13912345678";
		seller.openphone = 1; // the seller chose to show the phone number
		Store.User me = otherUser("访客丁");
		Store.Post books = otherPost(seller, 1, "免费送书", 0, 601);
		Store.Post sofa = otherPost(otherUser("卖家戊"), 1, "旧沙发", 0, 104);
		InformationDetailsActivity d = open(books);
		click(d, R.id.information_detail_view_tel);
		d = logIn(d, me);
		click(d, R.id.information_detail_view_tel);
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13912345678", dial.getDataString());
		click(d, R.id.information_detail_view_message);
		Intent sms = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13912345678", sms.getDataString());

		d = detail(new Intent(app, InformationDetailsActivity.class).putExtra("id", sofa.id));
		click(d, R.id.information_detail_view_tel);
		assertEquals("发布者未公布手机号信息，请使用私信/议价进行沟通！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, nextStarted());
	}

	@Test
	public void respondingToABuyRequestOpensThePublishForm() throws Exception {
		Store.Post ask = otherPost(otherUser("求购者"), 2, "求购电动车", 10, 502);
		InformationDetailsActivity d = open(ask);
		click(d, R.id.information_detail_view_buy_btn);
		d = logIn(d, otherUser("回应者"));
		click(d, R.id.information_detail_view_buy_btn);
		Intent form = nextStarted();
		assertEquals(InformationPublishActivity.class.getName(), form.getComponent().getClassName());
		assertEquals(3, form.getIntExtra("info_type", 0));
		assertEquals(ask.id, ((com.caldedor.model.InformationDetail) form.getSerializableExtra("info")).bStallId);
	}

	@Test
	public void collectingFromTheMenuShowsThePostAsCollected() throws Exception {
		Store.Post bike = otherPost(otherUser("卖家己"), 1, "山地自行车", 40, 502);
		Store.User me = otherUser("收藏者");
		InformationDetailsActivity d = open(bike);
		menu(d, R.id.information_pop_menu_collection);
		d = logIn(d, me);
		menu(d, R.id.information_pop_menu_collection);
		toast("收藏成功");
		click(d, R.id.information_detail_view_more_button);
		assertEquals("已收藏", ((android.widget.Button) popup(R.id.information_pop_menu_collection)).getText().toString());
		assertEquals(1, server.store().collects.size());
		popup(R.id.information_pop_menu_collection).performClick();
		toast("已取消收藏");
		assertEquals(0, server.store().collects.size());
	}

	@Test
	public void reportingABoughtPost() throws Exception {
		Store.Post sofa = otherPost(otherUser("卖家庚"), 1, "旧沙发", 0, 104);
		InformationDetailsActivity d = open(sofa);
		menu(d, R.id.information_pop_menu_report);
		d = logIn(d, otherUser("举报者"));
		menu(d, R.id.information_pop_menu_report);
		assertEquals("购买后才能举报该信息！", ShadowToast.getTextOfLatestToast());
		d = buy(d);
		menu(d, R.id.information_pop_menu_report);
		Intent opened = nextStarted();
		ReportMessage report = launch(ReportMessage.class, opened);
		clickText(report, "提交");
		assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
		click(report, R.id.report_message_reason1);
		type(report, R.id.report_message_content, "描述与实物不符");
		clickText(report, "提交");
		toast("举报成功");
		assertTrue(report.isFinishing());
		assertEquals("描述与实物不符", server.store().reports.get(0).content);

		report = launch(ReportMessage.class, opened); // a second report of the same post
		click(report, R.id.report_message_reason2);
		clickText(report, "提交");
		toast("您已举报过，请等待处理");
		assertFalse(report.isFinishing());
	}

	@Test
	public void sharingFromTheMenuOffersTheServersShareText() throws Exception {
		Store.Post bike = otherPost(otherUser("卖家辛"), 1, "折叠自行车", 25, 502);
		InformationDetailsActivity d = open(bike);
		menu(d, R.id.information_pop_menu_share);
		d = logIn(d, otherUser("分享者"));
		menu(d, R.id.information_pop_menu_share);
		Intent opened = nextStarted();
		assertEquals(ShareChooseActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("【" + d.getString(R.string.sell) + "】折叠自行车", opened.getStringExtra("info"));
		final ShareChooseActivity share = launch(ShareChooseActivity.class, opened);
		waitUntil(new Callable<Boolean>() { // the channel_share reply has replaced the title with the server's text
			public Boolean call() {
				String text = org.robolectric.util.ReflectionHelpers.getField(share, "shareText");
				return text != null && text.contains("www/share.html?stallid=" + bike.id);
			}
		});
		click(share, R.id.share_choose_view_more_layout);
		Intent chooser = nextStarted();
		Intent send = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("www/share.html?stallid=" + bike.id));
	}

	@Test
	public void publishersProfileListsFollowsLettersAndReports() throws Exception {
		Store.User seller = otherUser("王五");
		Store.Post lamp = otherPost(seller, 1, "台灯", 5, 104);
		otherPost(seller, 1, "书桌", 50, 104);
		Store.User me = otherUser("赵六");
		InformationDetailsActivity d = open(lamp);
		click(d, R.id.information_detail_view_tel);
		d = logIn(d, me);
		click(d, R.id.information_detail_view_person);
		final BaiyouInformationActivity profile = launch(BaiyouInformationActivity.class, nextStarted());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return profile.findViewById(R.id.baiyou_loading).getVisibility() == View.GONE;
			}
		});
		assertEquals("100", text(profile, R.id.beiyou_information_gold_text));
		assertTrue(text(profile, R.id.baiyou_view_sell_info_number).contains("2"));

		click(profile, R.id.beiyou_information_sell_detail);
		Intent sells = nextStarted();
		assertEquals(MySellInformation.class.getName(), sells.getComponent().getClassName());
		assertEquals(seller.id, sells.getIntExtra("byid", 0));

		click(profile, R.id.login_titleright_btn_regist);
		popup(R.id.out_message_add).performClick(); // follow
		toast("收藏成功");
		assertTrue(server.store().collects.get(0).target == seller.id);
		click(profile, R.id.login_titleright_btn_regist);
		assertEquals(profile.getString(R.string.is_focused), ((android.widget.Button) popup(R.id.out_message_add)).getText().toString());
		popup(R.id.out_message_add).performClick(); // unfollow
		toast("已取消收藏");
		assertTrue(server.store().collects.isEmpty());

		click(profile, R.id.login_titleright_btn_regist);
		popup(R.id.out_message_delete).performClick();
		Intent letter = nextStarted();
		assertEquals(MessagePrivateLetterTalkWindowActivity.class.getName(), letter.getComponent().getClassName());
		assertEquals(seller.id, letter.getIntExtra("tId", 0));

		click(profile, R.id.login_titleright_btn_regist);
		assertEquals(View.VISIBLE, popup(R.id.out_message_delete_all).getVisibility());
		popup(R.id.out_message_delete_all).performClick();
		ReportUser report = launch(ReportUser.class, nextStarted());
		clickText(report, "提交");
		assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
		click(report, R.id.rb1);
		clickText(report, "提交");
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two_button_right_btn).performClick();
		toast("举报成功");
		assertEquals(seller.id, server.store().reports.get(0).reported);
	}
}
