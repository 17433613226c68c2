package com.caldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.content.Intent;
import android.content.SharedPreferences;

import com.caldedor.activity.DeveloperActivity;
import com.caldedor.activity.HomeMainActivity;
import com.caldedor.activity.LoginActivity;
import com.caldedor.activity.LogoSplashActivity;
import com.caldedor.activity.RegistActivity;
import com.caldedor.activity.PersonalModifiPasActivity;
import com.caldedor.activity.RegistSuccessActivity;
import com.caldedor.activity.ResetPasswordActivity;
import com.caldedor.activity.RetrievePasswordActivity;
import com.caldedor.activity.ServiceTermsActivity;
import com.caldedor.activity.Setting;
import com.caldedor.activity.ThirdAccountAuthorizeSuccessActivity;
import com.caldedor.activity.ThirdAccountBindLoginActivity;
import com.caldedor.activity.ThirdAccountRegistActivity;
import com.caldedor.server.BackendServer;
import com.caldedor.services.ShakeService;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

/** The account jobs: log in, register, terms, Weibo, passwords, log out, developer settings. */
public class AccountJobsTest extends AppTestCase {

	/** The app keeps the user id in a static cache too: every test starts and ends logged out. */
	@Before
	@After
	public void loggedOut() {
		AppState.saveUserId(app, -1);
	}

	// ---- log in ----

