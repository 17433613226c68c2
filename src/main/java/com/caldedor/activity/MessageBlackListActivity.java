/*
 * Shows the user's message blacklist as a paged list backed by CaldedorServices. In onSuccess,
 * type 30 adds a page of BlackUser rows and refreshes the footer, and type 32 confirms a deletion
 * and removes the selected row or every row. A long press records the row, the context menu then
 * opens a confirm dialog, and onActivityResult sends the delete request. deleteAll uses the same
 * dialog with request code 6 and position -1 to mean all rows. clearBlackList resets the list and
 * paging fields so that a fresh first page can be built.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.caldedor.adapter.BlacklistAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.json.ListParser;
import com.caldedor.model.BlackUser;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppUtils;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 黑名单
 */
public class MessageBlackListActivity extends BaseActivity implements AdapterView.OnItemLongClickListener, ResultListener {
	ListView blackListView = null;
	/**
	 * Holds raw BlackUser items and stays null until a page parses to a list, so the adapter is
	 * created only then.
	 */
	ArrayList blackList = null;
	CaldedorServices services = null;
	int totalSize = 0;
	int currentPage = 0;
	int pageSize = 0;
	int totalPage = 0;
	BlacklistAdapter adapter = null;
	private int firstVisiblePosition = 0;
	private int blackUserId = 0;
	/**
	 * Set on long press or by deleteAll and read when the dialog returns; -1 means delete all.
	 */
	private int selectedPosition = 0;
	private MessageBlackListReceiver receiver = null;
	private IntentFilter receiverFilter = null;
	/**
	 * Next page number, reset to 1 by clearBlackList.
	 */
	int page = 1;
	View footerView = null;
	
	private ServiceConnection serviceConnection = new MessageBlackListServiceConnection(this);

	/**
	 * 清空黑名单列表并重置分页信息
	 */
	static void clearBlackList(MessageBlackListActivity activity) {
		if (activity.blackList != null) {
			// Rows are cleared through the adapter first so the visible list empties. The list is
			// then dropped so the next type 30 reply builds a new adapter.
			if (activity.adapter != null) {
				activity.blackList.removeAll(activity.blackList);
				activity.adapter.notifyDataSetChanged();
			}
			activity.blackList = null;
		}
		activity.page = 1;
		activity.totalSize = 0;
		activity.currentPage = 0;
		activity.pageSize = 0;
		activity.totalPage = 0;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the receiver registration and the service binding made in onCreate.
		unregisterReceiver(receiver);
		unbindService(serviceConnection);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The value is staged on resume and committed on pause, so each visible period is paired.
		UiHelper.stagePendingValue("MessageBlack");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		UiHelper.commitPendingValue();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_blacklist);
		footerView = AppUtils.createFootLoadingView(this);
		//绑定服务
		Intent service = new Intent(this, CaldedorServices.class);
		bindService(service, serviceConnection, BIND_AUTO_CREATE);
		
		blackListView = (ListView) findViewById(R.id.message_blacklist_lisView);
		blackListView.setOnCreateContextMenuListener(this);
		blackListView.setOnItemLongClickListener(this);
		blackListView.setOnScrollListener(new MessageBlackListScrollListener(this, (byte) 0));
		//注册receiver
		receiver = new MessageBlackListReceiver(this, (byte) 0);
		receiverFilter = new IntentFilter();
		receiverFilter.addAction("caldedor.cyh.addblack");
		// The receiver listens only for "caldedor.cyh.addblack" and is unregistered in onDestroy.
		registerReceiver(receiver, receiverFilter);
	}
	
	@Override
	public final void onError(int resultType) {
		//更新footer view
		AppUtils.updateFooterView(blackListView, footerView, totalPage, totalPage);
		switch (resultType) {
		case -99:
			finish();
			break;

		default:
			break;
		}
	}
	
	
	@Override
	public final void onSuccess(String result, int resultType) {
		try {
			JSONObject response = new JSONObject(result);
			
			switch (resultType) {
			// 黑名单列表
			case 30: {
				if (!response.isNull("totalsize")) {
					totalSize = response.getInt("totalsize");
				}
				if (!response.isNull("currentpage")) {
					currentPage = response.getInt("currentpage");
				}
				if (!response.isNull("pagesize")) {
					pageSize = response.getInt("pagesize");
				}
				if (!response.isNull("totalpage")) {
					totalPage = response.getInt("totalpage");
				}
				if (!response.isNull("data")) {
					// An existing list goes to the parser so the new page is added to it. The
					// first page creates the adapter, and a null result shows the empty-blacklist
					// toast.
					if (blackList != null) {
						blackList = (ArrayList) ListParser.parseBlacklist(response.getJSONArray("data"), blackList);
						adapter.notifyDataSetChanged();
					} else {
						blackList = (ArrayList) ListParser.parseBlacklist(response.getJSONArray("data"), blackList);
						if (blackList == null) {
							Toast.makeText(this, "没有黑名单", Toast.LENGTH_LONG).show();
						} else {
							adapter = new BlacklistAdapter(this, blackList);
							blackListView.setAdapter(adapter);
						}
					}
				}
				//更新footer view
				AppUtils.updateFooterView(blackListView, footerView, currentPage, totalPage);
				break;
			}
			// 删除黑名单
			case 32: {
				Toast.makeText(MessageBlackListActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
				firstVisiblePosition = blackListView.getFirstVisiblePosition();
				// -1 comes from deleteAll and clears every row; otherwise the long-pressed row is
				// removed and the scroll position is restored.
				if (selectedPosition == -1) {
					if (blackList != null) {
						blackList.removeAll(blackList);
					}
				} else {
					blackList.remove(selectedPosition);
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					blackListView.setSelection(firstVisiblePosition);
				}
				//更新footer view
				AppUtils.updateFooterView(blackListView, footerView, currentPage, totalPage);
				break;
			}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 点击添加黑名单按钮
	 * 
	 * @param v
	 */
	public void addBlackList(View v) {
		Intent intent = new Intent(this, MessagePrivateLetterSearchPersonActivity.class);
		intent.putExtra("black", 1);
		startActivity(intent);
	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void btnBack(View v) {
		finish();
	}

	/**
	 * 全部删除
	 * @param v
	 */
	public void deleteAll(View v) {
		// Only a non-empty list opens the confirm dialog, with request code 6, which
		// onActivityResult turns into the alldel request.
		if (blackList != null && blackList.size() > 0) {
			selectedPosition = -1;
			Intent intent = new Intent(this, MessageNegotiateDeleteDialog.class);
			intent.putExtra("isBlack", 6);
			startActivityForResult(intent, 6);
		} else {
			Toast.makeText(MessageBlackListActivity.this, "没有黑名单！", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		blackUserId = ((BlackUser)blackList.get(position)).userId;
		selectedPosition = position;
		// Returning false lets the long press go on to build the context menu, which opens the
		// delete dialog for this row.
		return false;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Request code 0 marks a single-row delete; the dialog is started in place of menu items.
		Intent intent = new Intent(this, MessageNegotiateDeleteDialog.class);
		intent.putExtra("isBlack", 1);
		startActivityForResult(intent, 0);
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 2 is the dialog's confirm. Request 6 deletes all rows, and any other request
		// deletes blackUserId.
		if (resultCode == 2) {
			if (requestCode == 6) {
				services.startDelBlack(this, this, "alldel");
			} else {
				services.startDelBlack(this, this, String.valueOf(blackUserId));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
