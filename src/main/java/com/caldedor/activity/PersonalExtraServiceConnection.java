/*
 * Links the extra-task screen to the app service: on connect the service is stored on the task and
 * its other-task list is requested for the current tabIndex; on disconnect the reference is set
 * back to null.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.CaldedorServices;
import com.caldedor.services.ServiceBinder;

final class PersonalExtraServiceConnection implements ServiceConnection {

    final PersonalExtraTask task;

    PersonalExtraServiceConnection(PersonalExtraTask task) {
        this.task = task;
    }

    public final void onServiceConnected(ComponentName name, IBinder binder) {
        this.task.services = ((ServiceBinder) binder).getService();
        CaldedorServices.startOtherTaskList(this.task, this.task, this.task.tabIndex);
    }

    public final void onServiceDisconnected(ComponentName name) {
        this.task.services = null;
    }
}
