package com.caldedor;

import static com.caldedor.CenterJobsTest.awaitRows;
import static com.caldedor.CenterJobsTest.awaitText;
import static com.caldedor.CenterJobsTest.awaitToast;
import static com.caldedor.CenterJobsTest.clickRow;
import static com.caldedor.CenterJobsTest.dialogView;
import static com.caldedor.CenterJobsTest.login;
import static com.caldedor.CenterJobsTest.popupView;
import static com.caldedor.CenterJobsTest.returnResult;
import static com.caldedor.CenterJobsTest.row;
import static com.caldedor.CenterJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;

import com.caldedor.activity.BaiyouInformationActivity;
import com.caldedor.activity.BindingEmailActivity;
import com.caldedor.activity.BindingPhoneActivity;
import com.caldedor.activity.CaldedorWebView;
import com.caldedor.activity.ChangeCityActivity;
import com.caldedor.activity.CollectMessageSiftActivity;
import com.caldedor.activity.IDBindingActivity;
import com.caldedor.activity.MyCenterMainActivity;
import com.caldedor.activity.MyCollectActivity;
import com.caldedor.activity.MyCollectBuyInformation;
import com.caldedor.activity.MyCollectRespondBuyInformation;
import com.caldedor.activity.MyCollectSellInformation;
import com.caldedor.activity.MyCollectUserActivity;
import com.caldedor.activity.MyCollectUserSearchActivity;
import com.caldedor.activity.UnBindingEmailActivity;
import com.caldedor.activity.UnBindingPhoneActivity;
import com.caldedor.model.CollectItem;
import com.caldedor.server.Store;
import com.sl.caldedor.R;

/** Phone, email and Weibo bindings, follows and collections. */
public class CenterBindCollectJobsTest extends AppTestCase {

	<T extends Activity> T next(Class<T> type) throws Exception {
		Intent i = awaitStarted();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return launch(type, i);
	}

	/** The account-binding screen once its binding list has arrived (the user has a mail bound). */
	IDBindingActivity bindings(Store.User me) throws Exception {
		IDBindingActivity ids = launch(IDBindingActivity.class, new Intent(app, IDBindingActivity.class));
		awaitText(ids, R.id.txt_id_binding_email_thirdcontent, me.email);
		return ids;
	}

