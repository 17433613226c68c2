/*
 * Polls for system messages every ten minutes while the service is started. onStart loads the last
 * shown message from the "showNotify" preferences, registers an AlarmReceiver for
 * "notify_alarm_ACTION" and schedules a repeating wake-up alarm with that action. On each alarm
 * the receiver calls fetchSystemMessages. onSuccess then shows one notification when the reply is
 * new or the day has changed, and saves it as the last message. onStart must come before any
 * reply, because it sets prefs and prefsEditor; onDestroy unregisters the receiver and cancels the
 * alarm.
 */
package com.caldedor.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;

import com.caldedor.activity.InformationDetailsActivity;
import com.caldedor.activity.MessageBuyTalkingActivity;
import com.caldedor.activity.MessageHomeActivity;
import com.caldedor.activity.MessageSellTalkingActivity;
import com.caldedor.callback2.HttpTask;
import com.caldedor.callback2.ResultListener;
import com.caldedor.prefs.AppPrefs;
import com.caldedor.util.AppUtils;
import com.caldedor.util.FormatUtils;
import com.sl.caldedor.R;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * 定义一个实现监听广播来接受唤醒消息
 * 
 */
public class NotifyService extends Service implements ResultListener {

	private AlarmReceiver alarmReceiver = null;
	private SharedPreferences prefs = null;
	private SharedPreferences.Editor prefsEditor = null;
	/**
	 * These fields and lastDay mirror the last message handled. onStart reloads the first three
	 * from "showNotify", so the comparison survives a service restart.
	 */
	private int lastStallId = 0;
	private int lastDay = 0;
	private String lastName = null;
	private String lastContent = null;
	private Calendar calendar=null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();

		//关闭此服务时，取消闹钟
		
