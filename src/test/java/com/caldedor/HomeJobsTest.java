package com.caldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldedor.activity.CampaignActivity;
import com.caldedor.activity.HomeLabelListActivity;
import com.caldedor.activity.HomeLabelsActivity;
import com.caldedor.activity.HomeMainActivity;
import com.caldedor.activity.InformationDetailsActivity;
import com.caldedor.activity.LoginActivity;
import com.caldedor.activity.LogoSplashActivity;
import com.caldedor.activity.SpecialInformationActivity;
import com.caldedor.callback2.HttpTask;
import com.caldedor.control.ViewFlow;
import com.caldedor.control.pullrefreshlist.PullToRefreshListView;
import com.caldedor.prefs.AppPrefs;
import com.caldedor.server.Store;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

/** What the home and detail job tests share: starting the app, other users' data, logging in, reading lists. */
abstract class HomeJobsBase extends AppTestCase {

	static int seq = 500;
	ActivityController<HomeMainActivity> controller;

	/** Starts the app from its launcher as a returning visitor and waits for the home list. */
	HomeMainActivity startHome() throws Exception {
		AppPrefs.setFirstRun(app); // an earlier run went through the guide
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(LogoSplashActivity.class, launcher).setup();
		Intent home = awaitStarted();
		assertEquals(HomeMainActivity.class.getName(), home.getComponent().getClassName());
		controller = Robolectric.buildActivity(HomeMainActivity.class, home).setup();
		final HomeMainActivity main = controller.get();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return AppState.userInfo != null; // the home data (indexnew) has been bound
			}
		});
		nextStarted();
		return main;
	}

	/** Another user's account, as that user's own registration left it. */
	Store.User otherUser(String nickname) {
		Store.User u = new Store.User();
		u.id = seq++;
		u.name = u.nickname = nickname;
		u.password = "secret1";
		u.gold = 100;
		for (int k = 0; k < 5; k++)
			u.tabs.add(server.store().tabs.get(k));
		server.store().users.put(u.id, u);
		return u;
	}

	/** A post that another user published before (what that user's publishing left in the backend). */
	Store.Post otherPost(Store.User owner, int type, String title, int gold, int subclass) {
		Store.Post p = new Store.Post();
		p.id = seq++;
		p.owner = owner.id;
		p.type = type;
		p.title = title;
		p.desc = title + "，详见付费内容";
		p.fee = "联系电话 13800000000";
		p.gold = gold;
		p.cityid = 1;
		p.subclass = subclass;
		server.store().posts.put(p.id, p);
		return p;
	}

	/** Logs in on the login screen that the app opened. */
	void login(Intent opened, Store.User u) throws Exception {
		assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
		final LoginActivity login = launch(LoginActivity.class, opened);
		type(login, R.id.login_view_username, u.name);
		type(login, R.id.login_view_password, u.password);
		click(login, R.id.login_view_login_btn);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
	}

	static String texts(View v) {
		StringBuilder b = new StringBuilder();
		StartAppTest.collectTexts(v, b);
		return b.toString();
	}

	/** What row i of a list shows. */
	static String row(AdapterView<?> list, int i) {
		return texts(list.getAdapter().getView(i, null, list));
	}

	void waitFor(final String action, final int times) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return count(server.calls, action) >= times;
			}
		});
	}

	static int count(java.util.List<String> calls, String action) {
		int n = 0;
		synchronized (calls) {
			for (String c : calls)
				if (c.equals(action)) n++;
		}
		return n;
	}

	/** All that the rows of a list show. */
	static String rows(AdapterView<?> list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			b.append(row(list, i)).append('|');
		return b.toString();
	}

	void waitShows(final AdapterView<?> list, final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && rows(list).contains(text);
			}
		});
	}

	static void idle(long ms) {
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
	}

	static void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	static void tap(AdapterView<?> list, int i) {
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	/** Lets this test's requests be answered before its server stops: one that outlives the test fails in the next test, with a toast and a retry dialog there. */
	@After
	public void letRequestsFinish() throws Exception {
		java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) HttpTask.executor;
		long end = System.currentTimeMillis() + 10000, quiet = System.currentTimeMillis(), tasks = -1;
		while (System.currentTimeMillis() - quiet < 1000 && System.currentTimeMillis() < end) { // a request waits 800 ms before it is sent
			if (tasks != pool.getTaskCount() || pool.getActiveCount() > 0) quiet = System.currentTimeMillis();
			tasks = pool.getTaskCount();
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	View popup(int id) {
		return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
	}
}

/** Home screen jobs: the home tabs, labels, banner, channels, special topics and the sliding menus. */
public class HomeJobsTest extends HomeJobsBase {

	@Test
	public void iWantTabShowsHomeDataPagesAndOpensDetail() throws Exception {
		Store.User seller = otherUser("卖家甲");
		Store.Post phone = otherPost(seller, 1, "九成新手机", 20, 101);
		for (int i = 0; i < 10; i++)
			otherPost(seller, 2, "求购旧书" + i, 5, 601);
		HomeMainActivity main = startHome();
		final ListView list = (ListView) main.findViewById(R.id.home_view_information_list);
		String shown = texts(main.getWindow().getDecorView()); // the label grid and the user strip
		assertTrue(shown, shown.contains("卖家甲") && shown.contains("最新") && shown.contains("出售"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.home_view_view_flow).getVisibility()); // the banner
		// newest first: row 1 (after the header) is the last post, the first post is on page 2
		assertTrue(row(list, 1).contains("求购旧书9"));
		assertEquals(12, list.getCount()); // header, 10 posts, the load-more row
		row(list, 11); // the load-more row comes into view
		waitFor("index_stalllist", 1);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() == 12 && row(list, 11).length() > 0;
			}
		});
		assertTrue(row(list, 11).contains("九成新手机"));
		list.performItemClick(null, 11, 11);
		Intent detail = nextStarted();
		assertEquals(InformationDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(phone.id, detail.getIntExtra("id", -1));
		AdapterView<?> users = (AdapterView<?>) main.findViewById(R.id.hlvSimpleList);
		tap(users, 0); // the user strip opens the user's profile
		assertEquals(seller.id, nextStarted().getIntExtra("byid", 0));
	}

	@Test
	public void bountyAndBrowseTabsListAndRefreshOnPullSubscriptionsAskToLogIn() throws Exception {
		Store.User seller = otherUser("卖家乙");
		otherPost(seller, 2, "求购自行车", 10, 502);
		otherPost(seller, 1, "出售吉他", 30, 104);
		HomeMainActivity main = startHome();
		click(main, R.id.home_table_view_konw_layout);
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		click(main, R.id.home_table_view_wanted_layout);
		PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.home_view_content_list);
		ListView tab = pull.getRefreshableView();
		waitShows(tab, "求购自行车");
		assertFalse(rows(tab).contains("出售吉他"));
		click(main, R.id.home_table_view_see_layout);
		tab = pull.getRefreshableView();
		waitShows(tab, "出售吉他");

		otherPost(seller, 1, "出售滑板", 15, 104); // published meanwhile
		int before = count(server.calls, "index_list");
		drag(pull, 10, 400);
		assertTrue(pull.isRefreshing());
		waitShows(tab, "出售滑板");
		assertEquals(before + 1, count(server.calls, "index_list"));
		assertFalse(pull.isRefreshing());
	}

	@Test
	public void slidingMenusOpenAndShut() throws Exception {
		HomeMainActivity main = startHome();
		com.caldedor.control.slidingmenu.SlidingMenu menu = main.getSlidingMenu();
		int before = count(server.calls, "index_left");
		click(main, R.id.home_title_menu_button);
		idle(400);
		assertTrue(menu.isMenuShowing() && !menu.isMenuOpened());
		assertEquals(View.VISIBLE, main.findViewById(R.id.menu_frame_two).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.menu_frame).getVisibility());
		waitFor("index_left", before + 1);
		click(main, R.id.right_sliding_menu_home); // the selected row shuts the menu
		idle(400);
		assertFalse(menu.isMenuShowing());

		click(main, R.id.home_view_title_head_image_relative);
		idle(400);
		assertTrue(menu.isMenuOpened());
		assertEquals(View.VISIBLE, main.findViewById(R.id.menu_frame).getVisibility());
		main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		idle(400);
		assertFalse(menu.isMenuShowing());
	}

	@Test
	public void bannerOpensTopicListAndCampaignPageWithItsTitle() throws Exception {
		Store.Topic t = new Store.Topic(); // a campaign the backend runs (catalogue data)
		t.tabid = 5;
		t.status = 3;
		t.title = "集赞送金币";
		t.content = "邀请好友赢金币";
		server.store().topics.add(t);
		otherPost(otherUser("卖家丙"), 1, "二手手机", 20, 101);
		HomeMainActivity main = startHome();
		ViewFlow banner = (ViewFlow) main.findViewById(R.id.view_flow_view);
		banner.getAdapter().getView(3, null, banner).performClick();
		Intent page = nextStarted();
		assertEquals(CampaignActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").startsWith(server.baseUrl() + "www/campaign.html?tabid=5&cv="));
		CampaignActivity campaign = launch(CampaignActivity.class, page);
		android.webkit.WebView web = (android.webkit.WebView) campaign.findViewById(R.id.campaign_view_web);
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals("集赞送金币", text(campaign, R.id.campaign_view_title_name));

		banner.getAdapter().getView(0, null, banner).performClick();
		Intent topic = nextStarted();
		assertEquals(SpecialInformationActivity.class.getName(), topic.getComponent().getClassName());
		SpecialInformationActivity special = launch(SpecialInformationActivity.class, topic);
		assertEquals("二手手机专场", text(special, R.id.home_special_info_view_title_name));
		waitShows((ListView) special.findViewById(R.id.home_special_info_view_list), "二手手机");
	}

	@Test
	public void labelOpensItsListOfPosts() throws Exception {
		Store.User seller = otherUser("卖家丁");
		otherPost(seller, 1, "笔记本电脑", 50, 102);
		otherPost(seller, 1, "整租一室", 50, 201);
		HomeMainActivity main = startHome();
		assertEquals("二手物品", text(main, R.id.home_view_grid_head_five_label));
		click(main, R.id.home_view_grid_head_five_label);
		Intent intent = nextStarted();
		assertEquals(HomeLabelListActivity.class.getName(), intent.getComponent().getClassName());
		HomeLabelListActivity labelList = launch(HomeLabelListActivity.class, intent);
		assertEquals("二手物品", text(labelList, R.id.home_label_information_list_view_title_name));
		ListView list = ((PullToRefreshListView) labelList.findViewById(R.id.home_label_information_list_view_content_list)).getRefreshableView();
		waitShows(list, "笔记本电脑");
		assertFalse(rows(list).contains("整租一室"));
		for (int i = 0; i < 10; i++)
			otherPost(seller, 1, "二手显示器" + i, 30, 102); // published meanwhile
		drag((View) list.getParent(), 10, 400); // pulled down
		waitShows(list, "二手显示器9");
		assertFalse(rows(list).contains("笔记本电脑")); // on page 2 now
		for (int k = 0; k < 12; k++) { // the user scrolls to the end
			drag(list, 230, 20);
			idle(100);
		}
		waitShows(list, "笔记本电脑");
	}

	@Test
	public void customisedLabelsShowOnHomeOnReturn() throws Exception {
		Store.User me = otherUser("小明"); // the account as the user's registration left it
		HomeMainActivity main = startHome();
		click(main, R.id.home_title_user_button);
		login(nextStarted(), me);
		assertEquals("+", text(main, R.id.home_view_grid_head_four_label));
		click(main, R.id.home_view_grid_head_four_label);
		org.robolectric.shadows.ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(HomeLabelsActivity.class.getName(), opened.intent.getComponent().getClassName());
		assertEquals(10, opened.requestCode);
		final HomeLabelsActivity labels = launch(HomeLabelsActivity.class, opened.intent);
		final android.widget.GridView grid = (android.widget.GridView) labels.findViewById(R.id.home_labels_view_keys_grid);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() > 0 && text(labels, R.id.home_labels_view_first_subscription_label_text).length() > 0;
			}
		});
		assertEquals("最新", text(labels, R.id.home_labels_view_first_subscription_label_text));
		for (int k = 0; k < 2; k++) { // drop 最新 and 出售
			labels.findViewById(R.id.home_labels_view_first_subscription_label_text).performLongClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.delete_subscription_dialog_delete_btn).performClick();
		}
		tap(grid, grid.getAdapter().getCount() - 1); // the add entry
		android.app.Dialog add = ShadowDialog.getLatestDialog();
		add.findViewById(R.id.dialog_two_button_right_btn).performClick();
		assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
		((TextView) add.findViewById(R.id.dialog_two_button_subscription_edit)).setText("单车");
		add.findViewById(R.id.dialog_two_button_right_btn).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(grid).contains("单车");
			}
		});
		tap(grid, grid.getAdapter().getCount() - 2); // 单车
		tap(grid, 0); // a fifth label does not fit
		assertEquals("标签已加满哦，亲", ShadowToast.getTextOfLatestToast());
		click(labels, R.id.home_labels_view_complete_btn);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return labels.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(labels).getResultCode());
		shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(labels).getResultIntent());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "单车".equals(text(HomeMainActivity.instance, R.id.home_view_grid_head_five_label));
			}
		});
		assertEquals("求购", text(main, R.id.home_view_grid_head_one_label));
	}

	@Test
	public void loggingInFromAChannelBringsTheUsersLabelsHome() throws Exception {
		Store.User me = otherUser("小红"); // the account as her registration and an earlier label choice left it
		me.tabs.clear();
		me.tabs.add(server.store().tabs.get(2));
		me.tabs.add(server.store().tabs.get(4));
		HomeMainActivity main = startHome();
		click(main, R.id.home_title_menu_button);
		click(main, R.id.right_sliding_menu_business_opportunities);
		click(main, R.id.channel_title_user_button);
		click(main, R.id.left_sliding_menu_join_btn);
		login(nextStarted(), me);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return AppState.pendingList != null && AppState.pendingList.size() == 2;
			}
		});
		click(main, R.id.channel_title_menu_button);
		click(main, R.id.right_sliding_menu_home);
		assertEquals("求购", text(main, R.id.home_view_grid_head_one_label));
		assertEquals("房屋信息", text(main, R.id.home_view_grid_head_two_label));
	}

	@Test
	public void channelListsItsCategoryWithFiltersAndArea() throws Exception {
		Store.User seller = otherUser("卖家戊");
		otherPost(seller, 1, "手机甲", 20, 101);
		otherPost(seller, 2, "求购相机", 8, 101);
		otherPost(seller, 1, "电脑乙", 5, 102);
		otherPost(seller, 1, "整租两室", 60, 201);
		HomeMainActivity main = startHome();
		click(main, R.id.home_title_menu_button);
		click(main, R.id.right_sliding_menu_business_opportunities);
		final ListView list = (ListView) main.findViewById(R.id.draft_box_list);
		waitShows(list, "求购相机");
		assertTrue(text(main, R.id.channel_title_name).endsWith("二手物品"));
		assertTrue(rows(list).contains("手机甲") && !rows(list).contains("整租两室"));

		click(main, R.id.ll_select_channel);
		popup(R.id.sell_goods).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !rows(list).contains("求购相机") && rows(list).contains("手机甲");
			}
		});
		assertEquals("二手物品-出售", text(main, R.id.channel_title_name));
		click(main, R.id.price_select);
		popup(R.id.lowest_price).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 1 && row(list, 0).contains("电脑乙");
			}
		});
		assertEquals("价格最低", text(main, R.id.price_select));

		click(main, R.id.address_select);
		org.robolectric.shadows.ShadowActivity.IntentForResult city = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(4, city.requestCode);
		shadowOf(main).receiveResult(city.intent, Activity.RESULT_OK, new Intent().putExtra("city_name", "上海市").putExtra("city_id", 2));
		assertEquals("上海市", text(main, R.id.address_select));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getEmptyView() != null && !rows(list).contains("手机甲"); // the reply for 上海市 (empty) is shown, not just the cleared list
			}
		});
	}

	@Test
	public void specialImageOfTheChannelMenuOpensTheTopic() throws Exception {
		Store.User seller = otherUser("卖家己");
		otherPost(seller, 1, "整租一室", 50, 201);
		otherPost(seller, 1, "二手手机", 20, 101);
		HomeMainActivity main = startHome();
		click(main, R.id.home_title_menu_button);
		click(main, R.id.right_sliding_menu_special_info);
		assertEquals("租房专题", text(main, R.id.special_info_view_title_name));
		ListView list = (ListView) main.findViewById(R.id.special_info_view_list);
		waitShows(list, "整租一室");
		assertFalse(rows(list).contains("二手手机")); // only the topic's own posts
	}

	@Test
	public void specialImageOpensTheCampaignPageWhenTheTopicIsOne() throws Exception {
		server.store().topics.get(3).status = 2; // the backend runs the topic as a web campaign
		HomeMainActivity main = startHome();
		click(main, R.id.home_title_menu_button);
		click(main, R.id.right_sliding_menu_special_info);
		Intent page = nextStarted();
		assertEquals(CampaignActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").startsWith(server.baseUrl() + "www/campaign.html?tabid=24&cv="));
		assertEquals(2, page.getIntExtra("state", 0));
	}

	@Test
	public void viewExtraOfANewIntentSwitchesTheHomeScreen() throws Exception {
		HomeMainActivity main = startHome();
		// ExtraTaskDetail's menu button reaches the running home screen this way
		Intent intent = new Intent(main, HomeMainActivity.class).putExtra("view", "extra");
		controller.newIntent(intent);
		assertTrue(main.findViewById(R.id.earn_extramoney_home_title_menu_button) != null);
	}
}
