/*
 * Shows one negotiation thread about a stall: a header with the stall's title, remark, trade type,
 * price and city, a message list, and an input for sending a new message. Requests go through the
 * bound CaldedorServices instance with this activity as listener, and every reply arrives in
 * onSuccess, which dispatches on the method code: 13 drives the purchase dialogs, 23 refreshes
 * stall fields, paging counters and the message list, and 24 clears the counters. Once the stall
 * is paid for, blocked or expired, a footer notice is added, sending is disabled and the timer is
 * stopped. onCreate binds the service, starts a timer and registers a receiver, and onDestroy
 * undoes all three.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.adapter.MessageTalkingAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.json.ListParser;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppUtils;
import com.caldedor.util.FormatUtils;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageBuyTalkingActivity extends BaseActivity implements ResultListener {
	private RelativeLayout titleLayout=null;
	/**
	 * stallId and fId come from the intent extras and are passed to the service calls and the
	 * adapter.
	 */
	int stallId=0;
	private int stallType = 0;
	private int stallUserId = 0;
	CaldedorServices service=null;
	int fId=0;
	/**
	 * Stays null until the first reply with data parses; null also means no adapter has been
	 * created yet.
	 */
	ArrayList messageList=null;
	/**
	 * These paging counters are written only from method 23 replies and zeroed by resetPaging.
	 */
	private int totalSize=0;
	int currentPage=0;
	private int pageSize=0;
	private int totalPage=0;
	private TextView titleView=null;
	private TextView detailView=null;
	private TextView sellTypeView=null;
	private TextView priceView=null;
	private TextView cityView=null;
	private Button getTypeButton=null;
	private Button sendButton;
	private ListView listView=null;
	MessageTalkingAdapter adapter=null;
	private TextView subtitleView=null;
	MessageBuyTalkingHandler handler=null;
	private Timer timer=null;
	private MessageBuyTalkingRemoveReceiver deleteMessageReceiver=null;
	private IntentFilter filter=null;
	private EditText messageInput=null;
	/**
	 * When true, sendMsg keeps the text and refuses to send.
	 */
	boolean overLimit=false;
	/**
	 * -1 when idle; btnBuy sets 1 before the pay request, and onSuccess method 13 uses it to
	 * choose between confirmation dialogs and final result handling.
	 */
	int pendingAction=-1;
	final void resetPaging(){
		totalSize=0;
		currentPage=0;
		pageSize=0;
		totalPage=0;
		
	}
	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		this.setContentView(R.layout.message_buy_talking);
		AppState.selectedIndex=-1;
		// getInt returns 0 for a missing key, but getExtras() is null when the intent carries no
		// extras at all, and this line would then throw.
		fId=this.getIntent().getExtras().getInt("fId");
		stallId=this.getIntent().getExtras().getInt("stallId");
		listView=(ListView)findViewById(R.id.message_buy_talking_listView);
		messageInput=(EditText)findViewById(R.id.message_talking_send_message_include_edt_content);
		// textWatcher is declared further down but is already non-null here, because field
		// initializers run when the activity is constructed, before onCreate; the same holds for
		// serviceConnection below.
		messageInput.addTextChangedListener(textWatcher);
		subtitleView=(TextView)findViewById(R.id.message_buy_talking_title);
		titleLayout=(RelativeLayout)findViewById(R.id.message_buy_talking_include_layout_message_title);
		getTypeButton=(Button)titleLayout.findViewById(R.id.message_forhelp_content_include_get_type_btn);
		titleView=(TextView)titleLayout.findViewById(R.id.message_forhelp_content_include_forhelp_title);
		detailView=(TextView)titleLayout.findViewById(R.id.message_forhelp_content_include_forhelp_detail_message);
		sellTypeView=(TextView)titleLayout.findViewById(R.id.message_forhelp_content_include_sell_type);
		priceView=(TextView)titleLayout.findViewById(R.id.message_forhelp_content_include_price_num);
		cityView=(TextView)titleLayout.findViewById(R.id.message_forhelp_content_include_provice);
		loadingView=(TextView)findViewById(R.id.message_buy_talking_search_loading);
		sendButton=(Button)findViewById(R.id.message_talking_send_message_include_send_btn);
		
		titleLayout.setOnClickListener(new MessageBuyTalkingShareClickListener(this));
		
		Intent intent=new Intent(this,CaldedorServices.class);		
		bindService(intent, serviceConnection, BIND_AUTO_CREATE);
		handler=new MessageBuyTalkingHandler(this);
		timer = new Timer();
        // The first run comes after 13 seconds, then one every 5 seconds on the Timer's own
        // thread, not the UI thread.
        timer.schedule(new MessageBuyTalkingTimerTask(this),13000,5000);
        deleteMessageReceiver=new MessageBuyTalkingRemoveReceiver(this);
        filter=new IntentFilter();
        filter.addAction("caldedor.cyh.deletemessage");
        // Must stay paired with unregisterReceiver in onDestroy, which throws
        // IllegalArgumentException for a receiver that is not registered.
        this.registerReceiver(deleteMessageReceiver, filter);
	}
	
	private TextWatcher textWatcher=new MessageBuyTalkingTextWatcher(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sent on every destroy, whether the activity ends by back or by onError.
		Intent i=new Intent("caldedor.cyh.negotiate");
		i.putExtra("type", 1);
		this.sendBroadcast(i);
		// The timer may already be null because onSuccess cancels it when it adds a footer.
		if(timer!=null)
		{
			timer.cancel();
			timer=null;
		}
		unregisterReceiver(deleteMessageReceiver);
		unbindService(serviceConnection);
	}

	/**
	 * Unless AppState.isDebug is set, HomeMainActivity is started before finishing; onKeyDown
	 * repeats the same steps for the hardware back key.
	 */
	public void btnBack(View view) {
		if(!AppState.isDebug){
			Intent i = new Intent(this,HomeMainActivity.class);
			this.startActivity(i);
		}
		this.finish();
	}
	
	/**
	 * Becomes 1 from the ispayfor field or from a successful method 13 reply that carries a
	 * message; only method 23 replies read it, to add the completed-trade footer.
	 */
	int isPaidFor=0;
	public void btnBuy(View view){
		pendingAction=1;
		// service must already be assigned here, or this call throws NullPointerException.
		service.startPayforTuser(this, this, fId, stallId,pendingAction);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking for a repeat count of 0 makes a held key act only once.
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
			if(!AppState.isDebug){
				Intent i = new Intent(this,HomeMainActivity.class);
				this.startActivity(i);
			}
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private boolean firstLoad=true;
	private TextView loadingView=null;
	@Override
	public final void onSuccess(String result, int method) {
		// firstLoad is cleared only in the method 23 branch, so this block runs on every reply,
		// whatever its method, until a 23 reply arrives.
		if(firstLoad){
			findViewById(R.id.essage_buy_talking_send_layout).setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			findViewById(R.id.essage_buy_talking_send_layout).setVisibility(View.VISIBLE);
			Intent i=new Intent("caldedor.cyh.message");
			i.putExtra("type", 1);
			this.sendBroadcast(i);
		}
		try {

			JSONObject response = new JSONObject(result);
			switch (method) {
			case 13:
				if(pendingAction==1){
					if(response.getInt("state")==0){
						String content=response.getString("msg");
						// For "Title;Body" the title is "Title" and the body "Body"; "Title" alone
						// gives an empty body, and text after a second ';' is dropped.
						String[] ss=content.split(";");
						String title=ss[0];
						String msg=ss.length>1?ss[1]:"";
						Dialog d = new Dialog(this,R.style.notitle_dialog);
						d.setContentView(R.layout.dialog_three_button);
						d.setCanceledOnTouchOutside(false);
						TextView titleText=(TextView)d.findViewById(R.id.dialog_three_button_title);
						titleText.setText(Html.fromHtml(title));
						TextView contentText=(TextView)d.findViewById(R.id.dialog_three_button_content_text);
						
						contentText.setText(Html.fromHtml(msg));
						Button buy=(Button)d.findViewById(R.id.dialog_three_button_one_btn);
						buy.setOnClickListener(new MessageBuyTalkingConfirmClickListener(this,d));
						View cancel1=d.findViewById(R.id.dialog_three_button_two_btn);
						// With the middle button hidden, only the confirm and dismiss buttons
						// remain.
						cancel1.setVisibility(View.GONE);
						Button cancel2=(Button)d.findViewById(R.id.dialog_three_button_three_btn);
						cancel2.setOnClickListener(new MessageBuyTalkingDismissClickListener(this,d));
						d.show();
					}else if(response.getInt("state")==1){
						String content=response.getString("msg");
						String[] ss=content.split(";");
						// Without a ';' the whole msg is shown in the plain one-button dialog.
						if(ss.length>1){
							String title=ss[0];
							String msg=ss[1];
							Dialog d = new Dialog(this,R.style.notitle_dialog);
							d.setContentView(R.layout.dialog_one_button);
							d.setCanceledOnTouchOutside(false);
							TextView titleText=(TextView)d.findViewById(R.id.dialog_one_button_title);
							titleText.setText(Html.fromHtml(title));
							TextView contentText=(TextView)d.findViewById(R.id.dialog_one_button_content_text);
							contentText.setText(Html.fromHtml(msg));
							Button buy=(Button)d.findViewById(R.id.dialog_one_button_right_btn);
							buy.setOnClickListener(new MessageBuyTalkingCancelClickListener(this,d));
							d.show();
						}else{
							String error=response.getString("msg");
							showMessageDialog(error);
						}
						
						
					}
				}else{
					// Any method 13 reply outside the confirmation step returns pendingAction to
					// idle.
					pendingAction=-1;
					if(response.getInt("state")==0){
						getTypeButton.setClickable(false);
						getTypeButton.setBackgroundColor(Color.GRAY);
						if (!response.isNull("msg")) {
							String error=response.getString("msg");
							showMessageDialog(error);
							// The buy button is greyed on any state 0 reply, but isPaidFor is set
							// only when msg is present; the footer then appears with the next
							// method 23 reply.
							isPaidFor=1;
						}
					}else if(response.getInt("state")==1){
						String error=response.getString("msg");
						showMessageDialog(error);
					}
				}
				
				break;
						
			case 23:
				// The buy button is revealed once, on the first method 23 reply.
				if(firstVisit){
					getTypeButton.setVisibility(View.VISIBLE);
					firstVisit=false;
				}
				
				// Each field is overwritten only when present and non-null, so absent keys leave
				// earlier values in place.
				if (!response.isNull("stalluserid")) {
					stallUserId = response.getInt("stalluserid");
				}
				
				if (!response.isNull("totalsize")) {
					totalSize = response.getInt("totalsize");
				}
				if (!response.isNull("currentpage")) {
					currentPage = response.getInt("currentpage");
				}
				if (!response.isNull("pagesize")) {
					pageSize = response.getInt("pagesize");
				}
				if (!response.isNull("totalpage")) {
					totalPage = response.getInt("totalpage");
				}
				if(!response.isNull("tnickname")){
					String subStr="与"+FormatUtils.maskAccount(response.getString("tnickname"))+"议价中";
					subtitleView.setText(subStr);
				}
				if(!response.isNull("remark")){
					detailView.setText(response.getString("remark"));
				}
				if(!response.isNull("title")){
					titleView.setText(response.getString("title"));
				}
				if(!response.isNull("stalltype")){
					stallType=response.getInt("stalltype");
					sellTypeView.setText(AppUtils.getTradeTypeName(stallType));
				}
				// Stays 0 when gold is absent, and this same value is printed in the
				// completed-trade footer.
				int price=0;
				if(!response.isNull("gold")){
					price=response.getInt("gold");
					priceView.setText(price+"");
				}
				if(!response.isNull("city")){
					cityView.setText(response.getString("city"));
				}
				if(!response.isNull("ispayfor")){
					isPaidFor=response.getInt("ispayfor");
				}
				if(!response.isNull("stallstatus")){
					stallStatus=response.getInt("stallstatus");
				}
				
				boolean atLast=false;
				if (!response.isNull("data")) {

					if (messageList != null) {
						// Measured before new rows arrive: with 20 rows and last visible position
						// 19 the user was at the bottom, so the list follows new messages. The
						// count includes a footer once one is added.
						if (listView.getCount() - 1 == listView
								.getLastVisiblePosition()) {

							atLast = true;
						}
						messageList = (ArrayList) ListParser.parseMessages(
								response.getJSONArray("data"),
								messageList);
						adapter.notifyDataSetChanged();
					} else {
						messageList = (ArrayList) ListParser.parseMessages(
								response.getJSONArray("data"),
								messageList);
						// When parsing yields null, no adapter is made and the next reply takes
						// this branch again.
						if (messageList != null) {

							adapter = new MessageTalkingAdapter(this,	messageList,fId,stallId,2, true);
							listView.setAdapter(adapter);
						}
					}
				}
				// Captured before both flags are cleared, so the scroll decision below still sees
				// a first load or a just-sent message.
				boolean scrollToEnd=firstLoad || sendingMessage;
				if (firstLoad) {
					firstLoad=false;
				}
				if (sendingMessage) {
					sendingMessage=false;
				}
				
				// Inflated on every reply but attached only when the list has no footer yet.
				View middleView=LayoutInflater.from(this).inflate(R.layout.message_talking_middle, null);
				TextView systemText=(TextView)middleView.findViewById(R.id.message_talking_middle_system_text);
				
				// Payment takes priority over stallStatus, and the footer-count guard keeps the
				// greying, footer and timer stop to a single run; the notice reads that the trade
				// is complete, with the coin amount.
				if(isPaidFor==1){
					if(listView.getFooterViewsCount()<=0){
					getTypeButton.setClickable(false);
					getTypeButton.setBackgroundColor(Color.GRAY);
					sendButton.setClickable(false);
					sendButton.setBackgroundColor(Color.GRAY);
					systemText.setText("交易已完成，交易金币："+price);
					listView.addFooterView(middleView, null, false);
					// Setting the same adapter again after addFooterView makes the list show the
					// new footer; older ListView versions only pick up footers added before
					// setAdapter. The list's own getAdapter() is already wrapped with the footer.
					ListAdapter listAdapter=adapter;
					listView.setAdapter(listAdapter);
					messageInput.setEnabled(false);
					if(timer!=null){
						timer.cancel();
						timer=null;
					}
					}
				}else{
					// Status 0 adds a blocked notice and 1 an expired-and-removed notice; -1 or
					// any other value adds nothing.
					if(stallStatus==0){
						if(listView.getFooterViewsCount()<=0){
							getTypeButton.setClickable(false);
							getTypeButton.setBackgroundColor(Color.GRAY);
							sendButton.setClickable(false);
							sendButton.setBackgroundColor(Color.GRAY);
							systemText.setText("该信息已被屏蔽");
							listView.addFooterView(middleView, null, false);
							ListAdapter listAdapter=adapter;
							listView.setAdapter(listAdapter);
							messageInput.setEnabled(false);
							if(timer!=null){
								timer.cancel();
								timer=null;
							}
						}
					}else if(stallStatus==1){
						if(listView.getFooterViewsCount()<=0){
							getTypeButton.setClickable(false);
							getTypeButton.setBackgroundColor(Color.GRAY);
							sendButton.setClickable(false);
							sendButton.setBackgroundColor(Color.GRAY);
							systemText.setText("该信息已过期下架");
							listView.addFooterView(middleView, null, false);
							ListAdapter listAdapter=adapter;
							listView.setAdapter(listAdapter);
							messageInput.setEnabled(false);
							if(timer!=null){
								timer.cancel();
								timer=null;
							}
						}
					}
					
				}
				
				
				if(listView!=null&&listView.getCount()>0){
					
						if (scrollToEnd) {
							// Jumps to the last row, which is the footer once one is attached.
							listView.setSelection(listView.getCount() - 1);
						} else {
							if (atLast) {
								listView.setSelection(listView.getCount() - 1);
							}
						}
					
				}
				
				break;
				
			case 24:
					resetPaging();
				break;
		
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Stays -1 until a reply carries stallstatus.
	 */
	private int stallStatus=-1;
	/**
	 * Set by sendMsg so the next method 23 reply scrolls to the end.
	 */
	private boolean sendingMessage=false;

	private boolean firstVisit=true;
	public void sendMsg(View view) {
		String msg = messageInput.getText().toString();
		// toString never returns null here, so the empty-string test is the one that matters.
		if (msg != null && !msg.equals("")) {
			if(overLimit){
				Toast.makeText(this, "你发送的信息超过300字，不能发送", Toast.LENGTH_LONG).show();
			}else{
				sendingMessage=true;
				service.startUpdatePrice(this, this, stallId,
						fId, -1, msg);
				// The input is cleared at once, before the service reports back.
				messageInput.setText("");
			}
			
			// The keyboard is hidden after a send or an over-limit refusal, but not for empty
			// input.
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
		} else {
			Toast.makeText(this, "你发送的信息为空", Toast.LENGTH_LONG).show();
		}
	}

	public void searchPerson(View view) {
		Intent i = new Intent(this, MessagePrivateLetterSearchPersonActivity.class);
		i.putExtra("black", -1);
		startActivity(i);
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with stagePendingValue in onResume, which stages under the "MessageBuyTalking"
		// tag.
		UiHelper.commitPendingValue();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.stagePendingValue("MessageBuyTalking");

	}



	@Override
	public final void onError(int method) {
		// Only -99 closes the activity; every other failure is ignored.
		if (method == -99) {
			finish();
		}
	}
	
	private ServiceConnection serviceConnection = new MessageBuyTalkingServiceConnection(this);
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}
	
	/**
	 * Renders msg as HTML in the one-button layout; the title view keeps whatever the layout gives
	 * it.
	 */
	private void showMessageDialog(String msg){
		Dialog d = new Dialog(this,R.style.notitle_dialog);
		d.setContentView(R.layout.dialog_one_button);
		d.setCanceledOnTouchOutside(false);
		TextView contentText=(TextView)d.findViewById(R.id.dialog_one_button_content_text);
		contentText.setText(Html.fromHtml(msg));
		Button buy=(Button)d.findViewById(R.id.dialog_one_button_right_btn);
		buy.setOnClickListener(new MessageBuyTalkingCloseClickListener(this,d));
		d.show();
	}

}
