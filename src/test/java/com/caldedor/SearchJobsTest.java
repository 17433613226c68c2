package com.caldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldedor.activity.BaiyouInformationActivity;
import com.caldedor.activity.ChangeCityActivity;
import com.caldedor.activity.InformationDetailsActivity;
import com.caldedor.activity.LogoSplashActivity;
import com.caldedor.activity.SearchHistoryActivity;
import com.caldedor.activity.SearchHomeActivity;
import com.caldedor.interflow.SearchHistory;
import com.caldedor.model.StallItem;
import com.caldedor.model.TextSeparator;
import com.caldedor.server.Store;
import com.sl.caldedor.R;

/**
 * Choosing a city, the search start page (history and hot words) and search, through the
 * app's own screens against the backend replacement.
 */
public class SearchJobsTest extends AppTestCase {

	// ---- choose a city ----

	@Test
	public void cityChosenByLetterAndByNameGoesBackToSearch() throws Exception {
		startApp();
		otherUserPosts();
		SearchHomeActivity s = searchFor("自行车");
		ListView results = (ListView) s.findViewById(R.id.search_home_information_list);
		click(s, R.id.search_home_sift_city_btn);
		IntentForResult asked = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(12, asked.requestCode);

		ChangeCityActivity c = launch(ChangeCityActivity.class, asked.intent);
		ListView cities = (ListView) c.findViewById(R.id.change_city_all_list);
		awaitRows(cities, 47);	// 不限地区, the current city, 8 hot cities, 37 stored cities A–Z
		assertEquals("不限地区", city(cities, 0).label);
		View sideBar = c.findViewById(R.id.change_city_sidebar);
		touch(sideBar, sideBar.getHeight() * ('N' - 'A' + 0.5f) / 26);
		assertEquals("南京市", city(cities, cities.getSelectedItemPosition()).label);

		type(c, R.id.change_city_search_input_text, "南京");
		click(c, R.id.change_city_search_btn);
		awaitRows(cities, 1);
		assertEquals(View.GONE, sideBar.getVisibility());
		clickRow(cities, 0);
		assertTrue(c.isFinishing());

		shadowOf(s).receiveResult(asked.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		assertEquals("南京市", text(s, R.id.search_home_sift_city_btn));
		awaitText(s, R.id.search_home_sell_textview, "出售（1）");
		assertEquals(9001, ((StallItem) results.getAdapter().getItem(0)).id);
	}

	@Test
	public void citySearchNeedsAKnownNameAndAnEmptyBoxBringsTheListBack() throws Exception {
		startApp();
		// as the publish and profile screens open it: no 不限地区, the current city comes first
		ChangeCityActivity c = launch(ChangeCityActivity.class, new Intent(app, ChangeCityActivity.class));
		ListView cities = (ListView) c.findViewById(R.id.change_city_all_list);
		awaitRows(cities, 46);
		assertEquals("北京市", city(cities, 0).label);

		click(c, R.id.change_city_search_btn);
		type(c, R.id.change_city_search_input_text, "火星");
		click(c, R.id.change_city_search_btn);
		awaitToast("没有找到该城市");
		assertEquals(1, timesAsked("search_searchcity"));
		assertEquals(46, cities.getAdapter().getCount());

		type(c, R.id.change_city_search_input_text, "杭州");
		click(c, R.id.change_city_search_btn);
		awaitRows(cities, 1);
		type(c, R.id.change_city_search_input_text, "");
		assertEquals(46, cities.getAdapter().getCount());
		assertEquals(View.VISIBLE, c.findViewById(R.id.change_city_sidebar).getVisibility());

		click(c, R.id.change_city_title_back_button);
		assertTrue(c.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(c).getResultCode());
	}

	// ---- search start page ----

	@Test
	public void startPageKeepsKeywordsAndOpensTheirResults() throws Exception {
		// as the home and channel title searches open it
		SearchHistoryActivity h = launch(SearchHistoryActivity.class, new Intent(app, SearchHistoryActivity.class));
		click(h, R.id.search_title_search_button);
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
		assertFalse(h.isFinishing());

		type(h, R.id.search_title_enter_content_edittext, "自行车");
		click(h, R.id.search_title_search_button);
		assertSearchOpened("自行车");
		assertTrue(h.isFinishing());

		h = launch(SearchHistoryActivity.class, new Intent(app, SearchHistoryActivity.class));
		ListView history = (ListView) h.findViewById(R.id.search_history_fragment_list);
		assertEquals("自行车", rowText(history, 0));
		assertEquals("清空历史记录", ((TextView) h.findViewById(R.id.search_history_foot_text)).getText().toString());
		clickRow(history, 0);
		assertSearchOpened("自行车");

		h = launch(SearchHistoryActivity.class, new Intent(app, SearchHistoryActivity.class));
		type(h, R.id.search_title_enter_content_edittext, "手机");
		View input = h.findViewById(R.id.search_title_enter_content_edittext);
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertSearchOpened("手机");	// one press of Enter searches once
		assertNull(nextStarted());
	}

	@Test
	public void clearingTheHistoryEmptiesBothStores() throws Exception {
		startApp();
		otherUserPosts();
		SearchHomeActivity s = searchFor("自行车");	// the per-type store of the search screen
		type(s, R.id.search_home_input_text, "手机");
		click(s, R.id.search_home_search_button);	// the keyword store of the start page
		awaitText(s, R.id.search_home_sell_textview, "出售（1）");
		assertEquals("[自行车]", new SearchHistory(app).getSellHistory().toString());

		SearchHistoryActivity h = launch(SearchHistoryActivity.class, new Intent(app, SearchHistoryActivity.class));
		ListView history = (ListView) h.findViewById(R.id.search_history_fragment_list);
		assertEquals("手机", rowText(history, 0));
		h.findViewById(-5).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two_button_left_btn).performClick();
		assertEquals("手机", rowText(history, 0));

		h.findViewById(-5).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two_button_right_btn).performClick();
		assertEquals(0, rows(history));
		assertEquals("没有历史记录哦", ((TextView) h.findViewById(R.id.search_history_foot_text)).getText().toString());
		assertTrue(app.getSharedPreferences("fileNameSearchKeyWordHistory", 0).getAll().isEmpty());
		assertTrue(new SearchHistory(app).getSellHistory().isEmpty());
	}

	@Test
	public void hotWordsReshuffleOnAShakeAndOpenTheirResults() throws Exception {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		SearchHistoryActivity h = launch(SearchHistoryActivity.class, new Intent(app, SearchHistoryActivity.class));
		click(h, R.id.search_hot);
		idle();
		final ListView hot = (ListView) h.findViewById(R.id.search_hot_fragment_list);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return hot.getAdapter() != null;
			}
		});
		assertEquals("摇一摇，换一批热词", ((TextView) h.findViewById(R.id.search_hot_fragment_textview)).getText().toString());
		List<Object> words = hotWords(hot);
		assertEquals(15, words.size());
		assertEquals(15, new HashSet<Object>(words).size());

		// a phone moved gently keeps its words; a shake vibrates and deals new ones
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 3, 9.8f, 5 }).build());
		assertEquals(words, hotWords(hot));
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 20, 9.8f, 0 }).build());
		assertEquals(300, shadowOf((Vibrator) h.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertNotEquals(words, hotWords(hot));
		assertEquals(1, timesAsked("search_hot"));

		idle();
		TextView word = (TextView) hot.getChildAt(1).findViewById(R.id.second_layout_firstbutton);
		String chosen = word.getText().toString();
		word.performClick();
		assertSearchOpened(chosen);
		assertTrue(h.isFinishing());
		assertEquals("[\"" + chosen + "\"]", app.getSharedPreferences("fileNameSearchKeyWordHistory", 0).getString("keyNameSearchKeyWordHistory", ""));
	}

	// ---- search ----

	@Test
	public void searchFindsPostsAndTheUserWhoPublishedThem() throws Exception {
		startApp();
		otherUserPosts();
		// the right menu opens the search by its action when its box is empty
		SearchHomeActivity s = launch(SearchHomeActivity.class, new Intent("com.caldedor.search.home").setClass(app, SearchHomeActivity.class));
		ListView results = (ListView) s.findViewById(R.id.search_home_information_list);
		type(s, R.id.search_home_input_text, "自行车");
		click(s, R.id.search_home_search_button);
		awaitText(s, R.id.search_home_sell_textview, "出售（2）");
		assertEquals("求购（1）", text(s, R.id.search_home_buy_textview));
		assertEquals(2, rows(results));
		clickRow(results, 0);
		Intent detail = nextStarted();
		assertEquals(InformationDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(((StallItem) results.getAdapter().getItem(0)).id, detail.getIntExtra("id", -1));

		click(s, R.id.search_home_buy_relative);
		awaitRows(results, 1);
		assertEquals(9003, ((StallItem) results.getAdapter().getItem(0)).id);

		type(s, R.id.search_home_input_text, "老王");
		click(s, R.id.search_home_user_relative);
		awaitText(s, R.id.search_home_user_textview, "用户（1）");
		awaitRows(results, 1);
		clickRow(results, 0);
		Intent profile = nextStarted();
		assertEquals(BaiyouInformationActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(9000, profile.getIntExtra("byid", -1));
	}

	@Test
	public void resultsArePagedSortedByPriceAndFilteredByCategory() throws Exception {
		startApp();
		otherUserPosts();
		for (int i = 1; i <= 12; i++) {
			post(9100 + i, 1, i * 10, 1, i == 12 ? 102 : 104, "台灯" + i);
		}
		SearchHomeActivity s = searchFor("台灯");
		ListView results = (ListView) s.findViewById(R.id.search_home_information_list);
		assertEquals("出售（12）", text(s, R.id.search_home_sell_textview));
		assertEquals(10, rows(results));
		for (int i = 0; i < 12; i++) {	// the user scrolls to the end of page 1
			results.scrollListBy(results.getHeight());
			idle();
		}
		awaitRows(results, 12);
		assertEquals(2, timesAsked("search_result"));

		click(s, R.id.search_home_sift_value_btn);
		ListView options = (ListView) s.findViewById(R.id.search_home_classify_two_list);
		clickRow(options, 1);
		assertEquals("按价格最高", text(s, R.id.search_home_sift_value_btn));
		awaitRows(results, 10);
		assertEquals("台灯12", ((StallItem) results.getAdapter().getItem(0)).title);

		click(s, R.id.search_home_sift_classify_btn);
		clickRow((ListView) s.findViewById(R.id.search_home_classify_one_list), 1);	// 二手物品
		clickRow(options, 2);	// 电脑办公
		assertEquals("电脑办公", text(s, R.id.search_home_sift_classify_btn));
		awaitText(s, R.id.search_home_sell_textview, "出售（1）");
		assertEquals("台灯12", ((StallItem) results.getAdapter().getItem(0)).title);
	}

	@Test
	public void searchWithoutKeywordSendsNothingAndWithoutMatchOffersOtherPosts() throws Exception {
		startApp();
		otherUserPosts();
		SearchHomeActivity s = launch(SearchHomeActivity.class, new Intent(app, SearchHomeActivity.class));
		click(s, R.id.search_home_search_button);
		letRequestsLeave();
		assertEquals(0, timesAsked("search_result"));

		type(s, R.id.search_home_input_text, "火星车");
		click(s, R.id.search_home_search_button);
		awaitText(s, R.id.search_home_sell_textview, "出售（0）");
		assertEquals(View.VISIBLE, s.findViewById(R.id.search_home_novalue_guess_youlike_text).getVisibility());
		assertEquals("没有找到相关信息", text(s, R.id.search_home_novalue_text));
		ListView results = (ListView) s.findViewById(R.id.search_home_information_list);
		assertEquals(3, rows(results));	// the other sell posts: guess you like

		click(s, R.id.search_home_user_relative);
		awaitText(s, R.id.search_home_novalue_text, "没有找到相关用户");
	}

	// ---- helpers ----

	/** The app's start up to its first screen: system_init stores the cities and the categories. */
	private void startApp() throws Exception {
		Robolectric.buildActivity(LogoSplashActivity.class, new Intent(app, LogoSplashActivity.class)).setup();
		awaitStarted();
	}

	/** Another user and the posts he published (he would have made them through his own app). */
	private void otherUserPosts() {
		Store.User u = new Store.User();
		u.id = 9000;
		u.nickname = "老王";
		server.store().users.put(u.id, u);
		post(9001, 1, 30, 8, 502, "九成新自行车");
		post(9002, 1, 80, 1, 502, "山地自行车");
		post(9003, 2, 50, 1, 502, "求购自行车");
		post(9004, 1, 900, 1, 101, "二手手机");
	}

	private void post(int id, int type, int gold, int city, int subclass, String title) {
		Store.Post p = new Store.Post();
		p.id = id;
		p.type = type;
		p.owner = 9000;
		p.gold = gold;
		p.cityid = city;
		p.subclass = subclass;
		p.title = title;
		p.desc = title + "，价格可谈";
		server.store().posts.put(id, p);
	}

	/** The search screen as the start page opens it with a keyword, once its results are in. */
	private SearchHomeActivity searchFor(String keyword) throws Exception {
		SearchHomeActivity s = launch(SearchHomeActivity.class, new Intent(app, SearchHomeActivity.class).putExtra("searchKeyWords", keyword));
		final ListView results = (ListView) s.findViewById(R.id.search_home_information_list);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return results.getAdapter() != null;
			}
		});
		return s;
	}

	private void assertSearchOpened(String keyword) {
		Intent i = nextStarted();
		assertEquals(SearchHomeActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(keyword, i.getStringExtra("searchKeyWords"));
	}

	private static void awaitRows(final ListView list, final int rows) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && rows(list) == rows;
			}
		});
	}

	private static void awaitText(final Activity a, final int id, final String value) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return value.equals(text(a, id));
			}
		});
	}

	private static void awaitToast(final String value) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return value.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static void idle() {
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
	}

	/** The list's rows without its footers. */
	private static int rows(ListView list) {
		int n = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			n += list.getAdapter().getItem(i) != null ? 1 : 0;
		}
		return n;
	}

	private static TextSeparator city(ListView list, int position) {
		return (TextSeparator) list.getAdapter().getItem(position);
	}

	/** The row view on screen, or the adapter's view for a row that is not laid out. */
	private static View row(ListView list, int position) {
		View v = list.getChildAt(position - list.getFirstVisiblePosition());
		return v != null ? v : list.getAdapter().getView(position, null, list);
	}

	private static void clickRow(ListView list, int position) {
		list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
		idle();
	}

	private static String rowText(ListView list, int position) {
		return (String) list.getAdapter().getItem(position);
	}

	private static List<Object> hotWords(ListView hot) {
		List<Object> words = new ArrayList<Object>();
		Adapter a = hot.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			words.addAll((List<?>) a.getItem(i));
		}
		return words;
	}

	private static void touch(View v, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		idle();
	}
}
