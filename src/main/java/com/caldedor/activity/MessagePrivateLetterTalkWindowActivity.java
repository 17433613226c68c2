/*
 * Shows a private-letter conversation with one user and sends new messages to that user. onCreate
 * reads the partner's name and id, binds CaldedorServices, starts a timer task and registers a
 * receiver for deleted-message broadcasts. Message pages arrive in onSuccess under request code
 * 26. Send results arrive under code 27, which only resets the paging counters. The flags
 * firstLoad and awaitingSend decide when the list jumps to its last row. onDestroy broadcasts a
 * refresh, cancels the timer and releases the receiver and the service.
 */
package com.caldedor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.adapter.MessageTalkingAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.json.ListParser;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagePrivateLetterTalkWindowActivity extends BaseActivity implements ResultListener{
	CaldedorServices services = null;
	int targetId = 0;
	/**
	 * Raw list that the parser appends into; the adapter is built on it once, and later pages
	 * reuse it.
	 */
	ArrayList messageList = null;
	private int totalSize = 0;                  //总记录数
	int currentPage = 0;						//当前页
	private int pageSize = 0;					//每页条数
	private int totalPage = 0;					//总页数
	private ListView listView = null;
	MessageTalkingAdapter adapter = null;
	private TextView titleView = null;
	MessagePrivateLetterTalkWindowHandler handler = null;
	private RelativeLayout sendLayout = null;
	private EditText inputEdit = null;
	private MessagePrivateLetterTalkWindowDeleteReceiver deleteReceiver = null;
	private IntentFilter receiverFilter = null;
	private Timer refreshTimer = null;
	/**
	 * When true, sendMsg refuses to send and shows the length warning instead.
	 */
	boolean overLimit = false;
	/**
	 * True until the first type-26 response has been handled, so the first page both scrolls to
	 * the end and triggers the refresh broadcast.
	 */
	private boolean firstLoad = true;
	/**
	 * Set by sendMsg after a send request so that the next type-26 response scrolls to the newest
	 * message even if the user had scrolled up.
	 */
	private boolean awaitingSend = false;
	
	private TextWatcher textWatcher = new MessagePrivateLetterTalkWindowTextWatcher(this);
	
	private ServiceConnection connection = new MessagePrivateLetterTalkWindowServiceConnection(this);
	
	final void resetPaging(){
		totalSize = 0;
		currentPage = 0;
		pageSize = 0;                                                                 
		totalPage = 0;							//总页数
	}
	
	@Override
	public final void onError(int errorCode) {
		if(errorCode == -99){
			finish();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onSuccess(String response, int requestCode) {
		// Fires on any response while firstLoad is set, including a send result, so the message
		// lists elsewhere can update their counts after this conversation is opened.
		if(firstLoad == true){
			Intent intent = new Intent("caldedor.cyh.message");
			intent.putExtra("type", 2);
			sendBroadcast(intent);//广播通知刷新私信
		}
		boolean toendFlag = false;
		try {
			JSONObject json = new JSONObject(response);
			switch(requestCode){
				case 26:
					if(!json.isNull("totalsize"))
						totalSize = json.getInt("totalsize");
					if(!json.isNull("currentpage")){
						this.currentPage = json.getInt("currentpage");
					}
					if(!json.isNull("pagesize")){
						pageSize = json.getInt("pagesize");
					}
					if(!json.isNull("totalpage")){
						totalPage = json.getInt("totalpage");
					}
					if(!json.isNull("data")){
						if(messageList != null){
							// Checked before the new rows are added: if the last row was visible
							// (count 10, last visible position 9), the user was at the bottom and
							// the list follows new messages.
							toendFlag = listView.getCount() - 1 == listView.getLastVisiblePosition()?true:false;//是否在底部
							messageList = (ArrayList)ListParser.parseMessages(json.getJSONArray("data"), messageList);
							adapter.notifyDataSetChanged();
						}else{
							messageList = (ArrayList)ListParser.parseMessages(json.getJSONArray("data"), messageList);
							if(messageList != null){
								adapter = new MessageTalkingAdapter(this, messageList, targetId,-1, 1,false);
								listView.setAdapter(adapter);
							}
						}
					}
						if(listView != null && listView.getCount() > 0){
							// Scrolls to the last row on the first load or after a send, and
							// otherwise only when the user was already at the bottom. This leaves
							// a user who is reading older messages where they were.
							if(firstLoad == true || awaitingSend == true){
								listView.setSelection(listView.getCount() - 1);
							}else{
								if(toendFlag == true){
									listView.setSelection(listView.getCount() - 1);
								}
							}
						}
						if(firstLoad == true){
							firstLoad = false;
						}
						if(awaitingSend == true){
							awaitingSend = false;
						}
					break;
				case 27:
					// After a send, the counters are zeroed; the refresh that follows brings the
					// new message through case 26.
					resetPaging();
					break;
					
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void btnBack(View v){
		this.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_private_letter_talking_window);
		// Clears the shared selection index before this conversation is shown.
		AppState.selectedIndex = -1;
		titleView = (TextView)findViewById(R.id.message_private_letter_talking_window_title);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String name = bundle.getString("name");
		titleView.setText("与" + name + "私信中");
		// The extras must carry the partner's name under "name" and their id under "tId"; the id
		// is used for both the adapter and each send.
		targetId = bundle.getInt("tId");
		listView = (ListView)findViewById(R.id.message_private_letter_talking_window_listview);
		Intent serviceIntent = new Intent(this, CaldedorServices.class);
		this.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
		sendLayout = (RelativeLayout)findViewById(R.id.message_private_letter_talking_window_send_layout);
		inputEdit = (EditText)sendLayout.findViewById(R.id.message_talking_send_message_include_edt_content);
		inputEdit.addTextChangedListener(textWatcher);
		handler = new MessagePrivateLetterTalkWindowHandler(this);
		
		refreshTimer = new Timer();
		// The first run is after 13 seconds and runs repeat every 5 seconds on the Timer's own
		// thread, until onDestroy cancels it.
		refreshTimer.schedule(new MessagePrivateLetterTalkWindowRefreshTask(this), 13 * 1000, 5 * 1000);
		
		deleteReceiver = new MessagePrivateLetterTalkWindowDeleteReceiver(this);//注册删除消息广播
		receiverFilter = new IntentFilter();
		receiverFilter.addAction("caldedor.cyh.deletemessage");
		registerReceiver(deleteReceiver, receiverFilter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Intent intent = new Intent("caldedor.cyh.message");
		intent.putExtra("type", 2);
		sendBroadcast(intent);//广播通知刷新信息
		if(refreshTimer != null){
			// Cancelled and cleared so that no refresh runs after the activity is gone.
			refreshTimer.cancel();
			refreshTimer = null;
		}
		unregisterReceiver(deleteReceiver);
		unbindService(connection);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UiHelper.commitPendingValue();
	}
	@Override
	protected void onResume() {
	    super.onResume();
	    UiHelper.stagePendingValue("PrivateLetterTalk");
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any touch that reaches the activity hides the soft keyboard before normal handling.
		imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}
	
	public void sendMsg(View v){
		final String content = inputEdit.getText().toString().trim();
		// The trimmed text must be non-empty; an input of only spaces gets the empty-message
		// toast.
		if(content != null && content.length() > 0){
			if(overLimit){
				Toast.makeText(this, "你发送的信息超过300字，不能发送", Toast.LENGTH_LONG).show();
			}else if(services != null){
				services.startSavePrivateMsgSimple(MessagePrivateLetterTalkWindowActivity.this, MessagePrivateLetterTalkWindowActivity.this, targetId, content);
				awaitingSend = true;
				// The input is cleared and the keyboard hidden only after a request was made, so a
				// blocked send keeps the typed text.
				inputEdit.setText("");
				 InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);//隐藏软键盘
				 imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
		}else{
			Toast.makeText(this, "您发的信息为空", Toast.LENGTH_LONG).show();
		}
	}
}
