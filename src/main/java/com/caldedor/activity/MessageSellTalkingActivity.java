/*
 * Runs a price-negotiation chat about one stall between the user and one other party. onCreate
 * reads the party and stall ids, wires the header and input views, binds CaldedorServices, starts
 * a repeating Timer task and registers a receiver for deleted items. Server replies arrive through
 * onSuccess. A type 23 reply fills the header, merges the message list, scrolls, and locks the
 * screen once the trade is paid for, blocked or expired; a type 24 reply shows a new price and
 * asks for the next page. sendMsg resets paging and posts text through the price-update call, and
 * onDestroy undoes each registration that onCreate made.
 */
package com.caldedor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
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

public class MessageSellTalkingActivity extends BaseActivity  implements ResultListener, View.OnClickListener {

	private 		ListView 			listView 					= null;
	private 		RelativeLayout 		titleLayout 				= null;
	CaldedorServices 						services 					= null;
	int 								friendId 					= 0;
	int 								stallId 					= 0;
	ArrayList 							messages 					= null;
	private 		int 				totalSize 					= 0;
	int 								currentPage 				= 0;
	private 		int 				pageSize 					= 0;
	private 		int 				totalPage 					= 0;
	private 		TextView 			titleText 					= null;
	private 		TextView 			remarkText 					= null;
	private 		TextView 			stallTypeText 				= null;
	private 		TextView 			goldText 					= null;
	private 		TextView 			cityText 					= null;
	EditText 							moneyEdit 					= null;
	private 		Button 				alterGoldButton 			= null;
	private 		EditText 			messageEdit 				= null;
	/**
	 * Only 1 and 2 are tested: sendMsg sets 1, and a type 24 reply updates the price only when the
	 * value is 2.
	 */
	int 								sendState 					= 0;
	MessageTalkingAdapter 				adapter 					= null;
	/**
	 * Stays true until the first type 23 reply that carries data, so until then every successful
	 * reply, of any type, re-runs the first-load block in onSuccess, including its broadcast.
	 */
	private 		boolean 			firstLoad 					= true;
	/**
	 * Value written into goldText when a type 24 reply arrives while sendState is 2.
	 */
	int 								pendingGold 				= 0;
	private 		Button 				sendButton;
	private 		TextView 			titleView 					= null;
	SellTalkingHandler 					refreshListener 			= null;
	private 		ItemRemovedReceiver deleteReceiver  			= null;
	private 		IntentFilter 		receiverFilter 				= null;
	private 		Timer 				refreshTimer 				= null;
	/**
	 * Taken from the reply's ispayfor key; 1 locks the screen and is checked before stallStatus.
	 */
	private 		int 				isPayFor;
	/**
	 * When true, sendMsg posts nothing and the typed text stays in the field.
	 */
	boolean 							tooLong 					= false;
	private 		TextView 			loadingText 				= null;
	/**
	 * Set by sendMsg so that the next reply with data scrolls to the newest row even if the user
	 * had scrolled up; it is cleared after that scroll.
	 */
	private 		boolean 			sending 					= false;
	
	/**
	 * -1 until a reply reports stallstatus; only 0 and 1 lock the screen, and any other value
	 * leaves it open.
	 */
	private 		int 				stallStatus 				= -1;
	
	/**
	 * Both watchers receive the activity during field initialisation, before onCreate runs; they
	 * are attached to their edit fields in onCreate.
	 */
	private 		TextWatcher 		contentWatcher				= new MessageSellTalkingTextWatcher(this);
	private 		TextWatcher 		moneyWatcher				= new PriceLeadingZeroWatcher(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_sell_talking);
		AppState.selectedIndex = -1;
		// getExtras() returns null for an intent without extras, so the activity must be started
		// with both fId and stallId.
		friendId = this.getIntent().getExtras().getInt("fId");
		stallId = this.getIntent().getExtras().getInt("stallId");
		listView = (ListView) this.findViewById(R.id.message_sell_talking_listView);
		loadingText = (TextView) this.findViewById(R.id.message_sell_talking_loading);
		
		titleView = (TextView) this.findViewById(R.id.message_sell_talking_title);
		