	/** The button of the latest shown dialog that shows this word. */
	static View dialogButton(String word) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			View v = find(shown.get(i).getWindow().getDecorView(), word);
			if (v != null) return v;
		}
		return null;
	}

	static View find(View v, String word) {
		if (v instanceof Button && word.equals(((Button) v).getText().toString())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), word);
			if (f != null) return f;
		}
		return null;
	}

	static boolean checked(Activity a, int id) {
		return ((CheckBox) a.findViewById(id)).isChecked();
	}

	/** Asks for a check code on a binding screen and types the code the server issued. */
	void typeIssuedCode(Activity screen, String to) throws Exception {
		type(screen, R.id.edit_bindingphemail, to);
		final int toasts = ShadowToast.shownToastCount();
		click(screen, R.id.btn_binding_autocode);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.shownToastCount() > toasts && ShadowToast.getTextOfLatestToast().startsWith("验证码已发送");
			}
		});
		type(screen, R.id.edit_binding_autocode, server.checkCode(to));
	}

	static void awaitFinish(final Activity a) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	Store.Post post(Store.User owner, int type, String title, int gold, int city) {
		Store.Post p = new Store.Post();
		p.id = 5000 + server.store().posts.size();
		p.type = type;
		p.owner = owner.id;
		p.title = title;
		p.gold = gold;
		p.cityid = city;
		server.store().posts.put(p.id, p);
		return p;
	}

	void collect(Store.User me, int type, int target) {
		Store.Collect c = new Store.Collect();
		c.id = 7000 + server.store().collects.size();
		c.owner = me.id;
		c.type = type;
		c.target = target;
		server.store().collects.add(c);
	}

	int lists() {
		return timesAsked("myuserinfo_mycollectlist");
	}

	/** The titles of the collected posts that a list holds. */
	static String titles(AdapterView<?> list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof CollectItem) b.append(((CollectItem) list.getAdapter().getItem(i)).name).append(';');
		return b.toString();
	}

	static void awaitTitles(final AdapterView<?> list, final String expected) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return expected.equals(titles(list));
			}
		});
	}

	@Test
	public void bindPhoneWithTheIssuedCodeOnly() throws Exception {
		Store.User me = login(server, "小陈");
		me.email = "chen@mail.com";
		IDBindingActivity ids = bindings(me);
		click(ids, R.id.personal_center_id_binding_bindphone);
		BindingPhoneActivity bind = next(BindingPhoneActivity.class);
		click(bind, R.id.btn_binding_autocode);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		typeIssuedCode(bind, "13912345678");
		String code = server.checkCode("13912345678");
		type(bind, R.id.edit_binding_autocode, code.equals("111111") ? "222222" : "111111");
		click(bind, R.id.btn_binding_commit);
		awaitToast("验证码错误");
		assertFalse(bind.isFinishing());
		type(bind, R.id.edit_binding_autocode, code);
		click(bind, R.id.btn_binding_commit);
		awaitFinish(bind);
		returnResult(ids, bind);
		assertEquals("13912345678", text(ids, R.id.txt_id_binding_bindphone_thirdcontent));
		assertTrue(checked(ids, R.id.chec_id_binding_bindphone_checbox));
		assertEquals("13912345678", me.phone);
	}

	@Test
	public void replaceThenUnbindPhone() throws Exception {
		Store.User me = login(server, "小林");
		me.email = "lin@mail.com";
		me.phone = "13900000001";
		IDBindingActivity ids = bindings(me);
		assertEquals("13900000001", text(ids, R.id.txt_id_binding_bindphone_thirdcontent));
		click(ids, R.id.personal_center_id_binding_bindphone);
		dialogView(R.id.btn_replace_phnumber).performClick();
		UnBindingPhoneActivity change = next(UnBindingPhoneActivity.class);
		typeIssuedCode(change, "13900000002");
		click(change, R.id.btn_binding_commit);
		awaitFinish(change);
		returnResult(ids, change);
		awaitText(ids, R.id.txt_id_binding_bindphone_thirdcontent, "13900000002");

		click(ids, R.id.personal_center_id_binding_bindphone);
		dialogView(R.id.btn_unbinding_phone).performClick();
		UnBindingPhoneActivity unbind = next(UnBindingPhoneActivity.class);
		assertEquals("13900000002", text(unbind, R.id.edit_bindingphemail));
		click(unbind, R.id.btn_binding_commit);
		assertEquals("请输人验证码！", ShadowToast.getTextOfLatestToast());
		typeIssuedCode(unbind, "13900000002");
		click(unbind, R.id.btn_binding_commit);
		awaitFinish(unbind);
		returnResult(ids, unbind);
		awaitText(ids, R.id.txt_id_binding_bindphone_thirdcontent, "");
		assertFalse(checked(ids, R.id.chec_id_binding_bindphone_checbox));
		assertEquals("", me.phone);
	}

	@Test
	public void bindReplaceAndUnbindEmail() throws Exception {
		Store.User me = login(server, "小郑");
		me.phone = "13900000003";
		IDBindingActivity ids = launch(IDBindingActivity.class, new Intent(app, IDBindingActivity.class));
		awaitText(ids, R.id.txt_id_binding_bindphone_thirdcontent, me.phone);
		click(ids, R.id.personal_center_id_binding_email);
		BindingEmailActivity bind = next(BindingEmailActivity.class);
		type(bind, R.id.edit_bindingphemail, "zheng@mail");
		click(bind, R.id.btn_binding_autocode);
		assertEquals("Email地址格式不正确，请重新输入！", ShadowToast.getTextOfLatestToast());
		typeIssuedCode(bind, "zheng@mail.com");
		// the mail box opens in the app's web view
		CaldedorWebView mailbox = next(CaldedorWebView.class);
		assertEquals("mail.mail.com", mailbox.getIntent().getStringExtra("web_url"));
		click(bind, R.id.btn_binding_commit);
		awaitFinish(bind);
		returnResult(ids, bind);
		assertEquals("zheng@mail.com", text(ids, R.id.txt_id_binding_email_thirdcontent));

		click(ids, R.id.personal_center_id_binding_email);
		dialogButton("更换邮箱").performClick();
		UnBindingEmailActivity change = next(UnBindingEmailActivity.class);
		typeIssuedCode(change, "zheng@work.com");
		next(CaldedorWebView.class);
		click(change, R.id.btn_binding_commit);
		awaitFinish(change);
		returnResult(ids, change);
		awaitText(ids, R.id.txt_id_binding_email_thirdcontent, "zheng@work.com");

		click(ids, R.id.personal_center_id_binding_email);
		dialogButton("解绑邮箱").performClick();
		UnBindingEmailActivity unbind = next(UnBindingEmailActivity.class);
		assertEquals("zheng@work.com", text(unbind, R.id.edit_bindingphemail));
		typeIssuedCode(unbind, "zheng@work.com");
		next(CaldedorWebView.class);
		click(unbind, R.id.btn_binding_commit);
		awaitFinish(unbind);
		returnResult(ids, unbind);
		awaitText(ids, R.id.txt_id_binding_email_thirdcontent, "");
		assertEquals("", me.email);
	}

	@Test
	public void bindAndUnbindWeibo() throws Exception {
		Store.User me = login(server, "小何");
		me.email = "he@mail.com";
		IDBindingActivity ids = bindings(me);
		click(ids, R.id.personal_center_id_binding_sina);
		awaitText(ids, R.id.txt_id_binding_sina_thirdcontent, "微博用户2013000001");
		assertTrue(checked(ids, R.id.chec_id_binding_sina_checkbox));
		assertEquals("2013000001", me.sinaUid);

		click(ids, R.id.personal_center_id_binding_sina);
		dialogView(R.id.dialog_two_button_right_btn).performClick();
		awaitText(ids, R.id.txt_id_binding_sina_thirdcontent, "");
		assertFalse(checked(ids, R.id.chec_id_binding_sina_checkbox));
		assertEquals("", me.sinaUid);
	}

	@Test
	public void bindingOverviewShowsWhatIsBound() throws Exception {
		Store.User me = login(server, "小许");
		me.phone = "13900000004";
		me.email = "xu@mail.com";
		me.sinaUid = "42";
		me.sinaName = "许的微博";
		MyCenterMainActivity center = launch(MyCenterMainActivity.class, new Intent(app, MyCenterMainActivity.class));
		click(center, R.id.personal_center_ID_binding);
		IDBindingActivity ids = next(IDBindingActivity.class);
		awaitText(ids, R.id.txt_id_binding_email_thirdcontent, "xu@mail.com");
		assertEquals("13900000004", text(ids, R.id.txt_id_binding_bindphone_thirdcontent));
		assertEquals("许的微博", text(ids, R.id.txt_id_binding_sina_thirdcontent));
		assertTrue(checked(ids, R.id.chec_id_binding_bindphone_checbox));
		assertTrue(checked(ids, R.id.chec_id_binding_sina_checkbox));
	}

	@Test
	public void followedUserShowsAndOpensTheProfile() throws Exception {
		Store.User liu = user(server, "老刘");
		post(liu, 1, "旧手机", 50, 1);
		Store.User me = login(server, "小马");
		Store.Post wanted = post(liu, 2, "求购自行车", 30, 1);
		collect(me, 2, wanted.id);
		// following from the profile
		BaiyouInformationActivity profile = launch(BaiyouInformationActivity.class,
				new Intent(app, BaiyouInformationActivity.class).putExtra("byid", liu.id));
		click(profile, R.id.login_titleright_btn_regist);
		popupView(R.id.out_message_add).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.store().collects.size() == 2;
			}
		});

		MyCenterMainActivity center = launch(MyCenterMainActivity.class, new Intent(app, MyCenterMainActivity.class));
		click(center, R.id.personal_center_my_enshrine);
		MyCollectActivity follows = next(MyCollectActivity.class);
		awaitText(follows, R.id.txt_my_collect_thirdcontent, "共1条");
		assertEquals("共0条", text(follows, R.id.txt_collect_sell_detail_thirdcontent));
		assertEquals("共1条", text(follows, R.id.txt_collect_buy_detail_thirdcontent));
		click(follows, R.id.personal_center_my_collect_user);
		MyCollectUserActivity users = next(MyCollectUserActivity.class);
		AdapterView<?> list = (AdapterView<?>) users.findViewById(R.id.my_collect_user);
		awaitRows(list, 1);
		assertTrue(row(list, 0).contains("老刘"));
		clickRow(list, 0);
		assertEquals(liu.id, awaitStarted().getIntExtra("byid", 0));
	}

	@Test
	public void searchFollowedUsersThenAllUsers() throws Exception {
		Store.User liu = user(server, "老刘");
		Store.User li = user(server, "老李");
		Store.User me = login(server, "小马");
		collect(me, 4, liu.id);
		MyCollectUserActivity users = launch(MyCollectUserActivity.class, new Intent(app, MyCollectUserActivity.class));
		awaitRows((AdapterView<?>) users.findViewById(R.id.my_collect_user), 1);
		click(users, R.id.login_titleright_btn_regist);
		MyCollectUserSearchActivity search = next(MyCollectUserSearchActivity.class);
		// nothing typed: the search button sends nothing
		int asked = server.calls.size();
		click(search, R.id.image_mycollect_user_search);
		letRequestsLeave();
		assertEquals(asked, server.calls.size());

		type(search, R.id.edit_mycollect_user_search, "老");
		AdapterView<?> words = (AdapterView<?>) search.findViewById(R.id.listview1);
		awaitRows(words, 1);
		assertEquals(1, words.getAdapter().getCount());
		assertTrue(row(words, 0).contains("老刘"));
		clickRow(words, 0);
		final AdapterView<?> found = (AdapterView<?>) search.findViewById(R.id.listview2);
		awaitRows(found, 1);
		assertTrue(row(found, 0).contains("老刘"));

		type(search, R.id.edit_mycollect_user_search, "老");
		click(search, R.id.rela_all_user_search);
		awaitRows(found, 2);
		assertTrue(row(found, 1).contains("老李"));
		clickRow(found, 1);
		assertEquals(li.id, awaitStarted().getIntExtra("byid", 0));
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		final int before = lists();
		returnResult(users, search);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lists() > before;
			}
		});
	}

	@Test
	public void collectedSellPostsFilterSortAndDelete() throws Exception {
		CenterJobsTest.startApp(this, app);
		Store.User liu = user(server, "老刘");
		Store.User me = login(server, "小马");
		collect(me, 1, post(liu, 1, "旧手机", 50, 1).id);
		collect(me, 1, post(liu, 1, "笔记本", 20, 2).id);
		collect(me, 1, post(liu, 1, "相机", 80, 1).id);
		MyCollectActivity follows = launch(MyCollectActivity.class, new Intent(app, MyCollectActivity.class));
		awaitText(follows, R.id.txt_collect_sell_detail_thirdcontent, "共3条");
		click(follows, R.id.personal_center_my_collect_sell_detail);
		MyCollectSellInformation sell = next(MyCollectSellInformation.class);
		final AdapterView<?> list = (AdapterView<?>) sell.findViewById(R.id.collect_sell_information_list);
		awaitTitles(list, "相机;笔记本;旧手机;");

		click(sell, R.id.price);
		popupView(R.id.lowest_price).performClick();
		awaitTitles(list, "笔记本;旧手机;相机;");
		assertEquals("最低价格", text(sell, R.id.price_select));

		click(sell, R.id.region);
		CenterJobsTest.pickCity(sell, next(ChangeCityActivity.class), "北京");
		awaitTitles(list, "旧手机;相机;");

		click(sell, R.id.collect_sell_information_title_select_button);
		CollectMessageSiftActivity sift = next(CollectMessageSiftActivity.class);
		type(sift, R.id.edit_collect_message_sift_lowest_price, "30");
		type(sift, R.id.edit_collect_message_sift_highest_price, "60");
		click(sift, R.id.btn_collect_message_sift_commit);
		returnResult(sell, sift);
		awaitTitles(list, "旧手机;");

		// a long press offers to delete the row
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		popupView(R.id.draft_box_delete).performClick();
		awaitTitles(list, "相机;");
		assertEquals(2, server.store().collects.size());
	}

	@Test
	public void deletingAllCollectedBuyPostsKeepsTheReplies() throws Exception {
		Store.User liu = user(server, "老刘");
		Store.User me = login(server, "小马");
		collect(me, 2, post(liu, 2, "求购自行车", 30, 1).id);
		collect(me, 2, post(liu, 2, "求购台灯", 10, 1).id);
		collect(me, 3, post(liu, 3, "回复:有电脑", 40, 1).id);
		MyCollectBuyInformation buy = launch(MyCollectBuyInformation.class, new Intent(app, MyCollectBuyInformation.class));
		AdapterView<?> list = (AdapterView<?>) buy.findViewById(R.id.collect_buy_information_list);
		awaitTitles(list, "求购台灯;求购自行车;");
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		popupView(R.id.draft_box_delete_all).performClick();
		awaitTitles(list, "");
		assertEquals(1, server.store().collects.size());

		MyCollectRespondBuyInformation respond = launch(MyCollectRespondBuyInformation.class, new Intent(app, MyCollectRespondBuyInformation.class));
		AdapterView<?> replies = (AdapterView<?>) respond.findViewById(R.id.collect_respond_buy_information_list);
		awaitTitles(replies, "回复:有电脑;");
		clickRow(replies, 0);
		assertEquals(server.store().collects.get(0).target, awaitStarted().getIntExtra("id", -1));
	}
}
