package com.caldedor.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.caldedor.callback.ValueListener;
import com.caldedor.callback2.HttpTask;
import com.caldedor.callback2.ResultListener;
import com.sl.caldedor.R;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Drives one-key registration. It texts a generated key to the stored number, then, once the send
 * succeeds, asks the server with that key until it returns a user id or the retries run out.
 */
public final class OneKeyRegister implements ResultListener {
	String registerKey;
	String tag = "OneKeyRegistUtils";
	Context context;
	private ValueListener callback;
	private String phoneNumber = "";
	private TelephonyManager tm;
	private String sentAction = "SENT_SMS_ACTION_SERVICE";
	private String deliveredAction = "DELIVERED_SMS_ACTION_SERVICE";
	public boolean sending = false;
	private Dialog loadingDialog;
	/**
	 * Drops by one per server request; onError stops scheduling retries once it reaches zero.
	 */
	private int retryCount = 4;
	/**
	 * Created with no Looper argument, so retries run on the thread that built this object, which
	 * must have a Looper.
	 */
	final Handler handler = new Handler();
	Runnable retryRunnable = new RegisterRetryTask(this);
	BroadcastReceiver sentReceiver = new SmsSentReceiver(this);
	BroadcastReceiver deliveredReceiver = new SmsDeliveredReceiver(this);

	/**
	 * Acts only while the dialog is showing. The field is cleared so startRegister builds a new
	 * dialog next time.
	 */
	final void dismissLoading() {
		if ((this.loadingDialog != null)
				&& (this.loadingDialog.isShowing())) {
			this.loadingDialog.dismiss();
			this.loadingDialog = null;
			System.gc();
		}
	}

