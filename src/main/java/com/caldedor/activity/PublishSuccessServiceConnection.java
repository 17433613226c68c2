/*
 * Links InformationPublishSuccessActivity to a bound service and starts its follow-up requests.
 * Once connected, it stores the service in activity.services and then starts the free-count and
 * share requests. On disconnect it resets the field to null.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.CaldedorServices;
import com.caldedor.services.ServiceBinder;

final class PublishSuccessServiceConnection implements ServiceConnection {

	private final InformationPublishSuccessActivity activity;

	PublishSuccessServiceConnection( InformationPublishSuccessActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected( ComponentName name, IBinder service ) {
		activity.services = ( (ServiceBinder) service ).getService();

		// Both requests start only after the service is stored, and again on every connect; the
		// share request reads activity.infoId, so that value must be set before the service is
		// bound.
		CaldedorServices.startFreeNum( activity, activity );
		CaldedorServices.startShare( activity, activity, activity.infoId );
	}

	@Override
	public void onServiceDisconnected( ComponentName name ) {
		activity.services = null;
	}

}
