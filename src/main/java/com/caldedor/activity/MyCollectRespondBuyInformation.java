/*
 * Shows a paged list of the user's collected buy-response entries, fetched through
 * CaldedorServices, and lets the user re-sort it by heat or price, narrow it by city or by a
 * filter screen, open an entry, and delete one or all entries. Every query is a TimeSlot sent with
 * startMyCollectList. request holds the sort and city settings, and pageRequest points at
 * whichever query the list currently shows, so that scroll-triggered loads continue it. Results
 * come back through onSuccess, with code 45 for a list page and 44 for a delete, and failures come
 * back through onError. currentPage, totalPage and loadedPage together limit scroll-triggered
 * loading to one page request per page.
 */
package com.caldedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.adapter.RespondBuyInformationAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.control.BackgroundPopup;
import com.caldedor.json.ResponseParser2;
import com.caldedor.model.CollectItem;
import com.caldedor.model.TimeSlot;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppUtils;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * The activity is its own click, scroll, item and result listener, so onClick dispatches by view
 * id for both the screen's buttons and the buttons inside whichever popup is open.
 */
public class MyCollectRespondBuyInformation extends Activity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ResultListener {

	private LayoutInflater inflater;
	private BackgroundPopup popup;
	private View popupView;

	private Button backButton, selectButton;
	private LinearLayout regionLayout, heatLayout, priceLayout;
	private TextView regionText;
	public TextView heatText, priceText;
	private ListView listView;
	private RespondBuyInformationAdapter adapter;
	private View emptyView;
	private View loadingView;
	/**
	 * Page number reported by the last successful list response; it stays 0 until a page arrives,
	 * which keeps onScroll from requesting anything before then.
	 */
	private int currentPage = 0;

	/**
	 * Page count from the same response; loading more stops once currentPage reaches it.
	 */
	private int totalPage = 0;
	private int totalSize,pageSize;

	/**
	 * 地区
	 */
	public int cityId;

	/**
	 * 热度
	 */
	private Button defaultHeatButton, newReleaseButton, businessVolumeButton, pageVolumeButton;

	/**
	 * 价格
	 */
	private Button defaultPriceButton;
	private View lowestPriceButton, highestPriceButton;

	/**
	 * 浏览量排序方向
	 */
	public boolean pageAscending = true;

	/**
	 * 交易量排序方向
	 */
	public boolean businessAscending = true;

	CaldedorServices services;
	/**
	 * Base query for the list: slotStart is fixed at 3, slotHour carries the city id, slotWeek the
	 * heat order (0 default, 1 newest, 2 trade volume, 3 page views), slotMinute the direction for
	 * the last two, slotEnd the price order (0 default, 1 lowest, 2 highest), and slotType the
	 * page number to fetch.
	 */
	public TimeSlot request;
	/**
	 * Query returned by the filter screen; each result replaces it whole rather than merging with
	 * request.
	 */
	public TimeSlot filterInfo;
	/**
	 * 当前列表所用的查询，加载更多沿用它：request，或筛选结果直到再次以 request 载入第一页
	 */
	private TimeSlot pageRequest;
	/**
	 * Parsed map of the most recent list response; onItemLongClick reads its list entry.
	 */
	public Map response;
	/**
	 * Holds only the list from the most recent page response, so after a later page it contains
	 * just that page's entries.
	 */
	public ArrayList items;
	private int totalItemCount = 0;
	/**
	 * Position one past the last visible row, compared with the row count to detect the bottom of
	 * the list.
	 */
	public int scrollEnd;

	/**
	 * 分页用 ，加载页
	 */
	public int loadedPage = 1;

	/**
	 * Built with this activity, bound in onCreate and unbound in onDestroy.
	 */
	private ServiceConnection connection = new CollectRespondBuyServiceConnection(this);

