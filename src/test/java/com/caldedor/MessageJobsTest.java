package com.caldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caldedor.activity.*;
import com.caldedor.server.Store;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

/**
 * Message centre, private letters, circle chat, system messages, settings, blacklist and report
 * cases, with two users registered and logged in through the app's own screens.
 */
public class MessageJobsTest extends AppTestCase {

	/** bob finds alice, writes to her; she sees it in her centre and her chat. */
	@Test
	public void letterStartedFromPersonSearchReachesTheOther() throws Exception {
		register("alice01");
		register("bobby01");
		MessageHomeActivity bobHome = open(MessageHomeActivity.class, new Intent(app, MessageHomeActivity.class));
		clickText(bobHome, "发私信");
		MessagePrivateLetterSearchPersonActivity search = open(MessagePrivateLetterSearchPersonActivity.class, started(MessagePrivateLetterSearchPersonActivity.class));
		waitFor("myuserinfo_finduserlist", 1);
		type(search, R.id.message_private_letter_search_person_edt_content, "alice");
		clickText(search, "搜索");
		waitFor("myuserinfo_finduserlist", 2);
		final ListView found = (ListView) search.findViewById(R.id.message_private_letter_search_person_listView);
		waitUntil(() -> rows(found) == 1);
		itemClick(found, 0);
		MessagePrivateLetterTalkWindowActivity bobChat = open(MessagePrivateLetterTalkWindowActivity.class, started(MessagePrivateLetterTalkWindowActivity.class));
		assertEquals("与alice01私信中", text(bobChat, R.id.message_private_letter_talking_window_title));
		waitFor("mymsg_findprivatemsgbyuser", 1);
		type(bobChat, R.id.message_talking_send_message_include_edt_content, "相机还在吗");
		clickText(bobChat, "发送");
		waitFor("mymsg_saveprivatemsg", 1);
		// the chat's poll (a timer tick) brings the letter into bob's own window
		((Handler) field(bobChat, "handler")).sendEmptyMessage(0);
		final ListView bobTalk = (ListView) bobChat.findViewById(R.id.message_private_letter_talking_window_listview);
		waitUntil(() -> rows(bobTalk) == 1);
		assertTrue(rowText(bobTalk, 0).contains("相机还在吗"));

		login("alice01");
		final MessageHomeActivity home = open(MessageHomeActivity.class, new Intent(app, MessageHomeActivity.class));
		waitFor("mymsg_findsystemmsgtype", 2);
		click(home, R.id.message_home_private_letter_layout);
		waitUntil(() -> "私信(1)".equals(text(home, R.id.message_home_private_letter_txt)));
		final ListView list = (ListView) home.findViewById(R.id.message_home_listView);
		waitUntil(() -> rows(list) == 1);
		assertTrue(rowText(list, 0).contains("bobby01"));
		itemClick(list, 0);
		MessagePrivateLetterTalkWindowActivity chat = open(MessagePrivateLetterTalkWindowActivity.class, started(MessagePrivateLetterTalkWindowActivity.class));
		final ListView talk = (ListView) chat.findViewById(R.id.message_private_letter_talking_window_listview);
		waitUntil(() -> rows(talk) == 1);
		assertTrue(rowText(talk, 0).contains("相机还在吗"));
		// the chat's caldedor.cyh.message broadcast refreshes the centre: the letter is read now
		waitUntil(() -> "私信(0)".equals(text(home, R.id.message_home_private_letter_txt)));
	}

