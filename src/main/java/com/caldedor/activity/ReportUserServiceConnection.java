/*
 * Service connection that hands the bound service to ReportUser on connect and sets it back to
 * null on disconnect. Code reading user.services can therefore see null after a disconnect.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class ReportUserServiceConnection implements ServiceConnection {
	final ReportUser user;
	ReportUserServiceConnection(ReportUser user) {
		this.user = user;
	}
	
    @Override  
    public final void onServiceConnected(ComponentName name, IBinder service) {  
        // The binder must be a ServiceBinder; any other type makes this cast throw
        // ClassCastException.
        user.services = ((ServiceBinder) service).getService();
    }  
      
    @Override  
    public final void onServiceDisconnected(ComponentName name) {  
        user.services = null;
    }
}
