/*
 * Shows and edits the current user's profile: avatar, user name, real name, sex, birthday, city,
 * status, experience tags, credit stars and authentication details. onCreate finds the views,
 * rebuilds any pending photo path saved in the bundle and binds CaldedorServices. The services
 * field is then used to fetch the profile, upload a new avatar and save edits, and replies come
 * back through onSuccess or onError keyed by a request code. Taps go through onClick, which opens
 * pickers, dialogs and child screens. Their answers return through onActivityResult, which writes
 * into shared fields such as cityId, sexValue, statusItem and experienceList that the save step
 * later reads together with the visible texts.
 */
package com.caldedor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.services.CaldedorServices;
import com.caldedor.callback2.ResultListener;
import com.caldedor.json.ResponseParser;
import com.caldedor.model.CartItem;
import com.caldedor.model.ColorLabel;
import com.caldedor.model.UserInfo;
import com.caldedor.control.BasePopupMenu;
import com.caldedor.control.dialog.DateTimeDialog;
import com.caldedor.control.dialog.DateTimeDialogBuilder;
import com.caldedor.util.AppLog;
import com.caldedor.util.AppUtils;
import com.caldedor.util.ImageUtil;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.Character.UnicodeBlock;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDetailActivity extends BaseActivity implements
		TextWatcher, OnClickListener, ResultListener {

	/**
	 * image file path
	 */
	private String photoPath;

	/**
	 * image file
	 */
	private File photoFile;

	/**
	 * image file uri
	 */
	private Uri photoUri;

	/**
	 * camera request code
	 */
	private final int requestCameraCode = 2;

	/**
	 * crop image request code
	 */
	private final int requestCropCode = 3;

	/**
	 * select image request code
	 */
	private final int requestPickCode = 4;

	/**
	 * 状态请求码
	 */
	private final int requestStatusCode = 5;

	/**
	 * 经验请求码
	 */
	private final int requestExpertCode = 6;

	private Button backButton;
	private TextView titleText;
	private Button saveButton;

	private TextView authInfoText;
	private RelativeLayout authLayout;

	/**
	 * Set to true only by onSuccess when the loaded profile reports authState 2. While it is true,
	 * tapping the authentication row shows a waiting toast instead of opening AuthenticationHome.
	 */
	private boolean authPending = false;

	/**
	 * Holds userInfo.userType from the last profile load and stays -1 until then. Only the value 1
	 * shows the editable user-name field and makes save send its text as userName.
	 */
	private int userType = -1;

	private RelativeLayout statusLayout;

	private TextView statusText;

	private RelativeLayout expertLayout;

	private TextView expertText;

	/**
	 * Large avatar URL from the loaded profile. Tapping the avatar opens ImageShower only when
	 * this is non-null, so taps before the profile arrives do nothing.
	 */
	private String avatarUrl = null;

	/**
	 * 主体布局,用于区别不同身份的认证信息
	 */
	private LinearLayout mainLayout = null;

	private LinearLayout ageLayout;

	private TextView ageText;

	private LinearLayout professionLayout;

	private TextView professionText;

	private LinearLayout addressLayout;

	private TextView addressText;

	private LinearLayout lineOneLayout;
	private LinearLayout lineTwoLayout;

	/**
	 * 头像区域
	 */
	private RelativeLayout replaceHeadLayout = null;

	/**
	 * 头像
	 */
	private ImageView headImage = null;

	private TextView replaceHeadText = null;
	private ImageView certificationIcon;
	private ImageView vipIcon;

	/**
	 * 用户名字
	 */
	private TextView usernameText = null;

	/**
	 * 等级
	 */
	private TextView gradeText = null;

	/**
	 * 信用等级一
	 */
	private ImageView creditLevelOneIcon;
	/**
	 * 信用等级二
	 */
	private ImageView creditLevelTwoIcon;

	/**
	 * 信用等级三
	 */
	private ImageView creditLevelThreeIcon;

	/**
	 * 信用等级四
	 */
	private ImageView creditLevelFourIcon;

	/**
	 * 信用等级五
	 */
	private ImageView creditLevelFiveIcon;

	/**
	 * 卖家信用等级一
	 */
	private ImageView sellCreditLevelOneIcon;
	/**
	 * 卖家信用等级二
	 */
	private ImageView sellCreditLevelTwoIcon;

	/**
	 * 卖家信用等级三
	 */
	private ImageView sellCreditLevelThreeIcon;

	/**
	 * 卖家信用等级四
	 */
	private ImageView sellCreditLevelFourIcon;

	/**
	 * 卖家信用等级五
	 */
	private ImageView sellCreditLevelFiveIcon;

	private ImageView placeholderIcon = null;

	/**
	 * 用户名1(点击后显示为隐藏)
	 */
	private RelativeLayout usernameLayout = null;

	/**
	 * 用户名1详细内容
	 */
	private TextView usernameDetailText = null;

	/**
	 * 用户名2(点击后显示为隐藏)
	 */
	private RelativeLayout firstUsernameLayout = null;

	/**
	 * 用于编辑用户名的
	 */
	private EditText firstUsernameInput = null;

	/**
	 * 积分
	 */
	private RelativeLayout integralLayout = null;

	/**
	 * 积分详细内容
	 */
	private TextView integralText = null;

	/**
	 * 等级详细内容
	 */
	private TextView gradeDetailText = null;

	/**
	 * 姓名
	 */
	private RelativeLayout usernameSecondLayout = null;

	/**
	 * 用于显示姓名
	 */
	private EditText usernameInput = null;

	/**
	 * 性别
	 */
	private RelativeLayout sexLayout = null;

	/**
	 * 性别详细内容
	 */
	private TextView sexText = null;

	/**
	 * 性别为多选框
	 */
	private Dialog sexDialog = null;

	/**
	 * manRadio
	 */
	private RadioButton manRadio = null;

	/**
	 * secrecyRadio
	 */
	private RadioButton secrecyRadio = null;

	/**
	 * woman
	 */
	private RadioButton womanRadio = null;

	/**
	 * 记录选择是那个性别的
	 */
	private int sexValue;

	/**
	 * 生日
	 */
	private RelativeLayout birthdayLayout = null;

	/**
	 * 用于显示生日内容
	 */
	TextView birthdayText = null;

	/**
	 * Built on the first birthday tap and reused afterwards, so every later tap shows the same
	 * dialog instance.
	 */
	DateTimeDialog birthdayDialog = null;

	/**
	 * 城市
	 */
	private RelativeLayout cityLayout = null;

	/**
	 * 城市详细信息
	 */
	private TextView cityText = null;

	// 城市id
	private int cityId = 0;

	/**
	 * 修改密码
	 */
	private RelativeLayout modifyLayout = null;

	/**
	 * 用于修改密码
	 */
	private TextView modifyText = null;

	/**
	 * 滚动条区域
	 */
	private ScrollView scrollView = null;

	/**
	 * 弹出样式
	 */
	private BasePopupMenu photoSheet = null;

	/**
	 * Avatar Bitmap
	 */
	private Bitmap avatarBitmap;

	/**
	 * 状态
	 */
	private ColorLabel statusItem;

	/**
	 * 经验感受标签
	 */
	private List experienceList;

	/**
	 * 温暖值图标
	 */
	private ImageView charityIcon;

	/**
	 * 头像大小
	 */
	private final int avatarSize = 600;

	/**
	 * Builds the photo popup with camera, album and cancel entries, each routed back to onClick
	 * with this activity as listener. Each call creates a new BasePopupMenu anchored on mainLayout
	 * and stores it in photoSheet, so the dismiss calls in onClick act on the latest popup.
	 */
	private void showPhotoPicker() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.replace_head_picture, null);
		LinearLayout LayoutCamera = (LinearLayout) view
				.findViewById(R.id.use_camera);
		LayoutCamera.setOnClickListener(this);
		LinearLayout LayoutMyPhoto = (LinearLayout) view
				.findViewById(R.id.photo_album_selector);
		LayoutMyPhoto.setOnClickListener(this);
		Button bCancel = (Button) view.findViewById(R.id.cancel_camera);
		bCancel.setOnClickListener(this);
		photoSheet = new BasePopupMenu(mainLayout);
		photoSheet.setAlignment(5);
		photoSheet.setContent(view);
		photoSheet.show();
	}

	/**
	 * 这种方法不是特别精确，但是对于汉字已经足够了
	 * 
	 * @param c
	 *            被校验的字符
	 * @return 属于CJK汉字、中文标点或全角字符时返回true
	 */
	public static boolean isCjkChar(char c) {
		// Tests the Unicode block of the char, not its script: any char in one of these six blocks
		// passes. Full-width Latin letters from the half-width and full-width forms block
		// therefore pass, while ASCII letters, digits and spaces fail. Chars beyond the basic
		// plane arrive as surrogate halves and fail.
		UnicodeBlock has = UnicodeBlock.of(c);
		return has == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| has == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| has == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| has == UnicodeBlock.GENERAL_PUNCTUATION
				|| has == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| has == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;

	}

	/**
	 * 判断输入的是否全是汉字
	 * 
	 * @param str
	 *            被校验的字符串
	 * @return true代表全是汉字
	 */
	private static boolean isChineseName(String str) {
		// Checks each char with isCjkChar and stops at the first that fails. An empty string never
		// enters the loop and returns true, so an empty real name passes; a null string throws.
		char[] array = str.toCharArray();
		for (int i = 0; i < str.length(); i++) {
			if (!isCjkChar(array[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The three TextWatcher callbacks are empty, and nothing in this class registers the activity
	 * as a watcher, so typing triggers no logic here.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the full path of the pending avatar file. onCreate rebuilds photoFile and photoUri
		// from it, so a camera or crop result that arrives after the activity was recreated can
		// still find the file.
		outState.putString("photoPath", photoPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Album pick: when the picker returns a URI, the image is decoded in two passes, first
		// bounds only and then pixels with a sample size. The result is then compressed, shown and
		// uploaded.
		if (requestCode == requestPickCode) {
			if (data != null) {
				Uri uriTemp = data.getData();
				if (uriTemp != null) {
					ContentResolver cr = this.getContentResolver();
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					try {
						// The first pass only fills options.outWidth and outHeight without
						// allocating pixels. That stream is then consumed, so the second pass
						// opens a new one.
						InputStream boundsStream = cr.openInputStream(uriTemp);
						try {
							BitmapFactory.decodeStream(boundsStream, null, options);
						} finally {
							IOUtils.closeQuietly(boundsStream);
						}
						// The sample size is the larger ratio, which brings the longer side down
						// to about 50 pixels. For a 4000 x 3000 image, ratioH = ceil(3000/50) = 60
						// and ratioW = ceil(4000/50) = 80; ratioH is not greater, so inSampleSize
						// = 80. An image of 50 x 50 or smaller gives ratios of 1 and keeps the
						// default sampling.
						int ratioH = (int) Math.ceil(options.outHeight
								/ (float) 50);
						int ratioW = (int) Math.ceil(options.outWidth
								/ (float) 50);
						if (ratioH > 1 || ratioW > 1) {
							if (ratioH > ratioW) {
								options.inSampleSize = ratioH;
							} else {
								options.inSampleSize = ratioW;
							}
						}
						// Must be reset here, otherwise the second decode would again read only
						// the bounds and return no bitmap.
						options.inJustDecodeBounds = false;
						InputStream imageStream = cr.openInputStream(uriTemp);
						Bitmap bitmap;
						try {
							bitmap = BitmapFactory.decodeStream(imageStream,
									null, options);
						} finally {
							IOUtils.closeQuietly(imageStream);
						}
						// A null decode result means nothing is shown or uploaded. The result of
						// compressBitmap is what gets uploaded and displayed, and the bitmap
						// decoded here is recycled after that.
						if (bitmap != null) {
							Bitmap compressedBitmap = ImageUtil
									.compressBitmap(bitmap);
							services.startSavePortrait(this, this, compressedBitmap);
							Drawable drawable = ImageUtil
									.toDrawable(compressedBitmap);
							headImage.setImageDrawable(drawable);
							if (!bitmap.isRecycled()) {
								bitmap.recycle();
							}
						}
					} catch (FileNotFoundException e) {
						// A URI that cannot be opened is only logged, and the avatar stays as it
						// was.
						AppLog.errorWithThrowable("Exception", e.getMessage(),
								e);
					}
				}
			}
			// Independently of the URI branch, if a file exists at the path prepared by the album
			// tap, it is also loaded, shown and uploaded.
			if (photoPath != null && !photoPath.equals("")
					&& photoFile.exists()) {
				avatarBitmap = ImageUtil.loadBitmap(photoPath);
				if (avatarBitmap != null) {
					Drawable drawable = ImageUtil.toDrawable(avatarBitmap);
					headImage.setImageDrawable(drawable);
					services.startSavePortrait(this, this, avatarBitmap);
				}
			}
		} else if (requestCode == requestCameraCode
				&& resultCode == Activity.RESULT_OK) {
			// photoUri was made from photoFile in the camera case, so the crop reads the captured
			// file and writes its 1:1, 600 x 600 result back over it. This step runs only when
			// the camera returned RESULT_OK.
			Uri savedLocation = Uri.fromFile(photoFile);
			Uri fromPicture = photoUri;
			Intent cropIntent = new Intent("com.android.camera.action.CROP");
			cropIntent.setDataAndType(fromPicture, "image/*");
			cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, savedLocation);
			cropIntent.putExtra("crop", "true");
			cropIntent.putExtra("aspectX", 1);
			cropIntent.putExtra("aspectY", 1);
			cropIntent.putExtra("outputX", avatarSize);
			cropIntent.putExtra("outputY", avatarSize);
			startActivityForResult(cropIntent, requestCropCode);
		} else if (requestCode == requestCropCode) {
			// load target uri back into app memory so it can be displayed
			if (photoPath != null && !photoPath.equals("")
					&& photoFile.exists()) {
				avatarBitmap = ImageUtil.loadBitmap(photoPath);
				if (avatarBitmap != null) {
					Drawable drawable = ImageUtil.toDrawable(avatarBitmap);
					headImage.setImageDrawable(drawable);
					services.startSavePortrait(this, this, avatarBitmap);
				}
			}
		} else if (requestCode == 1) {
			// City picker result: the name is shown and the id is kept for the next save. A
			// missing id extra becomes 0. With no data, the previous city stays.
			if (data != null) {
				String cityName = data.getStringExtra("city_name");
				cityId = data.getIntExtra("city_id", 0);
				cityText.setText(cityName);
			}
		} else if (requestCode == 22) {
			// Returning from AuthenticationHome, which was opened with code 22, asks the services
			// to fetch the homepage data for the stored user id again. This happens whatever the
			// result code is.
			services.startFindMyHomepage(this, this, AppState
					.getUserId(this));
		} else if (requestCode == requestStatusCode) {
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = data.getExtras();

				// statusItem keeps whatever came back and is sent on save. A null status, or one
				// with empty text, shows the placeholder text in the label instead.
				statusItem = (ColorLabel) bundle.getSerializable("status");
				String str = "请选择";
				if (statusItem != null && !TextUtils.isEmpty(statusItem.text)) {
					str = statusItem.text;
				}
				statusText.setText(str);

			}
		} else if (requestCode == requestExpertCode) {
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = data.getExtras();
				// The label shows the last two items, last one first. For [a, b, c] it shows "c
				// b..."; for [a, b] it shows "b a"; for [a] it shows "a"; an empty list shows the
				// placeholder.
				experienceList = (List) bundle.getSerializable("exper");
				String name = "";
				int size = experienceList.size();
				if (size == 1) {
					name = ((CartItem) experienceList.get(size - 1)).name;
				} else if (size == 2) {
					name = ((CartItem) experienceList.get(size - 1)).name + " "
							+ ((CartItem) experienceList.get(size - 2)).name;
				} else if (size > 2) {
					name = ((CartItem) experienceList.get(size - 1)).name + " "
							+ ((CartItem) experienceList.get(size - 2)).name;
					name += "...";
				} else if (size <= 0) {
					name = "请选择";
				}
				if (!TextUtils.isEmpty(name)) {
					expertText.setText(name);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {

		// Handles clicks from the screen, the photo popup and the sex dialog. Views in the popup
		// and the dialog are given this activity as listener in showPhotoPicker and in the
		// personal_detail_sex case.
		switch (v.getId()) {

		case R.id.personal_detail_replace_head:
			showPhotoPicker();
			break;

		case R.id.txt_replace_head:
			showPhotoPicker();
			break;

		// 显示大图
		case R.id.touxiang_my:
			Intent intentImageShower = new Intent(this, ImageShower.class);
			if (avatarUrl != null) {
				intentImageShower.putExtra("userfacelarge", avatarUrl);
				startActivity(intentImageShower);
			}
			break;
		// The three sex rows act as one radio group. A tap checks its own button, clears the other
		// two and records 0, 1 or 2 in sexValue. Tapping the row that is already checked changes
		// nothing.
		case R.id.layout_sex_select_secrecy:
			// 保密单击事件
			if (!secrecyRadio.isChecked()) {
				secrecyRadio.setChecked(true);
				manRadio.setChecked(false);
				womanRadio.setChecked(false);
				sexValue = 0;
			}
			break;
		case R.id.layout_sex_select_man:
			// 男的单击事件
			if (!manRadio.isChecked()) {
				manRadio.setChecked(true);
				womanRadio.setChecked(false);
				secrecyRadio.setChecked(false);
				sexValue = 1;
			}
			break;
		case R.id.layout_sex_select_woman:
			// 女的单击事件
			if (!womanRadio.isChecked()) {
				womanRadio.setChecked(true);
				manRadio.setChecked(false);
				secrecyRadio.setChecked(false);
				sexValue = 2;
			}
			break;
		// Confirm copies the checked choice into sexText. Save later maps that text back to a
		// number, so the displayed word is what decides the saved value.
		case R.id.btn_sex_select_fircom:
			// 弹出层的确定
			if (secrecyRadio.isChecked()) {
				sexText.setText("保密");
			}
			if (womanRadio.isChecked()) {
				sexText.setText("女");
			}
			if (manRadio.isChecked()) {
				sexText.setText("男");
			}
			sexDialog.dismiss();
			break;
		// 保存
		case R.id.login_titleright_btn_regist:
			// A new UserInfo is filled from the screen on each save. Fields not set below keep
			// whatever UserInfo starts with.
			UserInfo userInfo = new UserInfo();
			// Only user type 1 sends an edited user name; for other types userName is left unset.
			if (userType == 1) {
				userInfo.userName = firstUsernameInput.getText().toString();
			}
			userInfo.realName = usernameInput.getText().toString();
			// The whole save is blocked unless every char of the real name passes isChineseName.
			// An empty name passes.
			if (isChineseName(userInfo.realName)) {
				// 女
				if (sexText.getText().toString().equals("女")) {
					userInfo.sex = 2;
				} else if (sexText.getText().toString().equals("男")) {
					// 男用1表示
					userInfo.sex = 1;
				}
				// Birthday is sent as the displayed text. cityId, statusItem and experienceList
				// are the values last stored by the profile load or by a picker result.
				userInfo.birthday = birthdayText.getText().toString();
				userInfo.cityId = cityId;
				userInfo.status = statusItem;
				userInfo.experienceList = experienceList;
				services.startUpdateUserInfo(this, this, userInfo);
			} else {
				Toast.makeText(this, "姓名只能是中文，请重新输入", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.personal_detail_sex:
			// Dialog width is the display width minus 60 pixels. The dialog and its radio buttons
			// are rebuilt on every tap, so the radio fields always point at the newest dialog, and
			// sexValue decides which button starts checked.
			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();

			View loginView = LayoutInflater.from(this).inflate(
					R.layout.sex_select_dialog, null);

			// 保密布局
			RelativeLayout secrecyLayout = (RelativeLayout) loginView
					.findViewById(R.id.layout_sex_select_secrecy);

			// 男的布局
			RelativeLayout manLayout = (RelativeLayout) loginView
					.findViewById(R.id.layout_sex_select_man);

			// 女的布局
			RelativeLayout womanLayout = (RelativeLayout) loginView
					.findViewById(R.id.layout_sex_select_woman);

			// 确定按钮
			Button fircomBt = (Button) loginView
					.findViewById(R.id.btn_sex_select_fircom);

			// 保密
			secrecyRadio = (RadioButton) loginView
					.findViewById(R.id.chec_sex_select_secrecy);

			// 男
			manRadio = (RadioButton) loginView
					.findViewById(R.id.chec_sex_select_man);
			// 女
			womanRadio = (RadioButton) loginView
					.findViewById(R.id.chec_sex_select_woman);

			// A sexValue outside 0 to 2 leaves all three buttons as the layout inflates them.
			if (sexValue == 0) {
				secrecyRadio.setChecked(true);
				manRadio.setChecked(false);
				womanRadio.setChecked(false);
			} else if (sexValue == 1) {
				secrecyRadio.setChecked(false);
				manRadio.setChecked(true);
				womanRadio.setChecked(false);
			} else if (sexValue == 2) {
				secrecyRadio.setChecked(false);
				manRadio.setChecked(false);
				womanRadio.setChecked(true);
			}

			secrecyLayout.setOnClickListener(PersonalDetailActivity.this);
			manLayout.setOnClickListener(PersonalDetailActivity.this);
			womanLayout.setOnClickListener(PersonalDetailActivity.this);
			fircomBt.setOnClickListener(PersonalDetailActivity.this);

			sexDialog = new Dialog(this, R.style.notitle_dialog);
			sexDialog.setContentView(loginView, new ViewGroup.LayoutParams(
					width - 60, ViewGroup.LayoutParams.WRAP_CONTENT));// 设置布局，设置宽度
			sexDialog.show();
			break;
		case R.id.personal_detail_birthday:
			if (birthdayDialog == null) {
				birthdayDialog = new DateTimeDialogBuilder(this)
						.setSureButton("确定",
								new PersonalDetailPickerConfirmListener(this))
						.setCancelText("取消").create();
			}
			birthdayDialog.show();
			break;
		case R.id.personal_detail_city:
			Intent cityIntent = new Intent();
			cityIntent.setClass(this, ChangeCityActivity.class);
			// Request code 1 is matched by the city branch in onActivityResult.
			startActivityForResult(cityIntent, 1);
			break;
		case R.id.login_titleleft_btn_back:
			finish();
			break;
		case R.id.personal_center_personal_detail_status:
			Intent statusIntent = new Intent();
			statusIntent.setClass(this, PersonStatusActivity.class);
			startActivityForResult(statusIntent, requestStatusCode);
			break;
		case R.id.personal_center_personal_detail_expert:
			Intent expertIntent = new Intent();
			expertIntent.setClass(this, PersonExpertActivity.class);
			startActivityForResult(expertIntent, requestExpertCode);
			break;
		case R.id.personal_detail_modifi:
			Intent modifiIntent = new Intent();
			modifiIntent.setClass(this, PersonalModifiPasActivity.class);
			startActivity(modifiIntent);
			break;
		// 点击身份认证布局跳转到身份认证页面
		case R.id.personal_authentication:
			if (authPending) {
				Toast.makeText(this, "正在审核认证,请耐心等待。", Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent authenticationInt = new Intent();
				authenticationInt.setClass(this, AuthenticationHome.class);
				startActivityForResult(authenticationInt, 22);
			}
			break;
		case R.id.use_camera:
			// 拍照，照片保存到指定文件
			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// Builds a jpg path named by the current time to the second, under a fixed folder on
			// external storage, and creates the folder if it is missing. photoPath ends as the
			// full file path and photoUri as its file URI, which the camera is told to write to.
			// Two taps in the same second produce the same name.
			photoPath = Environment.getExternalStorageDirectory().toString()
					+ "/CONSDCGMPIC" + "/";
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			String photoName = dateFormat.format(new java.util.Date()) + ".jpg";
			photoFile = new File(photoPath);
			if (!photoFile.exists()) {
				photoFile.mkdirs();
			}
			photoFile = new File(photoPath, photoName);
			photoPath = photoPath + photoName;
			photoUri = Uri.fromFile(photoFile);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(cameraIntent, requestCameraCode);
			if (photoSheet != null) {
				photoSheet.dismiss();
			}
			break;
		case R.id.cancel_camera:
			if (photoSheet != null) {
				photoSheet.dismiss();
			}
			break;
		case R.id.photo_album_selector:
			// 此处需要从相册选择图片
			photoPath = Environment.getExternalStorageDirectory().toString()
					+ "/CONSDCGMPIC" + "/";
			SimpleDateFormat dateFormat1 = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			String photoName1 = dateFormat1.format(new java.util.Date())
					+ ".jpg";
			photoFile = new File(photoPath);
			if (!photoFile.exists()) {
				photoFile.mkdirs();
			}
			photoFile = new File(photoPath, photoName1);
			photoPath = photoPath + photoName1;
			photoUri = Uri.fromFile(photoFile);
			Intent pickIntent = new Intent(Intent.ACTION_PICK);
			pickIntent.setType("image/*");
			pickIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			pickIntent.putExtra("crop", "true");
			pickIntent.putExtra("aspectX", 1);
			pickIntent.putExtra("aspectY", 1);
			pickIntent.putExtra("outputX", avatarSize);
			pickIntent.putExtra("outputY", avatarSize);
			startActivityForResult(pickIntent, requestPickCode);
			if (photoSheet != null) {
				photoSheet.dismiss();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Starts null and is read by the avatar upload, profile fetch and save calls.
	 */
	CaldedorServices services = null;
	/**
	 * Handed to bindService in onCreate and released by unbindService in onDestroy; it is built
	 * with a reference to this activity.
	 */
	private ServiceConnection serviceConnection = new PersonalDetailServiceConnection(
			this);

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The restore must run before the avatar load at the end of onCreate, which reads
		// photoPath and photoFile.
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getString("photoPath");
			if (photoPath != null) {
				photoFile = new File(photoPath);
				photoUri = Uri.fromFile(photoFile);
			}
		}
		setContentView(R.layout.personal_center_personal_detail);

		backButton = (Button) findViewById(R.id.login_titleleft_btn_back);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.login_titlecenter_text);
		saveButton = (Button) findViewById(R.id.login_titleright_btn_regist);
		saveButton.setOnClickListener(this);

		titleText.setTextSize(20);
		titleText.setText("个人信息");

		saveButton.setBackgroundResource(R.drawable.btn_saveicon);
		saveButton.setText("");

		authInfoText = (TextView) findViewById(R.id.authentication_information);
		authLayout = (RelativeLayout) findViewById(R.id.personal_authentication);
		authLayout.setOnClickListener(this);

		// 主区域
		mainLayout = (LinearLayout) findViewById(R.id.personal_detail_mainlayout);

		ageLayout = (LinearLayout) findViewById(R.id.relative_authentication_information_age);
		ageText = (TextView) findViewById(R.id.txt_age_num);
		professionLayout = (LinearLayout) findViewById(R.id.relative_authentication_information_profession);
		professionText = (TextView) findViewById(R.id.txt_profession_detail);
		addressLayout = (LinearLayout) findViewById(R.id.relative_authentication_information_addr);
		addressText = (TextView) findViewById(R.id.txt_addr_detail);
		lineOneLayout = (LinearLayout) findViewById(R.id.line1);
		lineTwoLayout = (LinearLayout) findViewById(R.id.line2);

		// 头像区域
		replaceHeadLayout = (RelativeLayout) findViewById(R.id.personal_detail_replace_head);
		replaceHeadLayout.setOnClickListener(this);
		headImage = (ImageView) findViewById(R.id.touxiang_my);
		headImage.setOnClickListener(this);
		replaceHeadText = (TextView) findViewById(R.id.txt_replace_head);
		replaceHeadText.setOnClickListener(this);

		usernameText = (TextView) findViewById(R.id.personal_detail_username);

		gradeText = (TextView) findViewById(R.id.personal_detail_grade);

		creditLevelOneIcon = (ImageView) findViewById(R.id.beiyou_information_credit_level_one);
		creditLevelTwoIcon = (ImageView) findViewById(R.id.beiyou_information_credit_level_two);
		creditLevelThreeIcon = (ImageView) findViewById(R.id.beiyou_information_credit_level_three);
		creditLevelFourIcon = (ImageView) findViewById(R.id.beiyou_information_credit_level_four);
		creditLevelFiveIcon = (ImageView) findViewById(R.id.beiyou_information_credit_level_five);

		sellCreditLevelOneIcon = (ImageView) findViewById(R.id.beiyou_information_sell_credit_level_one);
		sellCreditLevelTwoIcon = (ImageView) findViewById(R.id.beiyou_information_sell_credit_level_two);
		sellCreditLevelThreeIcon = (ImageView) findViewById(R.id.beiyou_information_sell_credit_level_three);
		sellCreditLevelFourIcon = (ImageView) findViewById(R.id.beiyou_information_sell_credit_level_four);
		sellCreditLevelFiveIcon = (ImageView) findViewById(R.id.beiyou_information_sell_credit_level_five);

		certificationIcon = (ImageView) findViewById(R.id.personal_center_certification);

		vipIcon = (ImageView) findViewById(R.id.personal_detail_vip);

		// 用户名1(点击后显示为隐藏)
		usernameLayout = (RelativeLayout) findViewById(R.id.relative_personal_detail_username);

		// 用户名1详细内容
		usernameDetailText = (TextView) findViewById(R.id.txt_username_secondcontent);

		// 首次进入修改个人资料--》用户名2
		firstUsernameLayout = (RelativeLayout) findViewById(R.id.first_modification_personal_detail_username);

		// 用于编辑用户名2
		firstUsernameInput = (EditText) findViewById(R.id.edit_name_secondcontent);

		// 积分
		integralLayout = (RelativeLayout) findViewById(R.id.personal_detail_grade_integral);
		integralLayout.setOnClickListener(this);

		// 积分详细内容
		integralText = (TextView) findViewById(R.id.txt_integral_secondcontent);

		// 等级详细内容
		gradeDetailText = (TextView) findViewById(R.id.txt_grade_secondcontent);

		// 用于姓名详细内容
		usernameInput = (EditText) findViewById(R.id.edit_name_secondcontent_username);
		// setFilters replaces any filters from the layout, so PersonalDetailNameInputFilter is the
		// only filter on the name input.
		usernameInput
				.setFilters(new InputFilter[] { new PersonalDetailNameInputFilter(
						this) });

		// 性别
		sexLayout = (RelativeLayout) findViewById(R.id.personal_detail_sex);
		sexLayout.setOnClickListener(this);

		// 性别详细内容
		sexText = (TextView) findViewById(R.id.txt_sex_secondcontent);

		// 生日
		birthdayLayout = (RelativeLayout) findViewById(R.id.personal_detail_birthday);
		birthdayLayout.setOnClickListener(this);

		// 生日详细内容
		birthdayText = (TextView) findViewById(R.id.txt_birthday_secondcontent);

		// 城市
		cityLayout = (RelativeLayout) findViewById(R.id.personal_detail_city);
		cityLayout.setOnClickListener(this);

		// 城市详细内容
		cityText = (TextView) findViewById(R.id.txt_city_secondcontent);

		// 状态
		statusLayout = (RelativeLayout) findViewById(R.id.personal_center_personal_detail_status);
		statusText = (TextView) findViewById(R.id.personal_center_personal_detail_status_detail);
		statusLayout.setOnClickListener(this);

		// 经验
		expertLayout = (RelativeLayout) findViewById(R.id.personal_center_personal_detail_expert);
		expertText = (TextView) findViewById(R.id.personal_center_personal_detail_expert_detail);
		expertLayout.setOnClickListener(this);

		// 爱心icon
		charityIcon = (ImageView) findViewById(R.id.personal_detail_charity);

		// 修改信息
		modifyLayout = (RelativeLayout) findViewById(R.id.personal_detail_modifi);
		modifyLayout.setOnClickListener(this);

		// 修改信息详细内容
		modifyText = (TextView) findViewById(R.id.txt_modifi_secondcontent);

		// 滚动条区域
		scrollView = (ScrollView) findViewById(R.id.personal_detail_scrollview);

		// Load Avatar
		if (photoPath != null && !photoPath.equals("")
				&& photoFile.exists()) {
			avatarBitmap = ImageUtil.loadBitmap(photoPath);
			if (avatarBitmap != null) {
				Drawable drawable = ImageUtil.toDrawable(avatarBitmap);
				headImage.setImageDrawable(drawable);
			}
		}

		// BIND_AUTO_CREATE creates the service if it is not running. This binding is paired with
		// unbindService in onDestroy.
		bindService(new Intent(this, CaldedorServices.class), serviceConnection,
				Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(serviceConnection);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onResume: a value staged under the key PersonalDetail while the screen is
		// visible is committed when it pauses.
		UiHelper.commitPendingValue();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.stagePendingValue("PersonalDetail");
	}

	@Override
	public final void onError(int requestCode) {
		// Only code -99 closes the screen; other failure codes are ignored here.
		if (requestCode == -99) {
			finish();
		}
	}

	@Override
	public final void onSuccess(String res, int requestCode) {
		AppLog.debug("PersonalDetailActivity", "HTTP Result : " + res);
		// Code 37 carries the profile. The parsed map holds an Integer under state and a UserInfo
		// under msg. State 0 fills the screen. A missing state counts as -1 and, like any other
		// non-zero state, clears the texts and shows a failure toast. A null map is ignored.
		if (requestCode == 37) {
			Map result = ResponseParser.parseUserInfo(res);
			if (result != null) {

				int status = result.get("state") == null ? -1
						: (Integer) result.get("state");
				if (status == 0) {
					UserInfo userInfo = (UserInfo) result.get("msg");
					if (userInfo != null) {
						avatarUrl = userInfo.faceLargeUrl;
						String faceUrl = userInfo.faceUrl;

						// An empty face URL falls back to a loading placeholder set as the view's
						// background.
						if (!TextUtils.isEmpty(faceUrl)) {
							ImageUtil.displayImage(AppUtils.toServerUrl(faceUrl),
									headImage, null, null, true);
						} else {
							headImage
									.setBackgroundResource(R.drawable.loading_personal);
						}
						if(userInfo.vip==1){
							vipIcon.setVisibility(View.VISIBLE);
						}else{
							vipIcon.setVisibility(View.GONE);
						}
						// The charity icon is only ever made visible here, never hidden, so a
						// level of 0 keeps whatever visibility it already has.
						if (userInfo.charityLevel > 0) {
							charityIcon.setVisibility(View.VISIBLE);
							UiHelper.setCharityLevelImage(charityIcon,
									userInfo.charityLevel);
						}
						usernameText.setText(userInfo.userName);
						userType = userInfo.userType;
						// User type 1 gets the editable user-name row and the others get the
						// read-only one. The same userType decides on save whether that field is
						// sent.
						if (userType == 1) {
							usernameLayout.setVisibility(View.GONE);
							firstUsernameLayout.setVisibility(View.VISIBLE);
							firstUsernameInput.setText(userInfo.userName);
						} else {
							usernameLayout.setVisibility(View.VISIBLE);
							firstUsernameLayout.setVisibility(View.GONE);
							usernameDetailText.setText(userInfo.userName);
						}
						gradeDetailText.setText(userInfo.grade + "级");
						integralText.setText("(" + userInfo.integral + "分)");
						usernameInput.setText(userInfo.realName);

						// Sex codes 1, 2 and 0 set both the text and sexValue, so the dialog opens
						// on the same choice. Any other code leaves both unchanged.
						int sex = userInfo.sex;
						// 男
						if (sex == 1) {
							// 显示用户的性别
							sexText.setText("男");
							sexValue = 1;
							// 女
						} else if (sex == 2) {
							sexText.setText("女");
							sexValue = 2;
							// 显示出保密
						} else if (sex == 0) {
							sexText.setText("保密");
							sexValue = 0;
						}
						// An empty city name keeps both the shown city and cityId, so a later save
						// sends the previous id.
						if (!TextUtils.isEmpty(userInfo.cityName)) {
							cityText.setText(userInfo.cityName);
							cityId = userInfo.cityId;
						}
						// 设置信用等级
						UiHelper.setCreditStarImages(1, userInfo.buyerCredit,
								creditLevelOneIcon, creditLevelTwoIcon,
								creditLevelThreeIcon, creditLevelFourIcon,
								creditLevelFiveIcon);

						// Buyer credit is passed with 1 and seller credit with 2, each with its
						// own five star icons.
						UiHelper.setCreditStarImages(2, userInfo.sellerCredit,
								sellCreditLevelOneIcon, sellCreditLevelTwoIcon,
								sellCreditLevelThreeIcon,
								sellCreditLevelFourIcon,
								sellCreditLevelFiveIcon);
						birthdayText.setText(userInfo.birthday);

						// Status is kept only when it has text, so an empty status leaves
						// statusItem and the label as they were.
						if (userInfo.status != null) {
							if (!TextUtils.isEmpty(userInfo.status.text)) {
								statusItem = userInfo.status;
								statusText.setText(userInfo.status.text);
							}
						}
						// Same last-two-items summary as in onActivityResult, except that an empty
						// list leaves the label unchanged instead of showing the placeholder. The
						// list itself is stored even when it is empty.
						if (userInfo.experienceList != null) {
							experienceList = userInfo.experienceList;
							String name = "";
							int size = userInfo.experienceList.size();
							if (size == 1) {
								name = ((CartItem) userInfo.experienceList
										.get(size - 1)).name;
							} else if (size == 2) {
								name = ((CartItem) userInfo.experienceList
										.get(size - 1)).name
										+ " "
										+ ((CartItem) userInfo.experienceList
												.get(size - 2)).name;
							} else if (size > 2) {
								name = ((CartItem) userInfo.experienceList
										.get(size - 1)).name
										+ " "
										+ ((CartItem) userInfo.experienceList
												.get(size - 2)).name;
								name += "...";
							}
							if (!TextUtils.isEmpty(name)) {
								expertText.setText(name);
							}
						}
						// 控件是否显示
						if (userInfo.authState == 3) {
							authInfoText.setVisibility(View.GONE);
							authLayout.setVisibility(View.VISIBLE);

							ageLayout.setVisibility(View.GONE);
							professionLayout.setVisibility(View.GONE);
							addressLayout.setVisibility(View.GONE);
							lineOneLayout.setVisibility(View.GONE);
							lineTwoLayout.setVisibility(View.GONE);
							certificationIcon.setVisibility(View.GONE);
						} else if (userInfo.authState == 1) {
							authInfoText.setVisibility(View.VISIBLE);
							authLayout.setVisibility(View.GONE);
							ageLayout.setVisibility(View.VISIBLE);
							ageText.setText(userInfo.age + "");
							professionLayout.setVisibility(View.VISIBLE);
							professionText.setText(userInfo.profession);
							addressLayout.setVisibility(View.VISIBLE);
							addressText.setText(userInfo.address);
							lineOneLayout.setVisibility(View.VISIBLE);
							lineTwoLayout.setVisibility(View.VISIBLE);
							certificationIcon.setVisibility(View.VISIBLE);

						}
						// 未认证
						else if (userInfo.authState == 0) {
							authInfoText.setVisibility(View.GONE);
							authLayout.setVisibility(View.VISIBLE);

							ageLayout.setVisibility(View.GONE);
							professionLayout.setVisibility(View.GONE);
							addressLayout.setVisibility(View.GONE);
							lineOneLayout.setVisibility(View.GONE);
							lineTwoLayout.setVisibility(View.GONE);
							certificationIcon.setVisibility(View.GONE);

						}
						// 等待审核
						else if (userInfo.authState == 2) {
							authInfoText.setVisibility(View.GONE);
							authLayout.setVisibility(View.VISIBLE);
							ageLayout.setVisibility(View.GONE);
							professionLayout.setVisibility(View.GONE);
							addressLayout.setVisibility(View.GONE);
							lineOneLayout.setVisibility(View.GONE);
							lineTwoLayout.setVisibility(View.GONE);
							authPending = true;
							certificationIcon.setVisibility(View.GONE);
						}
					}
				} else {
					// This failure branch blanks the texts but leaves sexValue, cityId, statusItem
					// and experienceList as they were.
					birthdayText.setText("");
					cityText.setText("");
					sexText.setText("");
					usernameInput.setText("");
					integralText.setText("");
					gradeDetailText.setText("");
					gradeText.setText("");
					usernameText.setText("");
					Toast.makeText(this, "个人信息获取失败", Toast.LENGTH_SHORT).show();
				}

			}
		} else if (requestCode == 71) {
			// Codes 71 and 38 are handled the same way. State 0 broadcasts the left index update,
			// and any msg is toasted whatever the state. A reply without state does nothing, and
			// JSON that fails to parse is printed and otherwise ignored.
			try {
				JSONObject jo = new JSONObject(res);
				if (!jo.isNull("state")) {
					int status = jo.getInt("state");
					if (status == 0) {
						UiHelper.broadcastLeftIndexUpdate(this);
					}
					if (!jo.isNull("msg")) {
						Toast.makeText(this, jo.getString("msg"),
								Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (requestCode == 38) {
			try {
				JSONObject jo = new JSONObject(res);
				if (!jo.isNull("state")) {
					int status = jo.getInt("state");
					if (status == 0) {
						UiHelper.broadcastLeftIndexUpdate(this);
					}
					if (!jo.isNull("msg")) {
						Toast.makeText(this, jo.getString("msg"),
								Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