	@Test
	public void loginSavesUserRefreshesHomeAndCloses() throws Exception {
		register("alice", "secret1");
		AppState.saveUserId(app, -1);
		final HomeMainActivity home = launch(HomeMainActivity.class, new Intent(app, HomeMainActivity.class));
		waitFor("indexnew");
		server.calls.clear();
		final LoginActivity login = open(LoginActivity.class);
		type(login, R.id.login_view_username, "alice");
		type(login, R.id.login_view_password, "wrong12");
		click(login, R.id.login_view_login_btn);
		toast("用户名或密码错误");
		assertFalse(login.isFinishing());
		type(login, R.id.login_view_password, "secret1");
		click(login, R.id.login_view_login_btn);
		finished(login);
		assertEquals("alice", prefs().getString("username", null));
		assertEquals("secret1", prefs().getString("password", null));
		assertTrue(AppState.getUserId(app) > 0);
		assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("islogin", false));
		waitFor("index_left");
		assertFalse(home.isFinishing());
	}

	@Test
	public void loginScreenRefusesEmptyAndShortFields() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.login_view_login_btn);
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_view_username, "alice");
		click(login, R.id.login_view_login_btn);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_view_password, "12345");
		click(login, R.id.login_view_login_btn);
		assertEquals("密码6-16位数字或字母，请重新输入！", ShadowToast.getTextOfLatestToast());
		letRequestsLeave();
		assertFalse(server.calls.contains("myuserinfo_findlogininfo"));
	}

	// ---- standard register ----

	@Test
	public void standardRegisterShowsNewAccountAndRefusesSameName() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.login_view_default_regist_btn);
		RegistActivity regist = launch(awaitStarted(), RegistActivity.class);
		fill(regist, "bob_1", "secret1", "secret1");
		RegistSuccessActivity done = launch(awaitStarted(), RegistSuccessActivity.class);
		assertEquals("bob_1", text(done, R.id.regist_scuess_username));
		assertEquals("secret1", text(done, R.id.regist_sucess_password));
		assertTrue(text(done, R.id.txt_success_regist_msg).contains("注册成功"));
		assertTrue(AppState.getUserId(app) > 0);
		assertEquals("bob_1", prefs().getString("username", null));

		regist = open(RegistActivity.class);
		fill(regist, "bob_1", "other12", "other12");
		toast("该用户名已被注册");
		assertFalse(regist.isFinishing());
	}

	@Test
	public void registerFormChecksNameAndPasswords() throws Exception {
		RegistActivity regist = open(RegistActivity.class);
		fill(regist, "", "secret1", "secret1");
		assertEquals("请输入账号！", ShadowToast.getTextOfLatestToast());
		fill(regist, "ab-c", "secret1", "secret1");
		assertEquals("账号不正确，账号只支持中文，大小写字母，数字和下划线！", ShadowToast.getTextOfLatestToast());
		fill(regist, "ab1", "secret1", "secret1");
		assertEquals("账号4-16位数字,字母或2-8个汉字，请重新输入！", ShadowToast.getTextOfLatestToast());
		fill(regist, "1abc", "secret1", "secret1");
		assertEquals("账号第一个字符不能为数字", ShadowToast.getTextOfLatestToast());
		fill(regist, "张三", "secret1", "secret2");
		assertEquals("两次密码不一致，请重新输入！", ShadowToast.getTextOfLatestToast());
		letRequestsLeave();
		assertFalse(server.calls.contains("myuserinfo_saveinfobycheckcode"));
	}

	// ---- one-key register by SMS ----

	@Test
	public void oneKeyRegisterBySmsThenSetPassword() throws Exception {
		final LoginActivity login = oneKeyRegister("13800138000");
		assertEquals("13800138000", prefs().getString("username", null));
		assertTrue(AppState.getUserId(app) > 0);
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
		click(ShadowDialog.getLatestDialog(), R.id.onekeyresigst_setnewpass);
		Dialog confirm = ShadowDialog.getLatestDialog();
		((EditText) confirm.findViewById(R.id.onekey_enter_newpass)).setText("mypass1");
		((EditText) confirm.findViewById(R.id.onekey_again_newpass)).setText("mypass2");
		click(confirm, R.id.onekey_cirform);
		assertEquals("两次密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		((EditText) confirm.findViewById(R.id.onekey_again_newpass)).setText("mypass1");
		click(confirm, R.id.onekey_cirform);
		finished(login);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		logIn("13800138000", "mypass1");
	}

	@Test
	public void oneKeyRegisterFailureSendsToStandardForm() throws Exception {
		startApp();
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.login_view_onekey_regist_btn);
		sms().getSentIntent().send(SmsManager.RESULT_ERROR_NO_SERVICE);
		waitUntil(TRUE);
		assertEquals("注册失败，请检查你的手机是否有信号，或是否已经欠费！", ShadowToast.getTextOfLatestToast());
		letRequestsLeave();
		assertFalse(server.calls.contains("myuserinfo_onekeyreg"));

		click(login, R.id.login_view_onekey_regist_btn);
		sms().getSentIntent().send(Activity.RESULT_OK);
		Intent next = null;
		for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; next = nextStarted()) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(20);
		}
		assertEquals(RegistActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("一键注册失败，请使用标准注册，感谢您对"));
		assertEquals(4, timesAsked("myuserinfo_onekeyreg"));
	}

	// ---- terms ----

	@Test
	public void termsPageAgreeAndDisagreeGoBackToCaller() throws Exception {
		RetrievePasswordActivity retrieve = open(RetrievePasswordActivity.class);
		CheckBox accept = (CheckBox) retrieve.findViewById(R.id.retrieve_password_accept);
		// commit before accepting asks with request 4, the terms link with 6
		int[][] steps = { { R.id.retrieve_password_commit, 4, R.id.I_agree_terms }, { R.id.retrieve_password_caldedor_tiaokuan, 6, R.id.I_not_agree_terms } };
		for (int[] step : steps) {
			click(retrieve, step[0]);
			ShadowActivity.IntentForResult asked = shadowOf(retrieve).getNextStartedActivityForResult();
			assertEquals(step[1], asked.requestCode);
			ServiceTermsActivity terms = launch(asked.intent, ServiceTermsActivity.class);
			String url = termsUrl(terms);
			assertEquals(server.baseUrl() + "www/star_terms.html", url);
			assertTrue(read(url).contains("用户服务条款"));
			click(terms, step[2]);
			assertTrue(terms.isFinishing());
			assertEquals(11, shadowOf(terms).getResultCode());
			shadowOf(retrieve).receiveResult(asked.intent, 11, shadowOf(terms).getResultIntent());
			assertEquals(step[2] == R.id.I_agree_terms, accept.isChecked());
		}
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.login_view_agreement);
		ServiceTermsActivity readOnly = launch(awaitStarted(), ServiceTermsActivity.class);
		assertEquals(View.GONE, readOnly.findViewById(R.id.service_terms_btn_layout).getVisibility());
	}

	// ---- Sina Weibo ----

	@Test
	public void sinaLoginBindsExistingAccountThenLogsInDirectly() throws Exception {
		register("carol", "secret1");
		int carol = AppState.getUserId(app);
		AppState.saveUserId(app, -1);
		ThirdAccountAuthorizeSuccessActivity authorized = sinaUnknown();
		click(authorized, R.id.third_authorization_success_view_bind);
		ShadowActivity.IntentForResult asked = shadowOf(authorized).getNextStartedActivityForResult();
		ThirdAccountBindLoginActivity bind = launch(asked.intent, ThirdAccountBindLoginActivity.class);
		waitUntil(TRUE);
		click(bind, R.id.third_account_bind_login_view_bind);
		assertEquals("账号不能为空！", ShadowToast.getTextOfLatestToast());
		type(bind, R.id.third_account_bind_login_view_username, "carol");
		type(bind, R.id.third_account_bind_login_view_password, "secret1");
		click(bind, R.id.third_account_bind_login_view_bind);
		finished(bind);
		assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
		assertEquals(carol, AppState.getUserId(app));
		shadowOf(authorized).receiveResult(asked.intent, Activity.RESULT_OK, null);
		assertTrue(authorized.isFinishing());

		AppState.saveUserId(app, -1);
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.login_view_sina_login);
		finished(login);
		assertEquals(carol, AppState.getUserId(app));
		assertEquals("sinaweibo", prefs().getString("username", null));
		assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("islogin", false));
	}

	@Test
	public void sinaLoginCreatesNewAccountAfterTerms() throws Exception {
		ThirdAccountAuthorizeSuccessActivity authorized = sinaUnknown();
		click(authorized, R.id.third_authorization_success_view_create);
		ThirdAccountRegistActivity create = launch(shadowOf(authorized).getNextStartedActivityForResult().intent,
				ThirdAccountRegistActivity.class);
		waitUntil(TRUE);
		type(create, R.id.third_account_regist_view_username, "weibo_dave");
		type(create, R.id.third_account_regist_view_password, "secret1");
		click(create, R.id.third_account_regist_view_submit);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请阅读并同意《") && ShadowToast.getTextOfLatestToast().endsWith("相关条款》！"));
		click(create, R.id.third_account_regist_view_agreement_textview);
		ShadowActivity.IntentForResult asked = shadowOf(create).getNextStartedActivityForResult();
		assertEquals(3, asked.requestCode);
		ServiceTermsActivity terms = launch(asked.intent, ServiceTermsActivity.class);
		click(terms, R.id.I_agree_terms);
		shadowOf(create).receiveResult(asked.intent, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
		click(create, R.id.third_account_regist_view_submit);
		finished(create);
		assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
		assertTrue(AppState.getUserId(app) > 0);
		AppState.saveUserId(app, -1);
		logIn("weibo_dave", "secret1");
	}

	// ---- retrieve a forgotten password ----

	@Test
	public void retrievePasswordByPhoneCodeThenNewOneLogsIn() throws Exception {
		LoginActivity login = oneKeyRegister("13900139000");
		click(ShadowDialog.getLatestDialog(), R.id.onekeyresgist_autologin);
		assertTrue(login.isFinishing());
		login = open(LoginActivity.class);
		click(login, R.id.login_view_forget_password);
		RetrievePasswordActivity retrieve = launch(awaitStarted(), RetrievePasswordActivity.class);
		waitUntil(TRUE);
		click(retrieve, R.id.retrieve_password_radio_hand);
		click(retrieve, R.id.retrieve_password_accept);
		type(retrieve, R.id.login_retrieve_edtuserphone, "13900139000");
		click(retrieve, R.id.retrieve_password_huoquyanzhengma);
		toast("验证码已发送到您的手机");
		type(retrieve, R.id.login_retrieve_edtauthcode, server.checkCode("13900139000"));
		click(retrieve, R.id.retrieve_password_commit);
		ResetPasswordActivity reset = launch(nextStarted(), ResetPasswordActivity.class);
		waitUntil(TRUE);
		type(reset, R.id.resetpassword_enternew, "found12");
		type(reset, R.id.resetpassword_confirm, "found12");
		click(reset, R.id.resetpassword_commit);
		finished(reset);
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		AppState.saveUserId(app, -1);
		logIn("13900139000", "found12");
	}

	@Test
	public void retrievePasswordByEmailRefusesWrongCode() throws Exception {
		RetrievePasswordActivity retrieve = open(RetrievePasswordActivity.class);
		click(retrieve, R.id.email_retrieve_password);
		click(retrieve, R.id.email_retrieve_password_radio_hand);
		click(retrieve, R.id.email_retrieve_password_accept);
		type(retrieve, R.id.login_retrieve_edtuseremail, "nobody@example.com");
		click(retrieve, R.id.retrieve_password_email_huoquyanzhengma);
		toast("该邮箱未绑定任何账号");
		click(retrieve, R.id.emial_retrieve_password_commit);
		assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
		type(retrieve, R.id.login_retrieve_email_edtauthcode, "123456");
		click(retrieve, R.id.emial_retrieve_password_commit);
		ResetPasswordActivity reset = launch(nextStarted(), ResetPasswordActivity.class);
		waitUntil(TRUE);
		type(reset, R.id.emial_resetpassword_enternew, "found12");
		type(reset, R.id.email_resetpassword_confirm, "found12");
		click(reset, R.id.btn_email_resetpassword_commit);
		toast("验证码错误");
		assertFalse(reset.isFinishing());
	}

	// ---- change password ----

	@Test
	public void changePasswordNeedsOldOneThenNewOneLogsIn() throws Exception {
		register("erin", "secret1");
		PersonalModifiPasActivity change = open(PersonalModifiPasActivity.class);
		click(change, R.id.personal_detail_modifi_pas_commit);
		assertEquals("旧密码不能为空，请重新输入", ShadowToast.getTextOfLatestToast());
		type(change, R.id.edit_modifi_pas_old_pas, "wrong12");
		type(change, R.id.edit_modifi_pas_new_pas, "newpas1");
		type(change, R.id.edit_modifi_pas_confirm_pas, "newpas1");
		click(change, R.id.personal_detail_modifi_pas_commit);
		toast("原密码错误");
		assertFalse(change.isFinishing());
		type(change, R.id.edit_modifi_pas_old_pas, "secret1");
		click(change, R.id.personal_detail_modifi_pas_commit);
		finished(change);
		Intent next = nextStarted();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("ismodifipas", false));
		assertTrue(AppState.getUserId(app) < 0);
		logIn("erin", "newpas1");
	}

	// ---- log out ----

	@Test
	public void logoutForgetsUserAndBringsVisitorBack() throws Exception {
		register("frank", "secret1");
		for (int round = 0; round < 2; round++) {
			Setting setting = open(Setting.class);
			assertEquals("退出账号", text(setting, R.id.exit));
			click(setting, R.id.exit);
			Intent next = awaitStarted();
			assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
			assertTrue(next.getBooleanExtra("isexitapp", false));
			int visitor = prefs().getInt("visitor", -1);
			assertTrue(visitor < -1);
			assertEquals(visitor, AppState.getUserId(app));
			for (String key : new String[] { "username", "password", "login_user_name", "login_password", "login_check" })
				assertFalse(key, prefs().contains(key));
			assertEquals(1, timesAsked("myuserinfo_findisvistor"));
			if (round == 0)
				logIn("frank", "secret1");
		}
	}

	// ---- developer settings ----

	@Test
	public void developerLoginOpensSettingsThatAreSavedAndUsed() throws Exception {
		launch(HomeMainActivity.class, new Intent(app, HomeMainActivity.class));
		waitFor("indexnew");
		nextStarted();
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.login_view_username, "d@d.d");
		type(login, R.id.login_view_password, "debug");
		click(login, R.id.login_view_login_btn);
		DeveloperActivity dev = launch(awaitStarted(), DeveloperActivity.class);
		assertEquals(server.baseUrl() + "www/star_terms.html", termsUrl(open(ServiceTermsActivity.class)));
		assertEquals(server.baseUrl(), text(dev, R.id.developer_view_server_url));
		BackendServer other = new BackendServer();
		try {
			type(dev, R.id.developer_view_server_url, other.start());
			click(dev, R.id.developer_view_debug);
			click(dev, R.id.developer_view_shake);
			click(dev, R.id.developer_view_title_back_button);
			assertTrue(dev.isFinishing());
			assertEquals(other.baseUrl(), prefs().getString("server_url", null));
			assertTrue(prefs().getBoolean("debug", false) && AppState.isInitialized);
			assertTrue(prefs().getBoolean("shake_state", false));
			assertTrue(shadowOf(app).getAllStartedServices().toString().contains(ShakeService.class.getName()));
			server.calls.clear();
			type(login, R.id.login_view_username, "alice");
			type(login, R.id.login_view_password, "secret1");
			click(login, R.id.login_view_login_btn);
			toast("用户名或密码错误");
			assertTrue(other.calls.contains("myuserinfo_findlogininfo"));
			assertFalse(server.calls.contains("myuserinfo_findlogininfo"));
			assertEquals(other.baseUrl() + "www/star_terms.html", termsUrl(open(ServiceTermsActivity.class)));
		} finally {
			other.stop();
		}
	}

	// ---- helpers ----

	private static final Callable<Boolean> TRUE = new Callable<Boolean>() {
		public Boolean call() {
			return true;
		}
	};

	/** Starts the app from its launcher until the first screen after the splash (system_init has run). */
	private void startApp() throws Exception {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		launch(launcher, LogoSplashActivity.class);
		awaitStarted();
	}

	private static ShadowSmsManager.TextSmsParams sms() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	/** One-key register from the login screen: the SMS goes to the number system_init gave and reaches the server. */
	private LoginActivity oneKeyRegister(String phone) throws Exception {
		startApp();
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.login_view_onekey_regist_btn);
		assertEquals("1069000088", sms().getDestinationAddress());
		server.receiveSms(phone, sms().getText());
		sms().getSentIntent().send(Activity.RESULT_OK);
		waitUntil(TRUE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.onekeyresigst_setnewpass) != null;
			}
		});
		return login;
	}

	/** Logs in on the login screen and waits until it closes as logged in. */
	private void logIn(String name, String password) throws Exception {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.login_view_username, name);
		type(login, R.id.login_view_password, password);
		click(login, R.id.login_view_login_btn);
		finished(login);
		assertTrue(AppState.getUserId(app) > 0);
	}

	/** Waits until the latest toast says text. */
	private static void toast(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static String termsUrl(ServiceTermsActivity terms) {
		return shadowOf((WebView) terms.findViewById(R.id.webview_service_terms)).getLastLoadedUrl();
	}

	private static String read(String url) throws Exception {
		java.io.InputStream in = new java.net.URL(url).openStream();
		try {
			return new String(in.readAllBytes(), "UTF-8");
		} finally {
			in.close();
		}
	}

	/** Sina login on the login screen for a Weibo account that no account is bound to. */
	private ThirdAccountAuthorizeSuccessActivity sinaUnknown() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.login_view_sina_login);
		ThirdAccountAuthorizeSuccessActivity authorized = launch(awaitStarted(), ThirdAccountAuthorizeSuccessActivity.class);
		assertTrue(login.isFinishing());
		return authorized;
	}

	private static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
	}


	private SharedPreferences prefs() {
		return app.getSharedPreferences("caldedor_cache", 0);
	}

	private <T extends Activity> T open(Class<T> type) throws Exception {
		T a = launch(type, new Intent(app, type));
		waitUntil(TRUE);
		return a;
	}

	private void waitFor(final String action) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.calls.contains(action);
			}
		});
	}

	private static void finished(final Activity a) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	private static void fill(RegistActivity regist, String name, String password, String confirm) {
		type(regist, R.id.regist_view_username, name);
		type(regist, R.id.regist_view_password, password);
		type(regist, R.id.regist_view_confirm_password, confirm);
		click(regist, R.id.regist_view_regist_btn);
	}

	/** A new account made on the standard register form; the app is then logged in as it. */
	private void register(String name, String password) throws Exception {
		RegistActivity regist = open(RegistActivity.class);
		fill(regist, name, password, password);
		finished(regist);
		nextStarted();
	}
}
