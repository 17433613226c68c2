/*
 * Sends text messages and reports their outcome through SmsStatusCallback. The constructor
 * registers SentReceiver and DeliveredReceiver for the two actions, and unregisterReceivers undoes
 * that registration. Both receivers read callback and phoneNumber from this object. sendSms
 * attaches the same sent and delivered PendingIntents to every part, so one long message produces
 * a broadcast for each part.
 */
package com.caldedor.interflow;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import com.caldedor.util.AppLog;

import java.util.ArrayList;

/**
 * 短信发送工具
 */
public final class SmsSender {

	public static int SEND_SUCCESS = 0;
	public static int SEND_FAILURE = -1;
	public static int DELIVERY_REPORT = 1;

	// 短信发送和送达的广播Action
	private String sentAction = "SENT_SMS_ACTION";
	private String deliveredAction = "DELIVERED_SMS_ACTION";

	private Context context;
	SmsStatusCallback callback;
	
	/** 接收短信反馈结果的BroadcastReceiver对象 */
	private BroadcastReceiver sentReceiver = new SentReceiver(this);
	private BroadcastReceiver deliveredReceiver = new DeliveredReceiver(this);
	
	String phoneNumber;

	public SmsSender(Context context, SmsStatusCallback callback, String phoneNumber) {
		this.context = context;
		this.callback = callback;
		this.phoneNumber = phoneNumber;
		// 注册短信发送成功和送达广播
		this.context.registerReceiver(sentReceiver, new IntentFilter(sentAction));
		this.context.registerReceiver(deliveredReceiver, new IntentFilter(deliveredAction));
	}
	
	/**
	 * 注销短信发送状态广播接收器
	 */
	public final void unregisterReceivers() {
		context.unregisterReceiver(sentReceiver);
		context.unregisterReceiver(deliveredReceiver);
	}

	/**
	 * 发送短信，发送结果通过广播回调
	 * 
	 * @param phoneNumber 目标手机号
	 * @param msg 短信内容
	 */
	public final void sendSms(String phoneNumber, String msg) {
		// phoneNumber is overwritten on each send, so the receivers report the number of the
		// latest send even for broadcasts from an earlier one.
		this.phoneNumber = phoneNumber;
		SmsManager smsManager = SmsManager.getDefault();
		Intent sentIntent = new Intent(sentAction);
		PendingIntent sent = PendingIntent.getBroadcast(context, 0, sentIntent, 0);

		Intent deliveredIntent = new Intent(deliveredAction);
		PendingIntent delivered = PendingIntent.getBroadcast(context, 0, deliveredIntent, 0);
		
		AppLog.info("PhoneRegistSMS_Message", msg);
		
		try {
			//如果短信字数大于70，进行分割发送
			if (msg.length() > 70) {
				ArrayList<String> messageList = smsManager.divideMessage(msg);

				for (String text : messageList) {
					smsManager.sendTextMessage(
							phoneNumber, 
							null, 
							text, 
							sent, 
							delivered);
				}
			} else {
				smsManager.sendTextMessage(
						phoneNumber, 
						null, 
						msg, 
						sent, 
						delivered);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 发送失败
			callback.onSendResult(SEND_FAILURE, phoneNumber);
		}
	}
}
