/*
 * Runs the launch splash: it shows a welcome image, stores screen size, user agent and server URL
 * in shared static state, and when a network is available binds CaldedorServices and starts the
 * crash log sender. Service replies reach onSuccess keyed by result type. Type 2 stores city,
 * channel, hint and welcome-image settings, starts background downloads of changed images, and
 * then opens the next screen or starts a login (14) or visitor (74) lookup whose reply opens it.
 * Failures and malformed replies fall back to the same screen choice. The static helpers pick the
 * welcome image folder by date, load a drawable with a bundled fallback, and copy an image into
 * the current folder.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.caldedor.callback2.HttpTask;
import com.caldedor.callback2.ResultListener;
import com.caldedor.control.dialog.NetworkDialog;
import com.caldedor.prefs.AppPrefs;
import com.caldedor.services.CaldedorServices;
import com.caldedor.services.NotifyService;
import com.caldedor.services.SendCrashLogService;
import com.caldedor.util.AppLog;
import com.caldedor.util.AppUtils;
import com.caldedor.util.ImageUtil;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoSplashActivity extends BaseActivity implements ResultListener {

    /**
     * Set in initViews just before the welcome image load task is started.
     */
    ImageView logoImage;

	/**
	 * Read by onSuccess case 2 to start the login or visitor lookup, so it must be set by the time
	 * a type 2 reply arrives.
	 */
	CaldedorServices services;
	/**
	 * Bound in onCreate only when a network is available, and unbound in onDestroy.
	 */
	private ServiceConnection serviceConnection = new LogoSplashServiceConnection(this);

	/**
	 * 读取欢迎图片，读取失败时使用默认图片
	 */
	static Drawable getWelcomeDrawable(LogoSplashActivity activity, File imageFile) {
		Bitmap bitmap = null;
		// A null or missing file, or a bitmap that fails to load, leaves bitmap null and selects
		// the bundled splash drawable.
		if (imageFile != null && imageFile.exists()) {
			bitmap = ImageUtil.loadBitmap(imageFile.getPath());
		}
		return bitmap != null ? ImageUtil.toDrawable(bitmap)
				: activity.getResources().getDrawable(R.drawable.logo_splash_anzhuo_first_publish);
	}

	/**
	 * 当前日期在开始和结束日期之间时返回当前图片目录，否则返回默认图片目录
	 */
	static String getWelcomeImageDir(SimpleDateFormat format, Date now, String startDate, String endDate)
			throws ParseException {
		String imageDir;
		// Both dates must be non-empty and must parse with the given format; text that does not
		// parse throws ParseException to the caller. The window is exclusive: with start an hour
		// before now and end tomorrow the current folder is used, but an end equal to now gives
		// the defaults folder.
		if (!startDate.equals("") && !endDate.equals("")) {
			Date start = format.parse(startDate);
			Date end = format.parse(endDate);
			imageDir = start.before(now) && end.after(now)
					? Environment.getExternalStorageDirectory().getAbsolutePath() + "/Caldedor/LoadingPictures/current/"
					: Environment.getExternalStorageDirectory().getAbsolutePath() + "/Caldedor/LoadingPictures/defaults/";
		} else {
			imageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Caldedor/LoadingPictures/defaults/";
		}
		return imageDir;
	}

	/**
	 * 把图片复制到当前图片目录
	 */
	static void copyToCurrentDir(String dir, String fileName) {
		try {
			File source = new File(dir, fileName);
			String currentDir = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/Caldedor/LoadingPictures/current/";
			// A file that fails to decode is skipped without creating the folder. An IOException
			// from saving is printed and swallowed, so callers cannot tell whether the copy
			// happened.
			Bitmap bitmap = ImageUtil.loadBitmap(source.getPath());
			if (bitmap != null) {
				File currentFolder = new File(currentDir);
				if (!currentFolder.exists()) {
					currentFolder.mkdirs();
				}
				File target = new File(currentDir, fileName);
				// An older image with the same name is removed first so that the saved one
				// replaces it.
				if (target.exists()) {
					target.delete();
				}
				ImageUtil.saveBitmap(target.getPath(), bitmap);
			}
			// The bitmap is not needed after saving, so it is recycled at once to free its pixel
			// memory.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void downloadImage(String url, int type) {
		// The download runs on a new plain thread so the splash keeps drawing; type marks the
		// image slot as onSuccess passes it (0 default, 1 current, 2 next).
		new Thread(new LogoSplashRunnable(this, url, type)).start();
	}

	@Override
	public final void onError(int resultType) {
		// This is the same screen choice the success paths make: HomeMainActivity when
		// AppPrefs.isFirstRun is true, otherwise setFirstRun is recorded and Photo3dActivity
		// opens.
		if (AppPrefs.isFirstRun(this)) {
			startActivity(new Intent(this,
					HomeMainActivity.class));
		} else {
			AppPrefs.setFirstRun(this);
			startActivity(new Intent(this,
					Photo3dActivity.class));
		}
		finish();
	}

	@Override
	public final void onSuccess(String result, int resultType) {
		AppLog.debug("LogoSplashActivity", "HTTP Result : " + result);
		try {
			JSONObject response = new JSONObject(result);
			
			// resultType names the request: 2 is the start-up data, and 14 and 74 are the login
			// and visitor lookups that case 2 may start; other types are ignored.
			switch (resultType) {
			
			// 用户ID检查
			case 14: {
				if(!response.isNull("userid")){
					// The id is stored only when present, and certistatus goes into the static
					// AppState for later screens.
					int userId = response.getInt("userid");
					AppState.saveUserId(this, userId);
				}
				if(!response.isNull("certistatus")) {
					AppState.certiStatus = response.getInt("certistatus");
				}
				// A splash that already opened the next screen before the lookup opens none again.
				if (isFinishing()) {
					break;
				}
				if(AppPrefs.isFirstRun(this)) {
					startActivity(new Intent(this,
							HomeMainActivity.class));
				} else {
					AppPrefs.setFirstRun(this);
					startActivity(new Intent(this,
							Photo3dActivity.class));
				}
				finish();
				break;
			}
			// 城市和频道数据
			case 2: {
				if (!response.isNull("cities")) {
					// cityver and classver are read only when their data is present. A
					// JSONException from any getter skips every later step of this case, and the
					// catch at the end then leaves the splash.
					AppPrefs.saveChangeCity(this, response.getJSONObject("cities").toString(), response.getInt("cityver"));
				}
				if (!response.isNull("classes")) {
					AppPrefs.saveChannel(this, response.getJSONArray("classes").toString(), response.getInt("classver"));
				}
				if (!response.isNull("spno")) {
					// The trimmed spno is kept under number in caldedor_cache, the same file that
					// holds the saved login read further down.
					SharedPreferences cache = getSharedPreferences("caldedor_cache", MODE_PRIVATE);
					SharedPreferences.Editor editor = cache.edit();
					editor.putString("number", response.getString("spno").trim());
					editor.commit();
				}
				//手机注册弹出框
				if (!response.isNull("canreg")) {
					int canReg = response.getInt("canreg");
					// A canreg of 1 stores false, and any other value stores true.
					AppPrefs.setPhoneRegDialog(this, canReg == 1 ? false : true);
				}
				//默认启动图片URL
				if (!response.isNull("defaultstartimg")) {
					String imageUrl = response.getString("defaultstartimg");
					SharedPreferences metaData = getSharedPreferences("welcome_default_image_url", MODE_PRIVATE);
					String originUrl = metaData.getString("defaulturl", "");
					String newUrl = AppUtils.toImageUrl(imageUrl);
					// A URL is saved and downloaded only when its normalized form differs from the
					// stored one, so an unchanged image is not fetched again; the URL is committed
					// before the download starts.
					if (!newUrl.equals(originUrl)) {
						metaData = getSharedPreferences("welcome_default_image_url", MODE_PRIVATE);
						SharedPreferences.Editor editor = metaData.edit();
						editor.putString("defaulturl", newUrl);
						editor.commit();
						downloadImage(newUrl, 0);
					}
				}
				//下一张图片URL
				if (!response.isNull("nextstartimg")) {
					String imageUrl = response.getString("nextstartimg");
					SharedPreferences metaData = getSharedPreferences("welcome_new_image_url", MODE_PRIVATE);
					String originUrl = metaData.getString("newurl", "");
					String newUrl = AppUtils.toImageUrl(imageUrl);
					// The next image follows the same rule: it is stored under newurl and
					// downloaded as type 2.
					if (!newUrl.equals(originUrl)) {
						metaData = getSharedPreferences("welcome_new_image_url", MODE_PRIVATE);
						SharedPreferences.Editor editor = metaData.edit();
						editor.putString("newurl", newUrl);
						editor.commit();
						downloadImage(newUrl, 2);
					}
				}
				//下一张图片开始日期
				if (!response.isNull("nextimgstartdate")) {
					// The next image's dates are only stored here, in welcome_image_date; this
					// method does not compare them.
					String nextImageStartDate = response.getString("nextimgstartdate");
					SharedPreferences welcome_data = getSharedPreferences("welcome_image_date", MODE_PRIVATE);
					SharedPreferences.Editor editor = welcome_data.edit();
					editor.putString("nextImageStartDate", nextImageStartDate);
					editor.commit();
				}
				//下一张图片结束日期
				if (!response.isNull("nextimgenddate")) {
					String nextImageEndDate = response.getString("nextimgenddate");
					SharedPreferences welcome_data = getSharedPreferences("welcome_image_date", MODE_PRIVATE);
					SharedPreferences.Editor editor = welcome_data.edit();
					editor.putString("nextImageEndDate", nextImageEndDate);
					editor.commit();
				}
				//当前开始图片
				if (!response.isNull("curstartimg")) {
					String imageUrl = response.getString("curstartimg");
					String newUrl = AppUtils.toImageUrl(imageUrl);
					SharedPreferences metaData = getSharedPreferences("welcome_current_image_url", MODE_PRIVATE);
					String originUrl = metaData.getString("currenturl", "");
					// The current image follows the same rule: it is stored under currenturl and
					// downloaded as type 1.
					if (!newUrl.equals(originUrl)) {
						SharedPreferences.Editor editor = metaData.edit();
						editor.putString("currenturl", newUrl);
						editor.commit();
						downloadImage(newUrl, 1);
					}
				}
				//当前图片开始日期
				if (!response.isNull("curimgstartdate")) {
					String currentImageStartDate = response.getString("curimgstartdate");
					// The current image's dates go through AppPrefs, apart from the next image's
					// dates.
					AppPrefs.setCurrentImageStartDate(this, currentImageStartDate);
				}
				//当前图片结束日期
				if (!response.isNull("curimgenddate")) {
					String currentImageEndDate = response.getString("curimgenddate");
					AppPrefs.setCurrentImageEndDate(this, currentImageEndDate);
				}
				//摊位默认免费提示
				if (!response.isNull("stalldefaultremark")) {
					String freeContent = response.getString("stalldefaultremark");
					SharedPreferences.Editor editor = getSharedPreferences("public_free_hint", MODE_PRIVATE).edit();
					editor.putString("free_content", freeContent);
					editor.commit();
				}
				//摊位默认付费提示
				if (!response.isNull("stalldefaultcontent")) {
					String payContent = response.getString("stalldefaultcontent");
					SharedPreferences.Editor editor = getSharedPreferences("public_pay_hint", MODE_PRIVATE).edit();
					editor.putString("pay_content", payContent);
					editor.commit();
				}
				if (!response.isNull("iscert")) {
					AppState.networkType = response.getInt("iscert");
				}
				
				SharedPreferences preferences = getSharedPreferences("caldedor_cache", MODE_PRIVATE);
				String loginName = preferences.getString("username", "");
				String loginPassword = preferences.getString("password", "");
				// A saved user name and password with a known user id open the next screen at
				// once, and with no known id a login lookup runs and its type 14 reply opens the
				// screen. Without saved credentials a stored visitor id is reused, or else a
				// visitor lookup (74) starts.
				if (!loginName.equals("") && !loginPassword.equals("")) {
					if (AppPrefs.getUserId(this) != -1) {
						AppState.saveUserId(this, AppPrefs.getUserId(this));
						if (AppPrefs.isFirstRun(this)) {
							startActivity(new Intent(this,
									HomeMainActivity.class));
							// The lookup starts after startActivity, so its type 14 reply finds
							// the activity finishing and only stores the id and status.
							services.startFindLoginInfo(this, this, loginName, loginPassword, false);
						} else {
							AppPrefs.setFirstRun(this);
							startActivity(new Intent(this,
									Photo3dActivity.class));
						}
						finish();
					} else {
						services.startFindLoginInfo(this, this, loginName, loginPassword, false);
					}
				} else {
					if (AppPrefs.getVisitor(this) != -1) {
						AppState.saveUserId(this, AppPrefs.getVisitor(this));
						if (AppPrefs.isFirstRun(this)) {
							startActivity(new Intent(this,
									HomeMainActivity.class));
						} else {
							AppPrefs.setFirstRun(this);
							startActivity(new Intent(this,
									Photo3dActivity.class));
						}
						finish();
					} else {
						services.startFindisVisitor(this, this);
					}
				}
				break;
				
			}
			// 游客检查
			case 74: {
				// A visitor id is saved only when state is 0 and userid is present; setVisitor
				// keeps it so a later case 2 reuses it instead of asking again.
				if (response.getInt("state") == 0) {
					if (!response.isNull("userid")) {
						int userId = response.getInt("userid");
						AppState.saveUserId(this, userId);
						AppPrefs.setVisitor(this, AppState.getUserId(this));
					}
				}
				if (AppPrefs.isFirstRun(this)) {
					startActivity(new Intent(this, HomeMainActivity.class));
				} else {
					AppPrefs.setFirstRun(this);
					startActivity(new Intent(this, Photo3dActivity.class));
				}
				finish();
				break;
			}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			// A reply that lacks a field still leaves the splash, as a failed request does.
			if (!isFinishing()) {
				onError(resultType);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo_splash_view);
		// initViews must follow setContentView because it looks up the image view and starts the
		// welcome image task.
		initViews();
		//初始化AppState类
		AppState.reset();
		//get Screen size
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		AppState.screenWidth = dm.widthPixels;
		AppState.screenHeight = dm.heightPixels;
		//构造 User-agent
		if ("".equals(Build.MODEL)) {
			HttpTask.userAgent = "caldedor";
		} else {
			HttpTask.userAgent = Build.MODEL.replaceAll(" ", "_").replace("-", "_") + Build.VERSION.RELEASE.trim();
		}
		//check the custom url
		String url = AppPrefs.getServerUrl(this);
		// A non-empty saved server URL replaces both the primary and the fallback base URL.
		if (!TextUtils.isEmpty(url)) {
			HttpTask.baseUrl = url;
			HttpTask.fallbackUrl = url;
		}

		// AppState.isInitialized takes the stored debug flag.
		AppState.isInitialized = AppPrefs.isDebug(this);
		
		//检测网络是否可用
		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = manager.getActiveNetworkInfo();
		// With no active network nothing is bound, so no service reply can come; the network
		// dialog's kill-process flag is set instead.
		boolean networkIsAvailable = mNetworkInfo != null && mNetworkInfo.isAvailable();
		if (networkIsAvailable) {
			Intent intent = new Intent(this, CaldedorServices.class);
			// The service is bound through the application context, and onDestroy unbinds it the
			// same way.
			getApplicationContext().bindService(intent, serviceConnection, BIND_AUTO_CREATE);
			// 发送以前留下的崩溃日志
			startService(new Intent(this, SendCrashLogService.class));
		} else {
			NetworkDialog networkDialog = NetworkDialog.getInstance();
			networkDialog.setKillProcess(true);
		}
		
		//check notify service
		if (AppPrefs.isPushEnabled(this)) {
			startService(new Intent(this, NotifyService.class));
		}
		
	}
	
	private void initViews() {
		//获取控件
		logoImage = (ImageView) findViewById(R.id.logo_splash_content_image);
		//加载图片
		new WelcomeImageLoadTask(this, (byte) 0).execute(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Unbinding also happens before the service has connected. Without a network nothing
			// was bound, and the exception that unbind then throws is caught so it cannot break
			// destruction.
			getApplicationContext().unbindService(serviceConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
