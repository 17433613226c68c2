/*
 * Builds a query URL from baseUrl, an action name, cached app and device values and optional extra
 * parameters, then runs the request in stages. execute checks connectivity and schedules a
 * TimeoutTask 800 ms later, which shows the loading dialog and submits work to the shared
 * executor. Background code reports back through sendResult, sendFailure or sendError, which post
 * Messages to the TaskHandler made in the constructor; that handler calls the ResultListener. The
 * static strings are shared by every instance, and the package's listener classes read and write
 * the instance fields directly.
 */
package com.caldedor.callback2;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.caldedor.control.dialog.NetworkDialog;
import com.caldedor.util.AppLog;
import com.caldedor.util.AppUtils;
import com.caldedor.util.DeviceUtil;
import com.sl.caldedor.AppState;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台请求任务：拼接请求地址，检查网络后提交到线程池执行
 */
public final class HttpTask {
	
	private final String tag = "HttpTask";
	
	public static String baseUrl 		= "http://api.demoapp.example/Demoapp/";		// 后台访问地址
	@SuppressWarnings("unused")
	public static String fallbackUrl = "http://api.demoapp.example/Demoapp/";
	
	public static String sessionToken = "";
	public static String deviceId = "";
	public static String imei = "";
	@SuppressWarnings("unused")
	public static String phoneNumber = "";
	public static String versionName = "";		// 当前软件版本号
	public static String userAgent = "";		// 机型+系统版本
	public static String channelId = "";		// 渠道
	
	
	Context context;
	
	TaskHandler handler;
	
	/**
	 * One fixed pool of ten threads is shared by all tasks, so at most ten submitted requests run
	 * at once and the rest queue.
	 */
	public static ExecutorService executor = Executors.newFixedThreadPool(10);
	
	String url = null;
	/**
	 * The default is 20 s; setLongTimeout raises it to 60 s, and each refresh dialog built by
	 * TaskHandler adds 100 ms.
	 */
	int timeoutMs = 20000;
	int requestType;			// 用这个参数来区分请求
	/**
	 * Set by cancel; once it is true, execute does nothing and TaskHandler discards every later
	 * message.
	 */
	boolean cancelled = false;
	Dialog refreshDialog = null;			// 请求失败时的刷新对话框
	byte[] postData = null;		// 支持上传ByteArray
	
	// 加载
	Dialog loadingDialog;
	AnimationDrawable loadingAnimation;
	public boolean showLoading = true;
	
	ResultListener listener = null;

	/**
	 * url已完成对URL拼接
	 */
	public HttpTask(String action, String params, int requestType, Context context) {
		// These static values are filled by the first construction that finds them empty, then
		// reused by later tasks.
		if (TextUtils.isEmpty(channelId)) {
			channelId = AppUtils.readChannelCode(context);
		}
		
		if (TextUtils.isEmpty(versionName)) {
			PackageInfo packageInfo = AppUtils.getPackageInfo(context);
			if (packageInfo != null && packageInfo.versionName != null && !packageInfo.versionName.equals("")){
				versionName = packageInfo.versionName;
			}
		}
		
		if(TextUtils.isEmpty(userAgent)){
			if(android.os.Build.MODEL.equals(""))
				userAgent = "demoapp";
			else{
				// Spaces and hyphens in the model become underscores and the release is appended,
				// e.g. model Nexus 5-X with release 8.1 gives Nexus_5_X8.1.
				userAgent= Build.MODEL.replaceAll(" ", "_").replace("-", "_") + android.os.Build.VERSION.RELEASE.trim();
			}
		}
		// Only the two search fields are URL-encoded; the other values are inserted as they are.
		url = baseUrl + action + "?cv=" + versionName + "&ct=2&ua=" + userAgent + "&userid=" + AppState.getUserId(context) + "&channelid=" + channelId + "&did=" + DeviceUtil.getDeviceId(context) + "&imsi=" + DeviceUtil.getImsi(context) + "&net=" + DeviceUtil.getNetworkType(context)+ "&resolution=" + AppState.screenWidth + "*" + AppState.screenHeight + "&fromurl=" + Uri.encode(AppState.searchKeyword) + "&tourl=" + Uri.encode(AppState.lastQuery) + "&staytime=" + (AppState.lastUpdateTime-AppState.startTime) + "&cityid=" + AppState.sortMode;
		
		// Extra params go after an ampersand, so they must already be encoded name=value pairs.
		if(params != null && !params.equals("")){
			url += "&" + params;
		}
		
		AppLog.debug("HttpTaskURL", "HttpURL=" + url + "     Length" + url.length());
		
		this.requestType = requestType;
		// Handler() binds to the calling thread's Looper, so a task must be constructed on a
		// thread that has one, normally the main thread.
		handler = new TaskHandler(this);
		this.context = context;
	}
	
	
	final void sendError(int requestType, String errorContent){
		Message message = new Message();
		// A what of 0 is an error; non-empty content makes TaskHandler show a toast and the
		// refresh dialog before onError.
		message.what = 0;
		Bundle bundle = new Bundle();
		bundle.putString("content", errorContent);
		bundle.putInt("type", requestType);
		message.setData(bundle);
		handler.sendMessage(message);
	}
	
