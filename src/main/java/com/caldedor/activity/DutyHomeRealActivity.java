/*
 * Shows the user's tasks split into a finished tab and an unfinished tab, loaded through the bound
 * CaldedorServices. Tapping a tab whose indicator image is hidden swaps the indicators, shows the
 * loading label and requests that tab's list; the reply arrives in onSuccess as op 58. onSuccess
 * rebuilds dutyList from the data array and keeps the returned help URL for btnHelp. It then shows
 * the list through a DutySpecificAdapter, or hides the list and shows a message chosen by tabtype.
 * The service binding and the duty_real broadcast receiver are set up in onCreate and released in
 * onDestroy.
 */
package com.caldedor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldedor.adapter.DutySpecificAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.json.ListParser;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*******************************************************************
 * 任务列表
 *******************************************************************/
public class DutyHomeRealActivity extends BaseActivity implements
		OnClickListener, ResultListener {
	private String tag = "DutyHomeRealActivity";
	/**
	 * Null until an op 58 reply carries helpurl; btnHelp passes whatever value it holds.
	 */
	private String helpUrl = null;
	private ListView listView = null;
	private TextView warnText = null;
	private RelativeLayout haveFinishLayout = null;
	private RelativeLayout notFinishLayout = null;
	ImageView haveFinishImage = null;
	ImageView notFinishImage = null;
	/**
	 * Set to null before each tab request and cleared at the start of each op 58 reply, so the
	 * previous tab's tasks are not kept.
	 */
	ArrayList dutyList = null;
	private int pageIndex = 0;
	private Button helpButton = null;
	private DutyHomeReceiver dutyReceiver = null;
	private IntentFilter filter = null;
	/**
	 * Checked for null before each tab request.
	 */
	CaldedorServices service = null;
	private TextView loadingText = null;

	// 业务接口连接器
	private ServiceConnection serviceConnection = new DutyHomeServiceConnection(
			this);

	void hideLoadView() {
		loadingText.setVisibility(View.GONE);
	}

	@Override
	public final void onError(int code) {
		if (code == -99) {
			finish();
		}
	}

	@Override
	public final void onSuccess(String result, int opType) {
		//隐藏加载标签
		loadingText.setVisibility(View.GONE);
		// 将数据放入listView
		try {
			JSONObject json = new JSONObject(result);
			// Stays -1 when the reply has no tabtype, and in that case the empty-list message text
			// is left as it was.
			int tabType = -1;
			switch (opType) {
			case 58:
				if (!json.isNull("tabtype")) {
					tabType = json.getInt("tabtype");
				}
				if (dutyList != null) {
					// If data is missing, a list that already existed is left empty and still
					// shown through the adapter; the empty-tab message appears only when dutyList
					// is null.
					dutyList.clear();
				}
				if (!json.isNull("data")) {
					JSONArray jsonArray = json.getJSONArray("data");
					dutyList = (ArrayList) ListParser.parseTasks(jsonArray,
							dutyList);
				}
				if (!json.isNull("helpurl")) {
					helpUrl = json.getString("helpurl");
				}

				if (dutyList != null) {
					listView.setVisibility(View.VISIBLE);
					warnText.setVisibility(View.VISIBLE);
					// The net effect of these two calls is a hidden warning.
					warnText.setVisibility(View.GONE);

					listView.setAdapter(new DutySpecificAdapter(this, dutyList));
					// Clears any item-click handler, so rows on this screen do not respond to
					// taps.
					listView.setOnItemClickListener(null);
				} else {
					listView.setVisibility(View.GONE);
					warnText.setVisibility(View.VISIBLE);
					// tabtype 0 gets the finished-tasks message and 1 the unfinished-tasks
					// message.
					if (tabType == 0) {
						warnText.setText("你当前没有已完成的任务！");
					} else if (tabType == 1) {
						warnText.setText("你当前没有未完成的任务！");
					}
				}
			default:
				break;
			}
		} catch (JSONException e) {
			// A malformed reply is only logged, and the view stays as it was apart from the hidden
			// loading label.
			e.printStackTrace();
		}

	}

	/*****************************************************************
	 * 按钮点击事件
	 *****************************************************************/
	public void btnBack(View v) {
		finish();
	}

	// 帮助文档点击事件
	public void btnHelp(View v) {
		Intent intent = new Intent(DutyHomeRealActivity.this,
				DutyHelpActivity.class);
		// helpUrl may still be null if no reply has supplied it yet.
		intent.putExtra("helpUrl", helpUrl);
		startActivity(intent);

	}

	// 领取任务点击事件
	public void getDuty(View v) {
		startActivity(new Intent(DutyHomeRealActivity.this,
				DutyActivity.class));
	}

	/*****************************************************************
	 * 页面加载入口
	 *****************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.duty_home_real);

		haveFinishLayout = (RelativeLayout) findViewById(R.id.duty_home_real_have_finish_layout);
		notFinishLayout = (RelativeLayout) findViewById(R.id.duty_home_real_not_finish_layout);
		haveFinishImage = (ImageView) findViewById(R.id.duty_home_real_have_finish_img);
		notFinishImage = (ImageView) findViewById(R.id.duty_home_real_not_finish_img);
		listView = (ListView) findViewById(R.id.duty_home_real_listView);
		warnText = (TextView) findViewById(R.id.duty_home_real_warn_txt);
		helpButton = (Button) findViewById(R.id.duty_home_real_help);

		haveFinishLayout.setOnClickListener(this);
		notFinishLayout.setOnClickListener(this);
		loadingText = (TextView) findViewById(R.id.duty_home_real_loading);

		Intent intent = new Intent(this, CaldedorServices.class);
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		dutyReceiver = new DutyHomeReceiver(this);
		filter = new IntentFilter();
		filter.addAction("caldedor.cyh.duty_real");
		registerReceiver(dutyReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(dutyReceiver);
		this.unbindService(serviceConnection);
	}

	protected void onPause() {
		super.onPause();

		UiHelper.commitPendingValue();
	}

	@Override
	protected void onResume() {
		super.onResume();

		UiHelper.stagePendingValue("DutyHome");
	}

	/*****************************************************************
	 * 任务标签切换点击事件
	 *****************************************************************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.duty_home_real_not_finish_layout:
			// The visible indicator marks the current tab, so tapping that tab again sends no new
			// request. Nothing is sent either while service is null.
			if (service != null && notFinishImage.getVisibility() != View.VISIBLE) {
				//加载标签显示
				loadingText.setVisibility(View.VISIBLE);
				// Dropped so that the coming reply builds a fresh list.
				dutyList = null;
				haveFinishImage.setVisibility(View.GONE);
				// This request passes 1, and the finished tab passes 0; both use -1 as the last
				// argument.
				notFinishImage.setVisibility(View.VISIBLE);
				// 调用service服务
				service.startNewTaskList(DutyHomeRealActivity.this,
						DutyHomeRealActivity.this, 1, -1);
			}
			break;
		case R.id.duty_home_real_have_finish_layout:
			if (service != null && haveFinishImage.getVisibility() != View.VISIBLE) {
				//加载标签显示
				loadingText.setVisibility(View.VISIBLE);
				dutyList = null;
				// Unlike the unfinished branch, this one also hides the warning and shows the list
				// before the reply arrives.
				warnText.setVisibility(View.GONE);
				notFinishImage.setVisibility(View.GONE);
				haveFinishImage.setVisibility(View.VISIBLE);
				listView.setVisibility(View.VISIBLE);
				// 调用service服务
				service.startNewTaskList(DutyHomeRealActivity.this,
						DutyHomeRealActivity.this, 0, -1);
			}
			break;
		}
	}

}
