package com.caldedor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.caldedor.adapter.ReportManageAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.json.ListParser;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppUtils;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报管理：分页列出我的举报，回复 93 带来一页。
 */
public class ReportManageActivity extends BaseActivity implements ResultListener {
	ListView listView = null;
	View loadingView = null;
	ReportManageAdapter adapter = null;
	private ArrayList items = new ArrayList();
	CaldedorServices services = null;
	int type = 0;
	int status = 0;
	int currentPage = 0;
	int nextPage = 0;
	int totalPage = 0;
	private ReportManageReceiver reportReceiver = null;
	private ServiceConnection serviceConnection = new ReportManageServiceConnection(this);

	final void clearList() {
		items.clear();
		adapter.notifyDataSetChanged();
		currentPage = 0;
		totalPage = 0;
	}

	@Override
	public final void onError(int errorCode) {
		AppUtils.updateFooterView(listView, loadingView, currentPage, totalPage);
		// A failed page load lets the next scroll ask for the same page again.
		nextPage = currentPage + 1;
		if (errorCode == -99) {
			finish();
		}
	}

	@Override
	public final void onSuccess(String result, int requestCode) {
		try {
			JSONObject json = new JSONObject(result);
			if (requestCode == 93) {
				if (!json.isNull("currentpage")) {
					currentPage = json.getInt("currentpage");
					nextPage = currentPage + 1;
				}
				if (!json.isNull("totalpage")) {
					totalPage = json.getInt("totalpage");
				}
				if (currentPage == 1) {
					items.clear();	// a first page (a reload after com.report.msg) replaces the list
				}
				if (!json.isNull("data")) {
					ListParser.parseReports(json.getJSONArray("data"), items);
				}
				if (items.isEmpty()) {
					Toast.makeText(this, "没有举报信息", Toast.LENGTH_LONG).show();
				}
				adapter.notifyDataSetChanged();
				AppUtils.updateFooterView(listView, loadingView, currentPage, totalPage);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void btnBack(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_manage);
		loadingView = AppUtils.createFootLoadingView(this);
		listView = (ListView) findViewById(R.id.report_manage_listView);
		adapter = new ReportManageAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ReportManageScrollListener(this));
		listView.setOnItemClickListener(new ReportManageItemClickListener(this));
		bindService(new Intent(this, CaldedorServices.class), serviceConnection, Context.BIND_AUTO_CREATE);
		// 举报处理后刷新列表
		reportReceiver = new ReportManageReceiver(this);
		registerReceiver(reportReceiver, new IntentFilter("com.report.msg"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(reportReceiver);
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
		UiHelper.stagePendingValue("ReportManage");
	}
}
