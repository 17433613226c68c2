package com.caldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caldedor.activity.EvaluateCommentActivity;
import com.caldedor.activity.EvaluateCommentAddActivity;
import com.caldedor.activity.EvaluateHomeActivity;
import com.caldedor.activity.EvaluateOnlyEvaluateActivity;
import com.caldedor.activity.EvaluateSearchActivity;
import com.caldedor.activity.InformationCommtsActivity;
import com.caldedor.activity.InformationDetailsActivity;
import com.caldedor.activity.MessageBuyTalkingActivity;
import com.caldedor.activity.MessageManagerSiftActivity;
import com.caldedor.activity.MessageNegotiateBuyActivity;
import com.caldedor.activity.MessageNegotiateDeleteDialog;
import com.caldedor.activity.MessageNegotiateSellActivity;
import com.caldedor.activity.MessagePrivateLetterSearchPersonActivity;
import com.caldedor.activity.MessagePrivateLetterTalkWindowActivity;
import com.caldedor.activity.MessageSellTalkingActivity;
import com.caldedor.activity.MessageTalkingMessageOperateDialogActivity;
import com.caldedor.activity.MyDealRecord;
import com.caldedor.json.ListParser;
import com.caldedor.model.AccountInfo;
import com.caldedor.prefs.AppPrefs;
import com.caldedor.server.Store;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

/**
 * Bargaining, trade records and evaluations with two users, a seller and a buyer,
 * registered and logged in through the backend's account actions.
 */
public class BargainJobsTest extends AppTestCase {

