/*
 * Lists subscription channel types for the user to choose from. onCreate wires the back button and
 * the list item clicks to listener classes built with this activity, sets an
 * AddSubscriptionChannelAdapter, and binds CaldedorServices through
 * SubscriptionChannelServiceConnection. A type 62 success fills the adapter from the data array,
 * and a non-zero state toasts the server message.
 */
package com.caldedor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.caldedor.adapter.AddSubscriptionChannelAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.json.JsonParser;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionChannelActivity extends BaseActivity implements ResultListener {
	
	private Button backButton;
	private ListView listView;
	CaldedorServices services;
	AddSubscriptionChannelAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 设置界面
		setContentView(R.layout.add_subscription_keywords_channel);
		// 获取UI
		backButton = (Button) findViewById(R.id.add_subscription_keywords_channel_back_button);
		listView = (ListView) findViewById(R.id.add_subscription_keywords_channel_list);
		// 添加监听
		backButton.setOnClickListener(backClickListener);
		// 设置列表选项监听
		listView.setOnItemClickListener(this.itemClickListener);
		// 设置Adapter
		adapter = new AddSubscriptionChannelAdapter(this);
		listView.setAdapter(adapter);
		
		// 绑定Services
		bindService(new Intent(this, CaldedorServices.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Releases the binding made in onCreate, so the bind and the unbind match one for one.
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
		// Stages this screen's label on every resume, and onPause commits it, so the two calls
		// alternate.
		UiHelper.stagePendingValue("SubscriptionChannel");
	}
	/**
	 * 返回按钮点击处理函数
	 */
	private View.OnClickListener backClickListener = new SubscriptionChannelCloseListener(this);
	/**
	 * ListView的每一项点击处理函数
	 */
	private AdapterView.OnItemClickListener itemClickListener = new SubscriptionChannelItemClickListener(this);
	
	/**
	 * This and the two listener fields above are field initializers, so all three exist before
	 * onCreate attaches them and calls bindService.
	 */
	private ServiceConnection serviceConnection = new SubscriptionChannelServiceConnection(this);
	
	@Override
	public final void onSuccess(String result, int activityType) {
		AppLog.debug("SubscriptionChannelActivity", "HTTP Result : " + result);
		try {
			JSONObject dataObject = new JSONObject(result);
			int serverState = dataObject.getInt("state");
			if (serverState == 0) {
				switch (activityType) {
				case 62: {
					// 解析JSON
					if (!dataObject.isNull("data")) {
						// A null item list marks the first load: the parsed list becomes the
						// adapter's items. Otherwise the new types are parsed into the existing
						// list before the refresh.
						if (adapter.getItems() == null) {
							List typeList = JsonParser.parseLabelTypes(dataObject.getJSONArray("data"), null);
							adapter.setItems(typeList);
							adapter.notifyDataSetChanged();
						} else {
							JsonParser.parseLabelTypes(dataObject.getJSONArray("data"),
									adapter.getItems());
							adapter.notifyDataSetChanged();
						}
					}
					break;
				}
				}
			}else {
				// A message is shown only when the server supplies one; a non-zero state without
				// msg is silent.
				if(!dataObject.isNull("msg")){
					Toast.makeText(this, dataObject.getString("msg"),Toast.LENGTH_LONG).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onError(int erroState) {
		// Error code -99 closes the screen. Other codes are ignored.
		if (erroState == -99) {
			finish();
		}
	}
	
}
