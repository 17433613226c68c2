package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class DetailsServiceConnection implements ServiceConnection {

	final InformationDetailsActivity activity;
	
	DetailsServiceConnection(InformationDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		activity.services = ((ServiceBinder) service).getService();
		// Details are requested only after binding, since services is null until this callback
		// runs. The actions stay unclickable until the reply arrives.
		activity.services.startDetail(activity, activity, activity.infoId);
		activity.setActionsBlocked(true);
	}
	
	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// Nulled on disconnect, like the other connections.
		activity.services = null;
	}

}
