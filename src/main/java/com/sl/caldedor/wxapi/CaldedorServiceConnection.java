/*
 * Links WXEntryActivity to its bound service. On connection it casts the binder to ServiceBinder
 * and stores the service in the activity's services field. On disconnection it sets that field
 * back to null until the service connects again.
 */
package com.sl.caldedor.wxapi;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class CaldedorServiceConnection
  implements ServiceConnection
{
  final WXEntryActivity activity;

  CaldedorServiceConnection(WXEntryActivity wxentryactivity)
  {
    this.activity = wxentryactivity;
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder service)
  {
    // The cast requires the bound service to return a ServiceBinder; any other binder type throws
    // ClassCastException.
    this.activity.services = ((ServiceBinder) service).getService();
  }

  @Override
  public final void onServiceDisconnected(ComponentName name)
  {
    this.activity.services = null;
  }
}
