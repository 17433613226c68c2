/*
 * Shows one report's message thread and its handling options, identified by the reportId and
 * reportType extras. onCreate binds CaldedorServices and prepares a handler and a timer. Each
 * request type 94 reply refreshes the header and picks which buttons show from "isreport" and
 * "reportresult". It also updates the message list, and on the first load it starts polling every
 * five seconds while reportresult is 1. Replies of types 97, 95 and 96 clear the input, remove
 * deleted messages, or broadcast "com.report.msg" and re-request the report. The firstLoad,
 * sending and notified flags carry state between successive replies, and confirmation dialogs hand
 * their actions to listener classes that receive this activity.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.adapter.MessageTalkingAdapter2;
import com.caldedor.callback.ErrorListener;
import com.caldedor.json.ListParser;
import com.caldedor.callback2.ResultListener;
import com.caldedor.model.ContactInfo;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppUtils;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportDealTalkintActivity extends BaseActivity implements View.OnClickListener, ResultListener {

	private Button backButton;
	private Button personButton;
	private Button agreeRefundButton;
	private Button undoButton;
	private Button sendButton;
	
	private TextView statusTitle;
	private TextView loadingText;
	private TextView forhelpTitle;
	private TextView detailMessage;
	private TextView sellType;
	private TextView priceNum;
	private TextView province;
	private TextView dealContent;
	
	private EditText inputEdit;
	
	private ListView listView;
	
	private RelativeLayout titleLayout;
	private RelativeLayout dealWayLayout;
	private RelativeLayout sendLayout;
	
	/**
	 * Used for every request this screen sends: posting replies, deleting messages and
	 * re-requesting report info.
	 */
	CaldedorServices services = null;
		
	Dialog dialog;
	ReportDealRefreshHandler messageHandler = null;
	
	private Timer pollTimer = null;
	
	/**
	 * Stays true until the first type 94 reply is handled; while true, that reply scrolls to the
	 * end, reveals the send area, may start polling and never broadcasts.
	 */
	private boolean firstLoad = true;
	
	/**
	 * Set when a reply is posted and cleared by the next type 94 reply, which it forces to scroll
	 * to the last message.
	 */
	private boolean sending = false;
	
	/**
	 * Limits the "report closed" broadcast from type 94 replies to at most one per activity
	 * instance.
	 */
	private boolean notified = true;
	
	// 举报需要处理时参数
	int reportId;
	int reportType;
	private int reportStatus;
	
	/**
	 * A value of 1 keeps the action buttons, the input and polling active; any other value hides
	 * the buttons, disables sending and stops the timer.
	 */
	private int reportResult;
	
	private int goldAmount;
	
	/**
	 * Taken from the reply's "id" and opened by UiHelper when the header is tapped.
	 */
	private int messageId;
	
	/**
	 * Null until the first "data" array arrives; its elements are cast to ContactInfo when one is
	 * deleted.
	 */
	private ArrayList messages;
	private MessageTalkingAdapter2 messageAdapter;
	
	/**
	 * Index of the message to delete; -1 means the whole thread, which the type 95 handler then
	 * clears.
	 */
	int selectedPosition;
	
	
	/**
	 * Text that the copy action puts on the clipboard.
	 */
	String copyContent;
	
	
	/**
	 * Sends an empty broadcast with action "com.report.msg" when the report becomes closed and
	 * after a type 96 reply.
	 */
	private void sendReportBroadcast(){
		
		Intent newIntent = new Intent("com.report.msg");
		
		sendBroadcast(newIntent);
		
	}
	
	
	private ServiceConnection serviceConnection = new ReportDealServiceConnection(this);
	
	private ErrorListener messageActionListener = new ReportMessageOperateDialogCallback(this);
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The data intent is expected to carry a "content" extra.
		if (resultCode == RESULT_OK) {
			String content = data.getExtras().getString("content");
			
			services.startDoResult(this, this, reportId, 2, content);
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_deal_talking);
		
		// Resets the shared selection before any choice is made; a type 96 reply later passes
		// AppState.selectedIndex to startReportResultInfo.
		AppState.selectedIndex = -1;
		
		// The starting intent must carry extras, because getExtras() is dereferenced directly.
		reportId = getIntent().getExtras().getInt("reportId");
		reportType = getIntent().getExtras().getInt("reportType");
		
		listView = (ListView) findViewById(R.id.report_deal_talking_listView);
		backButton = (Button) findViewById(R.id.report_deal_talking_back_btn);
		personButton = (Button) findViewById(R.id.report_deal_talking_person);
		statusTitle = (TextView) findViewById(R.id.report_deal_talking_title);
		loadingText = (TextView) findViewById(R.id.report_deal_talking_loading);
		
		titleLayout = (RelativeLayout) findViewById(R.id.report_deal_talking_include_layout_message_title);
		dealWayLayout = (RelativeLayout) findViewById(R.id.report_deal_talking_include_layout_deal_way);
		sendLayout = (RelativeLayout) findViewById(R.id.report_deal_talking_send_layout);
		
		forhelpTitle = (TextView) titleLayout.findViewById(R.id.message_forhelp_content_include_forhelp_title);
		detailMessage = (TextView) titleLayout.findViewById(R.id.message_forhelp_content_include_forhelp_detail_message);
		sellType = (TextView) titleLayout.findViewById(R.id.message_forhelp_content_include_sell_type);
		priceNum = (TextView) titleLayout.findViewById(R.id.message_forhelp_content_include_price_num);
		province = (TextView) titleLayout.findViewById(R.id.message_forhelp_content_include_provice);
		
		dealContent = (TextView) dealWayLayout.findViewById(R.id.report_deal_way_deal_content);
		agreeRefundButton = (Button) dealWayLayout.findViewById(R.id.report_deal_way_green_btn);
		undoButton = (Button) dealWayLayout.findViewById(R.id.report_deal_way_orange_btn);
		
		inputEdit = (EditText) sendLayout.findViewById(R.id.message_talking_send_message_include_edt_content);
		sendButton = (Button) sendLayout.findViewById(R.id.message_talking_send_message_include_send_btn);
		
		listView = (ListView) findViewById(R.id.report_deal_talking_listView);
		
		
		backButton.setOnClickListener(this);
		personButton.setOnClickListener(this);
		agreeRefundButton.setOnClickListener(this);
		undoButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		titleLayout.setOnClickListener(this);
		
		Intent serviceIntent = new Intent(this, CaldedorServices.class);
		bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
		
		// The timer is created idle and is scheduled only once the first type 94 reply arrives.
		messageHandler = new ReportDealRefreshHandler(this);
		
		pollTimer = new Timer();
		
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(serviceConnection);
		// Stops polling; setting the field to null tells later code not to cancel it again.
		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
	}
	
	@Override
	public final void onSuccess(final String result, final int requestType) {
		
		try {
			
			// "msg" and "state" are required for every request type; if either is missing,
			// JSONException is caught below and only printed.
			JSONObject obj = new JSONObject(result);
			String msg = obj.getString("msg");
			
			if (obj.getInt("state") != 0) {
				Toast.makeText(ReportDealTalkintActivity.this, msg, Toast.LENGTH_LONG).show();
			} else {
				switch (requestType) {
					case 94:
						
						// 刷新订单详情
						if (!obj.isNull("title")) {
							forhelpTitle.setText(obj.getString("title"));
						}
						
						if (!obj.isNull("city")) {
							province.setText(obj.getString("city"));
						}
						
						// goldAmount is kept for the amounts quoted in the confirmation dialogs.
						if (!obj.isNull("gold")) {
							priceNum.setText(obj.getInt("gold") + "");
							goldAmount = obj.getInt("gold");
						}
						
						if (!obj.isNull("stalltype")) {
							sellType.setText(AppUtils.getTradeTypeName(obj.getInt("stalltype")));
						}
						
						if (!obj.isNull("nickname")) {
							statusTitle.setText("与" + obj.getString("nickname") + "处理中");
							
						}
						
						if (!obj.isNull("stallcontent")) {
							detailMessage.setText(obj.getString("stallcontent"));
						}
						
						if (!obj.isNull("isreport")) {
							reportStatus = obj.getInt("isreport");
						}
						
						if (!obj.isNull("reportresult")) {
							reportResult = obj.getInt("reportresult");
						}
						
						if (!obj.isNull("id")) {
							messageId = obj.getInt("id");
						}
						
						// With isreport 1 and reportresult 1, only the orange button shows,
						// labelled "撤销举报". With any other isreport and reportresult 1, both show
						// as "不同意退款" and "同意退款". Any other reportresult hides both and appends the
						// required "result" text. onClick chooses its action by reading these
						// labels.
						if(reportStatus == 1){
							if(reportResult == 1){
								undoButton.setVisibility(View.VISIBLE);
								agreeRefundButton.setVisibility(View.GONE);
								undoButton.setText("撤销举报");
								dealContent.setText("举报处理");
							}else{
								undoButton.setVisibility(View.GONE);
								agreeRefundButton.setVisibility(View.GONE);
								dealContent.setText("举报处理："+obj.getString("result"));
								// Example: a report decided while this screen is polling
								// broadcasts once on the reply that sees it, but a report already
								// decided on entry is seen with firstLoad true and never
								// broadcasts.
								if(notified && !firstLoad){
									sendReportBroadcast();
									notified = false;
								}
								
							}
						}else{
							if(reportResult == 1){
								undoButton.setVisibility(View.VISIBLE);
								agreeRefundButton.setVisibility(View.VISIBLE);
								undoButton.setText("不同意退款");
								agreeRefundButton.setText("同意退款");
								dealContent.setText("举报处理");
							}else{
								undoButton.setVisibility(View.GONE);
								agreeRefundButton.setVisibility(View.GONE);
								dealContent.setText("举报处理："+obj.getString("result"));
								if(notified && !firstLoad){
									sendReportBroadcast();
									notified = false;
								}
								
							}
							
							
						}
						
						
						
						// isLast is measured before the list changes, so a user already viewing
						// the bottom keeps following new messages.
						boolean isLast = false;
						if (!obj.isNull("data")) {
							
							if (null != messages) {
								if ((listView.getCount() - 1) == listView.getLastVisiblePosition()) {
									isLast = true;
								}
								// The existing list is passed in, and the list returned replaces
								// the field.
								messages = ListParser.parseReplies(obj.getJSONArray("data"), messages);
								
								messageAdapter.notifyDataSetChanged();
							} else {
								
								// On the first load the list is null; if parsing also returns
								// null, no adapter is set and the next reply tries again.
								messages = ListParser.parseReplies(obj.getJSONArray("data"), messages);
								
								if (null != messages) {
									// The adapter gets reportStatus only when it is created, and
									// routes message actions through messageActionListener.
									messageAdapter = new MessageTalkingAdapter2(this, messages, reportStatus,
											messageActionListener);
									listView.setAdapter(messageAdapter);
								}
								
							}
							
							
						}
						if (null != listView && listView.getCount() > 0) {
							// The first load or the user's own send always jumps to the last row;
							// otherwise the list scrolls only when isLast was true.
							if (firstLoad || sending) {
								listView.setSelection(listView.getCount() - 1);
							} else if (isLast) {
								listView.setSelection(listView.getCount() - 1);
							}
						}
						if (firstLoad) {
							firstLoad = false;
							loadingText.setVisibility(View.GONE);
							sendLayout.setVisibility(View.VISIBLE);
							
							// Polling starts at most once, only while reportResult is 1, with a
							// 5000 ms delay and a 5000 ms period.
							if(reportResult == 1){
								pollTimer.schedule(new ReportDealTimerTask(this),
										5000L, 5000L);
							}
							
						}
						
						// Runs on every type 94 reply for a closed report; the null check makes
						// the cancel happen at most once.
						if(reportResult != 1 ){
							
							sendButton.setClickable(false);
							sendButton.setBackgroundColor(Color.GRAY);
							inputEdit.setEnabled(false);
							
							if (pollTimer != null) {
								pollTimer.cancel();
								pollTimer = null;
								
							}
							
						}
						
						// Clearing sending here means the forced scroll applies to the refresh
						// after a send, not to the type 97 reply.
						if(sending){
							
							sending = false;
							
						}
						
						break;
					case 97:
						inputEdit.setText("");
						break;
					case 95:
						// -1 comes from the delete-all action and empties the list; any other
						// index removes that single message.
						if(selectedPosition == -1){
							
							messages.removeAll(messages);
							
							messageAdapter.notifyDataSetChanged();
							
						}else{
							
							messages.remove(selectedPosition);
							
							messageAdapter.notifyDataSetInvalidated();
							
						}
						
						
						break;
					case 96:
						
						// Type 96 follows a decision: it notifies listeners, then re-requests the
						// report using AppState.selectedIndex.
						sendReportBroadcast();
						
						services.startReportResultInfo(this, this, reportId, AppState.selectedIndex, reportType, true);
						
						break;
						
					default:
						break;
					
				}
			}
			
			
		} catch (JSONException e) {
			
			e.printStackTrace();
			
		}
	}
	
	@Override
	public final void onError(final int errorCode) {
		// Only error code -99 closes the screen; other codes are ignored.
		if(errorCode == -99){
			finish();
		}
	}
	
	@Override
	public void onClick(final View v) {
		switch(v.getId()){
			case R.id.report_deal_talking_back_btn:
				
				finish();
				break;
			case R.id.report_deal_talking_include_layout_message_title:
				UiHelper.openInformationDetails(this, messageId);
				break;
			case R.id.report_deal_way_orange_btn:
				// The button's label, set while handling type 94, selects the dialog; a label
				// matching neither branch does nothing.
				if (undoButton.getText().equals("撤销举报")) {
					
					// This local dialog is separate from the dialog field; its buttons are wired
					// to listener classes that receive the activity and this dialog.
					Dialog dialog = new Dialog(ReportDealTalkintActivity.this,
						R.style.notitle_dialog);
					dialog.setContentView(R.layout.dialog_two_button);
					((TextView)dialog.findViewById(R.id.dialog_two_button_title)).setText("提示");
					
					((TextView)dialog.findViewById(R.id.dialog_two_button_content_text))
						.setText("你确定撤销举报吗?"
							+ "\n"
							+ "撤销后，经过示例平台72小时冻结担保期后，交易的"
							+ goldAmount + "金币将汇入卖房账户，即被举报人账户。");
					
					((TextView)dialog.findViewById(R.id.dialog_two_button_content_text)).setGravity(Gravity.LEFT);
					
					((Button)dialog.findViewById(R.id.dialog_two_button_left_btn))
						.setOnClickListener(new ReportOperateDismissListener(this, dialog));
					
					((Button)dialog.findViewById(R.id.dialog_two_button_right_btn))
						.setOnClickListener(new ReportDeleteAllClickListener(this, dialog));
					dialog.show();
				} else if (undoButton.getText().equals("不同意退款")) {
					
					Dialog dialog = new Dialog(ReportDealTalkintActivity.this,
						R.style.notitle_dialog);
					dialog.setContentView(R.layout.dialog_two_button);
					((TextView)dialog.findViewById(R.id.dialog_two_button_title)).setText("提示");
					
					((TextView)dialog.findViewById(R.id.dialog_two_button_content_text))
						.setText("你确定不同意退款吗?"
							+ "\n"
							+ "确定后,请输入不同意的理由,此举报将提交至示例平台客服处理。");
					((TextView)dialog.findViewById(R.id.dialog_two_button_content_text)).setGravity(Gravity.LEFT);
					((Button)dialog.findViewById(R.id.dialog_two_button_left_btn))
						.setOnClickListener(new ReportDismissClickListener(this, dialog));
					
					((Button)dialog.findViewById(R.id.dialog_two_button_right_btn))
						.setOnClickListener(new ReportStartReasonClickListener(this, dialog));
					dialog.show();
				}
				
				
				break;
			case R.id.report_deal_way_green_btn:
				if (agreeRefundButton.getText().equals("同意退款")) {
					Dialog dialog = new Dialog(ReportDealTalkintActivity.this,
						R.style.notitle_dialog);
					dialog.setContentView(R.layout.dialog_two_button);
					
					((TextView)dialog.findViewById(R.id.dialog_two_button_title)).setText("提示");
					
					
					((TextView)dialog.findViewById(R.id.dialog_two_button_content_text))
						.setText("你确定同意退款吗?"
							+ "\n"
							+ "同意后，24个小时内，交易的"
							+ goldAmount + "金币将退回至买方账户，即举报人账户。");
					((TextView)dialog.findViewById(R.id.dialog_two_button_content_text)).setGravity(Gravity.LEFT);
					((Button)dialog.findViewById(R.id.dialog_two_button_left_btn))
						.setOnClickListener(new ReportCancelClickListener(this, dialog));
					
					((Button)dialog.findViewById(R.id.dialog_two_button_right_btn))
						.setOnClickListener(new ReportDeleteClickListener(this, dialog));
					
					dialog.show();
				}
				break;
			case R.id.message_talking_send_message_include_send_btn:
				String content = inputEdit.getText().toString();
				// Empty input is ignored silently; the content must be under 300 characters, so
				// 299 is the most accepted.
				if (!TextUtils.isEmpty(content)) {
					if (content.length() < 300) {
						
						sending = true;
						
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
						imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);    
						services.startPostReportResult(this, this, reportId, reportStatus, content);
					} else {
						Toast.makeText(this, "请输入300字以内的内容", Toast.LENGTH_LONG).show();
					}
				}
				
				break;
			case R.id.message_talking_message_operate_dialog_delete_content:
				
				// Deletes the selected message, sending its contactType as a string.
				services.startDelReport(this, this, reportId, reportStatus,
						((ContactInfo) messages.get(selectedPosition)).contactType + "");
				
				break;
			case R.id.message_talking_message_operate_dialog_copy_content:
				
				AppUtils.copyToClipboard(copyContent, this);
				
				break;
			case R.id.message_talking_message_operate_dialog_transmit_content:
				// Marks delete-all for the type 95 handler and sends "alldel" in place of a
				// contact type.
				selectedPosition = -1;
				services.startDelReport(this, this, reportId, reportStatus, "alldel");
				break;
			case R.id.message_talking_message_operate_dialog_warn_checkout_cancel:
				
				
				
				break;
			default:
				break;
		}
		
		// Runs after the first switch, so each of the four message-action clicks starts its
		// request or copy before the dialog field is dismissed.
		switch (v.getId()) {
			case R.id.message_talking_message_operate_dialog_warn_checkout_cancel:
			case R.id.message_talking_message_operate_dialog_copy_content:
			case R.id.message_talking_message_operate_dialog_delete_content:
			case R.id.message_talking_message_operate_dialog_transmit_content:
				dialog.dismiss();
				break;
			default:
				break;
		}
	}
	
}
