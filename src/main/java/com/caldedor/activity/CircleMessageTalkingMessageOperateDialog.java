/*
 * Confirms deleting a single message, using the ids it receives as intent extras, through
 * CaldedorServices.startDeleteUserMsg. Its replies come back to onSuccess and onError by request
 * mode. Mode 28 sends the removal broadcast, and mode 31 shows a blacklist result. Both of these
 * modes close the dialog. The service is bound in onCreate and unbound in onDestroy.
 */
package com.caldedor.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.callback2.ResultListener;
import com.caldedor.services.CaldedorServices;
import com.caldedor.services.ServiceBinder;
import com.caldedor.util.AppLog;
import com.sl.caldedor.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Confirms deleting one message. On success it broadcasts "caldedor.wl.deletemessage" with the
 * "position" extra, then closes.
 */
public class CircleMessageTalkingMessageOperateDialog extends Activity implements
		View.OnClickListener ,ResultListener {
	private Button cancelButton = null;
	private TextView deleteContent = null;
	private String content = null;
	/**
	 * Read from the "tId" extra and passed as the first id in the delete request.
	 */
	private int talkId = 0;
	CaldedorServices caldedorSer = null;
	
	/**
	 * Same effect as the cancel button: closes the dialog without sending a request.
	 */
	public void cancel(View view){
		this.finish();
	}
	
	@Override
	public void onClick(View view){
		
		switch(view.getId()){
		case R.id.message_talking_message_operate_dialog_warn_checkout_cancel ://取消
		{
			this.finish();
		    break;
		}
		
		case R.id.message_talking_message_operate_dialog_delete_content ://删除
		{
		
			// The remaining arguments are read from the extras at click time with these defaults:
			// msgId 0, isAllDel 0, type 4 and sysMsgType 0. "stallId" has no explicit default, so
			// Bundle.getInt gives 0 when it is missing.
			CaldedorServices.startDeleteUserMsg(CircleMessageTalkingMessageOperateDialog.this,this, talkId,
					this.getIntent().getExtras().getInt("msgId",0),this.getIntent().getExtras().getInt("stallId"),
					this.getIntent().getExtras().getInt("isAllDel",0),
					this.getIntent().getExtras().getInt("type",4),
					this.getIntent().getExtras().getInt("sysMsgType",0));
		
			break;
		}
		
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_message_talking_operate_dialog);
		
		bindService(new Intent(CircleMessageTalkingMessageOperateDialog.this,CaldedorServices.class),
				serviceConnection, Context.BIND_AUTO_CREATE);
		
		// getExtras() must not be null here, so the dialog has to be started with an extras
		// bundle.
		content = this.getIntent().getExtras().getString("content");
		talkId = this.getIntent().getExtras().getInt("tId");
		position = this.getIntent().getExtras().getInt("position");
		cancelButton = (Button)this.findViewById(R.id.message_talking_message_operate_dialog_warn_checkout_cancel);
		deleteContent = (TextView)this.findViewById(R.id.message_talking_message_operate_dialog_delete_content);

		cancelButton.setOnClickListener(this);
		deleteContent.setOnClickListener(this);
 		

	}
	
	/**
	 * The adapter index from the "position" extra, sent back unchanged in the removal broadcast.
	 */
	private int position = 0;
	
	 @Override
	  public final void onSuccess(String responseStr,int requestMode){
		  JSONObject obj;
		try {
			obj = new JSONObject(responseStr);
		 
			AppLog.debug("obj", obj.toString());
		    switch(requestMode){
		    // Mode 28 broadcasts and closes as soon as the body parses, without reading "state".
		    case 28:
		    		Intent intent = new Intent("caldedor.wl.deletemessage");
		    		intent.putExtra("position", position);
		    		
		    		CircleMessageTalkingMessageOperateDialog.this.sendBroadcast(intent);
		    		CircleMessageTalkingMessageOperateDialog.this.finish();
		    		break;
		    case 31:
		    		// State 0 shows the added toast and any other state shows the already-exists
		    		// toast. With no "state", no toast appears, but the dialog still closes.
		    		if(!obj.isNull("state")){
		    			int state = obj.getInt("state");
		    			AppLog.debug("state", state+"");
		    			if(state == 0){
		    				Toast.makeText(this, "黑名单添加成功", Toast.LENGTH_SHORT).show();
		    			}else{
		    				Toast.makeText(this, "该黑名单已存在", Toast.LENGTH_SHORT).show();
		    			}
		    		}
		    		CircleMessageTalkingMessageOperateDialog.this.finish();
		    		break;
		   default:
			   break;
		    }
		} catch (JSONException e) {
 			// When the reply cannot be parsed, the dialog stays open and shows nothing.
 			e.printStackTrace();
		}
	 

	  
	  }
	 /**
	  * Intentionally empty, so a failed request leaves the dialog open with no message.
	  */
	 @Override
	  public final void onError(int responseStr){
		 
	  
	  }
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		unbindService(serviceConnection);
		
	}
	
	
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			caldedorSer = ((ServiceBinder) service).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			caldedorSer = null;
		}

	};

}
