/*
 * Searches for user accounts by a typed query and shows paged results. Depending on the extras,
 * the search serves adding a blacklist entry or forwarding a message. onCreate reads the mode from
 * the intent, binds CaldedorServices and attaches listeners that receive this activity and share
 * its fields. btnSearch clears the results and requests page 1. Further pages, blacklist saves and
 * forwards all return through onSuccess by request code: 29 is a page of users, 31 is a blacklist
 * save and 27 is a forward.
 */
package com.caldedor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.adapter.PrivateLetterSearchAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.json.ListParser;
import com.caldedor.model.PlayRecord;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.AppUtils;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagePrivateLetterSearchPersonActivity extends BaseActivity implements ResultListener{
	View footView;
	ListView listView = null;					//列表
	ArrayList<PlayRecord> dataList = null;
	CaldedorServices services = null;
	private int totalSize = 0;                  //总记录数
	int currentPage = 0;						//当前页
	/**
	 * Taken from the response's "pagesize"; it is read back nowhere in this class.
	 */
	private int pageSize = 0;					//每页条数
	int totalPage = 0;							//总页数
	/**
	 * 1 means the search adds to the blacklist; it is read from the "black" extra and defaults to
	 * 0.
	 */
	int blackFlag = 0;							//是否功能为加黑名单
	/**
	 * Non-empty text means the search is for forwarding this message; it is read from the
	 * "transmit" extra.
	 */
	String transmitData = null;					//传递的消息内容
	private PrivateLetterSearchAdapter adapter = null;
	/**
	 * Account that onActivityResult adds to the blacklist; it must be set before that result
	 * arrives.
	 */
	int userId = 0;
	EditText searchEdit = null;
	int pageIndex = 1;
	private ProgressBar progressBar = null;
	private TextView tipView = null;
	
	private ServiceConnection connection = new MessagePrivateLetterSearchPersonServiceConnection(this);
	
	@Override
	public final void onError(int errorCode) {
		// Passes totalPage as both the current and the total page, so the footer is set as if the
		// last page were reached.
		AppUtils.updateFooterView(listView, footView, totalPage, totalPage);
		if(errorCode == -99){
			finish();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onSuccess(String response, int requestCode) {
		AppLog.debug("MessagePrivateLetterSearchPersonActivity", "HTTP Result : "+response);
		try {
			JSONObject json = new JSONObject(response);
			switch(requestCode){
				case 29:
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
					// The footer is refreshed only when the response has a "data" field; a
					// response without it leaves the footer unchanged.
					if(!json.isNull("data")){
						if(dataList != null){
							dataList = (ArrayList)ListParser.parseVipUsers(json.getJSONArray("data"), dataList);
							adapter.notifyDataSetChanged();
						}else{
							// With no list yet, a null parse result means the first page had
							// nothing to show, so a toast appears instead of an adapter.
							dataList = (ArrayList)ListParser.parseVipUsers(json.getJSONArray("data"), dataList);
							if(dataList == null){
								Toast.makeText(MessagePrivateLetterSearchPersonActivity.this, "没有用户信息", Toast.LENGTH_LONG).show();
							}else{
								adapter = new PrivateLetterSearchAdapter(MessagePrivateLetterSearchPersonActivity.this, dataList);
								listView.setAdapter(adapter);
							}
						}
						AppUtils.updateFooterView(listView, footView, currentPage, totalPage);
					}
					break;
				case 31:
					if(!json.isNull("state")){
						int state = json.getInt("state");
						AppLog.debug("state",state+"");
						// State 0 means the blacklist entry was added, and screens listening for
						// "caldedor.cyh.addblack" are notified; any other state means the entry
						// already existed.
						if(state == 0){
							Toast.makeText(MessagePrivateLetterSearchPersonActivity.this, "黑名单添加成功", Toast.LENGTH_LONG).show();
							sendBroadcast(new Intent("caldedor.cyh.addblack"));
						}else{
							Toast.makeText(MessagePrivateLetterSearchPersonActivity.this, "该黑名单已存在", Toast.LENGTH_LONG).show();
						}
					}
					break;
				case 27:
					Toast.makeText(MessagePrivateLetterSearchPersonActivity.this, "转发成功", Toast.LENGTH_LONG).show();
					// On a successful forward, private-letter lists are told to refresh (type 2)
					// and the search screen closes.
					Intent intent = new Intent("caldedor.cyh.message");
					intent.putExtra("type", 2);
					sendBroadcast(intent);
					this.finish();
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void btnBack(View v){
		this.finish();
	}
	
	public void btnSearch(View v){
		// Hides the footer as if on the last page before the new search, and the counters are then
		// zeroed so the request asks for page currentPage + 1 = 1.
		AppUtils.updateFooterView(listView, footView, totalPage, totalPage);
		totalSize = 0;
		currentPage = 0;
		pageSize = 0;
		totalPage = 0;
		pageIndex = 1;//搜索时置为1
		if(adapter != null){
			if(dataList != null){
				// Cleared in place and shown empty before both references are dropped, so the old
				// adapter does not keep stale rows on screen.
				dataList.removeAll(dataList);
				adapter.notifyDataSetChanged();
			}
		}
		dataList = null;
		adapter = null;
		// The query is trimmed, so surrounding spaces do not change the search.
		services.startFindUserList(MessagePrivateLetterSearchPersonActivity.this, MessagePrivateLetterSearchPersonActivity.this, currentPage + 1, searchEdit.getText().toString().trim(),true);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code with result code 2 saves userId to the blacklist; the result intent
		// itself is not read.
		if(resultCode == 2){
			services.startBlackSave(MessagePrivateLetterSearchPersonActivity.this, MessagePrivateLetterSearchPersonActivity.this, userId);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_private_letter_search_person);
		footView = AppUtils.createFootLoadingView(this);
		Intent intent1 = getIntent();
		Bundle bundle = intent1.getExtras();
		blackFlag = bundle.getInt("black",0);
		transmitData = bundle.getString("transmit");
		searchEdit = (EditText)findViewById(R.id.message_private_letter_search_person_edt_content);
		// The blacklist hint takes priority; the forwarding hint is shown only when blackFlag is
		// not 1 and transmitData is non-empty.
		if(blackFlag == 1){
			searchEdit.setHint("请输入您要添加黑名单的账号");
		}else{
			if(transmitData != null && !transmitData.equals("")){
				searchEdit.setHint("请输入您要转发信息的账号");
			}
		}
		Intent intent = new Intent(this, CaldedorServices.class);
		this.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		listView = (ListView)findViewById(R.id.message_private_letter_search_person_listView);
		listView.setOnItemClickListener(new MessagePrivateLetterSearchPersonItemClickListener(this));
		listView.setOnScrollListener(new MessagePrivateLetterSearchPersonScrollListener(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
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
	    // Staged with this screen's tag on resume and committed in onPause.
	    UiHelper.stagePendingValue("PrivateLetterSearchPerson");
	}
}
