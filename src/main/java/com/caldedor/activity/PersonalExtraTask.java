/*
 * Shows the user's extra tasks split into an incomplete tab (tabIndex 1) and a completed tab
 * (tabIndex 2), loaded through the bound CaldedorServices. Tapping a tab records the choice in
 * showCompleted and tabIndex, swaps the tab icons and asks the service for that tab's list. A
 * "com.caldedor.extra" broadcast repeats the request for whichever tab is current. Responses with
 * id 66 are parsed into resultMap, and its "list" either fills the adapter or, when empty, gives
 * way to a tab-specific message. Tapping a row opens ExtraTaskDetail for the task at that
 * position, and the get-task button leads to the home screen's extra view.
 */
package com.caldedor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.activity.ActivityRouter;
import com.caldedor.adapter.PersonalExtraTaskAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.json.ResponseParser2;
import com.caldedor.model.OrderInfo;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 我的外快模块，主要功能就是展示我的外快所有信息
 */
public class PersonalExtraTask extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ResultListener {

	public PersonalExtraTaskAdapter taskAdapter;

	private Button backButton;
	private Button helpButton;
	private RelativeLayout noCompletedTab;
	private RelativeLayout completedTab;
	private ImageView noCompletedIcon;
	private ImageView completedIcon;
	private ListView taskList;
	private TextView emptyMessage;
	private Button getTaskButton;
	CaldedorServices services;
	private WindowManager windowManager;
	private int screenWidth;
	private int screenHeight;

	/**
	 * Holds the last parsed response. Its "list" is the same list given to the adapter, so list
	 * positions match adapter positions in onItemClick.
	 */
	public Map resultMap;

	/**
	 * These are copied from the tapped task and sent to ExtraTaskDetail. They keep their previous
	 * values if the map has no list.
	 */
	public int taskId, overType;

	// 1：未完成，2：已完成
	public int tabIndex;

	// 是否展示已完成的任务
	public boolean showCompleted = false;

	public OrderInfo selectedTask;

	private PersonalExtraRefreshReceiver taskReceiver;

	private ServiceConnection serviceConnection = new PersonalExtraServiceConnection(this);

	/**
	 * 请求失败回调，-99 时关闭页面
	 *
	 * @param errorType 错误类型
	 */
	@Override
	public final void onError(int errorType) {
		if (errorType == -99) {
			this.finish();
			return;
		}

	}

	/**
	 * 不同的ID对应于不同的请求从而做出不同的响应
	 *
	 * @param result :请求的结果
	 * @param id     :请求类型
	 */
	@Override
	public final void onSuccess(String result, int id) {
		switch (id) {
			case 66:
				// A null or empty body is ignored, and the current list and messages stay on
				// screen.
				if (result == null || result.equals("")) {

					return;
				}
				Map parsedMap = ResponseParser2.parseTaskCompletionPage(result, null);

				// A null parse result changes nothing on screen. A non-null map must contain
				// "list", because its size is read next.
				if (parsedMap != null) {
					resultMap = parsedMap;
					ArrayList taskList2 = (ArrayList) resultMap.get("list");

					if (taskList2.size() != 0) {
						System.out.println("wlwlwl" + taskList2.size());
						taskAdapter.setItems(taskList2);
						taskList.setVisibility(View.VISIBLE);
						emptyMessage.setVisibility(View.GONE);
						getTaskButton.setVisibility(View.GONE);
						// The adapter is attached only here, after resultMap is set, so there are
						// rows to click only once a response has been stored.
						taskList.setAdapter(taskAdapter);
					} else {
						// When the list is empty, only the incomplete tab offers the get-task
						// button. The completed tab shows its message alone.
						if (!showCompleted) {
							taskList.setVisibility(View.GONE);
							emptyMessage.setVisibility(View.VISIBLE);
							emptyMessage.setText("您当前没有未完成的外快,赶紧去领取吧!");
							getTaskButton.setVisibility(View.VISIBLE);
						} else {
							taskList.setVisibility(View.GONE);
							emptyMessage.setVisibility(View.VISIBLE);
							emptyMessage.setText("没有已完成的外快，赶快去完成外快赚取金币吧!");
							getTaskButton.setVisibility(View.GONE);
						}

					}
				}
				break;

			default:

				break;
		}

	}

