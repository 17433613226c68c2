/*
 * Shows one trade item, taken from the AccountInfo passed in the launching intent, above a paged
 * list of price offers on it. It also lets the user delete a selected offer. onCreate binds
 * CaldedorServices and registers a receiver, and onDestroy releases both. The listeners built in
 * onCreate, the service connection and the receiver each receive this activity, and they share its
 * fields: the paging counters, dataList, adapter, selectedPosition and services. Every service
 * request passes this activity as its ResultListener, so results return through onSuccess (request
 * code 22 is an offer page, 28 is a delete) or through onError.
 */
package com.caldedor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.adapter.NegotiatePriceAdapter2;
import com.caldedor.callback2.ResultListener;
import com.caldedor.json.ListParser;
import com.caldedor.model.AccountInfo;
import com.caldedor.model.ChatMessage;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppUtils;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageNegotiateSellActivity extends BaseActivity implements ResultListener{
	/**
	 * The list view, which also carries the loading footer (emptyView) that
	 * AppUtils.updateFooterView toggles from currentPage and totalPage.
	 */
	ListView listView = null;					//列表
	private int totalSize = 0;                  //总记录数
	int currentPage = 0;						//当前页
	int totalPage = 0;							//总页数
	/**
	 * Always currentPage + 1 after a page response that carries "currentpage"; it is the page for
	 * the next request.
	 */
	int nextPage = 0;							//下一页
	CaldedorServices services = null;
	ArrayList<ChatMessage> dataList = null;
	private NegotiatePriceAdapter2 adapter = null;
	AccountInfo info = null;
	/**
	 * Filled from info.level in onCreate and sent with both the page request and the delete
	 * request.
	 */
	int goodsId = 0;
	private TextView evaluateAllNumView = null;
	private TextView titleView = null;
	private TextView detailView = null;
	private TextView sellTypeView = null;
	private TextView priceNumView = null;
	private TextView provinceView = null;
	private TextView headerTitleView = null;
	/**
	 * Row of dataList that onActivityResult deletes, so it must index an existing row when that
	 * result arrives.
	 */
	int selectedPosition = 0;
	private MessageNegotiateSellReceiver negotiateReceiver = null;
	private IntentFilter receiverFilter = null;
	private TextView loadingView = null;
	private RelativeLayout infoLayout = null;
	View emptyView = null;
	
	private ServiceConnection connection = new MessageNegotiateSellServiceConnection(this);
	
    /**
     * Leaves nextPage untouched, so a caller that wants page 1 must count from currentPage, as the
     * delete branch of onSuccess does with ++currentPage.
     */
    final void resetPaging(){
    	totalSize = 0;                  
    	currentPage = 0;
    	totalPage = 0;
	}
	
	/**
	 * rank 1 or 3 gives the "出售" label and any other value, for example 2 or 0, gives "求购"; the
	 * header and the type field both use it.
	 */
	private static String getTypeLabel(int rank){
		String typeStr = "求购";
		if(rank == 1 || rank == 3){
			typeStr = "出售";
		}
		return typeStr;
	}
	
	@Override
	public final void onError(int errorCode) {
		// Updates the footer before the -99 check, so the footer state is settled even when the
		// activity then closes.
		AppUtils.updateFooterView(listView, emptyView, currentPage, totalPage);
		if(errorCode == -99){
			finish();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onSuccess(String response, int requestCode) {
		// Responses other than a page of offers empty and drop the shown list. A page of offers
		// appends to the rows, and only page 1 replaces them.
		loadingView.setVisibility(View.GONE);
		boolean notify = false;
		// Emptied in place before it is dropped, so an adapter still holding this list shows no
		// stale rows.
		if(dataList != null && requestCode != 22){
			dataList.removeAll(dataList);
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
		}
		if(requestCode != 22){
			dataList = null;
		}
		JSONObject json = null;
		try {
			json = new JSONObject(response);
			switch(requestCode){
				case 22:
					if(!json.isNull("totalsize")){
						totalSize = json.getInt("totalsize");
						evaluateAllNumView.setText("共有" + totalSize + "人议价");
					}
					if(!json.isNull("currentpage")){
						this.currentPage = json.getInt("currentpage");
						// A page number of 1 or lower starts a fresh list, so page 1 replaces the
						// rows while later pages append to them.
						if(currentPage <= 1 && dataList != null){
							dataList.removeAll(dataList);
							if(adapter != null){
								adapter.notifyDataSetChanged();
							}
							dataList = null;
						}
						nextPage = currentPage + 1;
					}
					if(!json.isNull("totalpage")){
						totalPage = json.getInt("totalpage");
					}
					if(!json.isNull("data")){
						if(dataList != null){
							if(adapter != null){
								adapter.notifyDataSetChanged();
							}
							// Hands the current list to the parser to append into, then reuses the
							// existing adapter, which must therefore be non-null on this branch.
							dataList = (ArrayList)ListParser.parseFriends(json.getJSONArray("data"), dataList);
							adapter.notifyDataSetChanged();
						}else{
							if(adapter != null){
								adapter.notifyDataSetChanged();
								// Records that an adapter already existed. A later null parse
								// result then shows no toast, because an earlier list was shown
								// and has just been cleared.
								notify = true;
							}
							dataList = (ArrayList)ListParser.parseFriends(json.getJSONArray("data"), dataList);
							if(dataList == null){
								if(notify == true){
								}else{
									Toast.makeText(MessageNegotiateSellActivity.this, "没有议价信息", Toast.LENGTH_LONG).show();
								}
							}else{
								// A new list needs a new adapter because the old one, if any,
								// still points at the dropped list.
								adapter = new NegotiatePriceAdapter2(MessageNegotiateSellActivity.this, dataList);
								listView.setAdapter(adapter);
							}
						}
					}
					AppUtils.updateFooterView(listView, emptyView, currentPage, totalPage);
					break;
				case 28:
					// Sets currentPage to 0, so ++currentPage requests page 1 and the list reloads
					// from the start after a delete.
					resetPaging();
					services.startTradeMsgById(MessageNegotiateSellActivity.this,MessageNegotiateSellActivity.this,goodsId,++currentPage,true);
					// Other screens listening on this action are told, with type 1, that
					// negotiation messages changed.
					Intent intent = new Intent("caldedor.cyh.message");
					intent.putExtra("type", 1);
					sendBroadcast(intent);//广播通知刷新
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 2 with result code 2 triggers the delete; it reads the status of the
		// selected row and uses goodsId, with the other arguments fixed.
		if(resultCode == 2 && requestCode == 2){
			services.startDeleteUserMsg(this, this, ((ChatMessage)dataList.get(selectedPosition)).status, -1, goodsId, 1, 2, -1);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_negotiate_price_sell_home);
		emptyView = AppUtils.createFootLoadingView(this);
		headerTitleView = (TextView)findViewById(R.id.message_negotiate_price_sell_home_title);
		listView = (ListView)findViewById(R.id.message_negotiate_price_sell_home_listView);
		evaluateAllNumView = (TextView)findViewById(R.id.message_negotiate_price_sell_home_evaluate_all_num);
		
		titleView = (TextView)findViewById(R.id.message_forhelp_content_include_forhelp_title);
		detailView = (TextView)findViewById(R.id.message_forhelp_content_include_forhelp_detail_message);
		sellTypeView = (TextView)findViewById(R.id.message_forhelp_content_include_sell_type);
		priceNumView = (TextView)findViewById(R.id.message_forhelp_content_include_price_num);
		provinceView = (TextView)findViewById(R.id.message_forhelp_content_include_provice);
		loadingView = (TextView)findViewById(R.id.message_negotiate_price_sell_home_loading);
		infoLayout = (RelativeLayout)findViewById(R.id.message_negotiate_price_sell_home_info_include);
		infoLayout.setOnClickListener(new MessageNegotiateSellClickListener(this));
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The extras must contain a serializable AccountInfo under "info"; its fields supply the
		// header views and goodsId.
		info = (AccountInfo)bundle.getSerializable("info");
		headerTitleView.setText("议价-" + getTypeLabel(info.rank) + "信息");
		this.goodsId = info.level;
		titleView.setText(info.userName);
		detailView.setText(info.nickname);
		sellTypeView.setText(getTypeLabel(info.rank));
		
		priceNumView.setText(info.email);
		provinceView.setText(info.phone);
		listView.setOnScrollListener(new MessageNegotiateSellScrollListener(this));
		listView.setOnItemClickListener(new MessageNegotiateSellItemClickListener(this));
		listView.setOnItemLongClickListener(new MessageNegotiateSellItemLongClickListener(this));
		Intent serviceIntent = new Intent(this, CaldedorServices.class);
		// The service is bound here but used only through the services field, so any request made
		// before that field is set would fail.
		this.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
		
		//注册广播
		negotiateReceiver = new MessageNegotiateSellReceiver(this);
		receiverFilter = new IntentFilter();
		receiverFilter.addAction("caldedor.cyh.negotiate");
		registerReceiver(negotiateReceiver, receiverFilter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the receiver and the binding in the same activity lifetime that registered them
		// in onCreate.
		unregisterReceiver(negotiateReceiver);
		this.unbindService(connection);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UiHelper.commitPendingValue();
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    // Staged with this screen's tag on resume and committed on pause, so each visible period
	    // is bracketed by one stage/commit pair.
	    UiHelper.stagePendingValue("MessageNegotiateSell");
	}
}
