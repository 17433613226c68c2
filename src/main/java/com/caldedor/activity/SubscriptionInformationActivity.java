/*
 * Shows the paged information items for one subscription label. onCreate reads title, labelid and
 * labeltypeid from the intent, formats the title through a string resource, sets up a list with a
 * loading footer, and binds CaldedorServices. The click listener, scroll listener and service
 * connection are separate classes built with this activity. Type 65 responses replace or extend
 * the adapter's StallItem list depending on currentpage, and the footer is updated from
 * currentPage and totalPage. onActivityResult sets isPayFor to 1 on the item at the returned
 * position.
 */
package com.caldedor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.adapter.InformationListAdapter2;
import com.caldedor.callback2.ResultListener;
import com.caldedor.json.JsonParser;
import com.caldedor.model.StallItem;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.AppUtils;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionInformationActivity extends BaseActivity implements ResultListener {
	/** 返回按钮 */
	private Button backButton;
	/** 列表标题 */
	private TextView titleView;
	/** 列表 */
	ListView listView;
	/** Adapter */
	InformationListAdapter2 adapter;
	/** 标签ID */
	int labelId;
	/** 标签类型ID */
	int labelTypeId;
	/** 页面标题 */
	String title;
	/** 当前页 */
	int currentPage;
	/** 总页数 */
	int totalPage;
	/** 提示视图 */
	View stateView;
	
	CaldedorServices services;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置界面
		setContentView(R.layout.subscription_information_list);
		// 获取UI
		titleView = (TextView) findViewById(R.id.subscription_information_list_title_name);
		backButton = (Button) findViewById(R.id.subscription_information_list_title_back_button);
		listView = (ListView) findViewById(R.id.subscription_information_list_view);
		// 设置ListView的选择器
		listView.setSelector(new ColorDrawable(0));
		// 添加监听
		backButton.setOnClickListener(this.backClickListener);
		// 设置列表选项监听
		listView.setOnItemClickListener(this.itemClickListener);
		// 设置滑动监听
		listView.setOnScrollListener(scrollListener);
		
		// 获取数据
		Intent intent = getIntent();
		// getExtras() must be non-null. A missing labelid or labeltypeid reads as 0 from getInt.
		title = intent.getExtras().getString("title");
		String titleString = String.format(getString(R.string.subscription_information_list_title_text), title);
		labelId = intent.getExtras().getInt("labelid");
		labelTypeId = intent.getExtras().getInt("labeltypeid");
		titleView.setText(titleString);
		// 设置Adapter
		adapter = new InformationListAdapter2(this);
		// The adapter starts empty. It is filled only by type 65 responses that arrive after the
		// service connection is made.
		listView.setAdapter(adapter);
		// 获取提示视图
		stateView = AppUtils.createFootLoadingView(this);
		
		// 绑定Services
		bindService(new Intent(this, CaldedorServices.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		unbindService(serviceConnection);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		UiHelper.commitPendingValue();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.stagePendingValue("SubscriptionInfoList");
	}
	/**
	 * 返回按钮点击事件
	 */
	private View.OnClickListener backClickListener = new SubscriptionInformationCloseListener(this);
	/**
	 * 列表Item点击处理函数
	 */
	private AdapterView.OnItemClickListener itemClickListener = new SubscriptionInformationItemClickListener(this);
	/**
	 * 列表的滑动处理函数
	 */
	private AbsListView.OnScrollListener scrollListener = new SubscriptionInformationScrollListener(this);
	
	private ServiceConnection serviceConnection = new SubscriptionInformationServiceConnection(this);
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 999 with RESULT_OK is handled. data and its extras must be non-null,
		// and position must index an existing adapter item. That item is changed in place, with no
		// notifyDataSetChanged call here.
		if (resultCode == RESULT_OK && requestCode == 999) {
			if (data.getExtras().containsKey("ispayfor") && data.getExtras().getInt("ispayfor") == 1) {
				StallItem item = (StallItem) adapter.getItem(data.getExtras().getInt("position"));
				item.isPayFor = 1;
			}
		}
	}
	
	@Override
	public final void onSuccess(String result, int activityType) {
		AppLog.debug("SubscriptionInformationActivity", "HTTP Result : " + result);
		try {
			JSONObject dataObject = new JSONObject(result);
			int serverState = dataObject.getInt("state");
			if (serverState == 0) {
				switch (activityType) {
				case 65: {
					if (!dataObject.isNull("currentpage"))	currentPage = dataObject.getInt("currentpage");
					if (!dataObject.isNull("totalpage"))	totalPage = dataObject.getInt("totalpage");
					if(!dataObject.isNull("data")){
						// A currentPage of 0 or 1 installs the empty view and replaces the items.
						// For example, currentpage 3 of totalpage 5 is parsed into the existing
						// list, and the result is set back on the adapter.
						if (currentPage <= 1) {
							// 处理空的默认加载视图
							listView.setEmptyView(findViewById(R.id.subscription_information_list_empty_view));
							adapter.setItems(JsonParser.parseStallItems(dataObject.getJSONArray("data"), null));
							adapter.notifyDataSetChanged();
						}else {
							adapter.setItems(JsonParser.parseStallItems(dataObject.getJSONArray("data"), adapter.getItems()));
							adapter.notifyDataSetChanged();
						}
					}
					// 更新底部视图 更新当前页,和总页数
					AppUtils.updateFooterView(listView, stateView, currentPage, totalPage);
					break;
				}
				}
			}else {
				// Passing totalPage as both the current and the total page puts the footer in its
				// finished state. The same call is used after a JSON error and in onError.
				AppUtils.updateFooterView(listView, stateView, totalPage, totalPage);
				if(!dataObject.isNull("msg")){
					Toast.makeText(this, dataObject.getString("msg"),Toast.LENGTH_LONG).show();
				}
			}
		} catch (JSONException e) {
			// 更新底部视图, 最大页数加载完毕
			AppUtils.updateFooterView(listView, stateView, totalPage, totalPage);
			e.printStackTrace();
		}
	}

	@Override
	public final void onError(int erroState) {
		// 如果失败的话,更新底部视图为加载完毕
		AppUtils.updateFooterView(listView, stateView, totalPage, totalPage);
		// Error code -99 closes the screen after the footer has been reset.
		if (erroState == -99) {
			finish();
		}
	}
	
}