	/** The trade tab and its filter, pushes, all unread, and deleting a conversation. */
	@Test
	public void messageCentreFiltersTradesShowsPushesAndDeletesAConversation() throws Exception {
		int bob = register("bobby01");
		int alice = register("alice01");
		Store db = server.store();
		Store.Post camera = post(db, alice, "旧相机");
		post(db, bob, "iPhone 12 九成新");
		msg(db, 1, bob, alice, camera.id, "便宜点吧");
		msg(db, 2, bob, alice, -1, "在吗");
		db.user(alice).labels.add(1);	// subscribed to "iPhone"

		final MessageHomeActivity home = open(MessageHomeActivity.class, new Intent(app, MessageHomeActivity.class));
		waitFor("mymsg_findsystemmsgtype", 1);
		final ListView list = (ListView) home.findViewById(R.id.message_home_listView);
		click(home, R.id.message_home_talk_price_layout);
		waitUntil(() -> "议价(1)".equals(text(home, R.id.message_home_talk_price_txt)) && rows(list) == 1);
		assertTrue(rowText(list, 0).contains("旧相机"));
		filter(home, R.id.evaluate_home_pop_txt_to_me);	// 议价-求购信息: alice buys nothing
		waitUntil(() -> "议价-求购".equals(text(home, R.id.message_home_talk_price_txt)));
		assertEquals(0, rows(list));
		assertEquals("没有议价信息", ShadowToast.getTextOfLatestToast());
		filter(home, R.id.evaluate_home_pop_txt_to_you);	// 议价-出售信息
		waitUntil(() -> "议价-出售".equals(text(home, R.id.message_home_talk_price_txt)) && rows(list) == 1);
		assertTrue(rowText(list, 0).contains("旧相机"));

		click(home, R.id.message_home_pull_layout);
		waitUntil(() -> "推荐(1)".equals(text(home, R.id.message_home_pull_txt)) && rows(list) == 1);
		assertTrue(rowText(list, 0).contains("iPhone 12"));
		click(home, R.id.message_home_all_layout);
		waitUntil(() -> rows(list) == 2);

		click(home, R.id.message_home_private_letter_layout);
		waitUntil(() -> rows(list) == 1);
		assertTrue(rowText(list, 0).contains("在吗"));
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		confirm(home, "删除与此人的所有私信");
		waitUntil(() -> rows(list) == 0);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		for (Store.Msg m : db.msgs)
			assertEquals(m.kind == 2, m.gone.contains(alice));
	}

	/** The personal centre's circle row opens the chat; messages sent show once each; deleting the second one removes that one; a profile's circle row opens that user's circle. */
	@Test
	public void circleChatSendsAndDeletesTheChosenMessage() throws Exception {
		int alice = register("alice01");
		HomeMainActivity home = open(HomeMainActivity.class, new Intent(app, HomeMainActivity.class));
		waitUntil(() -> AppState.settings != null);	// the home screen's reply brings the profile that names the circle
		click(home, R.id.left_sliding_personal_center);
		MyCenterMainActivity center = open(MyCenterMainActivity.class, started(MyCenterMainActivity.class));
		waitFor("myuserinfo_homepageinfo", 1);
		click(center, R.id.my_circle);
		CircleMessageTalk circle = open(CircleMessageTalk.class, started(CircleMessageTalk.class));
		waitFor("mymsg_findprivatemsgbyuser", 1);
		final ListView list = (ListView) circle.findViewById(R.id.person_circle_listview);
		java.lang.reflect.Constructor<?> tick = Class.forName(CircleMessageTalk.class.getName() + "$MessageTimerTask").getDeclaredConstructor(CircleMessageTalk.class);
		tick.setAccessible(true);
		for (final String s : new String[] { "第一条", "第二条" }) {
			((Runnable) tick.newInstance(circle)).run();	// the 5 s timer ticks between sends
			type(circle, R.id.circle_message_talking_send_edt_content, s);
			clickText(circle, "发送消息");
			waitUntil(() -> rows(list) > 0 && rowText(list, rows(list) - 1).contains(s));
		}
		waitFor("mymsg_findprivatemsgbyuser", 3);
		assertEquals(2, rows(list));
		assertEquals("alice01的圈子(1人)", text(circle, R.id.person_circle_title));
		list.getAdapter().getView(1, null, list).findViewById(R.id.message_talking_right_message).performLongClick();
		CircleMessageTalkingMessageOperateDialog dialog = open(CircleMessageTalkingMessageOperateDialog.class, started(CircleMessageTalkingMessageOperateDialog.class));
		click(dialog, R.id.message_talking_message_operate_dialog_delete_content);
		waitUntil(() -> rows(list) == 1);
		assertTrue(rowText(list, 0).contains("第一条"));

		register("bobby01");
		BaiyouInformationActivity profile = open(BaiyouInformationActivity.class, new Intent(app, BaiyouInformationActivity.class).putExtra("byid", alice));
		waitFor("myuserinfo_findmyfriendinfo", 1);
		click(profile, R.id.beiyou_information_circle);
		Intent hers = started(CircleMessageTalk.class);
		assertEquals(alice, hers.getIntExtra("byid", 0));
		assertEquals("alice01", hers.getStringExtra("name"));
	}

