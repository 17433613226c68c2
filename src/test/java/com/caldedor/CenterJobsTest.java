package com.caldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.caldedor.activity.AuthenticationHome;
import com.caldedor.activity.BankName;
import com.caldedor.activity.BindingPhoneActivity;
import com.caldedor.activity.ChangeCityActivity;
import com.caldedor.activity.ConditonsAuthentication;
import com.caldedor.activity.MyCenterMainActivity;
import com.caldedor.activity.PersonExpertActivity;
import com.caldedor.activity.PersonStatusActivity;
import com.caldedor.activity.PersonalDetailActivity;
import com.caldedor.activity.ProfessionList;
import com.caldedor.server.BackendServer;
import com.caldedor.server.Store;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

/** Personal centre, profile and verification. Helpers shared with CenterBindCollectJobsTest. */
public class CenterJobsTest extends AppTestCase {

	/** An account in the backend replacement. */
	static Store.User user(BackendServer server, String name) {
		Store.User u = new Store.User();
		u.id = 900 + server.store().users.size();
		u.name = name;
		u.nickname = name;
		u.password = "123456";
		server.store().users.put(u.id, u);
		return u;
	}

	/** An account that the app is logged in with. */
	static Store.User login(BackendServer server, String name) {
		Store.User u = user(server, name);
		AppState.saveUserId(org.robolectric.RuntimeEnvironment.getApplication(), u.id);
		return u;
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

	/** Waits until the adapter view has at least n rows. */
	static void awaitRows(final AdapterView<?> list, final int n) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() >= n;
			}
		});
	}

	static void clickRow(AdapterView<?> list, int pos) throws Exception {
		awaitRows(list, pos + 1);
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
	}

	/** The texts a row shows. */
	static String row(AdapterView<?> list, int pos) {
		StringBuilder b = new StringBuilder();
		texts(list.getAdapter().getView(pos, null, list), b);
		return b.toString();
	}

	static void texts(View v, StringBuilder out) {
		if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
	}

	/** Launches the screen that the app started last, checking its class. */
	<T extends Activity> T next(Class<T> type) throws Exception {
		Intent i = awaitStarted();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return launch(type, i);
	}

	/** Hands the result of a finished screen back to the screen that opened it. */
	static void returnResult(Activity opener, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(opener).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** The app's start up to its first screen: system_init stores the cities that the city screen lists. */
	static void startApp(AppTestCase test, android.app.Application app) throws Exception {
		org.robolectric.Robolectric.buildActivity(com.caldedor.activity.LogoSplashActivity.class,
				new Intent(app, com.caldedor.activity.LogoSplashActivity.class)).setup();
		test.awaitStarted();
	}

	/** Picks a city in the app's city screen by searching for it. */
	static void pickCity(Activity opener, ChangeCityActivity city, String name) throws Exception {
		type(city, R.id.change_city_search_input_text, name);
		click(city, R.id.change_city_search_btn);
		final AdapterView<?> list = (AdapterView<?>) city.findViewById(R.id.change_city_all_list);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		});
		clickRow(list, 0);
		returnResult(opener, city);
	}

	/** A picture file as the camera or the crop screen writes it. */
	static void writePicture(Uri target) throws Exception {
		File f = new File(target.getPath());
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** The device's media scanner as far as a camera intent needs it (Android hands it file targets). */
	public static class MediaScanner extends android.content.ContentProvider {
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			android.os.Bundle b = new android.os.Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return b;
		}

		public boolean onCreate() { return true; }
		public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, android.content.ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
	}

	/** A view of the latest shown dialog that has it (loading dialogs come and go around the others). */
	static View dialogView(int id) {
		java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).findViewById(id) != null) return shown.get(i).findViewById(id);
		return null;
	}

	static View popupView(int id) {
		return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	@Test
	public void centreShowsSummaryAndRefreshesOnUpdate() throws Exception {
		Store.User me = login(server, "小明");
		me.gold = 120;
		me.silver = 30;
		me.donated = 15;
		MyCenterMainActivity center = launch(MyCenterMainActivity.class, new Intent(app, MyCenterMainActivity.class));
		awaitText(center, R.id.txt_txt_personal_detail_thirdcontent, "小明");
		assertEquals("120金币", text(center, R.id.txt_property_detail_secondcontent));
		assertEquals("30银币", text(center, R.id.txt_my_property_detail_thirdcontent));
		assertEquals("0条未读", text(center, R.id.txt_my_message_thirdcontent));
		assertEquals("￥15", text(center, R.id.txt_my_charity_thirdcontent));
		// the refresh that unbinding screens and the login send
		me.gold = 80;
		UiHelper.broadcastMyCenterUpdate(app);
		awaitText(center, R.id.txt_property_detail_secondcontent, "80金币");
	}

	@Test
	public void centreShowsServerMessageWhenNotLoggedIn() throws Exception {
		AppState.saveUserId(app, -5);
		MyCenterMainActivity center = launch(MyCenterMainActivity.class, new Intent(app, MyCenterMainActivity.class));
		awaitToast("请先登录");
		assertEquals("", text(center, R.id.txt_txt_personal_detail_thirdcontent));
	}

	@Test
	public void editProfileSavesAndShowsOnNextOpen() throws Exception {
		startApp(this, app);
		login(server, "小红");
		MyCenterMainActivity center = launch(MyCenterMainActivity.class, new Intent(app, MyCenterMainActivity.class));
		click(center, R.id.personal_center_personal_detail);
		Intent open = awaitStarted();
		PersonalDetailActivity detail = launch(PersonalDetailActivity.class, open);
		awaitText(detail, R.id.edit_name_secondcontent, "小红");

		type(detail, R.id.edit_name_secondcontent, "红红");
		// the real-name field keeps Chinese characters only
		type(detail, R.id.edit_name_secondcontent_username, "Tom李红");
		assertEquals("李红", text(detail, R.id.edit_name_secondcontent_username));
		click(detail, R.id.personal_detail_sex);
		dialogView(R.id.layout_sex_select_woman).performClick();
		dialogView(R.id.btn_sex_select_fircom).performClick();
		click(detail, R.id.personal_detail_birthday);
		dialogView(R.id.btn_datetime_sure).performClick();
		String birthday = text(detail, R.id.txt_birthday_secondcontent);
		assertFalse(birthday.isEmpty());

		click(detail, R.id.personal_detail_city);
		pickCity(detail, next(ChangeCityActivity.class), "杭州");
		click(detail, R.id.personal_center_personal_detail_status);
		PersonStatusActivity status = next(PersonStatusActivity.class);
		clickRow((AdapterView<?>) status.findViewById(R.id.person_status_view_list), 1);
		returnResult(detail, status);
		click(detail, R.id.personal_center_personal_detail_expert);
		PersonExpertActivity expert = next(PersonExpertActivity.class);
		AdapterView<?> grid = (AdapterView<?>) expert.findViewById(R.id.sperson_exper_view_keys_grid);
		clickRow(grid, 0);
		clickRow(grid, 2);
		click(expert, R.id.person_exper_view_complete_btn);
		returnResult(detail, expert);

		click(detail, R.id.login_titleright_btn_regist);
		awaitToast("资料修改成功");

		PersonalDetailActivity again = launch(PersonalDetailActivity.class, open);
		awaitText(again, R.id.edit_name_secondcontent, "红红");
		assertEquals("李红", text(again, R.id.edit_name_secondcontent_username));
		assertEquals("女", text(again, R.id.txt_sex_secondcontent));
		assertEquals(birthday, text(again, R.id.txt_birthday_secondcontent));
		assertEquals("杭州市", text(again, R.id.txt_city_secondcontent));
		assertEquals("上班族", text(again, R.id.personal_center_personal_detail_status_detail));
		assertEquals("汽车 数码", text(again, R.id.personal_center_personal_detail_expert_detail));
	}

	@Test
	public void avatarFromCameraIsCroppedAndUploaded() throws Exception {
		org.robolectric.Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		Store.User me = login(server, "小张");
		PersonalDetailActivity detail = launch(PersonalDetailActivity.class, new Intent(app, PersonalDetailActivity.class));
		awaitText(detail, R.id.edit_name_secondcontent, "小张");
		click(detail, R.id.txt_replace_head);
		popupView(R.id.use_camera).performClick();
		Intent camera = nextStarted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		writePicture((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = nextStarted();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		writePicture((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(detail).receiveResult(crop, Activity.RESULT_OK, null);
		awaitToast("头像上传成功");
		assertTrue(me.face.startsWith(server.baseUrl() + "img/face"));
	}

	@Test
	public void verificationAsksForAllFourThenOpensTheForm() throws Exception {
		Store.User me = login(server, "小周");
		me.phone = "13800000001";
		me.email = "zhou@mail.com";
		PersonalDetailActivity detail = launch(PersonalDetailActivity.class, new Intent(app, PersonalDetailActivity.class));
		awaitText(detail, R.id.edit_name_secondcontent, "小周");
		click(detail, R.id.personal_authentication);
		AuthenticationHome home = next(AuthenticationHome.class);
		awaitText(home, R.id.binding_number, "13800000001");
		assertEquals("zhou@mail.com", text(home, R.id.binding_mailbox));
		click(home, R.id.btn_message_sift_commit);
		assertEquals("抱歉,您不满足认证条件。请完成认证条件后再申请。", ((TextView) dialogView(R.id.dialog_one_button_content_text)).getText().toString());
		assertFalse(home.isFinishing());

		click(home, R.id.rl_binding_idcard);
		BindingPhoneActivity id = next(BindingPhoneActivity.class);
		type(id, R.id.edit_bindingphemail, "1101011990");
		click(id, R.id.btn_binding_commit);
		assertEquals("身份证号格式不正确！", ShadowToast.getTextOfLatestToast());
		type(id, R.id.edit_bindingphemail, "110101199003074514");
		click(id, R.id.btn_binding_commit);
		awaitToast("身份证绑定成功");
		returnResult(home, id);
		awaitText(home, R.id.binding_idcard_txt, "110101199003074514");

		// a picture from the gallery
		click(home, R.id.rl_change_touxiang);
		popupView(R.id.photo_album_selector).performClick();
		Intent pick = nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picture = Uri.parse("content://media/external/images/media/7");
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		awaitToast("头像上传成功");

		click(home, R.id.btn_message_sift_commit);
		assertEquals(ConditonsAuthentication.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	@Test
	public void anIdNumberEndingInXIsTypedAndBound() throws Exception {
		Store.User me = login(server, "小X");
		BindingPhoneActivity id = launch(BindingPhoneActivity.class, new Intent(app, BindingPhoneActivity.class).putExtra("flag", 3));
		((EditText) id.findViewById(R.id.edit_bindingphemail)).getText().append("11010119900307451X");	// as a keyboard types it
		click(id, R.id.btn_binding_commit);
		awaitToast("身份证绑定成功");
		assertEquals("11010119900307451X", me.idcard);
	}

	@Test
	public void personalVerificationFormIsSubmittedForReview() throws Exception {
		startApp(this, app);
		Store.User me = login(server, "小吴");
		ConditonsAuthentication form = launch(ConditonsAuthentication.class, new Intent(app, ConditonsAuthentication.class));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return form.professionNames != null;
			}
		});
		// without profession, age and address the form asks for everything
		click(form, R.id.btn_message_sift_commit);
		assertEquals("请填写全部信息后再提交", ((TextView) dialogView(R.id.dialog_two_button_content_text)).getText().toString());
		dialogView(R.id.dialog_two_button_right_btn).performClick();

		click(form, R.id.et_profession);
		ProfessionList professions = next(ProfessionList.class);
		clickRow((AdapterView<?>) professions.findViewById(R.id.profession), 4);
		returnResult(form, professions);
		assertEquals("教师", text(form, R.id.et_profession));
		click(form, R.id.et_bank_name);
		BankName banks = next(BankName.class);
		clickRow((AdapterView<?>) banks.findViewById(R.id.bank_name), 1);
		returnResult(form, banks);
		assertEquals("中国建设银行", text(form, R.id.et_bank_name));
		click(form, R.id.et_location);
		pickCity(form, next(ChangeCityActivity.class), "南京");
		click(form, R.id.ll_age);
		dialogView(R.id.btn_datetime_sure).performClick();
		type(form, R.id.et_detail_location, "中山路1号");
		type(form, R.id.et_idcard_num, "12345");
		click(form, R.id.btn_message_sift_commit);
		assertEquals("身份证格式不正确", ShadowToast.getTextOfLatestToast());
		type(form, R.id.et_idcard_num, "");
		click(form, R.id.btn_message_sift_commit);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return form.submitted;
			}
		});
		assertEquals(2, me.certistatus);
		assertEquals(5, me.professionid);
		assertEquals("中山路1号", me.address);
		dialogView(R.id.dialog_two_button_right_btn).performClick();
		assertTrue(form.isFinishing());

		// the profile now says the review is pending
		PersonalDetailActivity detail = launch(PersonalDetailActivity.class, new Intent(app, PersonalDetailActivity.class));
		awaitText(detail, R.id.edit_name_secondcontent, "小吴");
		click(detail, R.id.personal_authentication);
		assertEquals("正在审核认证,请耐心等待。", ShadowToast.getTextOfLatestToast());
	}
}