	/**
	 * 按钮单击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.person_eran_extramoney_detail_title_back_button:
				finish();
				break;
			case R.id.no_completed_rl:
				this.showCompleted = false;
				this.noCompletedIcon.setVisibility(View.VISIBLE);
				this.completedIcon.setVisibility(View.GONE);
				this.pendingTaskIds.clear();
				this.tabIndex = 1;
				// The services field must be set before a tab is tapped. The request passes this
				// activity both as the context and as the listener whose onSuccess receives the
				// reply.
				services.startOtherTaskList(this,
						PersonalExtraTask.this, this.tabIndex);
				break;
			case R.id.completed_rl:
				this.showCompleted = true;
				this.tabIndex = 2;
				this.pendingTaskIds.clear();
				this.noCompletedIcon.setVisibility(View.GONE);
				this.completedIcon.setVisibility(View.VISIBLE);
				services.startOtherTaskList(this,
						PersonalExtraTask.this, this.tabIndex);
				break;
			case R.id.get_extra_task:
				// If a HomeMainActivity instance is alive, the router is reset and unwound back to
				// it, and its extra view is shown. Otherwise a new one is started with view
				// "extra". Either way, this screen closes.
				if (HomeMainActivity.instance != null) {
					ActivityRouter.reset();
					ActivityRouter.backTo("com.caldedor.activity.HomeMainActivity");
					HomeMainActivity.instance.showView("extra");
					this.finish();
				} else {
					Intent intent = new Intent(this, HomeMainActivity.class);
					intent.putExtra("view", "extra");
					this.startActivity(intent);
					this.finish();
				}

				break;
			default:
				break;
		}
	}

	/**
	 * create 方法
	 * 
	 * @param savedInstanceState save
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_earn_extra_money);
		// The receiver is registered here and unregistered in onDestroy. Each "com.caldedor.extra"
		// broadcast re-requests the current tab.
		this.taskReceiver = new PersonalExtraRefreshReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.caldedor.extra");
		registerReceiver(taskReceiver, filter);
		System.out.println("我的外快注册广播");
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		int width = screenWidth;
		int height = screenHeight;
		taskAdapter = new PersonalExtraTaskAdapter(this);
		// Starts on the incomplete tab, which matches showCompleted being false.
		tabIndex = 1;

		pendingTaskIds.clear();
		Intent intent = new Intent(this, CaldedorServices.class);
		bindService(intent, serviceConnection, BIND_AUTO_CREATE);

		backButton = (Button) findViewById(R.id.person_eran_extramoney_detail_title_back_button);
		backButton.setOnClickListener(this);

		helpButton = (Button) findViewById(R.id.person_earn_extramoney_help_title_menu_button);
		helpButton.setOnClickListener(this);

		noCompletedTab = (RelativeLayout) findViewById(R.id.no_completed_rl);
		noCompletedTab.setOnClickListener(this);
		noCompletedIcon = (ImageView) findViewById(R.id.no_completed_icon);

		completedTab = (RelativeLayout) findViewById(R.id.completed_rl);
		completedTab.setOnClickListener(this);
		completedIcon = (ImageView) findViewById(R.id.completed_icon);
		taskList = (ListView) findViewById(R.id.nocompleted_or_completed);
		taskList.setOnItemClickListener(this);
		taskList.setOnItemLongClickListener(this);
		taskList.setVisibility(View.VISIBLE);
		emptyMessage = (TextView) findViewById(R.id.no_complete_remind_message);
		emptyMessage.setVisibility(View.GONE);
		getTaskButton = (Button) findViewById(R.id.get_extra_task);
		getTaskButton.setOnClickListener(this);
		getTaskButton.setVisibility(View.GONE);

	}

	/**
	 * 触发销毁页面
	 */
	@Override
	protected void onDestroy() {
		// Undoes the receiver registration and the bind made in onCreate before the base teardown
		// runs.
		unregisterReceiver(taskReceiver);
		unbindService(serviceConnection);
		super.onDestroy();
	}

	/**
	 * This is initialized at construction, so the clear in onCreate works even though it is
	 * declared further down. Every tab change empties it.
	 */
	ArrayList<Integer> pendingTaskIds = new ArrayList<Integer>();

	/**
	 * 外快item点击事件
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		if (resultMap.get("list") != null) {

			selectedTask = ((ArrayList<OrderInfo>) resultMap.get("list")).get(position);
			taskId = selectedTask.orderId;
			overType = selectedTask.orderTotal;
		}

		Intent intent = new Intent(PersonalExtraTask.this, ExtraTaskDetail.class);
		Bundle bundle = new Bundle();
		bundle.putInt("taskid", taskId);
		bundle.putInt("overtype", overType);
		bundle.putInt("remark", 1);
		intent.putExtras(bundle);
		startActivity(intent);

	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		UiHelper.commitPendingValue();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.stagePendingValue("PersonalExtra");
	}

	/**
	 * 广播接收类
	 */
	private class PersonalExtraRefreshReceiver extends BroadcastReceiver {
		/**
		 * tabIndex is read when the broadcast arrives, so the refresh follows the tab shown at
		 * that moment.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("我的外快服务运行中");
			services.startOtherTaskList(PersonalExtraTask.this, PersonalExtraTask.this,
					tabIndex);
		}
	}

}
