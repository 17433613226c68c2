package com.caldedor.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered and unregistered together with the sent receiver; delivery reports are ignored.
 */
final class SmsDeliveredReceiver extends BroadcastReceiver
{
  final OneKeyRegister owner;

  SmsDeliveredReceiver(OneKeyRegister owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onReceive(Context arg1, Intent arg2)
  {
  }
}
