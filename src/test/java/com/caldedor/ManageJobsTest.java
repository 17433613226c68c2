package com.caldedor;

import static com.caldedor.PublishJobsTest.itemClick;
import static com.caldedor.PublishJobsTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldedor.activity.EvaluateHomeActivity;
import com.caldedor.activity.InformationDetailsActivity;
import com.caldedor.activity.InformationPublishActivity;
import com.caldedor.activity.InformationPublishSuccessActivity;
import com.caldedor.activity.LimitedTimeFreeActivity;
import com.caldedor.activity.MessageManagerActivity;
import com.caldedor.activity.MessageManagerSiftActivity;
import com.caldedor.activity.MyBuyInformation;
import com.caldedor.activity.MyDraftBox;
import com.caldedor.activity.MyRespondBuyInformation;
import com.caldedor.activity.MySellInformation;
import com.caldedor.activity.OutMessageManagerSiftActivity;
import com.caldedor.activity.PersonalOutMessage;
import com.caldedor.activity.ReportDealTalkintActivity;
import com.caldedor.activity.ReportManageActivity;
import com.caldedor.model.BuyInformationItem;
import com.caldedor.model.ReportItem;
import com.caldedor.model.StallItem;
import com.caldedor.server.Store;
import com.sl.caldedor.R;

/** The information manager, the lists of my posts and the draft box. */
public class ManageJobsTest extends AppTestCase {

	Store.User me;

	@Before
	public void member() {
		me = PublishJobsTest.member(server, app, 900, "发布者");
	}

