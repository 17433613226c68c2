/*
 * Binds ConditonsAuthentication to the app service and, once connected, calls startInitAuthSelect
 * with the activity in both argument slots.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class ConditonsAuthenticationServiceConnection implements ServiceConnection {
    final ConditonsAuthentication authentication;

    ConditonsAuthenticationServiceConnection(
            ConditonsAuthentication conditonsAuthentication
    ) {
        authentication = conditonsAuthentication;
    }

    @Override
    public final void onServiceConnected(final ComponentName name,
                                         final IBinder service) {
        // The service must be stored first, because the request below and the activity's later
        // calls reach it through caldedorService.
        authentication.caldedorService = ((ServiceBinder) service).getService();

        authentication.caldedorService.startInitAuthSelect(authentication,
                authentication);
    }

    /**
     * Leaves authentication.caldedorService as it was, unlike the other connections, which clear
     * their field.
     */
    @Override
    public final void onServiceDisconnected(final ComponentName name) {
    }

}