		titleLayout = (RelativeLayout) this.findViewById(R.id.message_sell_talking_include_layout_message_title);
		titleText = (TextView) this.titleLayout.findViewById(R.id.message_forhelp_sell_content_include_forhelp_title);
		remarkText = (TextView) this.titleLayout.findViewById(R.id.message_forhelp_sell_content_include_forhelp_detail_message);
		stallTypeText = (TextView) this.titleLayout.findViewById(R.id.message_forhelp_sell_content_include_sell_type);
		goldText = (TextView) this.titleLayout.findViewById(R.id.message_forhelp_sell_content_include_price_num);
		cityText = (TextView) this.titleLayout.findViewById(R.id.message_forhelp_sell_content_include_provice);
		alterGoldButton = (Button) this.titleLayout.findViewById(R.id.message_forhelp_sell_content_include_alter_money_gold_btn);
		messageEdit = (EditText) this.findViewById(R.id.message_talking_send_message_include_edt_content);
		messageEdit.addTextChangedListener(this.contentWatcher);
		moneyEdit = (EditText) this.titleLayout.findViewById(R.id.message_forhelp_sell_content_include_alter_money_edt_num);
		moneyEdit.addTextChangedListener(this.moneyWatcher);
		sendButton = (Button) this.findViewById(R.id.message_talking_send_message_include_send_btn);
		alterGoldButton.setOnClickListener(new PriceUpdateClickListener(this));
		titleLayout.setOnClickListener(new SellTalkingDetailClickListener(this));
        
		
        // serviceConnection is set by a field initialiser, so it already exists here; the same
        // object must reach unbindService in onDestroy.
        this.bindService(new Intent(this, CaldedorServices.class), serviceConnection, Context.BIND_AUTO_CREATE);
        refreshListener = new SellTalkingHandler(this);
        // periodically refresh the conversation
        refreshTimer = new Timer();
        // The task first runs 13 000 ms after creation and then every 5 000 ms on the Timer's own
        // thread, until onSuccess cancels it on lock or onDestroy does.
        refreshTimer.schedule(new TalkingRefreshTask(this), 13 * 1000, 5 * 1000);
        deleteReceiver = new ItemRemovedReceiver(this);
        receiverFilter  = new IntentFilter();
        receiverFilter.addAction("caldedor.cyh.deletemessage");
        // This registration must be matched by the single unregisterReceiver call in onDestroy.
        this.registerReceiver(deleteReceiver, receiverFilter);
	}
	
	/**
	 * Zeroes all four paging counters; sendMsg calls this before posting, so the next type 23
	 * reply supplies fresh values.
	 */
	final void resetPaging()
	{
		totalSize = 0;
		currentPage = 0;
		pageSize = 0;
		totalPage = 0;
	}
	
	private ServiceConnection serviceConnection = new SellTalkingServiceConnection(this);

	@Override
	public final void onError(int type) {
	}

	@Override
	public final void onSuccess(String result, int type) {
		// This block runs before the JSON is parsed, so the send bar appears and the type 1
		// broadcast goes out even for a reply that later fails to parse.
		if (firstLoad)
		{
			this.findViewById(R.id.message_sell_talking_send_layout).setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.GONE);
			Intent intent = new Intent("caldedor.cyh.message");
			intent.putExtra("type", 1);
			this.sendBroadcast(intent);
		}
		
        try
        {
        	JSONObject jobj = new JSONObject(result);
        	switch(type)
        	{
			case 24:
				// sendMsg sets sendState to 1, so a type 24 reply that follows a plain text send
				// changes nothing here.
				if (sendState == 2)
				{
					goldText.setText(pendingGold + "");
					Toast.makeText(this, jobj.getString("msg"), Toast.LENGTH_LONG).show();
					moneyEdit.setText("");
					// Pre-increment: with currentPage 3 the request asks for page 4, and
					// currentPage already holds 4 when the request goes out.
					CaldedorServices.startTradeMsgByUser(this, this, stallId, friendId, ++currentPage);
				}
				break;
			case 23:
				// Each key is applied only when it is present and non-null, so a reply that omits
				// one keeps the value from an earlier reply.
				if (!jobj.isNull("totalsize"))
				{
					totalSize = jobj.getInt("totalsize");
				}
				if (!jobj.isNull("currentpage"))
				{
					currentPage = jobj.getInt("currentpage");
				}
				if (!jobj.isNull("pagesize"))
				{
					pageSize = jobj.getInt("pagesize");
				}
				if (!jobj.isNull("totalpage"))
				{
					totalPage = jobj.getInt("totalpage");
				}
				if (!jobj.isNull("tnickname"))
				{
					titleView.setText("与" + FormatUtils.maskAccount(jobj.getString("tnickname")) + "议价中");
				}
				if (!jobj.isNull("remark"))
				{
					remarkText.setText(jobj.getString("remark"));
				}
				if (!jobj.isNull("title"))
				{
					titleText.setText(jobj.getString("title"));
				}
				if (!jobj.isNull("stalltype"))
				{
					stallTypeText.setText(AppUtils.getTradeTypeName(jobj.getInt("stalltype")));
				}
				// gold is local: a reply without gold leaves it 0, and the paid-for footer then
				// reports a trade amount of 0.
				int gold = 0;
				if (!jobj.isNull("gold"))
				{
					gold = jobj.getInt("gold");
					goldText.setText(gold + "");
				}
				if (!jobj.isNull("city"))
				{
					cityText.setText(jobj.getString("city"));
				}
				if (!jobj.isNull("stallstatus"))
				{
					stallStatus = jobj.getInt("stallstatus");
				}
				if (!jobj.isNull("ispayfor"))
				{
					isPayFor = jobj.getInt("ispayfor");
				}

				if (!jobj.isNull("data"))
				{
					boolean atEnd = false;
					if (messages != null)
					{
						// Measured before the new rows are merged. With 20 rows and row 19 the
						// last visible one, atEnd is true and the list follows new messages;
						// measured after the merge, it would compare against the longer list.
						atEnd = (listView.getCount() - 1) == listView.getLastVisiblePosition(); 
						// The parser receives the current list and its result is stored back into
						// messages; on later replies the adapter is only notified, not rebuilt.
						messages = (ArrayList) ListParser.parseMessages(jobj.getJSONArray("data"), messages);
						
						adapter.notifyDataSetChanged();
					}
					else
					{
						messages = (ArrayList) ListParser.parseMessages(jobj.getJSONArray("data"), messages);
						// If the first parse returns null, no adapter is made and messages stays
						// null, so the next reply takes this branch again.
						if (messages != null)
						{
							adapter = new MessageTalkingAdapter(this, messages, friendId, stallId, 2, true);
							listView.setAdapter(adapter);
						}
					}
					
					View footerView = LayoutInflater.from(this).inflate(R.layout.message_talking_middle, null);
					final TextView systemText = (TextView) footerView.findViewById(R.id.message_talking_middle_system_text);
					if (isPayFor == 1)
					{
						// The footer count makes each lock run once: later polls find the footer
						// already added and skip the whole block.
						if (listView.getFooterViewsCount() <= 0)
						{
							alterGoldButton.setClickable(false);
							alterGoldButton.setBackgroundColor(Color.GRAY);
							sendButton.setClickable(false);
							sendButton.setBackgroundColor(Color.GRAY);
							systemText.setText("交易已完成，交易金币：" + gold);
							listView.addFooterView(footerView, null, false);
							ListAdapter adapter = this.adapter;
							// Setting the adapter again after addFooterView lets ListView wrap it
							// with footer support, which older ListView versions need when a
							// footer is added after an adapter.
							listView.setAdapter(adapter);
							moneyEdit.setEnabled(false);
							messageEdit.setEnabled(false);
							if (refreshTimer != null)
							{
								// Stops polling once the screen is locked; setting the field to
								// null makes onDestroy skip its own cancel.
								refreshTimer.cancel();
								refreshTimer = null;
							}
						}
					}
					else
					{
						// Reached only when isPayFor is not 1. Status 0 shows the blocked notice
						// and 1 the expired notice, and both paths disable the same buttons and
						// edit fields.
						if (stallStatus == 0)
						{
							if (listView.getFooterViewsCount() <= 0)
							{
								alterGoldButton.setClickable(false);
								alterGoldButton.setBackgroundColor(Color.GRAY);
								sendButton.setClickable(false);
								sendButton.setBackgroundColor(Color.GRAY);
								systemText.setText("该信息已被屏蔽");
								listView.addFooterView(footerView, null, false);
								ListAdapter adapter = this.adapter;
								listView.setAdapter(adapter);
								moneyEdit.setEnabled(false);
								messageEdit.setEnabled(false);
								if (refreshTimer != null)
								{
									refreshTimer.cancel();
									refreshTimer = null;
								}
							}
						}
						else if (stallStatus == 1)
						{
							if (listView.getFooterViewsCount() <= 0)
							{
								alterGoldButton.setClickable(false);
								alterGoldButton.setBackgroundColor(Color.GRAY);
								sendButton.setClickable(false);
								sendButton.setBackgroundColor(Color.GRAY);
								systemText.setText("该信息已过期下架");
								listView.addFooterView(footerView, null, false);
								ListAdapter adapter = this.adapter;
								listView.setAdapter(adapter);
								moneyEdit.setEnabled(false);
								messageEdit.setEnabled(false);
								if (refreshTimer != null)
								{
									refreshTimer.cancel();
									refreshTimer = null;
								}
							}
						}
					}
					if (listView != null && listView.getCount() > 0)
					{
						// Jumps to the last row on the first data reply or right after the user's
						// own send; otherwise it follows only when atEnd showed the user was
						// already at the bottom.
						if (firstLoad || sending)
						{
							listView.setSelection(listView.getCount() - 1);
						}
						else if (atEnd)
						{
							listView.setSelection(listView.getCount() - 1);
						}
					}
					if (firstLoad)
					{
						firstLoad = false;
					}
					if (sending)
					{
						sending = false;
					}
				}
				break;
        	}
        }
        catch (JSONException ex)
        {
        	// A malformed reply is only logged, and fields applied before the failing key keep
        	// their new values.
        	ex.printStackTrace();
        }
        
	}
	public void btnBack(View view)
	{
		// When AppState.isDebug is set the screen only finishes; otherwise HomeMainActivity is
		// started first, so Back lands on the home screen.
		if(AppState.isDebug)
		{	
		}
		else
		{
		    Intent newIntent = new Intent(this,HomeMainActivity.class);
		    startActivity(newIntent);	
		}
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

        // A broadcast with action caldedor.cyh.negotiate and type 1 is sent on every destroy.
        Intent intent = new Intent("caldedor.cyh.negotiate");
        intent.putExtra("type", 1);
        this.sendBroadcast(intent);
        
        // The timer is cancelled here too in case no lock stopped it, so no task fires after the
        // activity is gone.
        if (refreshTimer != null)
        {
        	refreshTimer.cancel();
        	refreshTimer = null;
        }
        this.unregisterReceiver(deleteReceiver);
		this.unbindService(serviceConnection);
	}

	@Override
	public void onClick(View v) {
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        
    	// Only the first press of Back is handled here and key repeats go to the superclass;
    	// returning true keeps the default back handling from also running.
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
    		if(AppState.isDebug)
    		{	
    		}
    		else
    		{
    		    Intent newIntent = new Intent(this,HomeMainActivity.class);
    		    startActivity(newIntent);	
    		}
    		this.finish();
            return true;
        }
    	return super.onKeyDown(keyCode, event);
    }
	@Override
	protected void onPause() {
		super.onPause();
		UiHelper.commitPendingValue();
	}
	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.stagePendingValue("MessageSellTalking");
	}
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Touches that reach the activity, meaning no child view consumed them, close the keyboard
		// opened for messageEdit.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}
	
	/** 改价前收起软键盘 */
	final void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(moneyEdit.getWindowToken(), 0);
	}

	public void searchPerson(View v)
	{
		Intent intent = new Intent(this, MessagePrivateLetterSearchPersonActivity.class);
		intent.putExtra("black", -1);
		this.startActivity(intent);
	}

	public void sendMsg(View v)
	{
		String content = messageEdit.getText().toString();
		// toString never returns null, so the case that matters is the empty string, which only
		// shows a toast.
		if (content != null && !content.equals(""))
		{
			if (!tooLong)
			{
				// Paging is reset and sending is set before the request, so the reply refills from
				// fresh counters and scrolls to the newest row; the price argument is -1 because
				// only text is posted.
				this.resetPaging();
				sending = true;
				CaldedorServices.startUpdatePrice(this, this, stallId, friendId, -1, content);
				messageEdit.setText("");
			}
			else
			{
				Toast.makeText(this, "你发送的信息超过300字，不能发送", Toast.LENGTH_LONG).show();
			}
			// This runs whether or not the text was sent: a too-long message still sets sendState
			// to 1 and hides the keyboard, and its text stays in the field.
			sendState = 1;
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
			imm.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
		}
		else
		{
			Toast.makeText(this, "你发送的信息为空", Toast.LENGTH_LONG).show();
		}
	}
}