	// 请求成功，把结果交给主线程处理
	final void sendResult(int requestType, String result){
		Message message = new Message();
		message.what = 1;
		message.obj = result;
		Bundle bundle = new Bundle();
		bundle.putInt("type", requestType);
		message.setData(bundle);
		handler.sendMessage(message);
	}
	
	// 请求失败，不显示刷新对话框
	final void sendFailure(int requestType, String errorContent){
		Message message = new Message();
		// A what of 2 reaches onError without a toast or refresh dialog, even when content is
		// non-empty.
		message.what = 2;
		Bundle bundle = new Bundle();
		bundle.putString("content", errorContent);
		bundle.putInt("type", requestType);
		message.setData(bundle);
		handler.sendMessage(message);
	}
	
	// state为0或1：交给onSuccess
	static void handleResponse(HttpTask task, int requestType, String result) {
		task.sendResult(requestType, result);
	}
	
	// state为3：交给onError，不显示刷新对话框
	static void handleOtherResponse(HttpTask task, int requestType, String result) {
		task.sendFailure(requestType, result);
	}
	
	// 返回内容无法解析或请求异常时记录日志，随后由调用者发送错误
	static void handleRequestFailure(HttpTask task) {
		AppLog.errorMessage(task.tag, "request failed: " + task.url);
	}
	
	/**
	 * 在访问后台的时候
	 */
	public final void execute() {
		try {
			if (!cancelled) {
				
					boolean isNetworkAvailable = false;
					
					if (context == null) {
						isNetworkAvailable = false;
					} else {
						ConnectivityManager cm = (ConnectivityManager) context
								.getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo info = cm.getActiveNetworkInfo();
						isNetworkAvailable = (info != null && info.isAvailable())?true:false;
					}

					// Each run starts a new Timer thread, and TimeoutTask runs on that thread
					// rather than the caller's.
					if (isNetworkAvailable) {
						int submitTimeMsg = 800;
						TimerTask timerTask = new TimeoutTask(this);
						new Timer().schedule(timerTask, submitTimeMsg);
					} else {
						NetworkDialog dialog = NetworkDialog.getInstance();
						dialog.setKillProcess(false);
						// Empty content means TaskHandler only calls onError, with no toast or
						// refresh dialog.
						sendError(requestType, "");
					}
			}
		} catch (Exception e){ 
			// Exceptions are only printed, and in that case the listener is not called.
			e.printStackTrace();
		}
	}

	/**
	 * 回调接口
	 * @param listener
	 */
	public final void setListener(ResultListener listener) {
		this.listener = listener;
	}
	
	public final void setPostData(byte[] postData) {
		this.postData = postData;
	}
	
	public final void cancel() { 
		// Only the flag is set; work already submitted keeps running, but TaskHandler drops its
		// result.
		cancelled = true; 
	}
	
	public final void setLongTimeout() {
		timeoutMs = 60000; 
	}
}
