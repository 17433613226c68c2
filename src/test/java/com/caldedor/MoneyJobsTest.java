package com.caldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.caldedor.activity.AuthenticationHome;
import com.caldedor.activity.BoutiqueGridViewActivity;
import com.caldedor.activity.CharityDetailActivity;
import com.caldedor.activity.HomeMainActivity;
import com.caldedor.activity.LoginActivity;
import com.caldedor.activity.MyCenterMainActivity;
import com.caldedor.activity.MyCharitableDonationsActivity;
import com.caldedor.activity.PropertyDetailIncomeOrPayActivity;
import com.caldedor.activity.PropertyDetailSiftActivity;
import com.caldedor.activity.RechargeHomeActivity;
import com.caldedor.activity.RechargeSuccessActivity;
import com.caldedor.activity.ServiceTermsActivity;
import com.caldedor.activity.WithDrawalsDialogActivity;
import com.caldedor.activity.WithdrawalsDetailActivity;
import com.caldedor.activity.WithdrawalsEntranceActivity;
import com.caldedor.activity.WithdrawalsNotGetActivity;
import com.caldedor.activity.WithdrawalsWriteActivity;
import com.caldedor.server.Store;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

/** Gold details, recharge, withdrawals, charity and recommended apps. */
public class MoneyJobsTest extends MoneyJobsBase {

	// ---- charity projects, donate ----

	@Test
	public void charityListOpensProjectVisitorLogsInAndDonates() throws Exception {
		user(this, "善心", 100);
		AppState.saveUserId(app, -1001);
		HomeMainActivity main = home();
		main.findViewById(R.id.right_sliding_menu_charity).performClick();
		assertEquals("charity", AppState.lastQuery);	// the page that the next request names as the user's
		AdapterView<?> projects = (AdapterView<?>) main.findViewById(R.id.charity_view_listView);
		assertTrue(rows(projects, 3).contains("山区儿童午餐计划|0人参与|￥0|募捐中"));
		assertEquals("爱心公益基金", text(main, R.id.charity_view_about_caldedor_head_name));
		clickRow(projects, 0);
		CharityDetailActivity detail = next(CharityDetailActivity.class);
		awaitText(detail, R.id.charity_detail_about_caldedor_head_name, "山区儿童午餐计划");

		// a visitor is sent to log in; the login brings the project back
		click(detail, R.id.charity_detail_title_donate_button);
		assertEquals("请先登录再进行操作!", ShadowToast.getTextOfLatestToast());
		logIn(null, next(LoginActivity.class), "善心");
		detail = next(CharityDetailActivity.class);
		awaitText(detail, R.id.charity_detail_about_caldedor_head_name, "山区儿童午餐计划");

		click(detail, R.id.charity_detail_title_donate_button);
		((TextView) dialogView(R.id.dialog_two_button_charity_edit)).setText("30");
		dialogView(R.id.dialog_two_button_right_btn).performClick();
		awaitToast("捐赠成功，感谢您的爱心！");
		assertTrue(detail.isFinishing());
		detail = next(CharityDetailActivity.class);
		awaitText(detail, R.id.charity_detail_about_caldedor_head_money_num, "￥30");
		assertEquals("1人次", text(detail, R.id.charity_detail_about_caldedor_head_people_num));
		assertEquals("善心", text(detail, R.id.charity_detail_ranklist_first_head_name));
		assertEquals(70, server.store().users.get(AppState.getUserId(app)).gold);
	}

