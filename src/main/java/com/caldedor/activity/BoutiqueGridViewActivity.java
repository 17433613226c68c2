/*
 * Shows a grid of app entries that grows a page at a time as the user scrolls to the end. Tapping
 * an entry opens its address in a browser and reports the click. onScroll records how far down the
 * view is, and onScrollStateChanged asks the service for the next page when scrolling stops on the
 * last item. Page replies come back to onSuccess as code 106. currentPage, totalPages and
 * requestedPage are shared across these callbacks, so that only one page request is outstanding at
 * a time. Replies, failures and errors set requestedPage back to currentPage, which lets a failed
 * page be asked for again. Code-107 replies only toast their message.
 */
package com.caldedor.activity;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.caldedor.adapter.BoutiqueGridAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.json.ResponseParser;
import com.caldedor.model.TransactionInfo;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BoutiqueGridViewActivity extends BaseActivity implements
		OnClickListener, OnScrollListener, OnItemClickListener,
		ResultListener {
	private BoutiqueGridAdapter adapter;
	private GridView gridView;
	private int lastVisibleItem = 0;
	private int totalItemCount = 0;
	private int currentPage = 0;
	private int totalPages = 0;
	/**
	 * requestedPage starts one ahead of currentPage, so no scroll can start a request until the
	 * first page reply has set both to the same value.
	 */
	private int requestedPage = 1;
	private ServiceConnection connection = new GridServiceConnection(this);
	CaldedorServices services;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.boutique_recommend_back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boutique_gridview);
		((Button) findViewById(R.id.boutique_recommend_back_btn))
				.setOnClickListener(this);
		adapter = new BoutiqueGridAdapter(this);
		gridView = (GridView) findViewById(R.id.boutique_gridview);
		gridView.setOnScrollListener(this);
		gridView.setOnItemClickListener(this);
		Intent intent = new Intent(this, CaldedorServices.class);
		bindService(intent, connection, Service.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(connection);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The list item's fields serve this screen: txPayer is the address to open, txAmount is
		// the id sent with the click report, and any txNote other than "0" needs a logged-in user
		// (a negative id sends the user to LoginActivity).
		TransactionInfo menu = (TransactionInfo) adapter.getItems()
				.get(position);
		String address = menu.txPayer;
		int app_id = menu.txAmount;
		if (!menu.txNote.equals("0") && AppState.getUserId(this) < 0) {
			Toast.makeText(this, "请先登录再进行操作!", Toast.LENGTH_LONG).show();
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			StatService.onEvent(HomeMainActivity.instance, "app_download",
					"精品软件 - 软件下载次数", 1);
			if (address != null && !address.equals("")) {
				try {
					if (!address.contains("//"))
						address = "http://" + address;
					AppLog.debug("yujian", "uri:::" + address);
					Uri uri = Uri.parse(address);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.setData(uri);
					// If starting the view intent throws, for instance because no app can handle
					// it, the catch shows a toast and the click report below is skipped; the
					// report goes out only after startActivity returns.
					startActivity(intent);
					services.startUpdateAppClick(BoutiqueGridViewActivity.this,
							(ResultListener) BoutiqueGridViewActivity.this,
							app_id);
				} catch (Exception e) {
					Toast.makeText(this, " 请安装浏览器之后再点击下载！ ",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView listView, int firstVisObj,
			int visObjCount, int totalObjCount) {
		// lastVisibleItem is one past the last visible index, so it equals totalItemCount exactly
		// when the final item is on screen: first 10, 6 visible and 16 in total gives 16.
		lastVisibleItem = firstVisObj + visObjCount;
		totalItemCount = totalObjCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView listView, int arg1) {
		switch (arg1) {
		case OnScrollListener.SCROLL_STATE_FLING:
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			// Example: currentPage 2, totalPages 5 and requestedPage 2 at the bottom request page
			// 3 and set requestedPage to 3. Further idle stops are then ignored until the page-3
			// reply sets currentPage and requestedPage to 3.
			if (lastVisibleItem == totalItemCount && totalPages > currentPage
					&& requestedPage == currentPage) {
				services.startApprec(BoutiqueGridViewActivity.this,
						(ResultListener) this, currentPage + 1, true);
				requestedPage++;
			}
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		default:
			break;
		}
	}

	@Override
	public final void onSuccess(String response, int what) {
		try {
			JSONObject obj = new JSONObject(response);
			AppLog.debug("yujian", "惊悚数据" + response);
			if (obj.getInt("state") == 0) {
				switch (what) {
				case 106:
					if (obj.isNull("totalsize")) {
					}
					if (!obj.isNull("currentpage")) {
						currentPage = obj.getInt("currentpage");
					}
					// 失败后重试成功时，已请求页与当前页重新对齐
					requestedPage = currentPage;
					if (obj.isNull("pagesize")) {
					}
					if (!obj.isNull("totalpage")) {
						totalPages = obj.getInt("totalpage");
					}
					// Page 1 replaces the adapter's items and attaches the adapter to the grid;
					// later pages append to it and notify, so the grid shows nothing until a first
					// page arrives.
					if (currentPage == 1) {
						ArrayList<TransactionInfo> list = ResponseParser
								.parseAppList(obj.getJSONArray("data"));
						if (list != null) {
							adapter.setItems(list);
							gridView.setAdapter(adapter);
						}
					} else {
						ArrayList<TransactionInfo> list = ResponseParser
								.parseAppList(obj.getJSONArray("data"));
						if (list != null) {
							adapter.addItems(list);
							adapter.notifyDataSetChanged();
						}
					}
					break;
				case 107:
					if (!obj.isNull("msg")) {
						String message = obj.getString("msg");
						if (!message.equals("")) {
							Toast.makeText(this, message, Toast.LENGTH_SHORT)
									.show();
						}
					}
					break;
				}
			} else {
				// A page reply with a non-zero state re-aligns requestedPage, so that the next
				// idle stop at the bottom requests the same page again.
				if (what == 106) {
					requestedPage = currentPage;
				}
				if (!obj.isNull("msg")) {
					Toast.makeText(this, obj.getString("msg"),
							Toast.LENGTH_SHORT).show();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onError(int arg0) {
		// 107 是下载计数，不是翻页请求
		if (arg0 != 107) {
			// Rolling back lets the next idle scroll at the end retry the page that failed.
			requestedPage = currentPage;
		}
	}

}
