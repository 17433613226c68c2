/*
 * Binds the outgoing-message list to the app service: on connect it stores the service and asks
 * for the sell list with the current messageQuery, passing the message object for both leading
 * arguments and true last; a disconnect clears the service.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.CaldedorServices;
import com.caldedor.services.ServiceBinder;

final class PersonalOutMessageServiceConnection implements ServiceConnection {

    final PersonalOutMessage message;

    PersonalOutMessageServiceConnection(PersonalOutMessage message) {
        this.message = message;
    }

    public final void onServiceConnected(ComponentName name, IBinder binder) {
        this.message.services = ((ServiceBinder) binder).getService();
        CaldedorServices.startSellList(this.message, this.message, this.message.messageQuery, true);
    }

    public final void onServiceDisconnected(ComponentName name) {
        this.message.services = null;
    }
}
