/*
 * Shows a long-press action menu for one chat message, with delete, copy, forward, blacklist and,
 * for bargaining messages, delete-all rows. onCreate reads the message details from the launching
 * intent's extras, adapts the rows, binds CaldedorServices and routes every tap to onClick. Delete
 * and blacklist taps start requests through the service with this activity as listener; onSuccess
 * then broadcasts the deletion (request code 28) or reports the blacklist result (31) and closes
 * the menu. Copy and forward act locally and close at once, and onDestroy unbinds the connection
 * bound in onCreate.
 */
package com.caldedor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.callback2.ResultListener;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppUtils;
import com.sl.caldedor.R;

import org.json.JSONException;
import org.json.JSONObject;

//消息对话聊天框长按对话 弹出框
public class MessageTalkingMessageOperateDialogActivity extends Activity 
										implements android.view.View.OnClickListener,ResultListener{
	
	private Button cancelButton = null;//取消
	private TextView deleteContentView = null;//删除该内容
	private TextView copyContentView = null;//复制该内容
	private TextView transmitContentView = null;//转发该内容
	private TextView blackView = null;//加入黑名单
	private TextView deleteAllEvaluateView = null;//删除全部议价
	
	
	private String content = null ;
	private int talkerId = 0;
	
	/**
	 * Package-private, so a class in this package can assign it; both delete rows and the
	 * blacklist row call through it, so it must be set before those taps.
	 */
	CaldedorServices services = null;
	
	private int evaluate = 0; //为1时是议价消息
	private int me = 0; //为2时隐藏加入黑名单
	
	/**
	 * Row index of the message in the chat list, taken from the intent and sent back in the delete
	 * broadcast; the delete-all row overwrites it with -1.
	 */
	private int position = 0;
	
	@Override
	public final void onError(int what) {
		// Only -99 closes the menu; any other failure code leaves it open so the user can retry or
		// cancel.
		if(what== -99){
			this.finish();
		}
	}
	
	@Override
	public final void onSuccess(String result, int what) {
		
		try {
			// The result is parsed before dispatch, so a body that is not JSON throws, is only
			// logged, and leaves the menu open for either request.
			JSONObject jobj=new JSONObject(result);
			switch(what){
			
			case 28 ://删除消息
				// Listeners for this action get the stored position: the intent's row, or -1 after
				// the delete-all row was tapped.
				Intent deleteIntent = new Intent("caldedor.cyh.deletemessage");
				deleteIntent.putExtra("position", position);
				sendBroadcast(deleteIntent);//发送更新消息
				finish();//finish界面		
				break;
				
			case 31://加入黑名单
				// A reply without state shows no toast but still closes the menu; state 0 means
				// added, any other value means already listed.
				if(!jobj.isNull("state")){
					if(jobj.getInt("state")==0){
						Toast.makeText(this, "黑名单添加成功",Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(this, "该黑名单已存在",Toast.LENGTH_LONG).show();
					}
				}
				finish();
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public void cancel(View view){
		finish();
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.message_talking_message_operate_dialog_warn_checkout_cancel:
			finish();
			break;
		case R.id.message_talking_message_operate_dialog_delete_content:
			// Passes the message's ids from the launching extras; isAllDel is taken from the
			// intent here, whereas the delete-all row below forces it to 1.
			services.startDeleteUserMsg(this, this, this.talkerId, getIntent().getExtras().getInt("msgId", 0), getIntent().getExtras().getInt("stallId"), getIntent().getExtras().getInt("isAllDel", 0), getIntent().getExtras().getInt("type", 0),getIntent().getExtras().getInt("sysMsgType", 0));
			break;
		case R.id.message_talking_message_operate_dialog_copy_content:
			//复制到粘贴板
			AppUtils.copyToClipboard(content, this);
			Toast.makeText(this, "复制成功",Toast.LENGTH_LONG).show();
			finish();
			break;
		case R.id.message_talking_message_operate_dialog_transmit_content:
			Intent intent = new Intent(this,MessagePrivateLetterSearchPersonActivity.class);
			intent.putExtra("transmit", content);
			this.startActivity(intent);
			finish();
			break;
		case R.id.message_talking_message_operate_dialog_black:
			//加入黑名单
			services.startBlackSave(this, this, this.talkerId);
			break;
		case R.id.message_talking_message_operate_dialog_delete_all_evaluate://删除全部议价
			// Set before the request so that the broadcast in onSuccess carries -1 rather than
			// this message's row.
			position = -1;
			services.startDeleteUserMsg(this, this, this.talkerId, getIntent().getExtras().getInt("msgId", 0), getIntent().getExtras().getInt("stallId"), 1, getIntent().getExtras().getInt("type", 0),getIntent().getExtras().getInt("sysMsgType", 0));
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_talking_message_operate_dialog);
		
		this.bindService(new Intent(this,CaldedorServices.class), connection, Context.BIND_AUTO_CREATE);
		this.content = getIntent().getExtras().getString("content");
		this.talkerId = getIntent().getExtras().getInt("tId");
		this.evaluate = getIntent().getExtras().getInt("evaluate");
		this.me = getIntent().getExtras().getInt("me");
		this.position = getIntent().getExtras().getInt("position");
		
		cancelButton = (Button)findViewById(R.id.message_talking_message_operate_dialog_warn_checkout_cancel);
		deleteContentView = (TextView)findViewById(R.id.message_talking_message_operate_dialog_delete_content);
		copyContentView = (TextView)findViewById(R.id.message_talking_message_operate_dialog_copy_content);
		transmitContentView = (TextView)findViewById(R.id.message_talking_message_operate_dialog_transmit_content);
		blackView = (TextView)findViewById(R.id.message_talking_message_operate_dialog_black);
		deleteAllEvaluateView = (TextView)findViewById(R.id.message_talking_message_operate_dialog_delete_all_evaluate);
		cancelButton.setOnClickListener(this);
		deleteContentView.setOnClickListener(this);
		copyContentView.setOnClickListener(this);
		transmitContentView.setOnClickListener(this);
		blackView.setOnClickListener(this);
		deleteAllEvaluateView.setOnClickListener(this);
		
		// Bargaining messages get relabelled rows, the delete-all row, and no blacklist or forward
		// rows; the me check below runs afterwards and can only hide blacklist as well.
		if(evaluate == 1){
			deleteContentView.setText("删除该条议价");
			this.copyContentView.setText("复制该条议价");	
			deleteAllEvaluateView.setVisibility(View.VISIBLE);
			deleteAllEvaluateView.setText("删除全部议价");
			blackView.setVisibility(View.GONE);//加入黑名单隐藏
			transmitContentView.setVisibility(View.GONE);//转发隐藏
		}
		if (me == 2) {
			//2 的时候隐藏 加入黑名单
			blackView.setVisibility(View.GONE);
		}

	}
	
	/**
	 * A field initializer runs at construction, so the connection exists before onCreate binds
	 * with it and is the same object onDestroy unbinds.
	 */
	private ServiceConnection connection=new TalkingOperateServiceConnection(this);
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unbindService(connection);

	}


}