	/** Posts one action to the backend as the app does (writeUTF JSON both ways) for the given user. */
	JSONObject call(int uid, String action, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "client/" + action + ".html?userid=" + uid).openConnection();
		c.setDoOutput(true);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		new DataOutputStream(b).writeUTF(json);
		c.getOutputStream().write(b.toByteArray());
		return new JSONObject(new DataInputStream(c.getInputStream()).readUTF());
	}

	/** Registers an account (RegistActivity's action) and returns its id. */
	int register(String name) throws Exception {
		return call(-1, "myuserinfo_saveinfobycheckcode", "{\"inputvalue\":\"" + name + "\",\"opt\":1,\"type\":1,\"newpassword\":\"secret1\"}").getInt("userid");
	}

	/** Logs in and keeps the user as LoginActivity does on success. */
	void logIn(String name) throws Exception {
		int id = call(-1, "myuserinfo_findlogininfo", "{\"nickname\":\"" + name + "\",\"password\":\"secret1\"}").getInt("userid");
		app.getSharedPreferences("caldedor_cache", 0).edit().putString("username", name).putString("password", "secret1").commit();
		AppState.saveUserId(app, id);
		AppPrefs.setUserId(app, id);
	}

	/** Publishes a post (channel_save as SaveDraftTask sends it) and returns its id. */
	int publish(int uid, String title, int type, int gold, int bstallid) throws Exception {
		return Integer.parseInt(call(uid, "channel_save", "{\"title\":\"" + title + "\",\"stalltype\":" + type + ",\"gold\":" + gold
				+ ",\"cityid\":1,\"subclass\":101,\"bstallid\":" + bstallid + ",\"desc\":\"九成新\",\"feecontent\":\"电话13800000000\"}").getString("msg"));
	}

	final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	/** Starts a screen with the intent the app sent; it is destroyed after the test (stopping its polling timer). */
	<T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		opened.add(c);
		return c.get();
	}

	@After
	public void closeScreens() {
		for (ActivityController<?> c : opened)
			if (!c.get().isDestroyed()) c.pause().stop().destroy();
	}

	/** The texts that a screen or dialog shows, after the looper and request threads settle until want appears. */
	static String shows(final View root, final String want) throws Exception {
		final StringBuilder b = new StringBuilder();
		try {
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					b.setLength(0);
					StartAppTest.collectTexts(root, b);
					return b.indexOf(want) >= 0;
				}
			});
		} catch (AssertionError e) {
			throw new AssertionError("\"" + want + "\" not in:" + b);
		}
		return b.toString();
	}

	static String shows(Activity a, String want) throws Exception {
		return shows(a.getWindow().getDecorView(), want);
	}

	@Test
	public void buyerBargainsAndPaysTheAgreedPrice() throws Exception {
		int seller = register("seller1"), buyer = register("buyer1");
		int stall = publish(seller, "二手相机", 1, 50, 0);
		logIn("buyer1");
		InformationDetailsActivity detail = open(InformationDetailsActivity.class, new Intent(app, InformationDetailsActivity.class).putExtra("id", stall));
		shows(detail, "二手相机");
		click(detail, R.id.information_detail_view_bargaining);
		Intent chat = awaitStarted();
		assertEquals(MessageBuyTalkingActivity.class.getName(), chat.getComponent().getClassName());
		MessageBuyTalkingActivity talk = open(MessageBuyTalkingActivity.class, chat);
		shows(talk, "二手相机");
		type(talk, R.id.message_talking_send_message_include_edt_content, "40金币卖吗");
		click(talk, R.id.message_talking_send_message_include_send_btn);
		waitUntil(called("mymsg_updateprice"));
		waitUntil(() -> !server.store().pushes.isEmpty());
		assertEquals("40金币卖吗", server.store().pushes.get(0).content);	// the notifier adds the sender's name itself

		// the seller sees the offer in his chat with the buyer and lowers the price to it
		logIn("seller1");
		MessageSellTalkingActivity sell = open(MessageSellTalkingActivity.class,
				new Intent(app, MessageSellTalkingActivity.class).putExtra("stallId", stall).putExtra("fId", buyer));
		shows(sell, "40金币卖吗");
		type(sell, R.id.message_forhelp_sell_content_include_alter_money_edt_num, "40");
		click(sell, R.id.message_forhelp_sell_content_include_alter_money_gold_btn);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "议价已发送".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("40", text(sell, R.id.message_forhelp_sell_content_include_price_num));

		// the buyer pays the agreed price
		logIn("buyer1");
		talk = open(MessageBuyTalkingActivity.class, new Intent(chat));
		shows(talk, "40");
		assertEquals("40", text(talk, R.id.message_forhelp_content_include_price_num));
		click(talk, R.id.message_forhelp_content_include_get_type_btn);
		waitUntil(called("channel_payfor"));
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_three_button_one_btn) != null);	// the reply's dialog, not the request's loading one
		Dialog confirm = ShadowDialog.getLatestDialog();
		shows(confirm.getWindow().getDecorView(), "40");
		click(confirm, R.id.dialog_three_button_one_btn);
		waitUntil(called("channel_payfor", 2));
		shows(newDialog(confirm), "已支付40金币");
		assertEquals(Store.SIGNUP_GOLD - 40, server.store().user(buyer).gold);
		assertEquals(Store.SIGNUP_GOLD + 40, server.store().user(seller).gold);
	}

	@Test
	public void sellerAnswersAnOfferOnHisPostAndDeletesIt() throws Exception {
		int seller = register("seller2"), buyer = register("buyer2");
		int stall = publish(seller, "旧沙发", 1, 80, 0);
		offer(buyer, stall, seller, -1, "60金币出吗");
		logIn("seller2");
		MessageNegotiateSellActivity offers = open(MessageNegotiateSellActivity.class, tradeRow(seller, MessageNegotiateSellActivity.class));
		shows(offers, "共有1人议价");
		ListView rows = (ListView) offers.findViewById(R.id.message_negotiate_price_sell_home_listView);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent chat = awaitStarted();
		assertEquals(MessageSellTalkingActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(buyer, chat.getIntExtra("fId", 0));
		MessageSellTalkingActivity sell = open(MessageSellTalkingActivity.class, chat);
		shows(sell, "60金币出吗");
		type(sell, R.id.message_talking_send_message_include_edt_content, "最低70");
		click(sell, R.id.message_talking_send_message_include_send_btn);
		waitUntil(called("mymsg_updateprice", 2));
		Store.Msg answer = lastMessage("最低70");
		assertEquals(buyer, answer.to);

		// a long press asks, and the confirmed delete empties the list
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
		confirm(offers, "删除与此人的所有议价内容");
		waitUntil(called("mymsg_delusermsg"));
		shows(offers, "共有0人议价");
	}

	@Test
	public void requesterOpensTheOfferOnHisBuyRequest() throws Exception {
		int asker = register("asker3"), seller = register("seller3");
		int wanted = publish(asker, "求购自行车", 2, 100, 0);
		int answer = publish(seller, "九成新自行车", 3, 90, wanted);
		offer(asker, answer, seller, -1, "能便宜点吗");
		offer(seller, answer, asker, 70, null);
		logIn("asker3");
		MessageNegotiateBuyActivity offers = open(MessageNegotiateBuyActivity.class, tradeRow(asker, MessageNegotiateBuyActivity.class));
		shows(offers, "共有1人议价");
		ListView rows = (ListView) offers.findViewById(R.id.message_negotiate_price_sell_home_listView);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent chat = awaitStarted();
		assertEquals(MessageBuyTalkingActivity.class.getName(), chat.getComponent().getClassName());
		MessageBuyTalkingActivity talk = open(MessageBuyTalkingActivity.class, chat);
		shows(talk, "我出价70金币");
		assertEquals("70", text(talk, R.id.message_forhelp_content_include_price_num));
	}

	@Test
	public void actsOnOneChatMessage() throws Exception {
		int seller = register("seller4"), buyer = register("buyer4");
		register("friend4");
		int stall = publish(seller, "电动车", 1, 60, 0);
		offer(seller, stall, buyer, -1, "欢迎看货");
		logIn("buyer4");
		MessageBuyTalkingActivity talk = open(MessageBuyTalkingActivity.class,
				new Intent(app, MessageBuyTalkingActivity.class).putExtra("fId", seller).putExtra("stallId", stall));
		shows(talk, "欢迎看货");
		Intent act = longPress(talk, "欢迎看货");
		MessageTalkingMessageOperateDialogActivity menu = open(MessageTalkingMessageOperateDialogActivity.class, act);
		assertFalse(shows(menu, "复制该条议价").contains("加入黑名单"));
		click(menu, R.id.message_talking_message_operate_dialog_copy_content);
		assertEquals("欢迎看货", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		menu = open(MessageTalkingMessageOperateDialogActivity.class, act);
		click(menu, R.id.message_talking_message_operate_dialog_delete_content);
		waitUntil(called("mymsg_delusermsg"));
		waitUntil(rowsShown((ListView) talk.findViewById(R.id.message_buy_talking_listView), 0));
		assertTrue(server.store().msgs.get(0).gone.contains(buyer));

		// a private letter: blacklist its sender, then forward it
		call(seller, "mymsg_saveprivatemsg", "{\"tid\":" + buyer + ",\"content\":\"周末有空吗\",\"stallid\":-1}");
		MessagePrivateLetterTalkWindowActivity letters = open(MessagePrivateLetterTalkWindowActivity.class,
				new Intent(app, MessagePrivateLetterTalkWindowActivity.class).putExtra("tId", seller).putExtra("name", "seller4"));
		shows(letters, "周末有空吗");
		act = longPress(letters, "周末有空吗");
		menu = open(MessageTalkingMessageOperateDialogActivity.class, act);
		click(menu, R.id.message_talking_message_operate_dialog_black);
		waitUntil(finished(menu));
		assertEquals("黑名单添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals(seller, server.store().blacks.get(0).user);
		menu = open(MessageTalkingMessageOperateDialogActivity.class, act);
		click(menu, R.id.message_talking_message_operate_dialog_transmit_content);
		MessagePrivateLetterSearchPersonActivity search = open(MessagePrivateLetterSearchPersonActivity.class, awaitStarted());
		final ListView people = (ListView) search.findViewById(R.id.message_private_letter_search_person_listView);
		waitUntil(rowsShown(people, 2));
		type(search, R.id.message_private_letter_search_person_edt_content, "friend4");
		clickText(search, "搜索");
		waitUntil(rowsShown(people, 1));
		people.performItemClick(people.getChildAt(0), 0, 0);
		waitUntil(finished(search));
		assertEquals("转发成功", ShadowToast.getTextOfLatestToast());
		assertEquals(buyer, lastMessage("周末有空吗").from);
	}

	@Test
	public void purchaseShowsInTradeRecords() throws Exception {
		int seller = register("seller5"), buyer = register("buyer5");
		buy(buyer, publish(seller, "二手吉他", 1, 30, 0));
		logIn("buyer5");
		MyDealRecord records = open(MyDealRecord.class, new Intent(app, MyDealRecord.class));
		shows(records, "二手吉他");
		waitUntil(textShown(records, "30"));
		// the list of my sales does not hold it
		click(records, R.id.deal_record_select);
		popup(R.id.deal_record_sell).performClick();
		shows(records, NO_RECORDS);
		assertTrue(shows(records, "我的交易记录-卖出").indexOf("二手吉他") < 0);
	}

	@Test
	public void tradeRecordFiltersOfTheSiftScreenAndPopups() throws Exception {
		int seller = register("seller6"), buyer = register("buyer6");
		buy(buyer, publish(seller, "二手吉他", 1, 30, 0));
		logIn("buyer6");
		MyDealRecord records = open(MyDealRecord.class, new Intent(app, MyDealRecord.class));
		shows(records, "二手吉他");
		// a completed purchase is no refund
		click(records, R.id.deal_state);
		popup(R.id.refund).performClick();
		assertTrue(shows(records, NO_RECORDS).indexOf("二手吉他") < 0);
		popup(R.id.deal_sucess).performClick();
		waitUntil(notShown(records, NO_RECORDS));
		shows(records, "二手吉他");
		// the sift screen: the keyword matches, the lowest price does not
		click(records, R.id.deal_record_title_select_button);
		Intent ask = awaitStarted();
		MessageManagerSiftActivity sift = open(MessageManagerSiftActivity.class, ask);
		type(sift, R.id.edit_message_sift_search, "吉他");
		type(sift, R.id.edit_message_sift_lowest_price, "31");
		click(sift, R.id.btn_message_sift_commit);
		shadowOf(records).receiveResult(ask, shadowOf(sift).getResultCode(), shadowOf(sift).getResultIntent());
		assertTrue(shows(records, NO_RECORDS).indexOf("二手吉他") < 0);
	}

	@Test
	public void buyerEvaluatesABoughtPost() throws Exception {
		int seller = register("seller7"), buyer = register("buyer7");
		int stall = publish(seller, "二手空调", 1, 20, 0);
		buy(buyer, stall);
		logIn("buyer7");
		InformationDetailsActivity detail = open(InformationDetailsActivity.class, new Intent(app, InformationDetailsActivity.class).putExtra("id", stall));
		waitUntil(textIs(detail, R.id.information_detail_view_bargaining, "评价"));
		click(detail, R.id.information_detail_view_bargaining);
		Intent ask = awaitStarted();
		EvaluateCommentActivity form = open(EvaluateCommentActivity.class, ask);
		clickText(form, "提交");
		assertEquals("你评论的内容为空", ShadowToast.getTextOfLatestToast());
		type(form, R.id.evaluate_comment_edt, "货不错，很满意");
		clickText(form, "提交");
		waitUntil(finished(form));
		shadowOf(detail).receiveResult(ask, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		shows(detail, "货不错，很满意");
		assertEquals(1, timesAsked("myaccount_addevaluation"));
		assertEquals(1, server.store().user(seller).creditSeller);
	}

	@Test
	public void sellerAnswersTheEvaluationOfHisSale() throws Exception {
		int seller = register("seller8"), buyer = register("buyer8");
		int stall = publish(seller, "儿童自行车", 1, 25, 0);
		buy(buyer, stall);
		evaluate(buyer, stall, 1, "车况很好");
		logIn("seller8");
		EvaluateHomeActivity home = open(EvaluateHomeActivity.class, new Intent(app, EvaluateHomeActivity.class));
		shows(home, "好评(1)");
		shows(home, "车况很好");
		// rate the buyer back; the rating screen refreshes the list by broadcast
		clickText(home, "评价对方");
		EvaluateOnlyEvaluateActivity rate = open(EvaluateOnlyEvaluateActivity.class, awaitStarted());
		((RadioButton) rate.findViewById(R.id.evaluate_only_radio_btn_middle)).setChecked(true);
		clickText(rate, "提交");
		waitUntil(called("myaccount_evaluation", 2));
		shows(home, "修改评价");
		// and add a comment
		clickText(home, "追加评论");
		EvaluateCommentAddActivity comment = open(EvaluateCommentAddActivity.class, awaitStarted());
		type(comment, R.id.evaluate_comment_add_edt, "欢迎再来");
		clickText(comment, "提交");
		waitUntil(called("myaccount_evaluation", 3));
		shows(home, "修改评论");
		assertEquals(2, server.store().evals.get(0).addpoints);
		assertEquals("欢迎再来", server.store().evals.get(0).addcontent);
	}

	@Test
	public void buyerEditsHisEvaluationAndSearchesThem() throws Exception {
		int seller = register("seller9"), buyer = register("buyer9");
		int stall = publish(seller, "旧书桌", 1, 15, 0);
		buy(buyer, stall);
		evaluate(buyer, stall, 1, "还行");
		logIn("buyer9");
		EvaluateHomeActivity home = open(EvaluateHomeActivity.class, new Intent(app, EvaluateHomeActivity.class));
		waitUntil(called("myaccount_evaluation"));
		click(home, R.id.evaluate_home_title);
		popup(R.id.evaluate_home_pop_txt_to_you).performClick();
		shows(home, "还行");
		// edit: the form shows the evaluation, which becomes a bad one
		clickText(home, "修改评价/评论");
		EvaluateCommentActivity form = open(EvaluateCommentActivity.class, awaitStarted());
		assertEquals("还行", text(form, R.id.evaluate_comment_edt));
		((RadioButton) form.findViewById(R.id.evaluate_comment_radio_btn_bad)).setChecked(true);
		clickText(form, "提交");
		shows(home, "差评(1)");
		shows(home, "好评(0)");
		assertEquals(-1, server.store().user(seller).creditSeller);
		// a search for another post finds none
		click(home, R.id.evaluate_home_search);
		Intent ask = awaitStarted();
		EvaluateSearchActivity search = open(EvaluateSearchActivity.class, ask);
		type(search, R.id.evaluate_search_edt_content, "台灯");
		clickText(search, "搜索");
		shadowOf(home).receiveResult(ask, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		shows(home, "差评(0)");
		waitUntil(notShown(home, "旧书桌"));
	}

	@Test
	public void commentsOnAPostAreCountedAndPaged() throws Exception {
		int seller = register("seller10");
		int stall = publish(seller, "考研资料", 1, 5, 0);
		for (int i = 0; i < 12; i++) {
			int reader = register("reader" + i);
			buy(reader, stall);
			evaluate(reader, stall, i == 0 ? 3 : 1, "评价" + i);
		}
		InformationCommtsActivity comments = open(InformationCommtsActivity.class, new Intent(app, InformationCommtsActivity.class).putExtra("id", stall));
		shows(comments, "好评(11)");
		shows(comments, "差评(1)");
		final ListView list = (ListView) comments.findViewById(R.id.information_comments_view_list);
		shows(comments, "评价11");
		// ten a page: scrolling to the end of the list adds the second page
		list.setSelection(9);
		waitUntil(called("myaccount_evaluationlist", 2));
		waitUntil(textShown(comments, "评价1"));
		list.setSelection(0);
		waitUntil(textShown(comments, "评价11"));
		click(comments, R.id.information_comments_view_bad_comments);
		shows(comments, "评价0");
		waitUntil(notShown(comments, "评价1"));
	}

	/** Evaluates a bought post as EvaluateCommentActivity opened from the detail screen does. */
	void evaluate(int uid, int stall, int points, String text) throws Exception {
		call(uid, "myaccount_addevaluation", "{\"points\":" + points + ",\"content\":\"" + text + "\",\"stallid\":" + stall + ",\"tuserid\":0}");
	}

	/** Buys a post as the detail screen does (channel_payfor type 2). */
	void buy(int uid, int stall) throws Exception {
		assertEquals(0, call(uid, "channel_payfor", "{\"stallid\":" + stall + ",\"type\":2}").getInt("state"));
	}

	static final String NO_RECORDS = "没有符合条件的交易记录";

	/** The newest stored message, once it holds the text. */
	Store.Msg lastMessage(final String text) throws Exception {
		final List<Store.Msg> msgs = server.store().msgs;
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				synchronized (server.store()) {
					return text.equals(msgs.get(msgs.size() - 1).content);
				}
			}
		});
		return msgs.get(msgs.size() - 1);
	}

	/** A view shows exactly this text. */
	static Callable<Boolean> textShown(final Activity a, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return find(a.getWindow().getDecorView(), text) != null;
			}
		};
	}

	static Callable<Boolean> textIs(final Activity a, final int id, final String value) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return value.equals(text(a, id));
			}
		};
	}

	static View popup(int id) {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	static Callable<Boolean> notShown(final Activity a, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				StringBuilder b = new StringBuilder();
				StartAppTest.collectTexts(a.getWindow().getDecorView(), b);
				return b.indexOf(text) < 0;
			}
		};
	}

	/** Long-presses the chat row that shows the text and returns the intent that this starts. */
	Intent longPress(Activity chat, String text) throws Exception {
		find(chat.getWindow().getDecorView(), text).performLongClick();
		return awaitStarted();
	}

	static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) return f;
		}
		return null;
	}

	static void clickText(Activity a, String text) {
		find(a.getWindow().getDecorView(), text).performClick();
	}

	/** Sends a message and/or price in the negotiation on a post (mymsg_updateprice). */
	void offer(int from, int stall, int to, int price, String text) throws Exception {
		call(from, "mymsg_updateprice", new JSONObject().put("stallid", stall).put("tid", to).put("price", price).put("content", text == null ? JSONObject.NULL : text).toString());
	}

	/** The intent with which the message centre's trade row opens a post's offers (parsed as MessageHomeActivity does). */
	Intent tradeRow(int uid, Class<?> screen) throws Exception {
		JSONObject list = call(uid, "mymsg_findtrademsglist", "{\"tradetype\":0,\"currentpage\":1}");
		AccountInfo row = (AccountInfo) ListParser.parseStalls(list.getJSONArray("data"), null).get(0);
		return new Intent(app, screen).putExtra("info", row);
	}

	/** Confirms in the MessageNegotiateDeleteDialog that the screen opened for a result and hands the result back. */
	void confirm(Activity screen, String question) throws Exception {
		Intent ask = awaitStarted();
		MessageNegotiateDeleteDialog dialog = open(MessageNegotiateDeleteDialog.class, ask);
		assertEquals(question, text(dialog, R.id.duty_specific_dialog_warm_message));
		click(dialog, R.id.duty_specific_dialog_warn_checkout_money);
		shadowOf(screen).receiveResult(ask, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
	}

	static Callable<Boolean> rowsShown(final ListView list, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == n && list.getChildCount() == n;
			}
		};
	}

	static Callable<Boolean> finished(final Activity a) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		};
	}

	Callable<Boolean> called(final String action) {
		return called(action, 1);
	}

	Callable<Boolean> called(final String action, final int times) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return timesAsked(action) >= times;
			}
		};
	}

	/** The dialog shown after the given one, once it shows (a request's loading dialog comes first). */
	static View newDialog(final Dialog before) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.circleProgressBar) == null;	// not a loading dialog
			}
		});
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
	}
}
