/*
 * Lets the user pick keywords under one parent category and submit them. onCreate requires an id
 * extra, wires a grid backed by a SubscriptionKeysAdapter created with true, and binds
 * CaldedorServices. The item-click listener and the service connection are separate classes built
 * with this activity. Type 63 responses fill the grid page by page. The complete button sends the
 * adapter's items and parentId through startAddLabel, and a type 64 response opens
 * SubscriptionMainActivity, broadcasts com.caldedor.subscription.ADD and toasts the server
 * message.
 */
package com.caldedor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.caldedor.adapter.SubscriptionKeysAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.json.JsonParser;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionAddKeyWordsActivity extends BaseActivity implements View.OnClickListener, ResultListener {

	/** 返回按钮 */
	private Button backButton;
	/** 完成按钮 */
	private Button completeButton;

	private GridView gridView;
	SubscriptionKeysAdapter adapter;
	private List keywordList;
	/** 关键字集合父类ID */
	int parentId;
	
	private int currentPage;
	
	private int totalPage;
	
	CaldedorServices services;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置界面
		setContentView(R.layout.add_subscription_keywords);
		// 获取参数
		Bundle b = getIntent().getExtras();
		// Throws IllegalStateException when the extras or the id key are missing, because the
		// submit call needs parentId. When id is present it is read without further checks.
		if (b == null || !b.containsKey("id")) {
			throw new IllegalStateException("需要父类ID");
		}

		parentId = b.getInt("id");

		// 获取UI
		backButton = (Button) findViewById(R.id.add_subscription_keywords_title_back_button);
		completeButton = (Button) findViewById(R.id.add_subscription_keywords_complete_btn);
		gridView = (GridView) findViewById(R.id.subscription_add_keywords_grid);

		gridView.setOnItemClickListener(this.itemClickListener);

		// 设置Adapter
		adapter = new SubscriptionKeysAdapter(this, true);
		gridView.setAdapter(adapter);

		// 添加监听
		backButton.setOnClickListener(this);
		completeButton.setOnClickListener(this);
		// 创建
		keywordList = new ArrayList();
		// 创建连接
		bindService(new Intent(this, CaldedorServices.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Built while the activity is constructed, so it is non-null when onCreate attaches it to the
	 * grid.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new KeywordToggleClickListener(this);

	@Override
	protected void onPause() {
		super.onPause();
		UiHelper.commitPendingValue();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// stagePendingValue is called with this screen's label on every resume and
		// commitPendingValue on every pause, so the two calls always alternate over the activity's
		// visible periods.
		UiHelper.stagePendingValue("SubscriptionAddKey");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_subscription_keywords_title_back_button:
			finish();
			break;
		case R.id.add_subscription_keywords_complete_btn:
			// Submits every item the adapter currently holds, together with the parent category id
			// read in onCreate.
			services.startAddLabel(this, this, parentId, adapter.getItems());
			break;
		}
	}

	private ServiceConnection serviceConnection = new SubscriptionAddKeyWordsServiceConnection(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the bindService in onCreate.
		unbindService(serviceConnection);
	}

	@Override
	public final void onSuccess(String result, int activityType) {
		AppLog.debug("SubscriptionAddKeyWordsActivity", "HTTP Result : " + result);
		try {
			JSONObject dataObject = new JSONObject(result);
			int serverState = dataObject.getInt("state");
			if (serverState == 0) {
				switch (activityType) {

				// currentPage and totalPage keep their previous values when the keys are null. A
				// currentPage of 0 or 1 replaces the grid contents. For example, currentpage 1
				// gives a fresh list passed with false, while currentpage 2 is parsed into the
				// adapter's existing list.
				case 63: {
					// 解析JSON
					if (!dataObject.isNull("currentpage")) {
						currentPage = dataObject.getInt("currentpage");
					}
					if (!dataObject.isNull("totalpage")) {
						totalPage = dataObject.getInt("totalpage");
					}

					if (!dataObject.isNull("data")) {
						if (currentPage <= 1) {
							List list = JsonParser.parseLabelItems(dataObject.getJSONArray("data"), null);
							// 刷新数据 清空原来数据
							adapter.updateItems(list,false);
							adapter.notifyDataSetChanged();
						} else {
							JsonParser.parseLabelItems(dataObject.getJSONArray("data"), adapter.getItems());
							// 刷新数据 添加原来数据
							adapter.notifyDataSetChanged();
						}

					}
					break;
				}
				case 64: {
					// 解析JSON
					if (dataObject.getInt("state") == 0) {
						
						// On success, opens the subscription screen and broadcasts
						// com.caldedor.subscription.ADD, which SubscriptionMainActivity listens for.
						startActivity(new Intent(this, SubscriptionMainActivity.class));
						
						Intent intent = new Intent();
						intent.setAction("com.caldedor.subscription.ADD");
						sendBroadcast(intent);
						
					}
					// msg is read without a null check here, so a missing msg raises
					// JSONException, which the catch below only prints.
					Toast.makeText(this, dataObject.getString("msg"),Toast.LENGTH_LONG).show();
					break;
				}

				}
			} else {
				// When the state is non-zero, the server message is toasted only if present.
				if (!dataObject.isNull("msg")) {
					Toast.makeText(this, dataObject.getString("msg"),Toast.LENGTH_LONG).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onError(int erroState) {
		// Error code -99 closes the screen. All other error codes are ignored.
		if (erroState == -99) {
			finish();
		}
	}
}
