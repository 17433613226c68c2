package com.caldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caldedor.activity.AuthenticationHome;
import com.caldedor.activity.HomeMainActivity;
import com.caldedor.activity.ImageShowActivity;
import com.caldedor.activity.InformationDetailsActivity;
import com.caldedor.activity.InformationPublishActivity;
import com.caldedor.activity.InformationPublishClassifyActivity;
import com.caldedor.activity.InformationPublishSuccessActivity;
import com.caldedor.activity.LimitedTimeFreeActivity;
import com.caldedor.activity.LoginActivity;
import com.caldedor.activity.LogoSplashActivity;
import com.caldedor.activity.MessageManagerActivity;
import com.caldedor.control.wheelview.WheelView;
import com.caldedor.prefs.AppPrefs;
import com.caldedor.server.BackendServer;
import com.caldedor.server.Store;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

/** Publishing a post, what follows it and limited-time free. */
public class PublishJobsTest extends AppTestCase {

	Store.User me;

	@Before
	public void member() {
		me = member(server, app, 900, "发布者");
		AppState.networkType = 3;
	}

	/** Home → classify (buy, 房屋信息/二手房) → a buy form in that category → channel_save → success. */
	@Test
	public void publishBuyPostFromHome() throws Exception {
		final HomeMainActivity home = startHome();
		click(home, R.id.home_table_view_send_layout);
		Intent next = nextStarted();
		assertEquals(InformationPublishClassifyActivity.class.getName(), next.getComponent().getClassName());
		final InformationPublishClassifyActivity classify = launch(InformationPublishClassifyActivity.class, next);
		final ListView one = (ListView) classify.findViewById(R.id.information_publish_classify_one_list);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return one.getAdapter() != null && one.getAdapter().getCount() > 0;
			}
		});
		click(classify, R.id.information_publish_classify_buy_btn);
		itemClick(one, 1);
		itemClick((ListView) classify.findViewById(R.id.information_publish_classify_two_list), 1);
		click(classify, R.id.information_publish_classify_complete_button);
		next = nextStarted();
		assertEquals(InformationPublishActivity.class.getName(), next.getComponent().getClassName());

		InformationPublishActivity form = launch(InformationPublishActivity.class, next);
		assertEquals("二手房", text(form, R.id.information_publish_choose_classify_text));
		assertEquals(View.GONE, form.findViewById(R.id.information_publish_enciphered_message_layout).getVisibility());
		type(form, R.id.information_publish_gold_input, "30");
		type(form, R.id.information_publish_title_edit, "求购两居室二手房子");
		type(form, R.id.information_publish_describe_edit, "地铁附近两居室，预算一百万左右，有意联系");
		click(form, R.id.information_publish_add_key_text);
		Dialog keys = ShadowDialog.getLatestDialog();
		((TextView) keys.findViewById(R.id.information_publish_key_words_settings_dialog_key_one)).setText("两居室");
		((TextView) keys.findViewById(R.id.information_publish_key_words_settings_dialog_key_two)).setText("地铁房");
		keys.findViewById(R.id.information_publish_key_words_settings_dialog_ok).performClick();
		click(form, R.id.information_publish_title_complete_button);
		Intent success = awaitStarted(InformationPublishSuccessActivity.class);
		Store.Post p = server.store().posts.values().iterator().next();
		assertEquals(2, p.type);
		assertEquals(202, p.subclass);
		assertEquals(30, p.gold);
		assertEquals(me.id, p.owner);
		assertEquals("两居室,地铁房", p.label);
		assertEquals(p.id, success.getIntExtra("id", 0));
		assertEquals("【" + app.getString(R.string.buy) + "】求购两居室二手房子", success.getStringExtra("info"));
		// the detail screen (opened as the lists open it) finds the new post
		final Activity detail = launch(InformationDetailsActivity.class, new Intent(app, InformationDetailsActivity.class).putExtra("id", p.id));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				StringBuilder texts = new StringBuilder();
				StartAppTest.collectTexts(detail.getWindow().getDecorView(), texts);
				return texts.indexOf("求购两居室二手房子") >= 0 && texts.indexOf("地铁附近两居室") >= 0;
			}
		});
	}

	/** Photos for the free and the paid part (gallery and camera), preview and delete in ImageShowActivity, then publish. */
	@Test
	public void publishSellPostWithPhotos() throws Exception {
		InformationPublishActivity form = launch(InformationPublishActivity.class, classifyChoice(app, 1, 1, "二手物品", 101, "手机数码"));
		assertEquals(View.VISIBLE, form.findViewById(R.id.information_publish_enciphered_message_layout).getVisibility());
		type(form, R.id.information_publish_gold_input, "5");
		type(form, R.id.information_publish_title_edit, "九成新手机低价转让");
		type(form, R.id.information_publish_describe_edit, "用了一年的手机，成色很好，无划痕");
		type(form, R.id.information_publish_enciphered_message, "联系电话13800000000，晚上联系");
		// city (the city screen hands back its choice) and validity (not before today)
		click(form, R.id.information_publish_city);
		ShadowActivity.IntentForResult city = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(4, city.requestCode);
		shadowOf(form).receiveResult(city.intent, Activity.RESULT_OK, new Intent().putExtra("city_name", "上海市").putExtra("city_id", 2));
		click(form, R.id.information_publish_choose_date_layout);
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -2);
		assertFalse(pickDate(day));
		day.add(Calendar.DATE, 32);
		assertTrue(pickDate(day));
		pickFromGallery(form, R.id.information_publish_describe_picture_btn, "a.jpg");
		pickFromGallery(form, R.id.information_publish_describe_picture_btn, "b.jpg");
		// the camera for the paid part: the app names the file, the device's media store takes it, the camera writes it
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		click(form, R.id.information_publish_picture_btn);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.use_camera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		writeImage(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// preview the first free photo and delete it
		click(form, R.id.information_publish_describe_message_insert_image_one);
		ShadowActivity.IntentForResult preview = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(5, preview.requestCode);
		ImageShowActivity show = launch(ImageShowActivity.class, preview.intent);
		click(show, R.id.image_show_delete_button);
		assertTrue(show.isFinishing());
		shadowOf(form).receiveResult(preview.intent, shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());
		assertEquals(View.GONE, form.findViewById(R.id.information_publish_describe_message_insert_image_two_layout).getVisibility());

		click(form, R.id.information_publish_title_complete_button);
		awaitStarted(InformationPublishSuccessActivity.class);
		Store.Post p = server.store().posts.values().iterator().next();
		assertEquals(1, p.type);
		assertEquals(101, p.subclass);
		assertEquals("联系电话13800000000，晚上联系", p.fee);
		assertEquals(1, p.freeImgs.size());
		assertEquals(1, p.imgs.size());
		assertEquals(2, p.cityid);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), p.validity);
	}

	/** The form's own checks refuse a missing price, category, title, short texts and a lone keyword; nothing is sent. */
	@Test
	public void formRefusesEmptyTitleAndOtherMistakes() throws Exception {
		InformationPublishActivity plain = launch(InformationPublishActivity.class, new Intent(app, InformationPublishActivity.class));
		type(plain, R.id.information_publish_gold_input, "5");
		assertRefused(plain, R.string.information_publish_claasify_zero_text);

		InformationPublishActivity form = launch(InformationPublishActivity.class, classifyChoice(app, 1, 1, "二手物品", 101, "手机数码"));
		type(form, R.id.information_publish_gold_input, "");
		assertRefused(form, R.string.information_publish_gold_empty_text);
		type(form, R.id.information_publish_gold_input, "5");
		assertRefused(form, R.string.information_publish_title_empty_text);
		type(form, R.id.information_publish_title_edit, "手机转让");
		assertRefused(form, R.string.information_publish_information_publish_title_min_error_text);
		type(form, R.id.information_publish_title_edit, "九成新手机低价转让");
		type(form, R.id.information_publish_describe_edit, "很新");
		assertRefused(form, R.string.information_publish_describe_min_error_text);
		type(form, R.id.information_publish_describe_edit, "用了一年的手机，成色很好，无划痕");
		assertRefused(form, R.string.information_publish_feeinfo_empty_text);
		click(form, R.id.information_publish_add_key_text);
		Dialog keys = ShadowDialog.getLatestDialog();
		((TextView) keys.findViewById(R.id.information_publish_key_words_settings_dialog_key_one)).setText("手机");
		keys.findViewById(R.id.information_publish_key_words_settings_dialog_ok).performClick();
		assertEquals(app.getString(R.string.information_publish_keywords_size_text), ShadowToast.getTextOfLatestToast());
		assertTrue(keys.isShowing());
		letRequestsLeave();
		assertFalse(server.calls.contains("channel_save"));
	}

	/** A visitor is sent to log in; where the backend asks for certification, an uncertified user gets that dialog. */
	@Test
	public void visitorLogsInFirstUncertifiedIsAskedToCertify() throws Exception {
		AppState.saveUserId(app, -1005);
		HomeMainActivity home = launch(HomeMainActivity.class, new Intent(app, HomeMainActivity.class));
		click(home, R.id.home_table_view_send_layout);
		assertEquals(LoginActivity.class.getName(), awaitStarted().getComponent().getClassName());
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());

		AppState.saveUserId(app, me.id);
		AppState.networkType = 1;
		AppState.certiStatus = 3;
		click(home, R.id.home_table_view_send_layout);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("您还没有进行个人认证,暂时不能发布出售或求购信息!", ((TextView) ask.findViewById(R.id.dialog_two_button_content_text)).getText().toString());
		assertEquals(null, nextStarted());
		ask.findViewById(R.id.dialog_two_button_right_btn).performClick();
		assertEquals(AuthenticationHome.class.getName(), nextStarted().getComponent().getClassName());
		AppState.certiStatus = 1;
		click(home, R.id.home_table_view_send_layout);
		assertEquals(InformationPublishClassifyActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	/** The success screen gets the share text and the free quota, and its buttons lead on. */
	@Test
	public void afterPublishingShareFreeManagerAndHome() throws Exception {
		post(server, 500, me.id, 1, "九成新手机低价转让", 5);
		launch(HomeMainActivity.class, new Intent(app, HomeMainActivity.class));	// home lies under the publish screens
		final InformationPublishSuccessActivity done = launch(InformationPublishSuccessActivity.class, new Intent(app,
				InformationPublishSuccessActivity.class).putExtra("type", 1).putExtra("info", "【出售】九成新手机低价转让").putExtra("gold", 5).putExtra("id", 500));
		// the share text comes from channel_share
		final String[] shared = new String[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				click(done, R.id.information_publish_success_sms_layout);
				shared[0] = nextStarted().getStringExtra("info");
				return shared[0] != null && shared[0].contains("share.html?stallid=500");
			}
		});
		assertTrue(shared[0].contains("九成新手机低价转让"));
		waitUntil(() -> org.robolectric.util.ReflectionHelpers.<Boolean>getField(done, "freeEnabled"));	// the free button opens the screen once the quota reply is in
		assertTrue(server.calls.contains("myuserinfo_countfreenum"));
		click(done, R.id.information_publish_success_free_btn);
		Intent free = nextStarted();
		assertEquals(LimitedTimeFreeActivity.class.getName(), free.getComponent().getClassName());
		assertEquals(500, free.getIntExtra("id", 0));
		click(done, R.id.information_publish_success_info_manager_btn);
		assertEquals(MessageManagerActivity.class.getName(), nextStarted().getComponent().getClassName());
		click(done, R.id.information_publish_success_title_home_button);
		assertEquals(HomeMainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	/** The end date may lie at most seven days after the start; then myuserinfo_dostall sets the free window. */
	@Test
	public void limitedTimeFreeWithinSevenDays() throws Exception {
		Store.Post p = post(server, 500, me.id, 1, "九成新手机低价转让", 5);
		LimitedTimeFreeActivity free = launch(LimitedTimeFreeActivity.class, new Intent(app, LimitedTimeFreeActivity.class).putExtra("id", 500));
		Calendar day = Calendar.getInstance();
		String today = text(free, R.id.limited_time_free_view_start);
		// a start before today is refused
		click(free, R.id.limited_time_free_view_start);
		day.add(Calendar.DATE, -2);
		assertFalse(pickDate(day));
		assertEquals(today, text(free, R.id.limited_time_free_view_start));
		ShadowDialog.getLatestDialog().dismiss();
		// an end ten days on is refused, three days on is taken
		click(free, R.id.limited_time_free_view_end);
		day.add(Calendar.DATE, 12);
		assertFalse(pickDate(day));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("7天"));
		day.add(Calendar.DATE, -7);
		assertTrue(pickDate(day));
		String end = text(free, R.id.limited_time_free_view_end);
		assertFalse(end.equals(today));
		click(free, R.id.limited_time_free_view_commit);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.dialog_one_button_right_btn) != null;
			}
		});
		assertTrue(p.freeTo > p.freeFrom);
		assertEquals(end, new SimpleDateFormat("yyyy-MM-dd").format(new Date(p.freeTo)));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_one_button_right_btn).performClick();
		assertTrue(free.isFinishing());
	}

	// ---- helpers ----

	/** A registered user that the app is logged in as (saved name, password and id, as a login leaves them). */
	static Store.User member(BackendServer server, Application app, int id, String nick) {
		Store.User u = user(server, id, nick);
		app.getSharedPreferences("caldedor_cache", 0).edit().putString("username", nick).putString("password", u.password)
				.putInt("userid", id).commit();
		AppState.saveUserId(app, id);
		return u;
	}

	/** A registered user of the backend. */
	static Store.User user(BackendServer server, int id, String nick) {
		Store.User u = new Store.User();
		u.id = id;
		u.name = u.nickname = nick;
		u.password = "secret1";
		u.gold = 100;
		for (int k = 0; k < 5; k++)
			u.tabs.add(server.store().tabs.get(k));
		server.store().users.put(id, u);
		return u;
	}

	/** Starts the app from its launcher (not the first run) and returns the home screen once filled. */
	HomeMainActivity startHome() throws Exception {
		AppPrefs.setFirstRun(app);
		Robolectric.buildActivity(LogoSplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
		Intent home = awaitStarted();
		assertEquals(HomeMainActivity.class.getName(), home.getComponent().getClassName());
		final HomeMainActivity main = launch(HomeMainActivity.class, home);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.calls.contains("indexnew");
			}
		});
		return main;
	}

	/** Waits until the app starts the given screen (skipping others it started before) and returns its intent. */
	Intent awaitStarted(Class<?> screen) throws Exception {
		return awaitStarted(this, screen);
	}

	static Intent awaitStarted(final AppTestCase t, final Class<?> screen) throws Exception {
		final Intent[] found = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				for (Intent i = t.nextStarted(); i != null; i = t.nextStarted())
					if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
				return found[0] != null;
			}
		});
		return found[0];
	}

	/** Completing the form shows the given refusal and keeps the complete button usable. */
	static void assertRefused(InformationPublishActivity form, int message) {
		click(form, R.id.information_publish_title_complete_button);
		assertEquals(form.getString(message), ShadowToast.getTextOfLatestToast());
		assertTrue(form.findViewById(R.id.information_publish_title_complete_button).isClickable());
	}

	/** A post of the user, as publishing leaves it in the backend. */
	static Store.Post post(BackendServer server, int id, int owner, int type, String title, int gold) {
		Store.Post p = new Store.Post();
		p.id = id;
		p.owner = owner;
		p.type = type;
		p.title = title;
		p.gold = gold;
		p.subclass = 101;
		p.cityid = 1;
		p.desc = title + "，详情请联系";
		server.store().posts.put(id, p);
		return p;
	}

	/** Turns the wheels of the showing date dialog to the day and confirms; true when the dialog closed. */
	static boolean pickDate(Calendar day) {
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.year)).setCurrentItem(day.get(Calendar.YEAR) - 2010);
		((WheelView) d.findViewById(R.id.month)).setCurrentItem(day.get(Calendar.MONTH));
		((WheelView) d.findViewById(R.id.day)).setCurrentItem(day.get(Calendar.DAY_OF_MONTH) - 1);
		d.findViewById(R.id.btn_datetime_sure).performClick();
		return !d.isShowing();
	}

	/** The intent with which the classify screen opens the form: type (1 sell, 2 buy) and category. */
	static Intent classifyChoice(Context app, int type, int cls, String clsName, int sub, String subName) {
		return new Intent(app, InformationPublishActivity.class).putExtra("leve_one", type).putExtra("leve_two", cls)
				.putExtra("leve_two_name", clsName).putExtra("leve_three", sub).putExtra("leve_three_name", subName);
	}

	/** Adds a photo through the form's picture button and the gallery (the gallery returns a file URI). */
	void pickFromGallery(InformationPublishActivity form, int button, String name) throws Exception {
		click(form, button);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.photo_album_selector).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		File f = new File(app.getCacheDir(), name);
		writeImage(f);
		shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file://" + f.getPath())));
	}

	static void writeImage(File f) throws Exception {
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	/** The device's media store: a scanned file keeps its file URI. */
	public static class MediaScanner extends ContentProvider {
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return b;
		}
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	static void itemClick(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}
}
