/*
 * Lets the user complete four account checks (phone, email, ID card and avatar) and submit a
 * certification request once all four are done. onCreate builds the views and a reusable
 * one-button dialog, then binds CaldedorServices. When the service connects, it requests the
 * certification info, and onSuccess with type 77 fills each row and sets the four flags. The
 * phone, email and ID rows open other screens for results 30, 40 and 50, and each result
 * re-requests the info. A new avatar comes from camera (2) then crop (3), or from a gallery pick
 * (4); it is shown, uploaded, and the upload reply arrives as type 71.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.content.ComponentName;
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
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.callback2.ResultListener;
import com.caldedor.control.BasePopupMenu;
import com.caldedor.json.ResponseParser2;
import com.caldedor.services.CaldedorServices;
import com.caldedor.services.ServiceBinder;
import com.caldedor.util.AppLog;
import com.caldedor.util.AppUtils;
import com.caldedor.util.ImageUtil;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationHome extends BaseActivity implements
		View.OnClickListener, ResultListener {
	/**
	 * Anchor view for the avatar popup menu.
	 */
	private LinearLayout authLayout;
	// 返回按钮、提交申请按钮
	private Button backButton, commitButton;
	// 个人 认证 按钮
	private RelativeLayout personalAuthLayout;
	// 公司认证按钮
	private RelativeLayout companyAuthLayout;
	// 绑定手机按钮
	private RelativeLayout bindNumberLayout;
	/**
	 * Shows either the bind prompt or the bound phone number returned by the server.
	 */
	private TextView bindNumberText;
	// 绑定邮箱按钮
	private RelativeLayout bindMailboxLayout;
	private TextView bindMailboxText;
	// 实名认证按钮
	private RelativeLayout idCardLayout;
	private TextView idCardText;
	// 切换头像按钮
	private RelativeLayout changeAvatarLayout;
	private ImageView avatarImage;

	// 当前头像
	private Bitmap avatarBitmap;
	private TextView avatarHintText;
	private ImageView changeAvatarIcon;
	/**
	 * This icon and the mailbox and ID icons are made visible only when the matching item is
	 * bound.
	 */
	private ImageView phoneBindIcon;
	private ImageView mailboxBindIcon;
	private ImageView idCardIcon;

	// 手机绑定过了标记
	private boolean phoneBound = false;
	// 邮箱绑定过了标记
	private boolean emailBound = false;
	// 头像换过了标记
	private boolean avatarChanged = false;
	// 身份认证过了标记
	private boolean idCardBound = false;

	// 个人头像弹出菜单
	private BasePopupMenu avatarPopupMenu = null;

	/**
	 * Full path of the avatar file for a capture or pick. It is set together with photoFile, so
	 * photoFile is non-null whenever this is, and it is saved in instance state so it survives
	 * recreation.
	 */
	private String photoPath;
	/**
	 * Briefly holds the folder so it can be created, then is replaced by the file inside it.
	 */
	private File photoFile;
	/**
	 * File Uri handed to the camera and picker as EXTRA_OUTPUT, and used as crop input.
	 */
	private Uri photoUri = null;

	/** 认证条件是否满足 Dialog */
	private Dialog dialog;
	private WindowManager windowManager;
	/**
	 * Screen width, read each time the dialog opens. The dialog is laid out 35 px narrower, so on
	 * a 720 px wide display it is 685 px wide.
	 */
	private int dialogWidth;
	private View dialogView;
	private LayoutInflater inflater;
	private Button dialogRightButton;
	private TextView dialogContentText;
	/**
	 * Set when the binding made in onCreate connects, and reset to null on disconnect. Every fetch
	 * and upload in this class goes through it.
	 */
	CaldedorServices services = null;

	@Override
	public void onClick(View v) {
		// All clicks arrive here: the title button, the rows, the popup items and the dialog
		// button all register this activity as their listener.
		switch (v.getId()) {
		/** 返回 Button */
		case R.id.authentication_title_back_button:

			finish();
			break;
		// 公司认证Layout
		case R.id.company_authentication_rl:
			Toast.makeText(this, "近期开通,敬请期待", Toast.LENGTH_LONG).show();
			break;
		// 绑定手机Layout
		case R.id.rl_binding_number:
			Intent BindingPhoneIntent = new Intent(AuthenticationHome.this,
					BindingPhoneActivity.class);
			// The ID row below opens the same BindingPhoneActivity; the two are told apart only by
			// their extras and request codes.
			BindingPhoneIntent.putExtra("bindphone", 11);
			AuthenticationHome.this.startActivityForResult(
					BindingPhoneIntent, 30);
			break;
		// 绑定邮箱Layout
		case R.id.rl_binding_mailbox:
			Intent BindingEmailIntent = new Intent(AuthenticationHome.this,
					BindingEmailActivity.class);
			AuthenticationHome.this.startActivityForResult(BindingEmailIntent,
					40);
			break;
		// 身份认证Layout
		case R.id.rl_binding_idcard:
			Intent BindingIDcradIntent = new Intent(AuthenticationHome.this,
					BindingPhoneActivity.class);
			BindingIDcradIntent.putExtra("flag",3);
			AuthenticationHome.this.startActivityForResult(BindingIDcradIntent,
					50);
			break;

		// 切换头像Layout
		case R.id.rl_change_touxiang:
			// 获取系统服务LAYOUT_INFLATER_SERVICE
			LayoutInflater layoutInflater = (LayoutInflater) AuthenticationHome.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// 加载布局
			View popupMenu = layoutInflater.inflate(
					R.layout.replace_head_picture, null);

			// The popup layout is inflated again on each open, and its items also report to this
			// switch.
			LinearLayout cameraLayout = (LinearLayout) popupMenu
					.findViewById(R.id.use_camera);

			cameraLayout.setOnClickListener(this);

			LinearLayout selectorLayout = (LinearLayout) popupMenu
					.findViewById(R.id.photo_album_selector);
			selectorLayout.setOnClickListener(this);

			Button cancelCamera = (Button) popupMenu
					.findViewById(R.id.cancel_camera);
			cancelCamera.setOnClickListener(this);

			avatarPopupMenu = new BasePopupMenu(authLayout);
			avatarPopupMenu.setAlignment(Gravity.RIGHT);
			avatarPopupMenu.setContent(popupMenu);
			avatarPopupMenu.show();
			break;

		case R.id.btn_message_sift_commit:
			// All four flags must be true. They are set only by onSuccess, so they stay false
			// until the info request or an avatar upload succeeds.
			if (phoneBound && emailBound && avatarChanged && idCardBound) {
				System.out.println("验证通过");
				Intent conditionIntent = new Intent();
				conditionIntent.setClass(AuthenticationHome.this,
						ConditonsAuthentication.class);
				startActivity(conditionIntent);
				// The certification screen replaces this one rather than stacking on top of it.
				finish();
			} else {
				dialogContentText.setText("抱歉,您不满足认证条件。请完成认证条件后再申请。");
				windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				Display defaultDisplay = windowManager.getDefaultDisplay();
				dialogWidth = defaultDisplay.getWidth();
				// The one dialog built in onCreate is reused; only its text and width are set
				// here.
				dialog.setContentView(dialogView, new ViewGroup.LayoutParams(
						dialogWidth - 35, ViewGroup.LayoutParams.WRAP_CONTENT));
				dialog.show();
			}
			break;

		/** 条件对话框 右边button */
		case R.id.dialog_one_button_right_btn:
			dialog.dismiss();
			break;
		// Both photo branches build a folder on external storage, create it if missing, and name
		// the file with a yyyyMMddHHmmss timestamp. Two captures within the same second therefore
		// get the same file name.
		case R.id.use_camera:
			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// 调用手机照相机
			photoPath = Environment.getExternalStorageDirectory()
					.toString() + "/CONSDCGMPIC/";
			String fileName = new SimpleDateFormat("yyyyMMddHHmmss")
					.format(new Date()) + ".jpg";
			photoFile = new File(photoPath);
			if (!photoFile.exists()) {
				photoFile.mkdirs();
			}
			photoFile = new File(photoPath, fileName);
			// From here photoPath points at the file itself, which the result branches and
			// onSaveInstanceState rely on.
			photoPath = photoPath + fileName;
			photoUri = Uri.fromFile(photoFile);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					photoUri);

			// Request 2 returns to onActivityResult, which then opens the crop step.
			startActivityForResult(cameraIntent, 2);
			if(avatarPopupMenu != null){
				avatarPopupMenu.dismiss();
			}
			
			break;

		// 照片选择
		case R.id.photo_album_selector:
			// The picker gets the same output file plus crop extras for a 600×600 square.
			// onActivityResult for request 4 first reads the returned Uri and then also checks
			// this file.
			photoPath = Environment.getExternalStorageDirectory()
					.toString() + "/CONSDCGMPIC/";
			fileName = new SimpleDateFormat("yyyyMMddHHmmss")
					.format(new Date()) + ".jpg";
			photoFile = new File(photoPath);
			if (!photoFile.exists()) {
				photoFile.mkdirs();
			}
			photoFile = new File(photoPath, fileName);
			photoPath = photoPath + fileName;
			photoUri = Uri.fromFile(photoFile);

			Uri uri = photoUri;
			// 从相册选择图片
			Intent pickIntent = new Intent(Intent.ACTION_PICK);
			pickIntent.setType("image/*");
			pickIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			// 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
			pickIntent.putExtra("crop", "true");
			// aspectX aspectY 是宽高的比例
			pickIntent.putExtra("aspectX", 1);
			pickIntent.putExtra("aspectY", 1);
			// outputX,outputY 是剪裁图片的宽高
			pickIntent.putExtra("outputX", 600);
			pickIntent.putExtra("outputY", 600);
			startActivityForResult(pickIntent, 4);
			if(avatarPopupMenu != null){
				avatarPopupMenu.dismiss();
			}
			break;

		// 取消照片选择POP
		case R.id.cancel_camera:
			// 取消弹出选项
			if(avatarPopupMenu != null){
				avatarPopupMenu.dismiss();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// photoPath is restored before the layout is loaded, so the avatar preview further down
		// can use it.
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getString("photoPath");
			if (photoPath != null) {
				photoFile = new File(photoPath);
				photoUri = Uri.fromFile(photoFile);
			}
		}
		// 设置内容画面
		setContentView(R.layout.authentication_home);

		// 遮蔽层
		dialog = new Dialog(AuthenticationHome.this, R.style.notitle_dialog);
		// 对话框提示
		inflater = LayoutInflater.from(AuthenticationHome.this);
		// 加载布局
		dialogView = inflater.inflate(R.layout.dialog_one_button, null);
		// 确定
		dialogRightButton = (Button) dialogView
				.findViewById(R.id.dialog_one_button_right_btn);
		dialogRightButton.setOnClickListener(this);
		dialogContentText = (TextView) dialogView
				.findViewById(R.id.dialog_one_button_content_text);

		backButton = (Button) findViewById(R.id.authentication_title_back_button);
		backButton.setOnClickListener(this);

		// Layout
		authLayout = (LinearLayout) findViewById(R.id.ll_authentication);

		// 个人认证Layout
		personalAuthLayout = (RelativeLayout) findViewById(R.id.personnal_authentication_rl);
		personalAuthLayout.setOnClickListener(this);

		// 公司认证Layout
		companyAuthLayout = (RelativeLayout) findViewById(R.id.company_authentication_rl);
		companyAuthLayout.setOnClickListener(this);

		// 绑定手机Layout
		bindNumberLayout = (RelativeLayout) findViewById(R.id.rl_binding_number);
		bindNumberLayout.setOnClickListener(this);
		bindNumberText = (TextView) findViewById(R.id.binding_number);
		phoneBindIcon = (ImageView) findViewById(R.id.cellphone_bind_icon);

		// 绑定邮箱Layout
		bindMailboxLayout = (RelativeLayout) findViewById(R.id.rl_binding_mailbox);
		bindMailboxLayout.setOnClickListener(this);
		bindMailboxText = (TextView) findViewById(R.id.binding_mailbox);
		mailboxBindIcon = (ImageView) findViewById(R.id.mailbox_bind_icon);

		// 实名认证
		idCardLayout = (RelativeLayout) findViewById(R.id.rl_binding_idcard);
		idCardLayout.setOnClickListener(this);
		idCardText = (TextView) findViewById(R.id.binding_idcard_txt);
		idCardIcon = (ImageView) findViewById(R.id.idcard_bind_icon);

		// 切换头像Layout
		changeAvatarLayout = (RelativeLayout) findViewById(R.id.rl_change_touxiang);
		changeAvatarLayout.setOnClickListener(this);
		// 头像
		avatarImage = (ImageView) findViewById(R.id.touxiang);
		// 是否换过提示文字
		avatarHintText = (TextView) findViewById(R.id.tv_touxiang);
		// 切换头像右边的图标
		changeAvatarIcon = (ImageView) findViewById(R.id.change_touxiang_icon);
		// 头像显示保存
		if (photoPath != null && !photoPath.equals("")
				&& photoFile.exists()) {
			avatarBitmap = ImageUtil.loadBitmap(photoPath);
			if (avatarBitmap != null) {
				Drawable bmpDraw = ImageUtil.toDrawable(avatarBitmap);
				avatarImage.setImageDrawable(bmpDraw);
			}
		}
		// 提交申请按钮
		commitButton = (Button) findViewById(R.id.btn_message_sift_commit);
		commitButton.setOnClickListener(this);
		// No request is sent here; the first info fetch happens in onServiceConnected.
		Intent intent = new Intent(this, CaldedorServices.class);
		// 绑定服务
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

	}

	// 在下面的方法可以取出照片
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// 相册选择图片返回
		if (requestCode == 4) {
			// Gallery result. The image behind the returned Uri is decoded in two passes: the
			// first reads only its size, the second decodes a reduced copy.
			if (intent != null) {
				Uri uri = intent.getData();
				AppLog.debug("Authentication", "uri===" + uri);
				if (uri != null) {
					ContentResolver resolver = getContentResolver();
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					try {

						// Bounds-only pass: with inJustDecodeBounds set, no pixels are loaded,
						// only outWidth and outHeight are filled in.
						InputStream in = resolver.openInputStream(uri);
						try {
							BitmapFactory.decodeStream(in, null, options);
						} finally {
							IOUtils.closeQuietly(in);
						}
						in = resolver.openInputStream(uri);
						// The sample factor is the larger of the two sides divided by 50, rounded
						// up. For a 1200×800 image that gives 24 and 16, so 24 is used. When both
						// sides are 50 px or less, the default factor of 1 stays.
						int be = (int) Math.ceil(options.outHeight / (float) 50);
						int be2 = (int) Math.ceil(options.outWidth
								/ (float) 50);
						if (be > 1 || be2 > 1) {
							if (be > be2) {
								options.inSampleSize = be;

							} else {
								options.inSampleSize = be2;

							}
						}
						options.inJustDecodeBounds = false;
						// 把字节流转为图片
						Bitmap myBitmap;
						try {
							myBitmap = BitmapFactory.decodeStream(in,
									null, options);
						} finally {
							IOUtils.closeQuietly(in);
						}

						if (myBitmap != null) {
							// 压缩以后的图片
							Bitmap bitS = ImageUtil.compressBitmap(myBitmap);

							// 上传BITMAP文件
							services.startSavePortrait(this, this, bitS);

							// 显示头像
							Drawable bmpDraw = ImageUtil.toDrawable(bitS);
							avatarImage.setImageDrawable(bmpDraw);

							// 显示更换过
							avatarHintText.setText("更换的头像");

							if (!myBitmap.isRecycled()) {
								myBitmap.recycle();
							}
						}

					} catch (FileNotFoundException e) {
						AppLog.errorWithThrowable("Exception", e.getMessage(), e);
					}
				}
			}

			// This runs whatever happened above: if the picker also wrote the output file, that
			// file is decoded, shown and uploaded too.
			if (photoPath != null && !photoPath.equals("")
					&& photoFile.exists()) {
				avatarBitmap = ImageUtil.decodeSampledFile(photoPath);

				if (avatarBitmap != null) {
					// 显示头像
					Drawable bmpDraw = ImageUtil.toDrawable(avatarBitmap);
					avatarImage.setImageDrawable(bmpDraw);

					// 显示更换过
					avatarHintText.setText("更换的头像");

					// 上传BITMAP文件
					services.startSavePortrait(this, this, avatarBitmap);
				}
			}
		}

		else if (requestCode == 2) {
			// A cancelled capture ends here. Otherwise the captured file is cropped in place,
			// since the crop input and output are the same file.
			if (resultCode != RESULT_OK) {
				return;
			}

			// 调用系统的照片剪切
			Uri uri = Uri.fromFile(photoFile);

			Uri data = photoUri;
			Intent cropIntent = new Intent("com.android.camera.action.CROP");
			cropIntent.setDataAndType(data, "image/*");
			cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			// 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
			cropIntent.putExtra("crop", "true");
			// aspectX aspectY 是宽高的比例
			cropIntent.putExtra("aspectX", 1);
			cropIntent.putExtra("aspectY", 1);
			// outputX,outputY 是剪裁图片的宽高
			cropIntent.putExtra("outputX", 600);
			cropIntent.putExtra("outputY", 600);
			startActivityForResult(cropIntent, 3);
		}

		// 拍照返回
		else if (requestCode == 3) {

			// resultCode is not checked here; whatever the file holds when the crop returns is
			// shown and uploaded.
			if (photoPath != null && !photoPath.equals("")
					&& photoFile.exists()) {
				avatarBitmap = ImageUtil.loadBitmap(photoPath);

				if (avatarBitmap != null) {
					// 显示头像
					Drawable bmpDraw = ImageUtil.toDrawable(avatarBitmap);
					avatarImage.setImageDrawable(bmpDraw);

					// 显示更换过
					avatarHintText.setText("更换的头像");

					// 上传BITMAP文件
					services.startSavePortrait(this, this, avatarBitmap);
				}
			}

		}

		/** 手机绑定 */
		else if (requestCode == 30) {
			// After any of the three binding screens returns, the info is fetched again whatever
			// the result code, so the rows and flags reflect the server.
			services.startFindCertiInfo(this, this);
		}

		else if (requestCode == 40) {
			services.startFindCertiInfo(this, this);
		}

		else if (requestCode == 50) {
			services.startFindCertiInfo(this, this);
		}
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Only a ServiceBinder yields the service; any other binder leaves services null.
			if (service != null && service instanceof ServiceBinder) {
				services = ((ServiceBinder) service).getService();
				services.startFindCertiInfo(AuthenticationHome.this,
						AuthenticationHome.this);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			services = null;
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the path is saved; photoFile and photoUri are rebuilt from it in onCreate.
		outState.putString("photoPath", photoPath);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the bindService call in onCreate.
		unbindService(serviceConnection);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.stagePendingValue("AuthenticationHome");
	}

	@Override
	protected void onPause() {
		super.onPause();
		UiHelper.commitPendingValue();
	}

	@Override
	public final void onSuccess(String result, int type) {
		AppLog.debug("AuthenticationHome", "HTTP Result : " + result);

		if (type == 77) {// 我的认证信息
			Map accountinfo = ResponseParser2.parseAccountSecurity(result);

			if (accountinfo != null) {
				int state = 1;
				// A missing state becomes -1, so the rows are updated only on an explicit 0.
				int resultState = accountinfo.get("state") == null ? -1 : (Integer) accountinfo.get("state");
				if (resultState == 0) {

					// 手机号码 未绑定
					if ((Integer) accountinfo.get("bindmobile") == 0) {
						bindNumberText.setText("点击绑定");
						phoneBindIcon.setVisibility(View.INVISIBLE);
					}
					// 手机号码 绑定了
					else {
						// A bound row is made unclickable so it cannot be bound again; unbound
						// rows keep their listener.
						bindNumberLayout.setClickable(false);
						String boundValue = (String) accountinfo.get("phone");
						bindNumberText.setText(boundValue);
						phoneBindIcon.setVisibility(View.VISIBLE);
						phoneBound = true;
					}

					// 邮箱未绑定
					if ((Integer) accountinfo.get("bindemail") == 0) {
						bindMailboxText.setText("点击绑定");
						mailboxBindIcon.setVisibility(View.INVISIBLE);
					}
					// 邮箱绑定了
					else {
						// 邮箱不让点击
						bindMailboxLayout.setClickable(false);
						String boundValue = (String) accountinfo.get("email");
						bindMailboxText.setText(boundValue);
						mailboxBindIcon.setVisibility(View.VISIBLE);
						emailBound = true;
					}

					// 实名认证
					state = accountinfo.get("bindidcard") == null ? 0 : (Integer) accountinfo.get("bindidcard");
					if (state != 1) {
						idCardText.setText("点击绑定");
						idCardIcon.setVisibility(View.INVISIBLE);
					}
					// 绑定实名验证了，再也不让点击
					else {
						idCardLayout.setClickable(false);
						String boundValue = (String) accountinfo.get("idcard");
						idCardText.setText(boundValue);
						idCardIcon.setVisibility(View.VISIBLE);
						idCardBound = true;
					}

					// 头像 用户头像 0是未更换过 其他是更换过
					if ((Integer) accountinfo.get("userfacetype") == 0) {
						avatarHintText.setText("未更换");
						// 更换小图标不显示
						changeAvatarIcon.setVisibility(View.INVISIBLE);
						String faceUrl = (String) accountinfo.get("userfacelarge");
						if (!TextUtils.isEmpty(faceUrl)) {
							ImageUtil.displayImage(AppUtils.toServerUrl(faceUrl),
									avatarImage, null, null, true);
						}

					} else {
						avatarChanged = true;
						avatarHintText.setText("更换的头像");
						changeAvatarIcon.setVisibility(View.VISIBLE);

						String faceUrl = (String) accountinfo.get("userfacelarge");
						if (!TextUtils.isEmpty(faceUrl)) {
							ImageUtil.displayImage(AppUtils.toServerUrl(faceUrl),
									avatarImage, null, null, true);
						}
					}
				}
			}

		} else if (type == 71) {// 上传头像的返回结果
			try {
				JSONObject jobj = new JSONObject(result);
				if (!jobj.isNull("state")) {
					// Only state 0 sets avatarChanged and broadcasts the update. The msg toast
					// appears whenever msg is present, whatever the state, as long as state itself
					// is present.
					if (jobj.getInt("state") == 0) {
						// 显示更换过
						avatarHintText.setText("更换的头像");
						avatarChanged = true;
						changeAvatarIcon.setVisibility(View.VISIBLE);
						UiHelper.broadcastLeftIndexUpdate(this);
					}
					if (!jobj.isNull("msg")) {
						Toast.makeText(this,
								jobj.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e1) {
				// A reply that cannot be parsed leaves the UI and flags unchanged.
				e1.printStackTrace();
			}
		}
	}

	@Override
	public final void onError(int code) {
	}

}
