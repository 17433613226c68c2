package com.caldedor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mobstat.StatService;
import com.caldedor.activity.HomeMainActivity;
import com.caldedor.activity.InformationPublishActivity;
import com.caldedor.activity.LoginActivity;
import com.caldedor.activity.LogoSplashActivity;
import com.caldedor.activity.MessageSellTalkingActivity;
import com.caldedor.callback2.HttpTask;
import com.caldedor.server.Store;
import com.caldedor.services.NotifyService;
import com.caldedor.services.SendCrashLogService;
import com.caldedor.services.ShakeService;
import com.caldedor.util.CrashHandler;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import io.sigpipe.jbsdiff.Diff;

/**
 * The start-up jobs beyond the first run (StartAppTest): the launch branches, the welcome image,
 * the update check, the phone-registration prompt, the city from the location fix, exit, and the
 * background services (notifications, shake, crash logs).
 */
public class StartupJobsTest extends AppTestCase {

	private SharedPreferences cache;

	@Before
	public void resetProcessState() {
		// static state that a real process would start with
		AppState.saveUserId(app, -1);
		AppState.city = "北京市";
		AppState.sortMode = 1;
		AppState.certiStatus = 0;
		AppState.isInitialized = false;
		cache = app.getSharedPreferences("caldedor_cache", 0);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	// ---- launch ----

	@Test
	public void savedUserOpensHomeAndLogsInAgain() throws Exception {
		user(501, "zhang", "secret1").certistatus = 1;
		cache.edit().putBoolean("is_first_88", true).putString("username", "zhang").putString("password", "secret1")
				.putInt("userid", 501).commit();
		startApp();
		assertEquals(HomeMainActivity.class.getName(), awaitStarted().getComponent().getClassName());
		waitUntil(() -> AppState.certiStatus == 1);
		assertNull(nextStarted());	// the login lookup's reply opens no second home
		assertEquals(501, AppState.getUserId(app));
		// system_init stored its catalogue and texts where the app reads them
		assertTrue(cache.getString("change_city_content", "").contains("上海市"));
		assertTrue(cache.getInt("channel_version", -1) > 0 && cache.getString("channel_content", "").startsWith("["));
		assertEquals("1069000088", cache.getString("number", ""));
		assertEquals("免费内容所有人可见", app.getSharedPreferences("public_free_hint", 0).getString("free_content", ""));
		assertEquals("88", StatService.appChannel);
		service(NotifyService.class);
	}

	@Test
	public void savedLoginWithoutIdWaitsForLoginReply() throws Exception {
		user(502, "li", "secret2");
		cache.edit().putBoolean("is_first_88", true).putString("username", "li").putString("password", "secret2").commit();
		LogoSplashActivity splash = startApp();
		waitUntil(() -> server.calls.contains("myuserinfo_findlogininfo"));
		assertEquals(HomeMainActivity.class.getName(), awaitStarted().getComponent().getClassName());
		assertEquals(502, AppState.getUserId(app));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void savedVisitorOpensHomeWithoutVisitorCheckAndPushOff() throws Exception {
		cache.edit().putBoolean("is_first_88", true).putInt("visitor", -1005).putBoolean("push", false).commit();
		startApp();
		assertEquals(HomeMainActivity.class.getName(), awaitStarted().getComponent().getClassName());
		assertEquals(-1005, AppState.getUserId(app));
		letRequestsLeave();
		assertFalse(server.calls.contains("myuserinfo_findisvistor"));
		assertNull(startedService(NotifyService.class));
	}

	@Test
	public void noNetworkOffersSettingsOrExit() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		startApp();
		Dialog dialog = dialogWith(R.id.dialog_two_button_content_text);
		assertEquals("网络不可用，请到系统设置中设置网络连接！", text(dialog, R.id.dialog_two_button_content_text));
		dialog.findViewById(R.id.dialog_two_button_right_btn).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, nextStarted().getAction());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		ShadowProcess.clearKilledProcesses();
		startApp();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dialog_two_button_left_btn).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertNull(nextStarted());
		assertTrue(server.calls.isEmpty());
	}

	// ---- welcome image ----

	@Test
	public void welcomeImageIsShownOnlyInsideItsDates() throws Exception {
		cache.edit().putBoolean("is_first_88", true).putInt("visitor", -1005).commit();
		server.offerWelcomeImage(200, 300, date(-1), date(1));
		LogoSplashActivity first = startApp();
		assertEquals(R.drawable.logo_splash_anzhuo_first_publish, shadowOf(welcome(first)).getCreatedFromResId());
		final File dir = new File(Environment.getExternalStorageDirectory(), "Caldedor/LoadingPictures");
		waitUntil(() -> new File(dir, "current/loading.png").exists() && new File(dir, "defaults/loading.png").exists());

		// next start: inside the dates the dated image shows; this start's system_init moves the dates on
		final String tomorrow = date(1);
		server.offerWelcomeImage(200, 300, tomorrow, date(2));
		assertEquals(200, welcome(startApp()).getIntrinsicWidth());
		waitUntil(() -> tomorrow.equals(app.getSharedPreferences("welcome_image_date", 0).getString("currentImageStartDate", "")));
		// outside them the default image (320x480) shows
		assertEquals(320, welcome(startApp()).getIntrinsicWidth());
	}

	// ---- update check ----

	@Test
	public void incrementalUpdatePatchesApkAndOffersInstall() throws Exception {
		byte[] installed = Files.readAllBytes(new File(app.getPackageResourcePath()).toPath());
		byte[] next = Arrays.copyOf(installed, installed.length + 64);
		next[10] ^= 1;
		ByteArrayOutputStream patch = new ByteArrayOutputStream();
		Diff.diff(installed, next, patch);
		server.offerUpdate("2", 2, "Caldedor.patch", patch.toByteArray());
		home();
		Dialog dialog = updateDialog();
		assertEquals(app.getString(R.string.update_defualt_text), text(dialog, R.id.dialog_two_button_content_text));
		dialog.findViewById(R.id.dialog_two_button_right_btn).performClick();
		Intent install = awaitStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(next, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void forcedUpdateCancelEndsAppOptionalOneOpensBrowser() throws Exception {
		server.offerUpdate("3", 1, "Caldedor.apk", "APK".getBytes());
		home();
		Dialog forced = updateDialog();
		assertEquals(app.getString(R.string.update_force_text), text(forced, R.id.dialog_two_button_content_text));
		forced.findViewById(R.id.dialog_two_button_left_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		ShadowProcess.clearKilledProcesses();
		server.offerUpdate("2", 1, "Caldedor.apk", "APK".getBytes());
		home();
		Dialog optional = updateDialog();
		optional.findViewById(R.id.dialog_two_button_left_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(optional.isShowing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		optional.findViewById(R.id.dialog_two_button_right_btn).performClick();
		Intent browser = nextStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(server.baseUrl() + "update/Caldedor.apk", browser.getDataString());
	}

	@Test
	public void noUpdateDeletesOldUpdateFiles() throws Exception {
		final File dir = new File(Environment.getExternalStorageDirectory(), "Caldedor/UpdateApk");
		dir.mkdirs();
		for (String name : new String[] { "OldCaldedor.apk", "NewCaldedor.apk", "Caldedor.patch" }) {
			Files.write(new File(dir, name).toPath(), "x".getBytes());
		}
		home();
		waitUntil(() -> dir.list().length == 0);
		assertNull(dialogWith(R.id.dialog_two_button_content_text));
	}

	// ---- phone-registration prompt ----

	@Test
	public void phonePromptRegistersAndNextStartLogsIn() throws Exception {
		cache.edit().putBoolean("is_first_88", true).putInt("visitor", -1005).commit();
		startApp();
		launch(HomeMainActivity.class, awaitStarted());
		Dialog prompt = dialogWith(R.id.phone_regist_dialog_regist_btn);
		prompt.findViewById(R.id.phone_regist_dialog_regist_btn).performClick();
		// the carrier delivers the SMS to the server's number, then reports it sent
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("1069000088", sms.getDestinationAddress());
		server.receiveSms("13800001234", sms.getText());
		sms.getSentIntent().send(app, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		waitUntil(() -> AppState.getUserId(app) > 0);
		waitUntil(() -> dialogWith(R.id.onekeyresgist_autologin) != null);
		assertFalse(prompt.isShowing());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

		int id = AppState.getUserId(app);
		AppState.saveUserId(app, -1);
		startApp();
		waitUntil(() -> server.calls.contains("myuserinfo_findlogininfo"));
		waitUntil(() -> AppState.getUserId(app) == id);
	}

	@Test
	public void phonePromptCancelClosesItForGood() throws Exception {
		home();
		Dialog prompt = dialogWith(R.id.phone_regist_dialog_cancel);
		prompt.findViewById(R.id.phone_regist_dialog_cancel).performClick();
		assertFalse(prompt.isShowing());
		assertTrue(cache.getBoolean("phone_reg_dialog", false));
		home();
		assertNull(dialogWith(R.id.phone_regist_dialog_cancel));
		letRequestsLeave();
		assertFalse(server.calls.contains("myuserinfo_onekeyreg"));
	}

	// ---- city from the location fix ----

	@Test
	public void locationFixChoosesCityShownInMenuUnknownCityMeansBeijing() throws Exception {
		// the start stores the city list that the fix is matched against
		cache.edit().putBoolean("is_first_88", true).putInt("visitor", -1005).commit();
		locate("东京都");
		startApp();
		AppState.city = "上海市";
		AppState.sortMode = 2;
		launch(HomeMainActivity.class, awaitStarted());
		waitUntil(() -> AppState.sortMode == 1);
		assertEquals("北京市", AppState.city);

		user(503, "wang", "secret3");
		AppState.saveUserId(app, 503);
		locate("杭州");
		final HomeMainActivity main = home();
		waitUntil(() -> AppState.sortMode == 7);
		assertEquals("杭州市", AppState.city);
		main.findViewById(R.id.home_view_title_head_image_relative).performClick();
		waitUntil(() -> "杭州市".equals(text(main, R.id.left_sliding_menu_logined_location)));
	}

	// ---- exit ----

	@Test
	public void backTwiceEndsAppBackOnOtherViewReturnsHome() throws Exception {
		final HomeMainActivity main = home();
		main.findViewById(R.id.home_title_user_button).performClick();
		LoginActivity login = launch(LoginActivity.class, nextStarted());
		main.findViewById(R.id.right_sliding_menu_charity).performClick();
		assertNull(main.findViewById(R.id.home_title_menu_button));
		back(main);
		assertNotNull(main.findViewById(R.id.home_title_menu_button));

		back(main);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		back(main);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(main.isFinishing());
		assertTrue(login.isFinishing());
	}

	// ---- background services ----

	@Test
	public void alarmNotifiesNewMessageAndTapOpensItsScreen() throws Exception {
		Store.Push push = new Store.Push();
		push.user = 501; push.stallid = 7; push.fid = 9; push.ispush = 3; push.nickname = "李四"; push.content = "还能便宜点吗";
		server.store().pushes.add(push);
		cache.edit().putBoolean("is_first_88", true).putInt("visitor", -1005).commit();
		startApp();
		Robolectric.buildService(NotifyService.class, service(NotifyService.class)).create().startCommand(0, 1);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertEquals(10 * 60 * 1000, shadowOf(alarms).peekNextScheduledAlarm().getIntervalMs());
		shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());	// a visitor asks nothing
		shadowOf(Looper.getMainLooper()).idle();

		AppState.saveUserId(app, 501);
		shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitUntil(() -> shadowOf(nm).getNotification(51) != null);
		assertEquals(1, timesAsked("mymsg_findsystemmsglist"));
		Notification note = shadowOf(nm).getNotification(51);
		assertTrue(note.tickerText.toString().endsWith(":还能便宜点吗"));
		note.contentIntent.send();
		Intent chat = nextStarted();
		assertEquals(MessageSellTalkingActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(7, chat.getIntExtra("stallId", 0));
		assertEquals(9, chat.getIntExtra("fId", 0));
	}

	@Test
	public void shakeOpensPublishOrLoginWhileServiceRuns() throws Exception {
		cache.edit().putBoolean("shake_state", true).commit();
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		home();
		ServiceController<ShakeService> shake = Robolectric.buildService(ShakeService.class, service(ShakeService.class)).create();
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app, HomeMainActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(top));

		shake(sensors, accelerometer, 10);
		assertNull(nextStarted());
		shake(sensors, accelerometer, 20);
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("请先登录再进行发布操作！", ShadowToast.getTextOfLatestToast());
		AppState.saveUserId(app, 501);
		shake(sensors, accelerometer, -20);
		Intent publish = nextStarted();
		assertEquals(InformationPublishActivity.class.getName(), publish.getComponent().getClassName());
		assertEquals(1, publish.getIntExtra("info_type", 0));

		shake.destroy();
		shake(sensors, accelerometer, 20);
		assertNull(nextStarted());
	}

	@Test
	public void crashIsPostedOrLoggedAndOldLogsAreSentNextStart() throws Exception {
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		final List<Throwable> passedOn = new ArrayList<Throwable>();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
		CrashHandler.getInstance().install(app);	// as the application's onCreate does, over a known handler
		try {
			crash("boom online");
			waitUntil(() -> server.store().crashes.size() == 1);
			assertTrue(server.store().crashes.get(0).contains("boom online"));

			String url = HttpTask.baseUrl;
			HttpTask.baseUrl = "http://127.0.0.1:1/Demoapp/";	// the server can't be reached
			crash("boom offline");
			final File logs = new File(Environment.getExternalStorageDirectory(), "Caldedor/Log");
			waitUntil(() -> logs.list() != null && logs.list().length == 1);
			String log = new String(Files.readAllBytes(logs.listFiles()[0].toPath()));
			assertEquals(log.indexOf("IllegalStateException: boom offline"), log.lastIndexOf("IllegalStateException: boom offline"));
			HttpTask.baseUrl = url;
			assertEquals(2, passedOn.size());

			// the next start sends the log left over and deletes it once the reply says so
			startApp();
			Robolectric.buildService(SendCrashLogService.class, service(SendCrashLogService.class)).create().startCommand(0, 1);
			waitUntil(() -> logs.list().length == 0);
			assertEquals(2, server.store().crashes.size());
			assertTrue(server.store().crashes.get(1).contains("boom offline"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	// ---- helpers ----

	private LogoSplashActivity startApp() {
		return launch(LogoSplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	private HomeMainActivity home() throws Exception {
		final int asked = timesAsked("system_findclientversion");
		HomeMainActivity main = launch(HomeMainActivity.class, new Intent(app, HomeMainActivity.class));
		waitUntil(() -> timesAsked("system_findclientversion") > asked && server.calls.contains("indexnew"));
		return main;
	}

	private Store.User user(int id, String name, String password) {
		Store.User u = new Store.User();
		u.id = id;
		u.name = name;
		u.nickname = name;
		u.password = password;
		server.store().users.put(id, u);
		return u;
	}

	private Intent service(Class<?> type) {
		Intent started = startedService(type);
		assertNotNull(type.getSimpleName() + " not started", started);
		return started;
	}

	private Intent startedService(Class<?> type) {
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if (i.getComponent().getClassName().equals(type.getName())) return i;
		}
		return null;
	}

	/** The showing dialog that holds this view, or null. */
	private static Dialog dialogWith(int viewId) {
		Dialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(viewId) != null) found = d;
		}
		return found;
	}

	private Dialog updateDialog() throws Exception {
		waitUntil(() -> dialogWith(R.id.dialog_two_button_content_text) instanceof AlertDialog);
		return dialogWith(R.id.dialog_two_button_content_text);
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private static Drawable welcome(final LogoSplashActivity splash) throws Exception {
		final View image = splash.findViewById(R.id.logo_splash_content_image);
		waitUntil(() -> image.getBackground() != null);
		return image.getBackground();
	}

	private static String date(int days) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(new Date().getTime() + days * 86400000L));
	}

	/** Android's last known network location and its geocoded city, as the device would give them. */
	private void locate(String city) {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(30.27);
		fix.setLongitude(120.15);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		Address address = new Address(Locale.CHINA);
		address.setLocality(city);
		shadowOf(LocationClient.geocoder(app)).setFromLocation(Arrays.asList(address));
	}

	private static void back(Activity a) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static void shake(SensorManager sensors, Sensor sensor, float x) {
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] { x, 0, 9.8f }).build());
	}

	private static void crash(final String message) throws InterruptedException {
		Thread t = new Thread(() -> {
			throw new IllegalStateException(message);
		});
		t.start();
		t.join();
	}
}
