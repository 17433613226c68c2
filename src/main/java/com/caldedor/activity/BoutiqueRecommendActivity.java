/*
 * Lists recommended apps in a ListView that loads further pages as the user scrolls to the end,
 * showing a loading footer that AppUtils keeps in step with currentPage and totalPages. It uses
 * the same scroll bookkeeping as the grid screen, but currentPage is raised before the request is
 * sent and lowered again by onError, instead of being set only from the reply. Code-106 replies
 * set the counters from the server's currentpage and totalpage, fill or extend the adapter, and
 * refresh the footer. The adapter is attached, and handed the services object, when page 1
 * arrives.
 */
package com.caldedor.activity;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.caldedor.adapter.BoutiqueRecommendAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.json.ResponseParser;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppUtils;
import com.sl.caldedor.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BoutiqueRecommendActivity extends Activity implements
		OnClickListener, OnScrollListener, ResultListener {
	private BoutiqueRecommendAdapter adapter;
	private ListView listView;
	private int lastVisibleItem = 0;
	private int totalItemCount = 0;
	// 当前页
	private int currentPage = 0;
	/**
	 * isScrolling is set by the scroll-state changes but is not read anywhere in this class.
	 */
	private boolean isScrolling = false;
	// 总页数
	private int totalPages = 0;
	// 请求的页数
	private int requestedPage = 1;
	private ServiceConnection connection = new RecommendServiceConnection(this);
	CaldedorServices services;
	private View footerView;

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
		setContentView(R.layout.boutique_recommend_view);
		footerView = AppUtils.createFootLoadingView(this);
		adapter = new BoutiqueRecommendAdapter(this);
		((Button) findViewById(R.id.boutique_recommend_back_btn))
				.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.boutique_recommend_listview);
		listView.setOnScrollListener(this);
		Intent intent = new Intent(this, CaldedorServices.class);
		bindService(intent, connection, Service.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(connection);
	}

	@Override
	public void onScroll(AbsListView listView, int firstVisObj,
			int visObjCount, int totalObjCount) {
		lastVisibleItem = firstVisObj + visObjCount;
		totalItemCount = totalObjCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView listView, int arg1) {
		switch (arg1) {
		case OnScrollListener.SCROLL_STATE_FLING:
			isScrolling = true;
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			// Example: currentPage 2, totalPages 4 and requestedPage 2 refresh the footer for page
			// 2, move currentPage to 3, request page 3 and set requestedPage to 3, so the two
			// counters match again right after the request.
			if (lastVisibleItem == totalItemCount) {
				if (totalPages > currentPage && requestedPage == currentPage) {
					AppUtils.updateFooterView(this.listView, footerView,
							currentPage, totalPages);
					currentPage++;
					services.startApprec(BoutiqueRecommendActivity.this,
							(ResultListener) this, currentPage, false);
					requestedPage++;
				}
				isScrolling = false;
			}
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			isScrolling = true;
			break;
		default:
			break;
		}
	}

	@Override
	public final void onSuccess(String response, int what) {
		try {
			JSONObject obj = new JSONObject(response);
			if (obj.getInt("state") == 0) {
				switch (what) {
				case 106:
					if (obj.isNull("totalsize")) {
					}
					if (!obj.isNull("currentpage")) {
						// The server's currentpage overrides the value incremented locally when
						// the request was sent.
						currentPage = obj.getInt("currentpage");
					}
					// 失败后重试成功时，已请求页与当前页重新对齐
					requestedPage = currentPage;
					if (obj.isNull("pagesize")) {
					}
					if (!obj.isNull("totalpage")) {
						totalPages = obj.getInt("totalpage");
					}
					if (currentPage == 1) {
						ArrayList list = ResponseParser
								.parseAppGrid(obj.getJSONArray("data"));
						if (list != null) {
							adapter.setItems(list);
							// The services object is passed to the adapter at the same moment the
							// adapter is first attached to the list.
							adapter.setService(services);
							listView.setAdapter(adapter);
						}
					} else {
						ArrayList list = ResponseParser
								.parseAppGrid(obj.getJSONArray("data"));
						adapter.addItems(list);
						adapter.notifyDataSetChanged();
					}
					// The footer is refreshed after every successful page, using the counts that
					// were just read from the reply.
					AppUtils.updateFooterView(listView, footerView, currentPage,
							totalPages);
					break;
				default:
					break;
				}
			} else {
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
		// Example: if page 3 fails, currentPage 3 and requestedPage 3 drop to 2 and 2, so the next
		// idle scroll at the end asks for page 3 again. At page 1 or below nothing is rolled back.
		if (currentPage > 1) {
			currentPage--;
			requestedPage--;
		}
		AppUtils.updateFooterView(listView, footerView, currentPage,
				totalPages);
	}
}