	/** A report notice opens the reporter's profile and the case, and is deleted on confirm. */
	@Test
	public void systemMessagesOfATypeOpenProfileAndCaseAndDelete() throws Exception {
		int alice = register("alice01");
		int bob = register("bobby01");
		reportUser(alice, "骗子");
		login("alice01");
		final MessageHomeActivity home = open(MessageHomeActivity.class, new Intent(app, MessageHomeActivity.class));
		final ListView types = (ListView) home.findViewById(R.id.message_home_listView);
		waitUntil(() -> "系统消息(1)".equals(text(home, R.id.message_home_system_message_txt)) && rows(types) == 4);
		assertTrue(rowText(types, 3).contains("举报消息"));
		itemClick(types, 3);
		MessageSystemMessageCommentAndCreditActivity sys = open(MessageSystemMessageCommentAndCreditActivity.class, started(MessageSystemMessageCommentAndCreditActivity.class));
		assertEquals("系统消息-举报消息", text(sys, R.id.message_system_message_comment_and_credit_title));
		final ListView list = (ListView) sys.findViewById(R.id.message_system_message_comment_and_credit_listView);
		waitUntil(() -> rows(list) == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(texts(row).contains("bobby01举报了您：骗子"));
		row.findViewById(R.id.message_system_message_report_list_item_head_photo).performClick();
		assertEquals(bob, started(BaiyouInformationActivity.class).getIntExtra("byid", 0));
		row.findViewById(R.id.message_system_message_report_list_item_back_type_relact_layout).performClick();
		assertEquals(db().reports.get(0).id, started(ReportDealTalkintActivity.class).getIntExtra("reportId", 0));

		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		confirm(sys, "删除该条消息");
		waitUntil(() -> rows(list) == 0);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(db().notices.get(0).gone);
	}

	/** Switching a notice type off is saved (toast), shown again, and stops those notices. */
	@Test
	public void messageSettingSavedSwitchStopsThatNoticeType() throws Exception {
		register("bobby01");
		int alice = register("alice01");
		MessageHomeActivity home = open(MessageHomeActivity.class, new Intent(app, MessageHomeActivity.class));
		click(home, R.id.message_home_message_setting);
		MessageSettingActivity setting = open(MessageSettingActivity.class, started(MessageSettingActivity.class));
		final ListView list = (ListView) setting.findViewById(R.id.message_setting_lisView);
		waitUntil(() -> rows(list) == 4);
		itemClick(list, 3);	// 举报消息 off
		clickText(setting, "保存设置");
		waitUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		MessageSettingActivity again = open(MessageSettingActivity.class, new Intent(app, MessageSettingActivity.class));
		final ListView list2 = (ListView) again.findViewById(R.id.message_setting_lisView);
		waitUntil(() -> rows(list2) == 4);
		assertEquals(View.GONE, list2.getAdapter().getView(3, null, list2).findViewById(R.id.message_settting_list_item_img).getVisibility());
		assertEquals(View.VISIBLE, list2.getAdapter().getView(0, null, list2).findViewById(R.id.message_settting_list_item_img).getVisibility());

		login("bobby01");
		reportUser(alice, "骗子");
		login("alice01");
		final MessageHomeActivity after = open(MessageHomeActivity.class, new Intent(app, MessageHomeActivity.class));
		waitUntil(() -> "系统消息(0)".equals(text(after, R.id.message_home_system_message_txt)));
		assertEquals(1, db().reports.size());
	}

	/** alice blacklists bob through the person search; his letters are refused; she removes him. */
	@Test
	public void blacklistedUsersLettersAreRefusedUntilRemoved() throws Exception {
		register("bobby01");
		int alice = register("alice01");
		MessageSettingActivity setting = open(MessageSettingActivity.class, new Intent(app, MessageSettingActivity.class));
		clickText(setting, "黑名单");
		MessageBlackListActivity black = open(MessageBlackListActivity.class, started(MessageBlackListActivity.class));
		waitFor("myuserinfo_blacklist", 1);
		clickText(black, "添加黑名单");
		MessagePrivateLetterSearchPersonActivity search = open(MessagePrivateLetterSearchPersonActivity.class, started(MessagePrivateLetterSearchPersonActivity.class));
		type(search, R.id.message_private_letter_search_person_edt_content, "bobby");
		final ListView found = (ListView) search.findViewById(R.id.message_private_letter_search_person_listView);
		waitUntil(() -> rows(found) == 1);
		itemClick(found, 0);
		confirm(search, "是否添加该用户到黑名单");
		waitUntil(() -> "黑名单添加成功".equals(ShadowToast.getTextOfLatestToast()));
		final ListView list = (ListView) black.findViewById(R.id.message_blacklist_lisView);
		waitUntil(() -> rows(list) == 1);	// caldedor.cyh.addblack reloads the list
		assertTrue(rowText(list, 0).contains("bobby01"));

		login("bobby01");
		MessagePrivateLetterTalkWindowActivity chat = open(MessagePrivateLetterTalkWindowActivity.class,
				new Intent(app, MessagePrivateLetterTalkWindowActivity.class).putExtra("tId", alice).putExtra("name", "alice01"));
		type(chat, R.id.message_talking_send_message_include_edt_content, "为什么拉黑我");
		waitFor("mymsg_findprivatemsgbyuser", 1);
		clickText(chat, "发送");
		waitFor("mymsg_saveprivatemsg", 1);
		assertTrue(db().msgs.isEmpty());

		login("alice01");
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		list.showContextMenuForChild(list.getChildAt(0));
		confirm(black, "是否删除该黑名单");
		waitUntil(() -> rows(list) == 0);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(db().blacks.isEmpty());
	}

	/** The reported user answers in the case, then refuses the refund with a reason. */
	@Test
	public void reportCaseTalksAndRefusesWithAReason() throws Exception {
		int alice = register("alice01");
		register("bobby01");
		reportUser(alice, "骗子");
		login("alice01");
		final ReportDealTalkintActivity deal = open(ReportDealTalkintActivity.class, new Intent(app, ReportDealTalkintActivity.class)
				.putExtra("reportId", db().reports.get(0).id).putExtra("reportType", 1));
		waitUntil(() -> "与bobby01处理中".equals(text(deal, R.id.report_deal_talking_title)));
		assertEquals("不同意退款", text(deal, R.id.report_deal_way_orange_btn));
		type(deal, R.id.message_talking_send_message_include_edt_content, "我没有骗人");
		click(deal, R.id.message_talking_send_message_include_send_btn);
		waitFor("report_postresult", 1);
		((Handler) field(deal, "messageHandler")).sendEmptyMessage(0);	// the 5 s poll
		final ListView talk = (ListView) deal.findViewById(R.id.report_deal_talking_listView);
		waitUntil(() -> rows(talk) == 1);
		assertTrue(rowText(talk, 0).contains("我没有骗人"));

		click(deal, R.id.report_deal_way_orange_btn);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two_button_right_btn).performClick();
		IntentForResult reason = shadowOf(deal).getNextStartedActivityForResult();
		ReportNotAgreeDrawBackReasonActivity why = open(ReportNotAgreeDrawBackReasonActivity.class, reason.intent);
		clickText(why, "提交");	// nothing typed yet
		assertEquals("请填写理由", ShadowToast.getTextOfLatestToast());
		assertFalse(why.isFinishing());
		type(why, R.id.report_not_agree_reason_edit, "没有交易");
		clickText(why, "提交");
		assertTrue(why.isFinishing());
		shadowOf(deal).receiveResult(reason.intent, shadowOf(why).getResultCode(), shadowOf(why).getResultIntent());
		waitUntil(() -> "举报处理：被举报方拒绝：没有交易".equals(text(deal, R.id.report_deal_way_deal_content)));
		assertEquals(3, db().reports.get(0).result);
	}

