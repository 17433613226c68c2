/*
 * Shows one category of system messages as a paged list with deletion. The typeId and typeName
 * extras set the title and, on the first filled reply, pick one of four adapters to draw the rows.
 * Type 35 replies update the paging counters, merge the data array and refresh the loading footer,
 * and startPage is brought level with currentPage after every reply and every error.
 * onActivityResult requests deletion of the message at selectedPosition, and the type 28 reply
 * removes that row. A receiver for com.report.msg is registered in onCreate and released in
 * onDestroy.
 */
package com.caldedor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.caldedor.adapter.ReportMessageAdapter;
import com.caldedor.adapter.SystemCommentAdapter;
import com.caldedor.adapter.SystemNotifyAdapter;
import com.caldedor.adapter.SystemPropertyMessageAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.json.ListParser;
import com.caldedor.model.NoticeMessage;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.AppUtils;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSystemMessageCommentAndCreditActivity extends BaseActivity implements ResultListener {
	ListView								listView 						= null;
	ArrayList 								items 							= null;
	int 									typeId 							= 0;
	private	String 							typeName 						= null;
	BaseAdapter 							adapter 						= null;
	CaldedorServices 							services 						= null;
	private int 							totalSize 						= 0;
	int 									currentPage 					= 0;
	private int 							pageSize 						= 0;
	int 									totalPage 						= 0;
	private TextView 						titleView						= null;
	/**
	 * Index into items that both the delete request in onActivityResult and the row removal on the
	 * type 28 reply use; it must point at the same row between the two.
	 */
	int										selectedPosition 				= 0;
	private boolean 						firstLoad 						= true;
	int										startPage						= 1;
	View 									footerView						= null;
	private SystemMessageClearReceiver 		reportReceiver					= null; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_system_message_comment_and_credit);
		
		footerView = AppUtils.createFootLoadingView(this);
		listView = (ListView) this.findViewById(R.id.message_system_message_comment_and_credit_listView);
		listView.setOnScrollListener(new SystemMessageScrollListener(this));
		listView.setOnItemLongClickListener(new SystemMessageLongClickListener(this));
		// getExtras() returns null for an intent without extras, so the launcher must supply the
		// bundle; a missing typeId key reads as 0.
		typeId = this.getIntent().getExtras().getInt("typeId");
		typeName = this.getIntent().getExtras().getString("typeName");
		titleView = (TextView) this.findViewById(R.id.message_system_message_comment_and_credit_title);
		titleView.setText("系统消息-" + typeName);
        this.bindService(new Intent(this, CaldedorServices.class), serviceConnection, Context.BIND_AUTO_CREATE);
        IntentFilter filter = new IntentFilter();
		filter.addAction("com.report.msg");
		reportReceiver = new SystemMessageClearReceiver(this);
		// This registration is matched by the null-checked unregisterReceiver in onDestroy.
		this.registerReceiver(reportReceiver, filter);
	}
	private ServiceConnection serviceConnection = new SystemMessageServiceConnection(this);
	@Override
	public final void onError(int type) {
		// The footer is refreshed from currentPage and totalPage on every error, before the error
		// type is checked.
		AppUtils.updateFooterView(listView, footerView, currentPage, totalPage);
		// A failed page load lets the next scroll ask for the same page again.
		startPage = currentPage;
		switch (type)
		{
		case -99:
	    	this.finish();
	        break;
		}
	}
	@Override
	public final void onSuccess(String result, int type) {
		// Any first successful reply, whatever its type or content, hides the loading view and
		// sends the type 3 broadcast, and the flag is cleared at once.
		if (firstLoad)
		{
			Intent intent = new Intent("caldedor.cyh.message");
			intent.putExtra("type", 3);
			this.sendBroadcast(intent);
			this.findViewById(R.id.mmessage_system_message_comment_and_credit_loading).setVisibility(View.GONE);
			firstLoad = false;
		}
        try
        {
        	JSONObject jobj = new JSONObject(result);
        	AppLog.debug("messageobj", jobj.toString());
        	switch(type)
        	{
			case 35:
				// Missing or null keys keep their previous values.
				if (!jobj.isNull("totalsize"))
				{
					totalSize = jobj.getInt("totalsize");
				}
				if (!jobj.isNull("currentpage"))
				{
					currentPage = jobj.getInt("currentpage");
				}
				// onError moved the guard back; a retried request that then succeeds
				// brings it level with the page again.
				startPage = currentPage;
				if (!jobj.isNull("pagesize"))
				{
					pageSize = jobj.getInt("pagesize");
				}
				if (!jobj.isNull("totalpage"))
				{
					totalPage = jobj.getInt("totalpage");
				}

				if (!jobj.isNull("data"))
				{
					// Later pages go through the existing adapter; the adapter choice and the
					// StatService event below happen only while items is still null.
					if (items != null)
					{
						items = (ArrayList) ListParser.parseNoticeDetails(jobj.getJSONArray("data"), items);
						adapter.notifyDataSetChanged();

					}
					else
					{
						items = (ArrayList) ListParser.parseNoticeDetails(jobj.getJSONArray("data"), items);
						// A null parse result shows a toast and leaves adapter unset, so the next
						// type 35 reply with data takes the first-fill branch again.
						if (items == null)
						{
							Toast.makeText(this, "没有信息", Toast.LENGTH_LONG).show();
						}
						else
						{
							// typeId 1, 2 and 3 pick their own adapters; any other value,
							// including 0 from an absent extra, uses ReportMessageAdapter.
							if (typeId == 1)
							{
								StatService.onEvent(this, "mymsg_sysmsg_pinglun","我的消息 - 系统消息 - 信用/评论点击次数",1);
								adapter = new SystemCommentAdapter(this, items);
							}
							else if (typeId == 2)
							{
								//资产
								StatService.onEvent(this, "mymsg_sysmsg_zichan","我的消息 - 系统消息 - 资产点击次数",1);
								adapter = new SystemPropertyMessageAdapter(this, items);
							}
							else if (typeId == 3)
							{
								//通知
								StatService.onEvent(this, "mymsg_sysmsg_tongzhi","我的消息 - 系统消息 - 通知点击次数",1);
								adapter = new SystemNotifyAdapter(this, items);
							}
							else
							{
								//举报
								StatService.onEvent(this, "mymsg_sysmsg_jubao","我的消息 - 系统消息 - 举报点击次数",1);
								adapter = new ReportMessageAdapter(this, items);
							}
							listView.setAdapter(adapter);
						}
					}
				}
				AppUtils.updateFooterView(listView, footerView, currentPage, totalPage);
				break;
			case 28:
				Toast.makeText(this, "删除成功", Toast.LENGTH_LONG).show();
				// Removal is by index, so selectedPosition must still be the row whose messageId
				// went out in onActivityResult; the paging counters are not changed here.
				items.remove(selectedPosition);
				adapter.notifyDataSetChanged();
				AppUtils.updateFooterView(listView, footerView, currentPage, totalPage);
				break;
        	}
        }
        catch (JSONException ex)
        {
        	ex.printStackTrace();
        }
        
	}
	
	public void btnSet(View v)
	{
		this.startActivity(new Intent(this, MessageSettingActivity.class));
	}
	
	public void btnBack(View v)
	{
		/** 返回 */
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unbindService(serviceConnection);
		if (reportReceiver != null)
		{
			this.unregisterReceiver(reportReceiver);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only request code 2 together with result code 2 triggers the delete; the messageId is
		// read from items at selectedPosition, and the other arguments are fixed values.
		if (requestCode == 2)
		{
			if (resultCode == 2)
			{
				CaldedorServices.startDeleteUserMsg(this, this, -1, ((NoticeMessage)items.get(selectedPosition)).messageId, -1, 0, 3, -1);
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		UiHelper.commitPendingValue();
	}
	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.stagePendingValue("SystemMessage");
	}
}
