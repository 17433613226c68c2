package com.caldedor.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

 /**
  * Unregisters both receivers on the first result. Only RESULT_OK schedules the first server
  * request, 4 s later. Any other code dismisses loading and shows the no-signal or unpaid-bill
  * toast.
  */
 final class SmsSentReceiver extends BroadcastReceiver
 {
   final OneKeyRegister owner;

   SmsSentReceiver(OneKeyRegister owner)
   {
     this.owner = owner;
   }

   @Override
   public final void onReceive(Context arg1, Intent arg2)
   {
     this.owner.context.unregisterReceiver(this.owner.sentReceiver);
     this.owner.context.unregisterReceiver(this.owner.deliveredReceiver);
     this.owner.sending = false;
     switch (getResultCode())
     {
     default:
       this.owner.dismissLoading();
       Toast.makeText(arg1, "注册失败，请检查你的手机是否有信号，或是否已经欠费！", Toast.LENGTH_LONG).show();
       return;
     case Activity.RESULT_OK:
     }
     Log.d(this.owner.tag, "短信发送成功");
     this.owner.handler.postDelayed(this.owner.retryRunnable, 4000L);
   }
 }
