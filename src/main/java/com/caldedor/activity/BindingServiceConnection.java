/*
 * Passes the bound service to the unbinding email activity by storing it in caldedorServices on
 * connect. A disconnect leaves that field holding the last service.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class BindingServiceConnection implements ServiceConnection
{
	final UnBindingEmailActivity activity;

	BindingServiceConnection(UnBindingEmailActivity unBindingEmailActivity)
	{
		activity = unBindingEmailActivity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service)
	{
		activity.caldedorServices = ((ServiceBinder) service).getService();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name)
	{
	}

}
