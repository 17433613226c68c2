package com.caldedor.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.caldedor.callback2.ResultListener;
import com.caldedor.services.CaldedorServices;
import com.sl.caldedor.R;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Offers set-password or auto-login after registration and handles the password-reset reply,
 * request code 15.
 */
public final class OneKeyPasswordDialog implements ResultListener {
    Activity activity;
    CaldedorServices services;
    private final String TAG = "ShowOneKeyResPassWord";
    Context context;
    boolean checked = false;
    /**
     * When false, the activity finishes after auto-login, cancel or the reset reply.
     */
    boolean finishOnExit = false;

    public OneKeyPasswordDialog(Context context, CaldedorServices services,
            boolean finishOnExit) {
        super();
        this.context = context;
        this.services = services;
        // The context must be an Activity, or this cast throws; finish() is called on it later.
        this.activity = (Activity) context;
        this.finishOnExit = finishOnExit;

    }

    /**
     * Back and outside touches are blocked, so the user must pick one of the two buttons.
     */
    public final void showSetPasswordDialog() {
        Dialog setPasswordDialog = new Dialog(this.context,
                R.style.notitle_dialog);
        setPasswordDialog.setContentView(R.layout.onekeyresgist_notifypassword);
        setPasswordDialog.setCanceledOnTouchOutside(false);
        setPasswordDialog.setCancelable(false);

        setPasswordDialog.findViewById(R.id.onekeyresigst_setnewpass)
                .setOnClickListener(new SetPasswordClickListener(this, setPasswordDialog));
        setPasswordDialog.findViewById(R.id.onekeyresgist_autologin)
                .setOnClickListener(new AutoLoginClickListener(this, setPasswordDialog));
        setPasswordDialog.show();
    }

    @Override
    public final void onError(int errorCode) {
    }

    /**
     * Writes sms into the system SMS store as an unread received message (type 1) from the stored
     * number, then posts a matching notification. Null or empty text does nothing.
     */
    public final void showSmsNotification(String sms) {
        if (TextUtils.isEmpty(sms)) {
            return;
        }
        SharedPreferences sharePre = this.context.getSharedPreferences(
                "caldedor_cache", Context.MODE_PRIVATE);
        String numberString = sharePre.getString("number", "");
        Date curDate = new Date();
        ContentResolver resolver = this.context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("address", numberString);
        values.put("type", "1");
        values.put("read", "0");
        values.put("body", sms);
        values.put("date", Long.valueOf(curDate.getTime()));
        resolver.insert(Uri.parse("content://sms/"), values);

        // Notification部分
        NotificationManager nm = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        String tickerText = String.valueOf(numberString) + ":"
                + sms;
        long when = System.currentTimeMillis();
        Notification notification = new Notification(
                R.drawable.stat_notify_sms, tickerText, when);
        notification.defaults = Notification.DEFAULT_SOUND;

        // 添加声音提示
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= notification.DEFAULT_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Green LED, 300 ms on and 1000 ms off; FLAG_SHOW_LIGHTS below turns it on.
        notification.ledARGB = 0x0000ff00;
        notification.ledOnMS = 300; // 闪光时间，毫秒
        notification.ledOffMS = 1000;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;

        // 为 PendingIntent 指定目标 Activity
        Uri smsUri = Uri.parse("smsto:" + numberString);
        // Tapping opens a compose screen addressed to the same number.
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
        PendingIntent pi = PendingIntent.getActivity(this.context, 0, intent,
                0);

        // 设置通知的事件消息
        String contentTitle = numberString;
        String contentText = sms;
        notification.setLatestEventInfo(this.context, contentTitle,
                contentText, pi);

        // 把Notification传递给 NotificationManager
        nm.notify(0x33, notification);
    }

    /**
     * Only code 15 is handled. Any msg is toasted, and the activity finishes unless finishOnExit
     * is set, even when parsing fails.
     */
    @Override
    public final void onSuccess(String result, int type) {
        if (type == 15) {
            AppLog.debug(TAG, "mofifypassword::" + result);
            try {
                JSONObject jsonResult = new JSONObject(result);
                if (jsonResult.isNull("msg")) {

                } else {
                    Toast.makeText(this.context, jsonResult.getString("msg"), Toast.LENGTH_SHORT)
                            .show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(!this.finishOnExit){
                this.activity.finish();    
            }
            
        }
    }

}
