/*
 * Shows a paged list of side tasks (EarnTask items) fetched through CaldedorServices.
 * attachServices requests the first page, and onScroll asks for the next one when the last row
 * becomes visible. onSuccess and onError update currentPage, totalPage and requestedPage, so only
 * one page request runs at a time. Page 1 replaces the adapter's items and later pages are
 * appended. A broadcast receiver reloads the current page, and ExtraItemClickListener opens a
 * tapped task through selectedTaskId and selectedOverType.
 */
package com.caldedor.view;

import android.content.Context;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.activity.HomeMainActivity;
import com.caldedor.adapter.EarnExtraMoneyAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.json.ResponseParser2;
import com.caldedor.model.EarnTask;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppUtils;
import com.sl.caldedor.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * @Description: 外快列表
 */
public final class ExtraMoneyView extends BaseInfoView implements View.OnClickListener, AbsListView.OnScrollListener, ResultListener{
	/**
	 * Page of the last successful response; it starts at 1, so attachServices requests page 1.
	 */
	public int currentPage = 1;
	/**
	 * Highest page asked for. When it equals currentPage no request is pending; onScroll moves it
	 * one ahead while a request is in flight.
	 */
	public int requestedPage = 1;
	CaldedorServices services;
	
	ArrayList cachedItems = new ArrayList();
	Context context;
	//data
	public Map responseMap;
	public int totalSize;
	public int pageSize;
	public int totalPage;
	private View footerView;
	public ArrayList listData;
	public EarnExtraMoneyAdapter adapter;
	public int visibleEnd;
	public int totalCount;
	public ExtraRefreshReceiver refreshReceiver;
	public int selectedTaskId;
	public int selectedOverType;
	public EarnTask selectedItem;
	private Button userButton;
	private Button menuButton;
	private TextView titleName;
	private ListView listView;
	private View rootView;
	private View emptyView;

	public ExtraMoneyView(Context context) {
		super("extra");
		this.context = context;		
		rootView = LayoutInflater.from(this.context).inflate(R.layout.earn_extra_money_home, null);
		footerView = AppUtils.createFootLoadingView(this.context);
		adapter = new EarnExtraMoneyAdapter(this.context);
		
		// Reloads the current page whenever a "com.caldedor.extra" broadcast reaches the given
		// context.
		refreshReceiver = new ExtraRefreshReceiver(this, (byte) 0);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.caldedor.extra");
		this.context.registerReceiver(refreshReceiver, intentFilter);
		
		emptyView = rootView.findViewById(R.id.earnExtraEmptyView);
		userButton = (Button) rootView.findViewById(R.id.earn_extramoney_home_title_user_button);
		userButton.setOnClickListener(this);
		menuButton = (Button) rootView.findViewById(R.id.earn_extramoney_home_title_menu_button);
		menuButton.setOnClickListener(this);
		titleName = (TextView) rootView.findViewById(R.id.earn_extramoney_home_title_name);
		titleName.setOnClickListener(this);
		listView = (ListView) rootView.findViewById(R.id.lv_earn_extra_money_list);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new ExtraItemClickListener(this));	
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The end of the list is reached when the visible window ends at the item count, e.g.
		// first 10 plus 5 visible equals 15 items.
		visibleEnd = firstVisibleItem + visibleItemCount;
		totalCount = totalItemCount;
		if ((visibleEnd == totalCount) && totalPage > currentPage) {
			System.out.println("totalpage:" + totalPage);
			System.out.println("totalContunt:" + totalCount);
			System.out.println("currentpage:" + currentPage);
			AppUtils.updateFooterView(listView, footerView, currentPage,
					totalPage);			
			// Example: currentPage 1, requestedPage 1 and totalPage 3 request page 2 and set
			// requestedPage to 2; further scrolls skip the request until the page 2 response sets
			// requestedPage to 2.
			if (requestedPage == currentPage) {
				services.startSideTaskList(context, this, currentPage + 1, false);
				requestedPage++;
			}
		}
	}

	/**
	 * Dropping requestedPage back to currentPage lets the next scroll to the bottom retry the same
	 * page.
	 */
	@Override
	public void onError(int requestId) {
		requestedPage = currentPage;
		AppUtils.updateFooterView(listView, footerView, currentPage,
				totalPage);		
		
	}

	/**
	 * Must be called before scrolling or a refresh broadcast, since both use services; it requests
	 * currentPage, which is 1 on a fresh view.
	 */
	@Override
	public void attachServices(CaldedorServices services) {
		System.out.println("111");
		this.services = services;
		services.startSideTaskList(context, this, currentPage, true);
	}

	@Override
	public void onSuccess(String response, int requestId) {
		switch (requestId) {
		case 60:
			// Responses with any other requestId than 60, and empty bodies, are ignored and leave
			// the footer unchanged.
			if (response != null && !response.equals("")) {
				System.out.println("dis:::" + response);
				responseMap = ResponseParser2
						.parseTaskInfoPage(response);
				if (responseMap != null) {
					String msg = (String) responseMap
							.get("msg");
					int state = ((Integer) responseMap
							.get("state")).intValue();
					if (state == 0) {
						// Missing paging keys fall back to 0; a missing totalpage therefore stops
						// onScroll from requesting further pages.
						totalSize = ((Integer) responseMap
								.get("totalsize")) == null ? 0
								: ((Integer) responseMap
										.get("totalsize"))
										.intValue();
						currentPage = ((Integer) responseMap
								.get("currentpage")) == null ? 0
								: ((Integer) responseMap
										.get("currentpage"))
										.intValue();
						pageSize = ((Integer) responseMap
								.get("pagesize")) == null ? 0
								: ((Integer) responseMap
										.get("pagesize"))
										.intValue();
						totalPage = ((Integer) responseMap
								.get("totalpage")) == null ? 0
								: ((Integer) responseMap
										.get("totalpage"))
										.intValue();
						// A page 1 response replaces the adapter's items and reattaches the
						// adapter to the list; an empty page switches in the empty view.
						if (currentPage == 1) {
							requestedPage = 1;
							if (responseMap.get("list") != null) {
								listData = (ArrayList) responseMap
										.get("list");
								if(listData.size()==0){
									listView.setEmptyView(emptyView);
								}
								System.out
										.println("wlwlwl" + listData.size());
								adapter.setItems(listData);
								listView.setAdapter(adapter);
							}
						} else {
							// onError moved the guard back; a retried request that then
							// succeeds brings it level with the page again.
							requestedPage = currentPage;
							if (responseMap.get("list") != null) {
								listData = (ArrayList) responseMap
										.get("list");
								// Later pages go through addItems, so the adapter's item list
								// grows across pages.
								adapter.addItems(listData);
								adapter.notifyDataSetChanged();
								
							}
						}
					} else {
						// A non-zero state shows the server message and leaves the list as it is.
						Toast.makeText(context, msg,
								Toast.LENGTH_SHORT).show();
					}
				}
				AppUtils.updateFooterView(listView, footerView, currentPage,
						totalPage);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public View getView() {
		return rootView;
	}

	/**
	 * The user button opens the sliding menu and the menu button toggles it; any other id does
	 * nothing.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.earn_extramoney_home_title_user_button:
			HomeMainActivity.instance.getSlidingMenu().showMenu();
			break;
		case R.id.earn_extramoney_home_title_menu_button:
			HomeMainActivity.instance.getSlidingMenu().toggle();
			break;
		default:
			break;
		}
	}

}