	/** The manager shows my counts from myuserinfo_indexinfo, its rows open their screens, report management lists my reports. */
	@Test
	public void managerCountsRowsAndReports() throws Exception {
		post(server, 501, me.id, 1, "九成新手机低价转让", 5);
		post(server, 502, me.id, 2, "求购两居室二手房子", 30);
		post(server, 503, me.id, 2, "求购一辆二手自行车", 8);
		post(server, 504, me.id, 1, "旧书一批便宜处理了", 2).overdue = true;
		post(server, 505, me.id, 1, "草稿里的一条信息哦", 2);
		server.store().drafts.put(505, server.store().posts.remove(505));
		Store.User other = PublishJobsTest.user(server, 901, "卖家");
		post(server, 600, other.id, 1, "低价出售二手电脑", 50);
		Store.Report report = new Store.Report();
		report.id = 700;
		report.reporter = me.id;
		report.reported = other.id;
		report.stallid = 600;
		report.content = "信息与实际不符";
		server.store().reports.add(report);

		final MessageManagerActivity manager = launch(MessageManagerActivity.class, new Intent(app, MessageManagerActivity.class));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(manager, R.id.txt_message_manager_sell_detail_thirdcontent).length() > 0;
			}
		});
		assertEquals("共1条", text(manager, R.id.txt_message_manager_sell_detail_thirdcontent));
		assertEquals("共2条", text(manager, R.id.txt_message_manager_buy_detail_thirdcontent));
		assertEquals("共0条", text(manager, R.id.txt_message_manager_buy_respond_detail_thirdcontent));
		assertEquals("共1条", text(manager, R.id.txt_message_manager_past_due_thirdcontent));
		assertEquals("共1条", text(manager, R.id.txt_message_manager_draft_box_thirdcontent));
		int[] rows = { R.id.personal_center_message_manager_sell_detail, R.id.personal_center_message_manager_buy_detail,
				R.id.personal_center_message_manager_buy_respond_detail, R.id.personal_center_message_manager_past_due,
				R.id.personal_message_manager_draft_box, R.id.personal_center_message_manager_evaluate_manager,
				R.id.personal_center_message_manager_report_manager };
		Class<?>[] screens = { MySellInformation.class, MyBuyInformation.class, MyRespondBuyInformation.class, PersonalOutMessage.class,
				MyDraftBox.class, EvaluateHomeActivity.class, ReportManageActivity.class };
		Intent opened = null;
		for (int k = 0; k < rows.length; k++) {
			click(manager, rows[k]);
			opened = nextStarted();
			assertEquals(screens[k].getName(), opened.getComponent().getClassName());
		}
		final ReportManageActivity reports = launch(ReportManageActivity.class, opened);
		final ListView list = (ListView) reports.findViewById(R.id.report_manage_listView);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).size() > 0;
			}
		});
		assertEquals("[低价出售二手电脑]", rows(list).toString());
		itemClick(list, 0);
		Intent talk = nextStarted();
		assertEquals(ReportDealTalkintActivity.class.getName(), talk.getComponent().getClassName());
		assertEquals(700, talk.getIntExtra("reportId", 0));
	}

	/** My sell posts from myuserinfo_selllist, the price and state popups, the sift screen, long press to drop and refresh. */
	@Test
	public void mySellPostsSortSiftDropAndRefresh() throws Exception {
		post(server, 501, me.id, 1, "九成新手机低价转让", 30);
		post(server, 502, me.id, 1, "二手自行车八成新", 10).buyers.add(901);
		post(server, 503, me.id, 2, "求购两居室二手房子", 8);
		final MySellInformation sell = launch(MySellInformation.class, new Intent(app, MySellInformation.class));
		final ListView list = (ListView) sell.findViewById(R.id.out_message_list);
		awaitRows(list, "[二手自行车八成新, 九成新手机低价转让]");
		// price popup: highest first
		click(sell, R.id.price);
		popupClick(R.id.highest_price);
		awaitRows(list, "[九成新手机低价转让, 二手自行车八成新]");
		assertEquals("最高价格", text(sell, R.id.price_select));
		// state popup: sold ones only
		click(sell, R.id.deal_state);
		popupClick(R.id.deal_sucess);
		awaitRows(list, "[二手自行车八成新]");
		// the sift screen with a keyword
		click(sell, R.id.my_sell_information_title_select_button);
		ShadowActivity.IntentForResult sift = shadowOf(sell).getNextStartedActivityForResult();
		assertEquals(MessageManagerSiftActivity.class.getName(), sift.intent.getComponent().getClassName());
		MessageManagerSiftActivity form = launch(MessageManagerSiftActivity.class, sift.intent);
		type(form, R.id.edit_message_sift_search, "手机");
		click(form, R.id.btn_message_sift_commit);
		shadowOf(sell).receiveResult(sift.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		awaitRows(list, "[九成新手机低价转让]");
		// long press: take it down (the list reloads with the screen's own filter)
		longPress(list, 0);
		popupClick(R.id.drop);
		awaitToast("已下架");
		assertTrue(server.store().posts.get(501).overdue);
		awaitRows(list, "[二手自行车八成新]");
		// long press: refresh bumps it
		long before = server.store().posts.get(502).added;
		longPress(list, 0);
		popupClick(R.id.sell_information_refresh);
		awaitToast("刷新成功");
		assertTrue(server.store().posts.get(502).added > before);
		itemClick(list, 0);
		Intent detail = nextStarted();
		assertEquals(InformationDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(502, detail.getIntExtra("id", 0));
	}

	/** Joining limited-time free asks myuserinfo_countfreenum; with quota left it opens the screen, else the daily-limit hint. */
	@Test
	public void joinFreeOpensLimitedTimeOrTellsQuotaUsed() throws Exception {
		post(server, 501, me.id, 1, "九成新手机低价转让", 30);
		final MySellInformation sell = launch(MySellInformation.class, new Intent(app, MySellInformation.class));
		final ListView list = (ListView) sell.findViewById(R.id.out_message_list);
		awaitRows(list, "[九成新手机低价转让]");
		longPress(list, 0);
		popupClick(R.id.join_free);
		Intent free = awaitStarted();
		assertEquals(LimitedTimeFreeActivity.class.getName(), free.getComponent().getClassName());
		assertEquals(501, free.getIntExtra("id", 0));
		me.freeDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).hashCode();	// three used today
		me.freeUsed = 3;
		longPress(list, 0);
		popupClick(R.id.join_free);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.dialog_one_button_content_text) != null;
			}
		});
		assertEquals("每天最多申请3次限免，感谢您的参与", text(ShadowDialog.getLatestDialog(), R.id.dialog_one_button_content_text));
		assertEquals(null, nextStarted());
	}

	/** My buy and respond posts with long-press refresh and drop all; another user's posts from the profile have no menu. */
	@Test
	public void myBuyAndRespondPostsAndAnotherUsers() throws Exception {
		post(server, 502, me.id, 2, "求购两居室二手房子", 30);
		post(server, 503, me.id, 3, "回应求购：我有二手自行车", 8);
		post(server, 504, me.id, 3, "回应求购：有两居室出租", 9);
		final MyBuyInformation buy = launch(MyBuyInformation.class, new Intent(app, MyBuyInformation.class));
		ListView list = (ListView) buy.findViewById(R.id.buy_information_list);
		awaitRows(list, "[求购两居室二手房子]");
		click(buy, R.id.deal_state);	// the state popup shows on the screen's own background
		assertTrue(shadowOf(app).getLatestPopupWindow().getBackground() instanceof GradientDrawable);
		shadowOf(app).getLatestPopupWindow().dismiss();
		longPress(list, 0);
		popupClick(R.id.buy_information_refresh);
		awaitToast("刷新成功");

		MyRespondBuyInformation respond = launch(MyRespondBuyInformation.class, new Intent(app, MyRespondBuyInformation.class));
		list = (ListView) respond.findViewById(R.id.buy_information_list);
		awaitRows(list, "[回应求购：有两居室出租, 回应求购：我有二手自行车]");
		longPress(list, 0);
		popupClick(R.id.all_drop);
		awaitToast("已下架");
		assertTrue(server.store().posts.get(503).overdue && server.store().posts.get(504).overdue);
		assertFalse(server.store().posts.get(502).overdue);

		// the profile of another user opens the same screens with "byid"
		Store.User other = PublishJobsTest.user(server, 901, "卖家");
		post(server, 600, other.id, 1, "低价出售二手电脑", 50);
		post(server, 601, other.id, 2, "求购一台旧打印机", 20);
		MySellInformation hers = launch(MySellInformation.class, new Intent(app, MySellInformation.class).putExtra("sell", 1).putExtra("byid", other.id));
		list = (ListView) hers.findViewById(R.id.out_message_list);
		awaitRows(list, "[低价出售二手电脑]");
		assertEquals("Ta的出售信息", text(hers, R.id.my_sell_information_title));
		assertEquals(View.GONE, hers.findViewById(R.id.my_sell_information_title_select_button).getVisibility());
		PopupWindow before = shadowOf(app).getLatestPopupWindow();
		longPress(list, 0);
		assertTrue(before == shadowOf(app).getLatestPopupWindow());
		MyBuyInformation hersBuy = launch(MyBuyInformation.class, new Intent(app, MyBuyInformation.class).putExtra("buy", 2).putExtra("byid", other.id));
		awaitRows((ListView) hersBuy.findViewById(R.id.buy_information_list), "[求购一台旧打印机]");
	}

	/** Off-shelf posts in three tabs; re-list one, delete one and all of a tab; the sift screen narrows the tab. */
	@Test
	public void offShelfTabsRelistDeleteAndSift() throws Exception {
		post(server, 501, me.id, 1, "九成新手机低价转让", 30).overdue = true;
		post(server, 502, me.id, 2, "求购两居室二手房子", 30).overdue = true;
		post(server, 503, me.id, 2, "求购一辆二手自行车", 8).overdue = true;
		post(server, 504, me.id, 2, "求购一台旧打印机哦", 8);
		final PersonalOutMessage out = launch(PersonalOutMessage.class, new Intent(app, PersonalOutMessage.class));
		final ListView list = (ListView) out.findViewById(R.id.out_message_list);
		awaitRows(list, "[九成新手机低价转让]");
		longPress(list, 0);
		popupClick(R.id.out_message_add);
		awaitToast("上架成功");
		assertFalse(server.store().posts.get(501).overdue);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// the empty hint shows from the start: the reload after the re-listing hides the list
				return out.findViewById(R.id.sellEmptyView).getVisibility() == View.VISIBLE && list.getVisibility() == View.GONE;
			}
		});
		click(out, R.id.out_message_buy_rl);
		awaitRows(list, "[求购一辆二手自行车, 求购两居室二手房子]");
		// the sift screen keeps to the tab
		click(out, R.id.out_message_title_select_button);
		ShadowActivity.IntentForResult sift = shadowOf(out).getNextStartedActivityForResult();
		OutMessageManagerSiftActivity form = launch(OutMessageManagerSiftActivity.class, sift.intent);
		type(form, R.id.edit_message_sift_search, "自行车");
		click(form, R.id.btn_message_sift_commit);
		shadowOf(out).receiveResult(sift.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		awaitRows(list, "[求购一辆二手自行车]");
		longPress(list, 0);
		popupClick(R.id.out_message_delete);
		awaitToast("删除成功");
		assertTrue(server.store().posts.get(503).deleted);
		awaitRows(list, "[求购两居室二手房子]");
		ShadowToast.reset();
		longPress(list, 0);
		popupClick(R.id.out_message_delete_all);
		awaitToast("删除成功");
		assertTrue(server.store().posts.get(502).deleted);
		assertFalse(server.store().posts.get(504).deleted);
	}

	/** Leaving a filled form saves a draft (channel_save_tmp); the draft box opens it in the form (detail_tmp) and it publishes. */
	@Test
	public void draftSavedOnLeavingThenPublishedFromDraftBox() throws Exception {
		Intent choice = PublishJobsTest.classifyChoice(app, 1, 1, "二手物品", 101, "手机数码");
		InformationPublishActivity empty = launch(InformationPublishActivity.class, new Intent(app, InformationPublishActivity.class));
		click(empty, R.id.information_publish_title_back_button);
		assertTrue(empty.isFinishing());
		InformationPublishActivity form = launch(InformationPublishActivity.class, choice);
		type(form, R.id.information_publish_gold_input, "5");
		type(form, R.id.information_publish_title_edit, "九成新手机低价转让");
		type(form, R.id.information_publish_describe_edit, "用了一年的手机，成色很好，无划痕");
		click(form, R.id.information_publish_title_back_button);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two_button_right_btn).performClick();
		awaitToast("草稿保存成功！");
		assertTrue(form.isFinishing());
		assertEquals(1, server.store().drafts.size());

		MyDraftBox box = launch(MyDraftBox.class, new Intent(app, MyDraftBox.class));
		ListView list = (ListView) box.findViewById(R.id.draft_box_list);
		awaitRows(list, "[九成新手机低价转让]");
		itemClick(list, 0);
		ShadowActivity.IntentForResult open = shadowOf(box).getNextStartedActivityForResult();
		assertEquals(33, open.requestCode);
		final InformationPublishActivity again = launch(InformationPublishActivity.class, open.intent);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(again, R.id.information_publish_title_edit).length() > 0;
			}
		});
		assertEquals("九成新手机低价转让", text(again, R.id.information_publish_title_edit));
		assertEquals("手机数码", text(again, R.id.information_publish_choose_classify_text));
		type(again, R.id.information_publish_enciphered_message, "联系电话13800000000，晚上联系");
		click(again, R.id.information_publish_title_complete_button);
		PublishJobsTest.awaitStarted(this, InformationPublishSuccessActivity.class);
		assertEquals(0, server.store().drafts.size());
		Store.Post p = server.store().posts.values().iterator().next();
		assertEquals("九成新手机低价转让", p.title);
		assertEquals(101, p.subclass);
		shadowOf(box).receiveResult(open.intent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
		awaitRows(list, "[]");
	}

	/** Long press deletes one draft (delstall_tmp) or all of them. */
	@Test
	public void draftDeleteOneAndAll() throws Exception {
		for (int k = 0; k < 3; k++) {
			Store.Post d = post(server, 510 + k, me.id, 1, "草稿信息第" + k + "条内容", 5);
			server.store().drafts.put(d.id, server.store().posts.remove(d.id));
		}
		MyDraftBox box = launch(MyDraftBox.class, new Intent(app, MyDraftBox.class));
		ListView list = (ListView) box.findViewById(R.id.draft_box_list);
		awaitRows(list, "[草稿信息第2条内容, 草稿信息第1条内容, 草稿信息第0条内容]");
		longPress(list, 0);
		popupClick(R.id.draft_box_delete);
		awaitRows(list, "[草稿信息第1条内容, 草稿信息第0条内容]");
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		longPress(list, 0);
		popupClick(R.id.draft_box_delete_all);
		awaitRows(list, "[]");
		assertEquals(0, server.store().drafts.size());
	}

	// ---- helpers ----

	void awaitRows(final ListView list, final String titles) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).toString().equals(titles);
			}
		});
	}

	void awaitToast(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	void popupClick(int button) {
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(button).performClick();
	}

	static void longPress(ListView list, int position) {
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, position);
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** The titles that a list shows (post rows, draft rows or report rows). */
	static List<String> rows(ListView list) {
		List<String> r = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		for (int k = 0; a != null && list.getVisibility() == View.VISIBLE && k < a.getCount(); k++) {
			Object o = a.getItem(k);
			if (o instanceof BuyInformationItem) r.add(((BuyInformationItem) o).name);
			if (o instanceof StallItem) r.add(((StallItem) o).title);
			if (o instanceof ReportItem) r.add(((ReportItem) o).title);
		}
		return r;
	}
}
