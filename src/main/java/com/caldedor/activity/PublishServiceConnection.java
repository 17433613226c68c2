/*
 * On binding, stores the service on the publish activity and loads the draft data for infoId. It
 * uses startDetailTmpAlt in edit mode and startDetailTmp when adding; disconnect clears the
 * reference.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class PublishServiceConnection implements ServiceConnection {

	final InformationPublishActivity activity;
	
	PublishServiceConnection(InformationPublishActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		activity.services = ((ServiceBinder) service).getService();
		if(activity.editMode){
			activity.services.startDetailTmpAlt(activity, activity,
					activity.infoId);//加载编辑模式数据
		}else{
			activity.services.startDetailTmp(activity, activity,
					activity.infoId);//添加模式的
		}
		
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.services = null;
	}

}
