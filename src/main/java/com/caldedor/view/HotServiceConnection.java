/*
 * Service binding callback for SearchHotFragment. On connect it stores the bound CaldedorServices
 * instance on the fragment and starts a hot-keyword request whose result goes to the fragment's
 * listener methods; on disconnect it clears that reference.
 */
package com.caldedor.view;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.CaldedorServices;
import com.caldedor.services.ServiceBinder;

final class HotServiceConnection implements ServiceConnection {
	final SearchHotFragment fragment;

	HotServiceConnection(final SearchHotFragment searchHotFragment) {
		this.fragment = searchHotFragment;
	}

	@Override
	public final void onServiceConnected(final ComponentName className,
			final IBinder binder) {
		fragment.services = ((ServiceBinder) binder).getService();
		CaldedorServices.startHot(fragment.context, fragment);
	}

	@Override
	public final void onServiceDisconnected(final ComponentName className) {
		fragment.services = null;
	}
}