	@Test
	public void donateRefusesZeroBalanceEmptyAmountCapsAtBalanceEndedProjectHasNoButton() throws Exception {
		Store.User me = login(this, "小额", 0);
		CharityDetailActivity detail = launch(CharityDetailActivity.class, new Intent(app, CharityDetailActivity.class).putExtra("actId", 2));
		awaitCalls("index_funddetail", 1);
		awaitText(detail, R.id.charity_detail_about_caldedor_head_name, "留守老人过冬温暖行动");
		click(detail, R.id.charity_detail_title_donate_button);
		assertEquals("你的账户余额为0，不能进行捐款", ShadowToast.getTextOfLatestToast());
		assertNull(dialogView(R.id.dialog_two_button_charity_edit));

		me.gold = 50;
		detail = launch(CharityDetailActivity.class, new Intent(app, CharityDetailActivity.class).putExtra("actId", 2));
		awaitCalls("index_funddetail", 2);
		awaitText(detail, R.id.charity_detail_about_caldedor_head_name, "留守老人过冬温暖行动");
		click(detail, R.id.charity_detail_title_donate_button);
		dialogView(R.id.dialog_two_button_right_btn).performClick();
		assertEquals("请输入捐赠金币数量", ShadowToast.getTextOfLatestToast());
		((TextView) dialogView(R.id.dialog_two_button_charity_edit)).setText("99999999999");
		dialogView(R.id.dialog_two_button_right_btn).performClick();	// more than a whole number holds
		assertEquals("请输入捐赠金币数量", ShadowToast.getTextOfLatestToast());
		((TextView) dialogView(R.id.dialog_two_button_charity_edit)).setText("80");
		dialogView(R.id.dialog_two_button_right_btn).performClick();
		assertEquals("您最多只能捐赠 50金币哦，确认捐赠么。", dialogText(R.id.dialog_two_button_content_text));
		letRequestsLeave();
		assertFalse(server.calls.contains("index_donate"));
		dialogView(R.id.dialog_two_button_right_btn).performClick();	// donate all of it
		awaitToast("捐赠成功，感谢您的爱心！");
		assertEquals(0, me.gold);

		detail = launch(CharityDetailActivity.class, new Intent(app, CharityDetailActivity.class).putExtra("actId", 3));
		awaitText(detail, R.id.charity_detail_about_caldedor_head_name, "乡村图书角");
		assertEquals(View.GONE, detail.findViewById(R.id.charity_detail_title_donate_button).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.charity_detail_title_donate_end_text).getVisibility());
	}

	// ---- my donations ----

	@Test
	public void myDonationsShowTotalLevelAndRecords() throws Exception {
		Store.User me = login(this, "爱心人", 0);
		Store.Donation d = new Store.Donation();	// what a donation left
		d.user = me.id;
		d.act = 1;
		d.money = 150;
		server.store().donations.add(d);
		me.donated = 150;
		MyCharitableDonationsActivity mine = launch(MyCharitableDonationsActivity.class, new Intent(app, MyCharitableDonationsActivity.class));
		assertTrue(rows((AdapterView<?>) mine.findViewById(R.id.charitable_donations_detail_list), 1).contains("山区儿童午餐计划"));
		assertEquals("￥150", text(mine, R.id.charitable_donations_all_money));
		assertEquals("爱心等级：1级", text(mine, R.id.charitable_donations_level));
	}

	// ---- gold details ----

	@Test
	public void goldDetailsSwitchIncomePaySortCurrencyAndSift() throws Exception {
		Store.User me = login(this, "账本", 65);
		me.silver = 50;
		List<Store.Ledger> l = server.store().ledger;
		l.add(ledger(me, 100, 1, "注册奖励"));
		l.add(ledger(me, 50, 2, "任务奖励:完善个人资料"));
		l.add(ledger(me, -30, 1, "慈善捐赠:山区儿童午餐计划"));
		l.add(ledger(me, -5, 1, "购买信息"));
		PropertyDetailIncomeOrPayActivity detail = launch(PropertyDetailIncomeOrPayActivity.class,
				new Intent(app, PropertyDetailIncomeOrPayActivity.class));
		AdapterView<?> list = (AdapterView<?>) detail.findViewById(R.id.list_property_detail_listview);
		String income = rows(list, 2);
		assertTrue(income, income.contains("50银币|收入|") && income.indexOf("任务奖励") < income.indexOf("注册奖励"));

		click(detail, R.id.layout_property_detail_title_content);
		popupView(R.id.deal_record_sell).performClick();	// 资产--支出
		awaitText(detail, R.id.txt_property_detail_pay, "资产明细-支出");
		awaitCalls("myaccount_findaccdetail", 2);
		click(detail, R.id.layout_property_detail_buxian_money);
		popupView(R.id.deal_record_buy).performClick();	// 由高到低
		awaitCalls("myaccount_findaccdetail", 3);
		final AdapterView<?> payList = list;
		waitUntil(new Callable<Boolean>() {	// the list keeps its two rows until the sorted reply arrives
			public Boolean call() throws Exception {
				String pay = rows(payList, 2);
				return pay.contains("-30金币|支出|") && pay.indexOf("慈善捐赠") < pay.indexOf("购买信息");
			}
		});
		click(detail, R.id.layout_property_detail_buxian_currency);
		popupView(R.id.deal_pop_third).performClick();	// 银币
		awaitCalls("myaccount_findaccdetail", 4);
		rows(list, 0);

		click(detail, R.id.btn_property_detail_title_sift);
		PropertyDetailSiftActivity sift = next(PropertyDetailSiftActivity.class);
		((android.widget.RadioButton) sift.findViewById(R.id.property_detail_sift_caldedor_gold)).setChecked(true);
		type(sift, R.id.edit_property_detail_sift_lowest_price, "20");
		click(sift, R.id.btn_property_detail_sift_commit);	// 收入, 银币, at least 20, highest left empty
		returnResult(detail, sift);
		awaitText(detail, R.id.txt_property_detail_pay, "资产明细-收入");
		awaitCalls("myaccount_findaccdetail", 5);
		assertTrue(rows(list, 1).contains("50银币|收入|"));
	}

	@Test
	public void goldDetailsSiftTakesAPriceThatIsNoWholeNumberAsEmpty() throws Exception {
		login(this, "小数", 0);
		PropertyDetailIncomeOrPayActivity detail = launch(PropertyDetailIncomeOrPayActivity.class,
				new Intent(app, PropertyDetailIncomeOrPayActivity.class));
		click(detail, R.id.btn_property_detail_title_sift);
		PropertyDetailSiftActivity sift = next(PropertyDetailSiftActivity.class);
		type(sift, R.id.edit_property_detail_sift_lowest_price, "12.5");
		type(sift, R.id.edit_property_detail_sift_highest_price, "30");
		click(sift, R.id.btn_property_detail_sift_commit);
		assertTrue(sift.isFinishing());
		Intent result = shadowOf(sift).getResultIntent();
		assertEquals(0, result.getIntExtra("intLowestPrice", -1));
		assertEquals(30, result.getIntExtra("intHighestPrice", -1));
	}

	// ---- recharge ----

	@Test
	public void rechargeUnpaidGetsServiceDialogPaidOrderShowsSuccessAndGoldRises() throws Exception {
		login(this, "充值人", 100);
		HomeMainActivity main = homeWithLeftMenu();
		click(main, R.id.left_sliding_personal_center);
		MyCenterMainActivity center = next(MyCenterMainActivity.class);
		click(center, R.id.personal_center_recharge);
		RechargeHomeActivity recharge = next(RechargeHomeActivity.class);
		awaitText(recharge, R.id.recharge_home_text1, "充值说明");

		click(recharge, R.id.recharge_home_title_complete_button);
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		type(recharge, R.id.recharge_home_money_edittext, "5");
		click(recharge, R.id.recharge_home_title_complete_button);
		android.net.Uri pay = nextStarted().getData();	// the browser opens the payment page
		assertTrue(pay.toString().startsWith(server.baseUrl() + "partner/alipay_trade.action?uid=" + AppState.getUserId(app) + "&money=5&order="));
		assertTrue(browse(pay).contains("待支付"));
		dialogView(R.id.recharge_complete_dialog_complete).performClick();	// "paid", but the billing service has no payment
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return dialogView(R.id.dialog_two_button_content_text) != null;
			}
		});
		assertEquals("充值失败，请联系客服。电话：400-000-0000，QQ：10000", dialogText(R.id.dialog_two_button_content_text));
		dialogView(R.id.dialog_two_button_right_btn).performClick();

		click(recharge, R.id.recharge_home_title_complete_button);
		pay = nextStarted().getData();
		browse(pay);
		assertTrue(server.markPaid(pay.getQueryParameter("order")));
		dialogView(R.id.recharge_complete_dialog_complete).performClick();
		RechargeSuccessActivity success = next(RechargeSuccessActivity.class);
		assertEquals("600", text(success, R.id.recharge_success_after_gold_text));
		assertEquals("100", text(success, R.id.recharge_success_before_gold_text));
		assertEquals("充值人", text(success, R.id.recharge_success_nickname_text));
	}

	// ---- withdraw cash ----

	@Test
	public void withdrawReauthenticatesTakesBankDetailsAndSubmitsAmount() throws Exception {
		Store.User me = login(this, "提现人", 0);
		me.gold = 30000;	// 300 yuan of gold, as sales and recharges give it
		me.certistatus = 1;
		HomeMainActivity main = homeWithLeftMenu();
		click(main, R.id.left_sliding_menu_user_withdraw_deposit);
		WithdrawalsEntranceActivity entrance = next(WithdrawalsEntranceActivity.class);
		type(entrance, R.id.withdrawals_identification_name_edt, "提现人");
		type(entrance, R.id.withdrawals_identification_password_edt, "654321");
		clickText(entrance, "提交");
		awaitToast("账号或密码错误");
		type(entrance, R.id.withdrawals_identification_password_edt, "123456");
		clickText(entrance, "提交");
		WithdrawalsWriteActivity write = next(WithdrawalsWriteActivity.class);
		assertTrue(entrance.isFinishing());

		awaitCalls("myuserinfo_initauthselect", 1);
		waitUntil(() -> org.robolectric.util.ReflectionHelpers.getField(write, "bankList") != null);	// the reply brings the banks that the picker lists
		click(write, R.id.withdrawals_write_info_all_bank_layout);
		WithDrawalsDialogActivity banks = next(WithDrawalsDialogActivity.class);
		AdapterView<?> bankList = (AdapterView<?>) banks.findViewById(R.id.withdrawals_bank_list_listview);
		rows(bankList, 5);
		clickRow(bankList, 1);
		returnResult(write, banks);
		assertEquals("中国建设银行", text(write, R.id.withdrawals_write_info_bank_name_edt));
		click(write, R.id.withdrawals_write_info_all_bank_layout);	// backing out of the picker keeps the bank
		banks = next(WithDrawalsDialogActivity.class);
		banks.onBackPressed();
		returnResult(write, banks);
		assertEquals("中国建设银行", text(write, R.id.withdrawals_write_info_bank_name_edt));
		type(write, R.id.withdrawals_write_info_name_edt, "张三");
		type(write, R.id.withdrawals_write_info_identity_edt, "11010119900101123X");
		type(write, R.id.withdrawals_write_info_one_bank_name_edt, "海淀支行");
		type(write, R.id.withdrawals_write_info_bank_address_edt, "北京市海淀区中关村大街1号");
		type(write, R.id.withdrawals_write_info_bank_num_edt, "6222020200112233");
		click(write, R.id.withdrawals_write_info_btn_submit);
		WithdrawalsDetailActivity detail = next(WithdrawalsDetailActivity.class);
		assertEquals("6222020200112233", me.bankaccount);

		click(detail, R.id.withdrawals_detail_money_txt);	// the amount list: 100, 200, 300 (in hundreds)
		AdapterView<?> amounts = (AdapterView<?>) popupView(R.id.withdrawals_money_popupwindow_listview);
		rows(amounts, 3);
		clickRow(amounts, 2);
		assertEquals("3", text(detail, R.id.withdrawals_detail_money_txt));
		click(detail, R.id.withdrawals_detail_submit);
		assertEquals("您确定花费30000金币，共提现300人民币吗", dialogText(R.id.dialog_two_button_content_text));
		dialogView(R.id.dialog_two_button_right_btn).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return dialogView(R.id.withdrawals_return_dialog_right_btn) != null;
			}
		});
		assertEquals("提现申请已提交，预计3个工作日内到账", dialogText(R.id.withdrawals_return_dialog_content_text));
		dialogView(R.id.withdrawals_return_dialog_right_btn).performClick();
		assertTrue(detail.isFinishing());
		assertEquals(0, me.gold);	// spent what the dialog said
	}

	@Test
	public void withdrawFormRefusesBadFieldsAmountOverBalanceOrLimitAndTermsRefusalDisablesSubmit() throws Exception {
		Store.User me = login(this, "表单", 0);
		me.gold = 30000;
		me.certistatus = 1;
		WithdrawalsWriteActivity write = launch(WithdrawalsWriteActivity.class, new Intent(app, WithdrawalsWriteActivity.class).putExtra("money", 300));
		click(write, R.id.withdrawals_write_info_btn_submit);
		assertEquals("请输入真实名字", ShadowToast.getTextOfLatestToast());
		type(write, R.id.withdrawals_write_info_name_edt, "张三");
		type(write, R.id.withdrawals_write_info_identity_edt, "1101011990");
		click(write, R.id.withdrawals_write_info_btn_submit);
		assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
		letRequestsLeave();
		assertFalse(server.calls.contains("myuserinfo_saveauthinfo"));

		WithdrawalsDetailActivity detail = launch(WithdrawalsDetailActivity.class,
				new Intent(app, WithdrawalsDetailActivity.class).putExtra("money", 300).putExtra("applyId", 1));
		type(detail, R.id.withdrawals_detail_money_txt, "5");
		click(detail, R.id.withdrawals_detail_submit);
		assertEquals("您最多可领取的金额为300", ShadowToast.getTextOfLatestToast());
		type(detail, R.id.withdrawals_detail_money_txt, "60");
		click(detail, R.id.withdrawals_detail_submit);
		assertEquals("一次性可领取的金额不超过5000", ShadowToast.getTextOfLatestToast());
		assertNull(dialogView(R.id.dialog_two_button_content_text));

		click(detail, R.id.withdrawals_detail_link_clause);
		ServiceTermsActivity terms = next(ServiceTermsActivity.class);
		click(terms, R.id.I_not_agree_terms);
		returnResult(detail, terms);
		assertFalse(((android.widget.CheckBox) detail.findViewById(R.id.withdrawals_detail_check)).isChecked());
		assertFalse(detail.findViewById(R.id.withdrawals_detail_submit).isClickable());
		assertEquals(30000, me.gold);
	}

	@Test
	public void userWhoCannotWithdrawSeesConditionsAndIsSentToVerification() throws Exception {
		Store.User me = login(this, "新人", 0);
		AppState.certiStatus = 3;	// as the login left it
		HomeMainActivity main = homeWithLeftMenu();
		click(main, R.id.left_sliding_menu_user_withdraw_deposit);
		WithdrawalsNotGetActivity notGet = next(WithdrawalsNotGetActivity.class);
		awaitCalls("myaccount_findiscashuser", 1);
		android.widget.CheckBox cert = (android.widget.CheckBox) notGet.findViewById(R.id.withdrawals_meet_conditions_check1);
		waitUntil(() -> cert.hasOnClickListeners());	// the reply sets the boxes and gives an unset certificate box its listener
		assertFalse(cert.isChecked());
		assertFalse(((android.widget.CheckBox) notGet.findViewById(R.id.withdrawals_meet_conditions_check2)).isChecked());
		cert.performClick();
		assertFalse(cert.isChecked());
		assertEquals(AuthenticationHome.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(notGet.isFinishing());

		me.certistatus = 2;
		AppState.certiStatus = 2;	// verification sent, awaiting review
		notGet = launch(WithdrawalsNotGetActivity.class, new Intent(app, WithdrawalsNotGetActivity.class));
		awaitCalls("myaccount_findiscashuser", 2);
		final View box = notGet.findViewById(R.id.withdrawals_meet_conditions_check1);
		waitUntil(() -> box.hasOnClickListeners());
		box.performClick();
		assertEquals("认证审核中，请耐心等待...", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
	}

	// ---- recommended apps ----

	@Test
	public void recommendedAppsRewardNeedsLoginTapReportsAndOpensDownload() throws Exception {
		AppState.saveUserId(app, -1002);
		HomeMainActivity main = home();
		main.findViewById(R.id.right_sliding_menu_software).performClick();
		BoutiqueGridViewActivity apps = next(BoutiqueGridViewActivity.class);
		AdapterView<?> grid = (AdapterView<?>) apps.findViewById(R.id.boutique_gridview);
		assertTrue(rows(grid, 3).contains("下载奖励5金币"));
		clickRow(grid, 1);	// a reward needs an account
		assertEquals("请先登录再进行操作!", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		clickRow(grid, 0);
		Intent browser = nextStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(server.baseUrl() + "files/app1.apk", browser.getData().toString());
		awaitToast("已开始下载天气通");
		assertEquals(1, server.store().apps.get(0).clicks);
		assertEquals(0, server.store().apps.get(1).clicks);
	}
}

/** What the money and task job tests share: accounts, the home screen, lists, dialogs and results. */
abstract class MoneyJobsBase extends AppTestCase {

	@After
	public void loggedOut() {
		AppState.saveUserId(app, -1);
		AppState.settings = null;
		AppState.certiStatus = 0;
	}

	/** An account in the backend replacement, as its registration left it. */
	static Store.User user(AppTestCase t, String name, int gold) {
		Store.User u = new Store.User();
		u.id = 700 + t.server.store().users.size();
		u.name = u.nickname = name;
		u.password = "123456";
		u.gold = gold;
		t.server.store().users.put(u.id, u);
		return u;
	}

	static Store.User login(AppTestCase t, String name, int gold) {
		Store.User u = user(t, name, gold);
		AppState.saveUserId(t.app, u.id);
		return u;
	}

	/** The home screen with its data loaded. */
	HomeMainActivity home() throws Exception {
		final HomeMainActivity main = launch(HomeMainActivity.class, new Intent(app, HomeMainActivity.class));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.calls.contains("indexnew");
			}
		});
		nextStarted();
		return main;
	}

	static void awaitText(final Activity a, final int id, final String expected) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return expected.equals(text(a, id));
			}
		});
	}

	static void awaitToast(final String expected) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return expected.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Waits for the action to be asked for n times in all. */
	void awaitCalls(final String action, final int n) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return timesAsked(action) >= n;
			}
		});
	}

	/** Waits until the list shows n rows and returns their texts, a line a row. */
	static String rows(final AdapterView<?> list, final int n) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == n;
			}
		});
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++) {
			texts(list.getAdapter().getView(i, null, (ViewGroup) list), b);
			b.append('\n');
		}
		return b.toString();
	}

	static void texts(View v, StringBuilder out) {
		if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
	}

	static void clickRow(AdapterView<?> list, int pos) {
		list.performItemClick(list.getAdapter().getView(pos, null, (ViewGroup) list), pos, pos);
	}

	/** Launches the screen that the app started, checking its class. */
	<T extends Activity> T next(Class<T> type) throws Exception {
		Intent i = awaitStarted();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return launch(type, i);
	}

	/** A view of the latest shown dialog that has it (loading dialogs come and go around the others). */
	static View dialogView(int id) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i).findViewById(id);
		return null;
	}

	static String dialogText(int id) {
		return ((TextView) dialogView(id)).getText().toString();
	}

	/** Logs in on the app's login screen and hands its result back to the opener (null: none waits for it). */
	void logIn(Activity opener, LoginActivity login, String name) throws Exception {
		type(login, R.id.login_view_username, name);
		type(login, R.id.login_view_password, "123456");
		click(login, R.id.login_view_login_btn);
		final LoginActivity l = login;
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return l.isFinishing();
			}
		});
		if (opener != null) shadowOf(opener).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
	}

	/** Clicks the button that shows this word (layouts whose onClick buttons have no id). */
	static void clickText(Activity a, String word) {
		View v = find(a.getWindow().getDecorView(), word);
		assertNotNull(word, v);
		v.performClick();
	}

	static View find(View v, String word) {
		if (v instanceof TextView && word.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), word);
				if (f != null) return f;
			}
		return null;
	}

	static View popupView(int id) {
		return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** Opens the home screen's left menu, which loads the user summary (index_left) into AppState.settings. */
	HomeMainActivity homeWithLeftMenu() throws Exception {
		HomeMainActivity main = home();
		click(main, R.id.home_view_title_head_image_relative);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return AppState.settings != null;
			}
		});
		return main;
	}

	static Store.Ledger ledger(Store.User u, int gold, int goldtype, String what) {
		Store.Ledger l = new Store.Ledger();
		l.user = u.id;
		l.gold = gold;
		l.goldtype = goldtype;
		l.what = what;
		return l;
	}

	static void returnResult(Activity opener, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(opener).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** What the browser does with a page: fetches it. */
	static String browse(android.net.Uri page) throws Exception {
		java.util.Scanner in = new java.util.Scanner(new java.net.URL(page.toString()).openStream(), "UTF-8").useDelimiter("\\A");
		String html = in.next();
		in.close();
		return html;
	}

	static void idle() {
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
	}
}