		unregisterReceiver(alarmReceiver);
		
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE); 
		 
		Intent i = new Intent("notify_alarm_ACTION");
		
		// Same action, request code 0 and flags as in onStart, so this PendingIntent matches the
		// scheduled one and cancel stops it.
		PendingIntent pi = PendingIntent.getBroadcast( getApplicationContext(), 0, i,0 );
		
		am.cancel(pi);
	}
	
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		//记录当前时间
		calendar=Calendar.getInstance();
		lastDay = calendar.get(Calendar.DATE);
		prefs = getSharedPreferences("showNotify",MODE_PRIVATE);
		prefsEditor = prefs.edit();
		lastStallId = prefs.getInt("stallid", 0);
		lastName = prefs.getString("name", null);
		lastContent = prefs.getString("content", null);
		// Drops the receiver from an earlier start, so repeated start commands leave only one
		// registered and each alarm fetches once.
		if (alarmReceiver != null)
			unregisterReceiver(alarmReceiver);
		alarmReceiver = new AlarmReceiver(this); 
		IntentFilter itFilter = new IntentFilter(); 
		itFilter.addAction("notify_alarm_ACTION"); 
		//注册广播，alarmReceiver接收到闹钟广播后拉取系统消息
		this.registerReceiver(alarmReceiver, itFilter); 
		
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE); 
		
		Intent i = new Intent("notify_alarm_ACTION"); 
		//当闹钟响了，返回到alarmReceiver
		PendingIntent pi = PendingIntent.getBroadcast( getApplicationContext(), 0, i, 0 ); 
		
		//先取消，再执行，防止重复唤醒
		am.cancel(pi);
		
		// The first broadcast fires at once, then every 10*60*1000 = 600000 ms; RTC_WAKEUP wakes
		// the device for it.
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 
				10* 60 * 1000, pi); 
	}
	
	
	/***
	 * 获取系统消息的最新消息
	 */
	public final void fetchSystemMessages(){
		
		// The body is {"typeid":0}. If building it fails, data stays empty and the empty string is
		// still posted.
		JSONStringer js = new JSONStringer();
		String data = "";
		try {
			data = js.object().key("typeid").value(0).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Request code 35 is the code onSuccess checks for, and this service is the listener that
		// receives the reply.
		HttpTask task = new HttpTask("client/mymsg_findsystemmsglist.html",
				null, 35, this);
		task.setListener(this);
		task.showLoading = false;
		task.setPostData(AppUtils.encodeUtf(data));
		task.execute();
	}
	@Override
	public void onSuccess(String json, int requestCode) {
		if (requestCode == 35) {
			JSONObject jb;
			try {
				jb = new JSONObject(json);
				// Only state 0 is handled. stallid, nickname and content are required: getInt and
				// getString throw JSONException when a key is absent, the catch below swallows it,
				// and nothing is shown. ispush and fid default to 0.
				if (!jb.isNull("state") && jb.getInt("state") == 0) {
					// 更新相关消息
					int stallid = jb.getInt("stallid");
					String name = jb.getString("nickname");
					String content = jb.getString("content");
					int ispush = 0;
					if(!jb.isNull("ispush"))
						ispush = jb.getInt("ispush");
					int fid = 0;
					if(!jb.isNull("fid"))
						fid = jb.getInt("fid");
					//判断最后一次显示推送时间是否当天，如果是，则判断内容是否有改变，如果有则显示更新后的内容，如果没有，则不显示。
					//如果不是当天，则不管有没有改变都要显示。
					calendar = Calendar.getInstance();
					lastDay = calendar.get(Calendar.DATE);
					// Shows the message when stallid, name or content differs from the last one,
					// or when today's day of month (Calendar.DATE) differs from the stored "day".
					// Example: the same message with "day" 5 stored is shown again on the 6th but
					// skipped on the 5th.
					if((lastStallId != stallid) || !name.equals(lastName) || !content.equals(lastContent) || lastDay != prefs.getInt("day", 0)){
						//是否振动、铃声或灯，并显示通知
						if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(content)){
							// An empty name or content skips the notification but still reaches
							// the recording step below.
							String ns = Context.NOTIFICATION_SERVICE; 
							
							NotificationManager mNotificationManager = (NotificationManager)getSystemService(ns); 
							
							String contentMsg = FormatUtils.maskAccount(name) + ":" + content;
							int icon =  R.drawable.caldedor; 
							CharSequence tickerText = contentMsg; 
							long when = System.currentTimeMillis(); 
							Notification notification = new Notification(icon,tickerText,when);
							// 默认效果
		
							notification.defaults = Notification.DEFAULT_LIGHTS;
		
							if (AppPrefs.isPushSoundEnabled(this))
								notification.defaults |= Notification.DEFAULT_SOUND;
		
							if (AppPrefs.isPushVibrateEnabled(this))
								notification.defaults |= Notification.DEFAULT_VIBRATE;
							
							notification.flags |= Notification.FLAG_SHOW_LIGHTS;
							notification.ledARGB = 0x00ff00;
							notification.ledOnMS = 300;
							notification.ledOffMS = 1000;
		
							// 点击后取消，并且进入直接进入回话
							notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
							Intent intent;
							// ispush picks the screen opened on tap: 1 opens information details
							// with "id"; 2 and 3 open the buy or sell conversation with "stallId"
							// and "fId"; any other value opens the message home with "isService"
							// set.
							if(ispush == 1){//系统推荐资讯
								intent = new Intent(this, InformationDetailsActivity.class);
								intent.putExtra("id", stallid);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TOP);  
							}else if(ispush == 2){//收购
								intent = new Intent(this, MessageBuyTalkingActivity.class);
								intent.putExtra("stallId", stallid);
								intent.putExtra("fId", fid);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TOP); 
							}else if(ispush == 3){//出售
								intent = new Intent(this, MessageSellTalkingActivity.class);
								intent.putExtra("stallId", stallid);
								intent.putExtra("fId", fid);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TOP); 
							}else{
								intent = new Intent(this, MessageHomeActivity.class);
								intent.putExtra("isService", true);
							}
							
		
							// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
							// replaces its extras, so a tap opens the latest message.
							PendingIntent contentIntent = PendingIntent.getActivity(this,
									0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
							// The fixed id 51 passed to notify makes each new message replace the
							// previous notification rather than add another one.
							notification.setLatestEventInfo(this, FormatUtils.maskAccount(name), content,
									contentIntent);
		
							// 把Notification传递给NotificationManager
							mNotificationManager.notify(51, notification);
						}
						// The message is recorded even when no notification was shown, so the same
						// empty message is not reconsidered until something changes.
						lastStallId = stallid;
						lastName = name;
						lastContent = content;
						//保存上次消息，再判断时，如果没有更改过，则不显示通知
						prefsEditor.putInt("day", lastDay);
						prefsEditor.putInt("stallid", stallid);
						prefsEditor.putString("name", lastName);
						prefsEditor.putString("content", lastContent);
						prefsEditor.commit();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * Failures are ignored; the next alarm tries again.
	 */
	@Override
	public void onError(int requestCode) {
		
		
	}
}
