/*
 * Shows a paged list of followed users fetched through the bound CaldedorServices, opens a user's
 * screen on tap, and reloads page 1 when the search screen returns OK. Replies with code 45
 * replace the rows for page 1 or append later pages, and the footer is updated after each. Next
 * pages are requested only when scrolling settles with the last row showing and totalPage exceeds
 * currentPage, and pageCounter allows a request only while it equals currentPage. A broadcast
 * receiver for com.caldedor.collectuser is registered in onCreate and released in onDestroy.
 */
package com.caldedor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.caldedor.adapter.UserListAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.json.ResponseParser;
import com.caldedor.model.UserItem;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.AppUtils;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyCollectUserActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, ResultListener {
	private Button backButton;
	private Button registerButton;
	private TextView titleText;
	private ListView listView = null;
	private CollectUserReceiver receiver;
	private View footerView;
	private int totalSize = 0;
	private int currentPage = 0;
	private int pageSize = 0;
	private int totalPage = 0;
	private int lastVisibleItem = 0;
	private int totalItemCount = 0;
	List userList = null;
	private UserListAdapter adapter = null;
	CaldedorServices services = null;
	private ServiceConnection serviceConnection = new CollectUserServiceConnection(
			this);
	/**
	 * Reset to 1 by each first-page reply and raised together with currentPage when a next page is
	 * requested; onError leaves it unchanged.
	 */
	private int pageCounter = 1;
	List users = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collect_user);
		footerView = AppUtils
				.createFootLoadingView(MyCollectUserActivity.this);
		backButton = (Button) findViewById(R.id.login_titleleft_btn_back);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.login_titlecenter_text);
		registerButton = (Button) findViewById(R.id.login_titleright_btn_regist);
		registerButton.setOnClickListener(this);
		titleText.setTextSize(20);
		titleText.setText(getResources().getString(R.string.my_focus_user));
		registerButton.setBackgroundResource(R.drawable.btn_select);
		registerButton.setText("");
		listView = (ListView) findViewById(R.id.my_collect_user);
		listView.setOnScrollListener(this);
		receiver = new CollectUserReceiver(MyCollectUserActivity.this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.caldedor.collectuser");
		registerReceiver(receiver, filter);
		// 调用服务，获取我关注的用户主页信息
		Intent intent = new Intent(MyCollectUserActivity.this,
				CaldedorServices.class);
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		// The adapter is created here but is attached to the list only when the first page
		// arrives.
		adapter = new UserListAdapter(MyCollectUserActivity.this);
	}

	/**
	 * Only code 45 is handled. The paging values are unboxed straight from the map, so each key
	 * must be present in a parsed reply.
	 */
	@Override
	public final void onSuccess(String response, int requestCode) {
		AppLog.debug("MyCollectUserActivity", "HTTP Result : " + response);
		switch (requestCode) {
		case 45:
			if (response != null && !response.equals("")) {
				Map result = ResponseParser
						.parseStallUsers(response);
				if (result != null) {
					int state = (Integer) result.get("state");
					totalSize = (Integer) result.get("totalsize");
					currentPage = (Integer) result.get("currentpage");
					pageSize = (Integer) result.get("pagesize");
					totalPage = (Integer) result.get("totalpage");

					// Page 1 replaces the rows, attaches the adapter and only then turns on item
					// clicks; later pages are appended to the adapter's items.
					if (currentPage == 1) {
						pageCounter = 1;
						userList = (List) result.get("userlist");
						adapter.setItems(userList);
						listView.setOnItemClickListener(this);
						listView.setAdapter(adapter);
					} else {
						List users = (List) result.get("userlist");
						adapter.addItems(users);
						adapter.notifyDataSetChanged();
					}
				}
			}
			// Runs for any code-45 reply, even an empty body, with the paging values as they now
			// stand.
			AppUtils.updateFooterView(listView, footerView, currentPage,
					totalPage);
			break;
		}
	}

	/**
	 * Only refreshes the footer and leaves pageCounter and currentPage as they were; code -99
	 * closes the screen.
	 */
	@Override
	public final void onError(int requestCode) {
		AppUtils.updateFooterView(listView, footerView, currentPage,
				totalPage);
		if (requestCode == -99) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// After the search screen returns OK, page 1 is reloaded for the current user. The 1
			// sits in the place where scrolling passes ++currentPage, so it is the page.
			if (requestCode == 22) {
				services.startFindCollectList(
						MyCollectUserActivity.this,
						MyCollectUserActivity.this,
						AppState.getUserId(MyCollectUserActivity.this),
						0, 1,
						4, null,
						null, null, null, true);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_titleleft_btn_back:
			finish();
			break;
		case R.id.login_titleright_btn_regist:
			startActivityForResult(new Intent(MyCollectUserActivity.this,
					MyCollectUserSearchActivity.class), 22);
			break;
		default:
			break;
		}
	}

	/**
	 * Releases the service binding and the receiver taken in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(serviceConnection);
		unregisterReceiver(receiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UiHelper.commitPendingValue();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.stagePendingValue("MyCollectUser");
	}

	/**
	 * Opens BaiyouInformationActivity for the tapped user, passing userId as "byid".
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UserItem userItem = adapter.getItemAt(position);
		Intent intent = new Intent(MyCollectUserActivity.this,
				BaiyouInformationActivity.class);
		intent.putExtra("byid", userItem.userId);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only records the scroll position; loading waits for onScrollStateChanged.
		lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads more only when the list has come to rest with its last row showing and pages
		// remaining. currentPage is raised before the reply and pageCounter follows it:
		// currentPage 1 and pageCounter 1 send page 2 and leave both at 2, and the reply then sets
		// currentPage again from the server.
		if (SCROLL_STATE_FLING != scrollState
				&& scrollState == SCROLL_STATE_IDLE
				&& lastVisibleItem == totalItemCount && totalPage > currentPage) {
			AppUtils.updateFooterView(listView, footerView, currentPage, totalPage);
			if (pageCounter == currentPage) {
				services.startFindCollectList(
						MyCollectUserActivity.this,
						MyCollectUserActivity.this,
						AppState.getUserId(MyCollectUserActivity.this),
						0, ++currentPage,
						4, null,
						null, null, null, false);
				pageCounter++;
			}
		}

	}
}