	public OneKeyRegister(Context context) {
		this.context = context;
		// The line number read here is only logged; the SMS goes to the number in caldedor_cache.
		this.tm = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE));String photoNumberJ = this.tm
				.getLine1Number();
		AppLog.debug(this.tag, "photoNumberJ::" + photoNumberJ);
	}

	/**
	 * Text over 70 characters goes through divideMessage and each part is sent separately, all
	 * with the same sent and delivered PendingIntents. A full register key is usually this long.
	 */
	private void sendSms(String number, String text) {
		SmsManager smsManager = SmsManager.getDefault();
		Intent intent = new Intent(this.sentAction);
		PendingIntent sentPI = PendingIntent.getBroadcast(this.context, 0,
				intent, 0);
		Intent intent2 = new Intent(this.deliveredAction);
		PendingIntent deliverPI = PendingIntent.getBroadcast(this.context, 0,
				intent2, 0);
		try {
			if (text.length() > 70) {
				ArrayList<String> messageList = smsManager
						.divideMessage(text);
				Iterator<String> msgIterator = messageList.iterator();
				while (msgIterator.hasNext()) {
					String nextMsg = msgIterator.next();

					smsManager.sendTextMessage(number, null, nextMsg,
							sentPI, deliverPI);
				}
				return;
			}

			smsManager.sendTextMessage(number, null, text,
					sentPI, deliverPI);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Returns i characters, each picked with SecureRandom from 62 letters and digits; i of 0 gives
	 * an empty string.
	 */
	private static String randomString(int i) {
		Random random = new SecureRandom();
		StringBuffer sb = new StringBuffer();
		for (int m = 0; m < i; m++) {
			int n = random.nextInt(
					"abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
							.length());
			sb.append("abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
					.charAt(n));
		}
		return sb.toString();
	}

	/**
	 * Only code 17, the one requestOneKeyRegister gives HttpTask, is handled. While retries
	 * remain, another request is posted 4 s later. At zero the counter goes back to 4, the key is
	 * cleared and the callback gets the code.
	 */
	@Override
	public final void onError(int errorCode) {
		if(errorCode==17){
			if (this.retryCount > 0) {
				this.handler.postDelayed(this.retryRunnable, 4000L);
			} else {
				this.retryCount = 4;
				this.registerKey = "";
				dismissLoading();
				this.callback.onCode(errorCode);
			}
		}
	}

	/**
	 * Posts rndcode, userid and shareid as encoded JSON. The counter drops only after execute(); a
	 * JSON failure leaves it unchanged.
	 */
	public final void requestOneKeyRegister(Context context,
			ResultListener l, String key, Integer userId) {
		HttpTask task = new HttpTask("client/myuserinfo_onekeyreg.html", null,
				17, context);
		task.setListener(l);
		try {

			JSONStringer jsonStringer = new JSONStringer().object()
					.key("rndcode").value(key).key("userid").value(userId)
					.key("shareid")
					.value(AppUtils.readShareText(context)).endObject();
			task.setPostData(AppUtils.encodeUtf(jsonStringer.toString()));
			task.execute();
			this.retryCount -= 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Key layout is randomPart_channel_version_captcha. With a 15-digit IMSI the random part is 32
	 * characters, the same length as the no-IMSI case.
	 */
	public final void startRegister(ValueListener callback, String captcha) {
		// A missing SIM only shows a toast; registration still goes on.
		if (tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
			Toast.makeText(this.context, "注册失败，请检查是否插入SIM卡！", Toast.LENGTH_LONG)
					.show();
		}

		// Both receivers are registered before the send so the result is caught. SmsSentReceiver
		// unregisters them on its first call.
		this.context.registerReceiver(sentReceiver, new IntentFilter(
				this.sentAction));
		this.context.registerReceiver(deliveredReceiver, new IntentFilter(
				this.deliveredAction));

		this.sending = true;
		this.callback = callback;
		String imsi = tm.getSubscriberId();
		Log.d(this.tag, "imsi::" + imsi);
		String randomPart;
		if ((imsi == null) || (imsi.equals(""))) {
			randomPart = OneKeyRegister.randomString(32);
		} else {
			randomPart = imsi + OneKeyRegister.randomString(17);
		}
        registerKey = randomPart+"_"+AppUtils.readChannelCode(this.context)+"_";
        PackageInfo info = AppUtils.getPackageInfo(context);
		// A missing or empty version name falls back to "2.3.6".
		if (info == null || info.versionName == null || info.versionName.equals("")) {
		    registerKey=registerKey+"2.3.6";
		}else{
			registerKey=registerKey+info.versionName;
		}

		registerKey = registerKey + "_" + captcha;
		SharedPreferences sharesPreferences = this.context
				.getSharedPreferences("caldedor_cache", Context.MODE_PRIVATE);
		// Empty if "number" was never stored.
		this.phoneNumber = sharesPreferences.getString("number", "");
		sendSms(this.phoneNumber, this.registerKey);

		// An existing dialog is reused. The content view is set after show(), because AlertDialog
		// installs its own layout when first shown.
		if (this.loadingDialog == null) {
			this.loadingDialog = new AlertDialog.Builder(this.context).create();
			this.loadingDialog.show();
			this.loadingDialog.getWindow().setContentView(R.layout.net_loading);
		}
	}

	/**
	 * Accepts state 0 or 1 with a positive userid: it calls back, dismisses loading, resets the
	 * counter to 3 and clears the key. Any other reply returns without a callback and schedules no
	 * further retry.
	 */
	@Override
	public final void onSuccess(String result, int code) {
		Log.d(this.tag, "一键注册成功：：" + result);
		if(code==17){
			try {
				JSONObject jsonResult = new JSONObject(result);
				if ((jsonResult.isNull("state"))
						|| (jsonResult.getInt("state") != 0)) {
					if ((jsonResult.isNull("state"))
							|| (jsonResult.getInt("state") != 1)
							|| (jsonResult.isNull("userid"))
							|| (jsonResult.getInt("userid") <= 0))
						return;
					this.callback.onMessage(result, (byte)code);
					dismissLoading();
					this.retryCount = 3;
					this.registerKey = "";
					return;
				}
				if ((jsonResult.isNull("userid"))
						|| (jsonResult.getInt("userid") <= 0))
					return;
				this.callback.onMessage(result, (byte)code);
				dismissLoading();
				this.retryCount = 3;
				this.registerKey = "";
				return;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
