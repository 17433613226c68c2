/*
 * Shows one circle's message conversation and keeps it in step with the server through
 * CaldedorServices, whose replies come back to onSuccess or onError with a request mode. Mode 26
 * replies are parsed into the message list. Mode 27 replies re-enable sending and, on state 0,
 * request page 1 again after the last shown msgId. The first page is requested once the service
 * binds, or at once from onNewIntent, and scrolling to the top asks for the next older page.
 * Paging and scrolling rely on flags shared by these callbacks and on static AppState fields such
 * as currentPage and lastIndex. A broadcast from the delete dialog removes a row, and a Timer that
 * runs between onStart and onStop only changes a waiting flag.
 */
package com.caldedor.activity;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.adapter.CircleMessageTalkingAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.json.ResponseParser2;
import com.caldedor.model.ChatMessage2;
import com.caldedor.services.CaldedorServices;
import com.caldedor.services.ServiceBinder;
import com.caldedor.util.AppLog;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子私信对话的聊天内容页面
 * 
 */
public class CircleMessageTalk extends BaseActivity implements
		AbsListView.OnScrollListener, View.OnClickListener, ResultListener {

	/**
	 * Shown while an older page is loading, and hidden again by a state 0 list response, by an
	 * error reply to an older-page request, or by a mode 26 onError.
	 */
	View progressView;
	CaldedorServices caldedorSer = null;
	/**
	 * Read from the "byid" extra in onCreate and onNewIntent. It is passed twice in every request,
	 * and when it equals the user's own id the public/private toggle is hidden.
	 */
	int targetId = 0;
	/**
	 * Raw list of ChatMessage2 that is handed to each new adapter. It is null until the first data
	 * arrives, and onNewIntent and onDestroy set it back to null. Older pages are inserted at
	 * index 0, so the newest rows are at the end.
	 */
	ArrayList msgs = null;
	private int dataCount = 0; // 数据总数
	/**
	 * Read from "pagesize". onScroll only asks for older messages once the adapter holds at least
	 * this many rows. It starts at 0, so that check passes until the first response sets it.
	 */
	private int pageCount = 0; // 每页显示多少数据
	private int totalPage = 0; // 总页数
	private ListView msgListView = null;// 消息页面中的列表
	/**
	 * Replaced by a new adapter whenever msgs is first built or an older page is prepended.
	 */
	CircleMessageTalkingAdapter msgAdapter = null;
	private TextView titleText = null;// title.
	/**
	 * Comes from the "name" extra and is placed in the title together with the member count.
	 */
	private String talkName;
 	CircleMessageHandler msgHandler = null;
	/**
	 * Registered in onCreate for "caldedor.wl.deletemessage" and unregistered in onDestroy.
	 */
	private MessageRemovalReceiver msgRemoval = null;
	private IntentFilter msgIntent = null;
	/**
	 * Created fresh in each onStart and cancelled and nulled in onStop and onDestroy, so it runs
	 * only while the activity is started.
	 */
	private Timer aTime = null;
 	/**
 	 * Stays true until the first state 0 list response. While it is true, every response of any
 	 * mode first sends the "com.caldedor.index.left.UPDATE" broadcast, and the list jumps to its
 	 * last row.
 	 */
 	private boolean firstLoad = true;
	/**
	 * Set by sendCircleMsg and cleared by the next state 0 list response, which also scrolls to
	 * the last row.
	 */
	private boolean sendingMessage = false;
	/**
	 * Set to true by onScroll when an older request goes out, and set back to false only by
	 * onNewIntent. After the first older load, every later mode 26 response takes the loadingOlder
	 * branch in onSuccess.
	 */
	private boolean loadingOlder = false;// 是否正在加载旧的更多
 	/**
 	 * Holds the most recent older page, parsed into its own list before it is inserted at the
 	 * front of msgs.
 	 */
 	private ArrayList currentTalkRecords;
	private int lastDataCount = 0;
	private int lastTotalPage = 0;
	/**
	 * Set to true when an older page brought at least one message and to false when it brought
	 * none. Once pageIndex is past 1, onScroll asks for more only while this is true. onNewIntent
	 * sets it back to true.
	 */
	private boolean hasNewerMessages = false;

	
	/**返回按钮*/
	public void circleBack(View view){
		CircleMessageTalk.this.finish();
	}
 	
	/**
	 * 准备接受删除消息的广播接收器
	 * */
	class MessageRemovalReceiver extends BroadcastReceiver {

		/**
		 * The delete dialog sends this action with the adapter index it was opened for. The row is
		 * removed through the adapter rather than from msgs.
		 */
		@Override
		public void onReceive(Context arg0, Intent intent) {
			// Removes the row whose index arrives in the "position" extra. The intent must
			// carry extras, or getExtras() returns null and this line throws.
			int floor = intent.getExtras().getInt("position");
			// 删除消息,刷新列表
			msgAdapter.removeItem(floor);
			msgAdapter.notifyDataSetInvalidated();
		}

	}

	/**
	 * start to poll messages from the server on a pre-defined interval
	 * */
	class MessageTimerTask extends TimerTask {

		/**
		 * Runs on the Timer's own thread, first after 10000 ms and then every 5000 ms. It reads
		 * loadingOlder and awaitingResponse and may set awaitingResponse. That flag is cleared
		 * again by an older-page response or by a mode 26 onError.
		 */
		public void run() {

			if (!isFinishing()) {

				if (!loadingOlder && awaitingResponse == false) {
					// set the waiting flag, we need wait for the response from
					// the loading process
					awaitingResponse = true;
					// 定时器线程不发请求，也不清 AppState.isFirstRun：清掉它会挡住发送后的刷新和加载旧消息
				}

			}

		}
		 

	}

	class CircleMessageHandler extends Handler {
	}	
	
	
	private ListView spareListView = null;
	/**
	 * onScroll asks for currentPage + 1, and this field is updated only when a reply for a page
	 * other than 1 arrives. For example, 1 leads to a request for page 2, a reply with currentpage
	 * 2 sets it to 2, and the next request is for page 3.
	 */
	private int currentPage = 1;	//后台数据库当前页
	private int lastPageSize = 0;
	/**
	 * Set by writeWatcher when the trimmed input is longer than 300 characters and cleared when it
	 * is not. sendCircleMsg refuses to send while it is true.
	 */
	boolean overLimit = false;		//超过300个字
	
	
	/**
	 * 响应私信内容返回，添加到上方
	 * */

	  @Override
	  public final void onSuccess(String responseStr,int requestMode){
		  // Handles replies for modes 27 and 26 and ignores any other mode. Every field update
		  // happens inside the JSON parse, so a body that cannot be parsed changes nothing apart
		  // from the optional broadcast above.
		  if(firstLoad){
			  //通知更新消息列表
			  CircleMessageTalk.this.sendBroadcast(new Intent("com.caldedor.index.left.UPDATE"));	    		 
		  }
		  JSONObject obj;
		try {
			obj = new JSONObject(responseStr);
		
		   switch(requestMode){
		   case 27:
			   // Restored on any parsed mode 27 reply, whether the state is 0 or not.
			   sendAllowed = true;
			   if(!obj.isNull("state")){
				   int state = obj.getInt("state");
				   // A non-zero state shows the server's "msg" when one is present. State 0
				   // requests page 1 again: the sixth argument is -1 and the seventh is the msgId
				   // of the last element of msgs, or -1 when msgs is null or empty.
				   if(state != 0){
					   if(!obj.isNull("msg")){
						   
						   Toast.makeText(CircleMessageTalk.this, obj.getString("msg"), 
								   Toast.LENGTH_SHORT).show();
					   }
				   }else{
					   //重新请求，看看发过去的消息怎么样（只取最后一条之后的新消息）
					   CaldedorServices.startPrivateMsgByUser(CircleMessageTalk.this,
								CircleMessageTalk.this, targetId, 1, targetId,
								-1, msgs == null || msgs.isEmpty() ? -1 : ((ChatMessage2) msgs.get(msgs.size() - 1)).msgId);
					   
				   }
			   }
			   break;

		case 26:
		{
			// The message-list response. A non-zero state shows the server message; after an
			// older-page request it also allows loading again and hides the progress view.
			AppState.isRefreshing = false;

			// Set at the start of every mode 26 reply and again when "data" is present. If "state"
			// is missing, nothing else in this case runs and the progress view stays as it was.
			AppState.isFirstRun = true;
			if (!obj.isNull("state")) {
				int nBackState = obj.getInt("state");
				if (nBackState != 0) {
					if (loadingOlder) {
						canLoadOlder = true;
						progressView.setVisibility(View.GONE);
					}
					if (!obj.isNull("msg")) {
						Toast.makeText(CircleMessageTalk.this,
								obj.getString("msg"), Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					// Each paging value is copied only when its key is present, so a reply without
					// a key keeps the earlier value.
					if (!obj.isNull("totalsize")) {
						dataCount = obj.getInt("totalsize");
					}
					
					if (!obj.isNull("currentpage")) {
						AppState.currentPage = obj.getInt("currentpage");
					}

					if (!obj.isNull("pagesize")) {
						pageCount = obj.getInt("pagesize");
					}
					if (!obj.isNull("totalpage")) {
						totalPage = obj.getInt("totalpage");
					}
					// memberNumber keeps its last value, initially 0, when "membernum" is absent.
					// For example, talkName "A" with 12 members gives the title "A的圈子(12人)".
					if (!obj.isNull("membernum")) {
						memberNumber = obj.getInt("membernum");
					}
					//刷新未读信息
					titleText.setText(talkName+ "的圈子" + "(" + memberNumber + "人)");
				

					boolean scroll = false;//是否需要滚动，默认为不滚动

					// get the messages that were included in the response
					if (!obj.isNull("data")) {
						AppState.isFirstRun = true;
						// Replies that arrive after an older-page request are split by the page
						// number the server reports. Page 1 merges into the list that is already
						// shown, and any other page is treated as an older page to insert at the
						// top.
						if (loadingOlder) {
							awaitingResponse = false;
							if(AppState.currentPage == 1){
								
								if (msgs != null) {
									// Checks whether the last row was visible before the list
									// changed. Only then is scroll set, so a reader who has
									// scrolled up is not pulled down.
									if (msgListView.getCount() - 1 == msgListView
											.getLastVisiblePosition()) {
										scroll = true;// 设置滚动到底部
									} else {
										scroll = false;
									}
									
									System.out.println("来数据了：：：："+obj.getJSONArray("data").length());
									msgs = (ArrayList) ResponseParser2
										.parseMessages(
												obj.getJSONArray("data"), msgs);
									msgAdapter.notifyDataSetChanged();
								}else{
									msgs = (ArrayList) ResponseParser2
									.parseMessages(
											obj.getJSONArray("data"), msgs);
									if (msgs!=null) {
										msgAdapter = new CircleMessageTalkingAdapter(this,  msgs,  targetId);
										msgListView.setAdapter(msgAdapter);
									}
								}
									
									
								
							}else{
								//翻页，把current记下来，也是请求的那页了
								
								canLoadOlder = true;
								lastDataCount = dataCount;
								currentPage = AppState.currentPage;
								lastPageSize = pageCount;
								lastTotalPage = totalPage;
								
								// The older page is parsed into a fresh list, not merged through
								// msgs, so it can be inserted at index 0 and its size used for the
								// selection.
								if(msgs!=null){
								currentTalkRecords = (ArrayList) ResponseParser2
								.parseMessages(
										obj.getJSONArray("data"), null);
								
						    	if (currentTalkRecords != null) {
									if (currentTalkRecords.size() != 0) {
										hasNewerMessages = true;
										// The first record of the new page becomes
										// AppState.lastIndex, which the next older request in
										// onScroll sends as its sixth argument.
										AppState.lastIndex = ((ChatMessage2) currentTalkRecords
												.get(0)).msgId;
										System.out.println("listInfoRecord.get(0).msgId=="+((ChatMessage2) currentTalkRecords
												.get(0)).msgId);
										AppLog.debug("circle",((ChatMessage2) currentTalkRecords
												.get(0)).msgId+"");
										// need refresh
										msgs.addAll(0,
												currentTalkRecords);
										
										// The adapter is rebuilt and the selection is set to the
										// number of inserted rows, which keeps the former top row
										// in place. For example, after 10 rows are prepended, row
										// 10 is the old first message.
										msgAdapter = new CircleMessageTalkingAdapter(
												this,  msgs,  targetId);
										msgListView.setAdapter(msgAdapter);
										msgListView.setSelection(currentTalkRecords.size());
										msgAdapter.notifyDataSetChanged();
										
										// pageIndex grows only with a non-empty older page. An
										// empty first older page leaves it at 1, so onScroll can
										// still ask again.
										pageIndex++;
										
								} else {
									hasNewerMessages = false;
								}

								} else {
									hasNewerMessages = false;
								}
								}
								
								
								
							}
							

						} else {
							// This branch handles list replies when no older-page request has been
							// made since the last reset.
							if (msgs != null) {
								//如果当前就有十个数据，才加入数据
								if (msgAdapter.getItems().size() == 10) {
									if (msgListView.getCount() - 1 == msgListView
											.getLastVisiblePosition()) {
										scroll = true;// 设置滚动到底部
									} else {
										scroll = false;
									}
									ArrayList listInfoRecord = (ArrayList) ResponseParser2
											.parseMessages(
													obj.getJSONArray("data"), null);
									if (listInfoRecord != null) {
										// With exactly 10 rows already shown, a longer reply
										// replaces the adapter's items. Otherwise one row is
										// removed from the front for each new record, and the
										// records are then appended to msgs. For example, 10 rows
										// and 3 records give 3 calls to removeItem(0) before the 3
										// are appended.
										if (msgAdapter.getItems().size() < listInfoRecord.size()) {
											//如果适配器中原有的数据少于新加载来的数据
											msgAdapter.getItems().clear();
											msgAdapter.getItems().addAll(listInfoRecord);
											AppState.lastIndex = ((ChatMessage2) msgs
											.get(0)).msgId;
									msgAdapter.notifyDataSetChanged();
										} else {
											
												for (int i = 0; i < listInfoRecord.size(); i++) {
													msgAdapter.removeItem(0);
												}
												msgs.addAll(listInfoRecord);
												AppState.lastIndex = ((ChatMessage2) msgs
												.get(0)).msgId;
											
											
											msgAdapter.notifyDataSetChanged();
										}
									}

								} else {

									if (msgListView.getCount() - 1 == msgListView
											.getLastVisiblePosition()) {
										scroll = true;// 设置滚动到底部
									} else {
										scroll = false;
									}

									msgs = (ArrayList) ResponseParser2
											.parseMessages(
													obj.getJSONArray("data"), msgs);
									msgAdapter.notifyDataSetChanged();

								}

							}else{
								
								// First load. parseMessages builds the list, and lastIndex is
								// taken from the first message only when there is one.
								msgs = (ArrayList) ResponseParser2
								.parseMessages(
										obj.getJSONArray("data"), msgs);
								
								
								if (msgs!=null) {
									if (!msgs.isEmpty()) AppState.lastIndex = ((ChatMessage2) msgs
									.get(0)).msgId;
									msgAdapter = new CircleMessageTalkingAdapter(this,  msgs,  targetId);
									msgListView.setAdapter(msgAdapter);
								}
								
							}
							
							
							
							
						}
					}
					// After a state 0 reply, the list jumps to its last row on the first load,
					// after a send, or when the reader was already at the bottom.
					if (msgListView != null && msgListView.getCount() > 0) {
						//刚进入和发送信息之后，刷新
						if(firstLoad || sendingMessage){
							//设置滚动到底部
							msgListView.setSelection(msgListView.getCount() - 1);	
						}else if(scroll){
							//滚动到适当的位置
							msgListView.setSelection(msgListView.getCount() - 1);	
						}
						
					}

					// the initial dialogues are loaded
					if (firstLoad == true) {
						// Both flags are cleared only on state 0. A failed reply leaves them set,
						// so the next good reply still scrolls to the bottom.
						firstLoad = false;

					}

					// the sent message has been loaded
					if (sendingMessage == true) {
						sendingMessage = false;

					}

					// The progress view is hidden here on a state 0 response. Errors leave it
					// visible unless an older page was requested.
					progressView.setVisibility(View.GONE);
				}

			}
			break;

		}
		   }
		  }catch (JSONException e) {
			// Parsing can stop partway through. Values assigned before the failure stay in place,
			// while later steps, such as hiding the progress view or clearing firstLoad, do not
			// happen.
			e.printStackTrace();
		}
		  
	  
	  }

	  /**
	   * The int argument is matched against the same mode numbers as requestMode in onSuccess.
	   * Unlike a successful reply, a mode 26 error sets AppState.isRefreshing to true.
	   */
	  @Override
	  public final void onError(int responseStr){
		  switch(responseStr){
		  case 26:{
		  		AppState.isFirstRun = true;
				AppState.isRefreshing = true;
				awaitingResponse = false;
				if (loadingOlder) {
					canLoadOlder = true;
					progressView.setVisibility(View.GONE);
				}
		  }break;
		  case 27: {
			   sendAllowed = true;
		  }break;
		  }
	  }
	
	  
	  /**
	   * Starts at 1, goes up once for each non-empty older page, and is reset to 1 by onNewIntent.
	   */
	  private int pageIndex = 1;
		/**
		 * Lets only one older-page request be outstanding at a time. It is cleared when the
		 * request goes out and set again by an older-page reply, a non-zero state after an older
		 * request, or a mode 26 onError.
		 */
		private boolean canLoadOlder = true;
		boolean awaitingResponse = false;
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
			// we check if there are more older messages, than the ones that
			// are loaded, and if the lists is scrolled to the very top
			//第一次进来的pageIndex是从1开始的.
			System.out.println("滑动了circleMsgList.getFirstVisiblePosition()==="+msgListView.getFirstVisiblePosition());

			// Fires on every scroll callback, so this check runs often. An older page is requested
			// only at the top row, with an adapter holding at least pageCount rows. For example,
			// with pagesize 10 and 7 rows shown, nothing is sent.
			if (msgListView.getFirstVisiblePosition() == 0
					&& (pageIndex == 1 || hasNewerMessages) && msgAdapter!=null && msgAdapter.getItems()!=null && pageCount <= msgAdapter.getItems().size()) {
				
				System.out.println("滑动到顶部了");
				if (canLoadOlder) {
					
					progressView.setVisibility(View.VISIBLE);
					awaitingResponse = true;
					loadingOlder = true;
					System.out.println("滑动到顶部了，要发请求了");
					// Requests page currentPage + 1 with AppState.lastIndex as the sixth argument
					// and 0 as the seventh.
					CaldedorServices.startPrivateMsgByUser(CircleMessageTalk.this,
							CircleMessageTalk.this, targetId, currentPage + 1, targetId,AppState.lastIndex,0);

					canLoadOlder = false;
					
				}

			}
			
		

		}

		/**
		 * Intentionally empty, because AbsListView.OnScrollListener requires this method.
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}
	
	

	/**
	 * Toggles between "公开" and "私密". It is hidden when targetId equals the user's own id.
	 */
	private TextView stateText ;		//状态
	private Button sendButton ;			//发送按钮  
	private RelativeLayout sendLayout = null;		//发送按钮布局
	private EditText messageEdit = null;			//圈子信息输入框
	/**
	 * Passed as the last argument of startSavePrivateMsg.
	 */
	private int secretState =0;			//0：公开  1：私密
	private int memberNumber = 0;
	
	
	 private TextWatcher writeWatcher = new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				 
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { 

			} 
		    
			// Checks the length after trimming. Text that is too long is replaced by its first 300
			// trimmed characters and the caret is clamped. For example, a caret at 305 in a
			// 320-character text moves to min(305, 300) = 300.
			public void afterTextChanged(Editable s) {
			       	 String curContent = s.toString().trim();
			      
			       	  if(curContent.length()>300){
			       		overLimit = true;
			       		int start = messageEdit.getSelectionStart();
			      		messageEdit.setText(curContent.substring(0, 300));
			       		//设置光标位置
			      		messageEdit.setSelection(Math.min(start, messageEdit.getText().length()));
			      		
			       	}else{
			       		if(overLimit){
				       		overLimit = false;
				       	}
			       		
			       	} 

			   
			}
		}; 
		
 
		
		@Override
		public void onClick(View view){
			// Only the state toggle is handled here. Any other id falls through and does nothing.
			switch(view.getId()){
			//状态切换
			case R.id.circle_message_state:{
				
				if(secretState ==0){
					secretState = 1;
					stateText.setText("私密");
				}else{
					secretState = 0;
					stateText.setText("公开");
				}
				
				break;
				
			}
			
			
			
			}
			
			
			
		}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The "byid" and "name" extras must be present, or getExtras() returns null and onCreate
		// throws. The first page is not requested here. It is sent in onServiceConnected once
		// bindService completes.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_circle);
		msgs = null;
		
		progressView = (View) findViewById(R.id.progress_dialog);
		// Reset to -1 here and again in onNewIntent.
		AppState.talkId = -1;
		titleText = (TextView) findViewById(R.id.person_circle_title);
		targetId = this.getIntent().getExtras().getInt("byid");// 得到传进来的消息id
		talkName =  this.getIntent().getExtras().getString("name");
		msgListView = (ListView) findViewById(R.id.person_circle_listview);
		msgListView.setOnScrollListener(this);
		stateText = (TextView)this.findViewById(R.id.circle_message_state);
		sendButton = (Button)this.findViewById(R.id.circle_message_talking_send_btn);
	 
		if(targetId ==AppState.getUserId(this)){
			stateText.setVisibility(View.GONE);;
		}else{
			stateText.setVisibility(View.VISIBLE);;
			
		}

		  stateText.setOnClickListener(this);

		bindService(new Intent(CircleMessageTalk.this, CaldedorServices.class),
				serviceConnection, Context.BIND_AUTO_CREATE);
		
		
		sendLayout = (RelativeLayout)findViewById(R.id.circle_message_talking_window_send_layout);
		messageEdit = (EditText)sendLayout.findViewById(R.id.circle_message_talking_send_edt_content);	
		messageEdit.addTextChangedListener(writeWatcher);	
		// The receiver created here must be paired with the unregisterReceiver call in onDestroy.
		msgHandler = new CircleMessageHandler();
		msgRemoval = new MessageRemovalReceiver();
		msgIntent = new IntentFilter();
		msgIntent.addAction("caldedor.wl.deletemessage");
		this.registerReceiver(msgRemoval, msgIntent);

	}
	/**
	 * 窗口关闭
	 * */
	@Override
	protected void onDestroy() {
		// Undoes onCreate and onStart: stops the timer, unregisters the delete receiver and
		// unbinds the service.
		super.onDestroy();
		if (aTime != null) {
			aTime.cancel();
			aTime = null;
		}
			
		this.unregisterReceiver(msgRemoval);
		
		unbindService(serviceConnection);
		msgs = null;
		System.out.println("ondestory");

	}
	
	
	/**
	 * Reuses this activity for another conversation. It returns the paging state and flags to
	 * their starting values, clears the shown rows, reads the new extras, and requests page 1
	 * directly rather than through onServiceConnected.
	 */
	@Override
	protected void onNewIntent(Intent intent){
		firstLoad = true;
		pageIndex = 1;	
		
		AppState.isFirstRun = true;
		hasNewerMessages = true;
		currentPage = 1;
		loadingOlder = false;
		awaitingResponse = false;
		msgs = null;
		freshStart = true;
		canLoadOlder = true;
		progressView.setVisibility(View.VISIBLE);
		titleText.setText("");
		if(msgAdapter !=null){
			msgAdapter.getItems().clear();
			msgAdapter.notifyDataSetChanged();
		}
		AppState.talkId = -1;
		targetId = intent.getExtras().getInt("byid");
		talkName = intent.getExtras().getString("name");
		if(targetId ==AppState.getUserId(this)){
			stateText.setVisibility(View.GONE);;
		}else{
			stateText.setVisibility(View.VISIBLE);;
			
		}
		
		stateText.setOnClickListener(this);
		
		//获得最新的圈子私信内容
		CaldedorServices.startPrivateMsgByUser(CircleMessageTalk.this,
				CircleMessageTalk.this, targetId, 1, targetId,
				-1,-1);
		System.out.println("onnew");
		
		
	}

	/**
	 * Makes onServiceConnected send the first page request only once. onNewIntent sets it to true
	 * again.
	 */
	boolean freshStart = true;
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	 
	/**
	 * Cleared after each send, and restored by any parsed mode 27 reply or by a mode 27 onError.
	 */
	private boolean sendAllowed = true;
	/**
	 * 发送消息
	 * */
	public void sendCircleMsg(View view){
		// Refuses to send blank input and input marked as over the limit. Otherwise it sends the
		// text with the user's id, targetId and secretState. It sets sendingMessage so the next
		// list reply scrolls to the bottom, then clears the input and hides the keyboard.
		String txmsg = messageEdit.getText().toString().trim();
		//输入框不为null
		if (txmsg != null && txmsg.length() > 0) {
			//发送的信息超过限制.
			if(overLimit){
				Toast.makeText(CircleMessageTalk.this,
						"你发送的信息超过300字，不能发送",
						Toast.LENGTH_SHORT).show();
			}else{
 
 				//发送信息
				CaldedorServices.startSavePrivateMsg(CircleMessageTalk.this,
						CircleMessageTalk.this, AppState.getUserId(this),
						targetId, txmsg, targetId,secretState);
 
 				sendingMessage = true;
 
				messageEdit.setText("");
				InputMethodManager imm = (InputMethodManager) CircleMessageTalk.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
				sendAllowed = false;
			}
			
	
		} else {
			// the message content is blank, notify the user with toast
			// message.
			Toast.makeText(CircleMessageTalk.this, "您发的信息为空", Toast.LENGTH_SHORT)
					.show();
		}
		 
	 
	}
	
	
	
	@Override
	protected void onStart(){
		// A new Timer is created on every start because a cancelled Timer cannot be scheduled
		// again. The first tick comes after 10000 ms and later ticks every 5000 ms.
		aTime = new Timer();
		aTime.schedule(new MessageTimerTask(), 10000, 5000);
		System.out.println("onStart");
		super.onStart();
	}
	@Override
	protected void onStop(){
		// Cancelling here stops the ticks whenever the activity is no longer visible.
		if (aTime != null) {
			aTime.cancel();
			aTime = null;
		}
		System.out.println("onstop");
		super.onStop();
	}
	
	
	/**
	 * Activity.onTouchEvent is only called for touches that no view consumed, so tapping empty
	 * space hides the keyboard.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		 // 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(
				messageEdit.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}

	/**
	 * Stores the bound service. On the first connection it requests page 1, with -1 as both the
	 * sixth and seventh arguments.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			caldedorSer = ((ServiceBinder) service)
					.getService();
			if(freshStart){
				CaldedorServices.startPrivateMsgByUser(CircleMessageTalk.this,
						CircleMessageTalk.this, targetId, 1, targetId, -1,
						-1);
				freshStart = false;
			}
			
		}
		 
		@Override
		public void onServiceDisconnected(ComponentName name) {
			caldedorSer = null;
		}
	};
	

}