	ArrayList tempList = new ArrayList();
	/**
	 * 操作
	 */
	public int operation;
	/**
	 * Id sent with a delete: the long-pressed item's collectId, or "alldel" for delete-all.
	 */
	public String selectedItemId;
	/**
	 * 长按删除
	 */
	private TextView deleteText, deleteAllText;
	/**
	 * 选中Item
	 */
	public CollectItem selectedItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collect_respond_buy);

		// Created once and reused by updateFooterView for every page.
		loadingView = AppUtils.createFootLoadingView(this);
		adapter = new RespondBuyInformationAdapter(this);

		request = new TimeSlot();
		filterInfo = new TimeSlot();
		// request starts at page 1 and pageRequest points at it, so scroll loads before any sort
		// or filter continue this query.
		request.slotStart = 3;
		request.slotType = 1;
		pageRequest = request;

		bindService(new Intent(this, CaldedorServices.class), connection, BIND_AUTO_CREATE);

		emptyView = findViewById(R.id.collectResponseBuyEmptyView);

		backButton = (Button) findViewById(R.id.collect_respond_buy_information_title_back_button);
		backButton.setOnClickListener(this);

		selectButton = (Button) findViewById(R.id.collect_respond_buy_information_title_select_button);
		selectButton.setOnClickListener(this);

		regionText = (TextView) findViewById(R.id.region_condition);
		heatText = (TextView) findViewById(R.id.heat_select);
		priceText = (TextView) findViewById(R.id.price_select);

		regionLayout = (LinearLayout) findViewById(R.id.region);
		regionLayout.setOnClickListener(this);

		heatLayout = (LinearLayout) findViewById(R.id.heat);
		heatLayout.setOnClickListener(this);

		priceLayout = (LinearLayout) findViewById(R.id.price);
		priceLayout.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.collect_respond_buy_information_list);

		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnScrollListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.stagePendingValue("MyCollectRespondBuy");
	}

	@Override
	protected void onPause() {
		super.onPause();
		UiHelper.commitPendingValue();
	}

	protected void onDestroy() {
		// Releases the binding made in onCreate before the activity is torn down.
		unbindService(connection);
		super.onDestroy();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; a cancelled screen leaves the query and list
		// untouched.
		if (resultCode == RESULT_OK) {
			if (requestCode == 4) {
				// Code 4 comes from the region button: the chosen city id goes into slotHour and
				// the list restarts at page 1 from request, keeping the current heat and price
				// order.
				regionText.setText(data.getExtras().getString("city_name"));
				cityId = data.getExtras().getInt("city_id");

				request.slotHour = cityId;
				request.slotType = 1;
				pageRequest = request;
				services.startMyCollectList(this, this, request, true);
			}

			// The filter result is sent as its own query, and later pages continue it.
			// Its slotStart is set to the same value that onCreate gives request, and the price
			// and heat labels go back to their defaults.
			if (requestCode == 10) {
				filterInfo = (TimeSlot) data.getBundleExtra("selectinfo").getSerializable("info");
				if (items != null && items.size() != 0) {
					items.clear();
				}
				/**
				 * 重置价格，热度
				 */
				priceText.setText("不限价格");
				heatText.setText("不限热度");
				filterInfo.slotStart = 3;
				pageRequest = filterInfo;
				services.startMyCollectList(this, this, filterInfo, true);
			}
			else if (requestCode == 999) {
				// Code 999 marks the item at the returned position as paid in place when
				// "ispayfor" is 1; a missing key counts as not paid.
				boolean isPayFor = data.getExtras().containsKey("ispayfor") && data.getExtras().getInt("ispayfor") == 1;
				if (isPayFor) {
					int position = data.getExtras().getInt("position");
					CollectItem item = (CollectItem) adapter.getItems().get(position);
					item.isPayFor = 1;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.collect_respond_buy_information_title_back_button:
			this.finish();
			break;
		case R.id.collect_respond_buy_information_title_select_button:
			startActivityForResult(new Intent(this, CollectMessageSiftActivity.class),10);
			break;
		case R.id.region:
			Intent i = new Intent(this, ChangeCityActivity.class);
			startActivityForResult(i, 4);
			break;
		case R.id.heat:
			popup = new BackgroundPopup(heatLayout);
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			popupView = inflater.inflate(R.layout.channel_condition_heat_pop, null, false);

			defaultHeatButton = (Button) popupView.findViewById(R.id.default_heat);
			defaultHeatButton.setOnClickListener(this);

			newReleaseButton = (Button) popupView.findViewById(R.id.new_release);
			newReleaseButton.setOnClickListener(this);

			businessVolumeButton = (Button) popupView.findViewById(R.id.business_volume);
			businessVolumeButton.setOnClickListener(this);

			pageVolumeButton = (Button) popupView.findViewById(R.id.page_volume);
			pageVolumeButton.setOnClickListener(this);

			popup.setContent(popupView);
			popup.setYOffset(20);
			popup.setAlignment(0);
			popup.applyBackground(getResources().getDrawable(R.drawable.bg_input_shadow));

			popup.show();
			break;

		// Each heat or price choice edits request in place and resets slotType to 1, so the new
		// order is fetched from page 1 and pageRequest switches back from any filter query to
		// request.
		case R.id.default_heat:
			request.slotWeek = 0;
			request.slotType = 1;
			if (items != null && items.size() != 0) {
				items.clear();
			}
			pageRequest = request;
			services.startMyCollectList(this, this, request, true);
			heatText.setText("不限热度");
			popup.dismiss();
			break;

		case R.id.new_release:
			request.slotWeek = 1;
			request.slotType = 1;
			if (items != null && items.size() != 0) {
				items.clear();
			}
			pageRequest = request;
			services.startMyCollectList(this, this, request, true);
			heatText.setText("最新发布");
			popup.dismiss();
			break;

		case R.id.business_volume:
			// Direction alternates on each tap: the first tap sends slotMinute 0 and flips
			// businessAscending to false, so the next tap sends 1.
			if (businessAscending) {
				request.slotMinute = 0;
			} 
			else {
				request.slotMinute = 1;
			}
			businessAscending = !businessAscending;
			request.slotWeek = 2;
			request.slotType = 1;
			if (items != null && items.size() != 0) {
				items.clear();
			}
			pageRequest = request;
			services.startMyCollectList(this, this, request, true);
			heatText.setText("交易量");
			popup.dismiss();
			break;

		case R.id.page_volume:
			// Same alternation as trade volume, tracked with its own flag, so the two orders do
			// not share a direction.
			if (pageAscending) {
				request.slotMinute = 0;
			} 
			else {
				request.slotMinute = 1;
			}
			pageAscending = !pageAscending;
			request.slotWeek = 3;
			request.slotType = 1;
			if (items != null && items.size() != 0) {
				items.clear();
			}
			pageRequest = request;
			services.startMyCollectList(this, this, request, true);
			heatText.setText("浏览量");
			popup.dismiss();
			break;

		case R.id.price:
			popup = new BackgroundPopup(priceLayout);
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			popupView = inflater.inflate(R.layout.channel_condition_price_pop, null, false);

			defaultPriceButton = (Button) popupView.findViewById(R.id.default_price);
			defaultPriceButton.setOnClickListener(this);

			lowestPriceButton = (Button) popupView.findViewById(R.id.lowest_price);
			lowestPriceButton.setOnClickListener(this);

			highestPriceButton = (Button) popupView.findViewById(R.id.highest_price);
			highestPriceButton.setOnClickListener(this);

			popup.setContent(popupView);
			popup.setYOffset(20);
			popup.setAlignment(0);
			popup.applyBackground(getResources().getDrawable(R.drawable.bg_input_shadow));

			popup.show();
			break;

		case R.id.default_price:
			request.slotEnd =0;
			request.slotType = 1;
			if (items != null && items.size() != 0) {
				items.clear();
			}
			pageRequest = request;
			services.startMyCollectList(this, this, request, true);
			priceText.setText("不限价格");
			popup.dismiss();
			break;

		case R.id.lowest_price:
			request.slotEnd =1;
			request.slotType = 1;
			if (items != null && items.size() != 0) {
				items.clear();
			}
			pageRequest = request;
			services.startMyCollectList(this, this, request, true);
			priceText.setText("最低价格");
			popup.dismiss();
			break;

		case R.id.highest_price:
			request.slotEnd = 2;
			request.slotType = 1;
			if (items != null && items.size() != 0) {
				items.clear();
			}
			pageRequest = request;
			services.startMyCollectList(this, this, request, true);
			priceText.setText("最高价格");
			popup.dismiss();
			break;
		// Deletes the long-pressed entry; operation 3 and selectedItemId come from
		// onItemLongClick, and the result arrives in onSuccess under code 44.
		case R.id.draft_box_delete:
			operation=3;
			services.startDelCollect(this, this, operation, selectedItemId);
			popup.dismiss();
			break;

		case R.id.draft_box_delete_all:
			// Delete-all uses the same operation with the id "alldel".
			operation=3;
			selectedItemId="alldel";
			services.startDelCollect(this, this, operation, selectedItemId);
			popup.dismiss();
			break;
		}

	}

	/**
	 * Requests the next page when the last row is visible and the server reported more pages.
	 * loadedPage must equal currentPage to send and then moves one ahead, so repeated scroll
	 * events at the same bottom send only one request. Example: after page 1 of 3, currentPage and
	 * loadedPage are both 1; reaching the bottom sets slotType 2, sends, and makes loadedPage 2;
	 * later events skip until page 2 arrives and sets currentPage to 2.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		scrollEnd = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
		if (scrollEnd == this.totalItemCount && totalPage > currentPage) {
			System.out.println("totalpage:" + totalPage);
			System.out.println("totalContunt:" + totalItemCount);
			System.out.println("currentpage:" + currentPage);
			AppUtils.updateFooterView(listView, loadingView, currentPage, totalPage);
			// The page number is written into pageRequest even when the guard below skips sending;
			// a new sort, city or delete reload sets request.slotType back to 1.
			pageRequest.slotType = currentPage + 1;
			if (loadedPage == currentPage) {
				services.startMyCollectList(this, this, pageRequest, false);
				loadedPage++;
			}
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Code 45 is a list page and code 44 a delete result; other codes are ignored.
	 */
	@Override
	public final void onSuccess(String result, int code) {
		switch(code){
		case 45:
			if (result != null && !result.equals("")) {
				response = ResponseParser2.parseCollectionPage(result, null);
				if (response != null) {
					// A missing state is read as 0 (success); any other value shows the server's
					// msg and leaves the list and counters unchanged.
					int state = Integer.parseInt(response.get("state") == null ? "0" : response.get("state").toString());
					if (state != 0) {
						Toast.makeText(this, response.get("msg").toString(), Toast.LENGTH_SHORT).show();
					} else {

						// Missing paging fields default to 0; with totalPage 0, onScroll never
						// loads more.
						totalSize = ((Integer) response.get("totalsize")) == null ? 0 : ((Integer) response.get("totalsize"));
						currentPage = ((Integer) response.get("currentpage")) == null ? 0 : ((Integer) response.get("currentpage"));
						pageSize= ((Integer) response.get("pagesize")) == null ? 0 : ((Integer) response.get("pagesize"));
						totalPage = ((Integer) response.get("totalpage")) == null ? 0 : ((Integer) response.get("totalpage"));

						// Page 1 replaces the adapter's data and resets the guard; the empty view
						// is set only when the first page has no entries.
						if (currentPage == 1) {
							loadedPage = 1;
							if (response.get("list") != null) {
								items = (ArrayList) response.get("list");
								System.out.println("wlwlwl"+items.size());
								if (items.size() == 0) {
									listView.setEmptyView(emptyView);
								}
								adapter.setItems(items);
								listView.setAdapter(adapter);
							}
						} else {
							// onError moved the guard back; a retried request that then succeeds
							// brings it level with the page again.
							loadedPage = currentPage;
							if (response.get("list") != null) {
								items = (ArrayList) response.get("list");
								adapter.addItems(items);
								adapter.notifyDataSetChanged();
							}
						}
					}
				}
				// The footer is updated after any non-empty response, including an error state, so
				// it reflects the current counters.
				AppUtils.updateFooterView(listView, loadingView, currentPage, totalPage);
			}
			break;
		case 44:
			// A delete result always reloads page 1 from request, dropping any filter query, and
			// shows a toast only when state is 0. The local response shadows the field, so the
			// list map used by onItemLongClick is kept.
			Map response = ResponseParser2.parseUpdateResult(result);
			request.slotType = 1;
			if (items != null && items.size() != 0) {
				items.clear();
			}
			pageRequest = request;
			services.startMyCollectList(this, this, request, true);
			if (response != null) {
				int stateDel = ((Integer) response.get("state")).intValue();
				if (stateDel == 0) {
					Toast.makeText(this, "删除成功", Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
	}

	/**
	 * Rolls the guard back so the next bottom scroll can retry the same page. Example: loading
	 * page 2 fails while currentPage is 1 and loadedPage is 2, so loadedPage returns to 1. This
	 * runs for any failed code, deletes included.
	 */
	@Override
	public final void onError(int code) {
		if (loadedPage > currentPage) {
			loadedPage = currentPage;
		}
		AppUtils.updateFooterView(listView, loadingView, currentPage, totalPage);
	}
	
	/**
	 * Opens the details screen with the tapped entry's itemId.
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// the loading footer sits one past the last item
		if (position < adapter.getItems().size()) {
			int cityId = ((CollectItem) adapter.getItems().get(position)).cityId;
			int id_bulletin = ((CollectItem) adapter.getItems().get(position)).itemId;
			int buytype = ((CollectItem) adapter.getItems().get(position)).tradeType;
			int hasPay = ((CollectItem) adapter.getItems().get(position)).isPayFor;
			UiHelper.openInformationDetails(this, id_bulletin);
		}
	}

	/**
	 * A long press on an entry records it and opens the delete popup anchored to the list; the
	 * footer row returns false, so that press is not consumed.
	 */
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		if (position >= adapter.getItems().size()) {
			return false;
		}
		// The selection is taken only when the last list response had a list; otherwise
		// selectedItemId keeps its earlier value, and the popup still opens.
		if (response.get("list") != null) {

			selectedItem = (CollectItem) adapter.getItems().get(position);
			selectedItemId = "" + selectedItem.collectId;
		}
		popup = new BackgroundPopup(listView);
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.draft_box_pop, null, false);

		deleteText = (TextView) popupView.findViewById(R.id.draft_box_delete);
		deleteText.setOnClickListener(this);
		deleteAllText = (TextView) popupView.findViewById(R.id.draft_box_delete_all);
		deleteAllText.setOnClickListener(this);

		popup.setContent(popupView);
		popup.setYOffset(20);
		popup.setAlignment(1);
		popup.applyBackground(getResources().getDrawable(R.drawable.bg_input_shadow));

		popup.show();
		// The long click is reported as consumed.
		return true;
	}
}