	/** Reached from the personal centre and the manager, the report about alice is listed, opens its case, and shows the outcome. */
	@Test
	public void reportManagementListsTheReportAndRefreshesAfterTheCase() throws Exception {
		int alice = register("alice01");
		register("bobby01");
		reportUser(alice, "骗子");
		login("alice01");
		MyCenterMainActivity center = open(MyCenterMainActivity.class, new Intent(app, MyCenterMainActivity.class));
		click(center, R.id.personal_center_report_manage);
		started(ReportManageActivity.class);
		MessageManagerActivity manager = open(MessageManagerActivity.class, new Intent(app, MessageManagerActivity.class));
		click(manager, R.id.personal_center_message_manager_report_manager);
		ReportManageActivity manage = open(ReportManageActivity.class, started(ReportManageActivity.class));
		final ListView list = (ListView) manage.findViewById(R.id.report_manage_listView);
		waitUntil(() -> rows(list) == 1);
		assertEquals("举报人：bobby01", text(list.getAdapter().getView(0, null, list), R.id.report_manage_item_person_be_reported));
		itemClick(list, 0);
		ReportDealTalkintActivity deal = open(ReportDealTalkintActivity.class, started(ReportDealTalkintActivity.class));
		waitFor("report_doresultinfo", 1);
		waitUntil(() -> "同意退款".equals(text(deal, R.id.report_deal_way_green_btn)));
		click(deal, R.id.report_deal_way_green_btn);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two_button_right_btn).performClick();
		// the case sends com.report.msg, which reloads the list
		waitUntil(() -> rows(list) == 1 && text(list.getAdapter().getView(0, null, list), R.id.report_manage_item_person_be_reported)
				.equals("举报人：bobby01   处理：被举报方同意退款"));
		// the case sends it on its #96 reply and again on its #94 reload: the two first pages show the report once
		int asked = timesAsked("report_list");
		app.sendBroadcast(new Intent("com.report.msg"));
		app.sendBroadcast(new Intent("com.report.msg"));
		waitFor("report_list", asked + 2);
		letRequestsLeave();
		assertEquals(1, rows(list));
	}

	/** Harmless mistakes the screens catch before anything is sent. */
	@Test
	public void emptyInputsAreCaughtOnTheScreens() throws Exception {
		int alice = register("alice01");
		MessagePrivateLetterTalkWindowActivity chat = open(MessagePrivateLetterTalkWindowActivity.class,
				new Intent(app, MessagePrivateLetterTalkWindowActivity.class).putExtra("tId", alice + 1).putExtra("name", "x"));
		type(chat, R.id.message_talking_send_message_include_edt_content, "   ");
		clickText(chat, "发送");
		assertEquals("您发的信息为空", ShadowToast.getTextOfLatestToast());
		CircleMessageTalk circle = open(CircleMessageTalk.class, new Intent(app, CircleMessageTalk.class).putExtra("byid", alice).putExtra("name", "a"));
		waitFor("mymsg_findprivatemsgbyuser", 1);
		ShadowToast.reset();
		clickText(circle, "发送消息");
		assertEquals("您发的信息为空", ShadowToast.getTextOfLatestToast());
		MessageBlackListActivity black = open(MessageBlackListActivity.class, new Intent(app, MessageBlackListActivity.class));
		waitFor("myuserinfo_blacklist", 1);
		clickText(black, "全部删除");
		assertEquals("没有黑名单！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(black).getNextStartedActivityForResult());
		letRequestsLeave();
		assertEquals(0, timesAsked("mymsg_saveprivatemsg") + timesAsked("myuserinfo_delblack"));
	}

	// ---- helpers ----

	final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	/** Starts a screen as Android would; every screen is destroyed after the test, which stops its polling timer. */
	<T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		opened.add(c);
		return c.get();
	}

	@After
	public void closeScreens() {
		for (ActivityController<?> c : opened) {
			try {
				c.destroy();
			} catch (RuntimeException e) {
				// already gone
			}
		}
	}

	/** Registers through the app's registration screen, which saves the new user as the current one. */
	int register(String name) throws Exception {
		final RegistActivity reg = open(RegistActivity.class, new Intent(app, RegistActivity.class));
		type(reg, R.id.regist_view_username, name);
		type(reg, R.id.regist_view_password, "secret1");
		type(reg, R.id.regist_view_confirm_password, "secret1");
		bound(reg, "services");
		click(reg, R.id.regist_view_regist_btn);
		waitUntil(() -> reg.isFinishing());
		started(RegistSuccessActivity.class);
		while (shadowOf(reg).getNextStartedActivityForResult() != null) {
		}
		return AppState.getUserId(app);
	}

	/** Logs in through the app's login screen, which switches the saved user. */
	void login(String name) throws Exception {
		final LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
		type(login, R.id.login_view_username, name);
		type(login, R.id.login_view_password, "secret1");
		bound(login, "service");
		click(login, R.id.login_view_login_btn);
		waitUntil(() -> login.isFinishing());
	}

	/** The current user reports a user from the report screen that the profile opens. */
	void reportUser(int byid, String why) throws Exception {
		ReportUser report = open(ReportUser.class, new Intent(app, ReportUser.class).putExtra("byid", byid));
		((RadioButton) report.findViewById(R.id.rb3)).setChecked(true);
		type(report, R.id.report_user_content, why);
		bound(report, "services");
		clickText(report, "提交");
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two_button_right_btn).performClick();
		waitFor("report_savereport", 1);
	}

	/** Opens the confirm dialog that the screen asked for, confirms it and hands its result back. */
	void confirm(Activity screen, String question) {
		IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
		MessageNegotiateDeleteDialog dialog = open(MessageNegotiateDeleteDialog.class, asked.intent);
		assertEquals(question, text(dialog, R.id.duty_specific_dialog_warm_message));
		click(dialog, R.id.duty_specific_dialog_warn_checkout_money);
		shadowOf(screen).receiveResult(asked.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
	}

	/** Taps the trade tab again, which opens the filter popup, and picks one of its entries. */
	void filter(MessageHomeActivity home, int entry) {
		click(home, R.id.message_home_talk_price_layout);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
	}

	Store db() {
		return server.store();
	}

	static int ids = 9000;

	static Store.Post post(Store db, int owner, String title) {
		Store.Post p = new Store.Post();
		p.id = ++ids;
		p.type = 1;
		p.owner = owner;
		p.title = title;
		db.posts.put(p.id, p);
		return p;
	}

	static void msg(Store db, int kind, int from, int to, int stallid, String text) {
		Store.Msg m = new Store.Msg();
		m.id = ++ids;
		m.kind = kind;
		m.from = from;
		m.to = to;
		m.stallid = stallid;
		m.content = text;
		db.msgs.add(m);
	}

	/** Waits until the action was asked for n times and its reply has reached the screen. */
	void waitFor(final String action, final int n) throws Exception {
		waitUntil(() -> timesAsked(action) >= n);
		for (int i = 0; i < 10; i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** Waits until the screen's service connection has handed it the service. */
	static void bound(final Activity a, final String name) throws Exception {
		waitUntil(() -> field(a, name) != null);
	}

	static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** The next activity the app started of the given class (earlier ones are skipped). */
	Intent started(Class<?> type) {
		for (Intent i = nextStarted(); i != null; i = nextStarted())
			if (i.getComponent().getClassName().equals(type.getName())) return i;
		throw new AssertionError(type.getSimpleName() + " not started");
	}

	static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	static String rowText(ListView list, int pos) {
		return texts(list.getAdapter().getView(pos, null, list));
	}

	static void itemClick(ListView list, int pos) {
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getItemIdAtPosition(pos));
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void clickText(Activity a, String label) {
		View v = find(a.getWindow().getDecorView(), label);
		assertTrue("no view " + label, v != null);
		v.performClick();
	}

	static View find(View v, String label) {
		if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), label);
				if (f != null) return f;
			}
		return null;
	}

	static String texts(View v) {
		StringBuilder b = new StringBuilder();
		StartAppTest.collectTexts(v, b);
		return b.toString();
	}
}
