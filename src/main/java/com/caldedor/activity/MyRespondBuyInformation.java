/*
 * Shows a paged list of respond-type information (infoType 3): either the user's own, with
 * deal-state, heat and price filters, or, when opened with "responds" 3, the list of the user
 * given by "byid". Filter taps and the sift screen's result each go back to page 1 and send a
 * SellFilter through services. Scrolling to the end asks for the next page. The results come back
 * to onSuccess or onError tagged with a request id: 49 carries list pages, which replace the
 * adapter's items on page 1 and are appended after that, and 51 is parsed as an update result
 * whose success reloads page 1. currentPage, totalPage and loadedPage are shared between the
 * scroll handler and these callbacks, so that a new next-page request is sent only after the
 * previous one has succeeded, been rejected or failed.
 */
package com.caldedor.activity;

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

import com.caldedor.adapter.MyPublishInformationAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.json.ResponseParser2;
import com.caldedor.control.BackgroundPopup;
import com.caldedor.model.BuyInformationItem;
import com.caldedor.model.SellFilter;
import com.caldedor.model.UsageStat;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppUtils;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Acts as the listener for the service callbacks, clicks, list scrolling and item taps, so every
 * interaction on this screen arrives at one of its methods.
 */
public class MyRespondBuyInformation extends BaseActivity implements
		ResultListener, View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	CaldedorServices services;

	/**
	 * Filter for this screen's own list. The sort, state and price options edit it in place and it
	 * persists across taps, so the choices combine; for example, lowest price followed by deal
	 * state 2 sends priceSort 1 with dealState 2.
	 */
	public SellFilter request;
	public SellFilter selectedQuery;
	/**
	 * The query behind the list shown, so later pages continue it: request, or the sift screen's
	 * result until another page-1 load sends request again.
	 */
	private SellFilter pageQuery;
	private BackgroundPopup popup;
	private LayoutInflater inflater;
	private View popupView;
	private Button backButton, selectButton;
	private Button refreshButton, dropButton, allDropButton;
	public BuyInformationItem selectedItem;
	/**
	 * One object is reused for every stall action. viewCount is fixed in onCreate, shareCount is
	 * set for each action, and statName holds the long-pressed item id or "alldel".
	 */
	public UsageStat operateRequest;
	private MyPublishInformationAdapter adapter;
	private ListView listView;
	private LinearLayout dealStateLayout, heatLayout, priceLayout;
	public TextView dealStateText, heatText, priceText;
	private Button defaultPriceButton;
	private View lowestPriceButton, highestPriceButton;
	private Button defaultDealButton, dealSuccessButton, guaranteeButton,
			refundButton, defaultHeatButton, newReleaseButton,
			businessVolumeButton, pageVolumeButton;
	/**
	 * The two direction flags flip independently but both write the same request.ascending field.
	 */
	public boolean pageVolumeAscending = true;
	public boolean businessVolumeAscending = true;
	private TextView emptyView;
	public int totalItemCount;
	public int lastVisibleIndex;
	public Map responseData;
	private TextView emptySelectView;
	public ArrayList items;
	/**
	 * Highest page requested so far; it equals currentPage when no next-page request is pending.
	 * It starts at 1 while currentPage is 0, but paging stays off until a response sets totalPage
	 * above 0.
	 */
	public int loadedPage = 1;
	/**
	 * True until the first page-1 response arrives, which decides which empty view is shown.
	 */
	private boolean firstLoad;
	private View loadingView;

	@Override
	public final void onError(int requestId) {
		// 更新加载提示视图
		AppUtils.updateFooterView(listView, loadingView, currentPage, totalPage);

		switch (requestId) {
		case 49:
			// Rewinds the guard, so the next scroll to the end asks for the same page again.
			loadedPage = currentPage;
			break;
		case -99:
			// Request id -99 closes the screen.
			finish();
			break;
		}
	}

	/**
	 * Page counters copied from the last successful response to request 49; all are 0 until then,
	 * which keeps onScroll from paging.
	 */
	int currentPage = 0;
	private int pageSize;
	private int totalSize;
	private int totalPage = 0;

	@Override
	public final void onSuccess(String response, int requestId) {

		switch (requestId) {

		case 51:
			System.out.println("刷新请求成功");
			System.out.println(response);
			Map map = ResponseParser2.parseUpdateResult(response);
			if(map==null){
				break;
			}
			// A parsed map without an Integer "state" fails on this unboxing.
			int state = (Integer) map.get("state");
			String msg = (String) map.get("msg");
			if (state == 0) {
				// 刷新成功

				request.page = 1;
				// The reload continues from request, so later pages follow it and no longer follow
				// a sift result.
				pageQuery = request;
				services.startSellList(this, this, request, true);
			}
			// The server message is shown whether or not the state was 0.
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			break;
		case 49:
			if (response == null || response.equals("")) {
				break;
			}
			responseData = ResponseParser2
					.parseStallDetailPage(response, null);
			if (responseData != null) {
				// A missing state counts as success.
				int stateCode = Integer.parseInt(responseData.get("state") == null ? "0"
						: responseData.get("state").toString());
				if (stateCode != 0) {
					// A rejected page rewinds the guard in the same way as onError does.
					loadedPage = currentPage;
					Toast.makeText(this, responseData.get("msg").toString(),
							Toast.LENGTH_SHORT).show();
				} else {
					// Each counter falls back to 0 when its key is absent.
					totalSize = (Integer) responseData.get("totalsize") == null ? 0
							: (Integer) responseData.get("totalsize");
					currentPage = (Integer) responseData.get("currentpage") == null ? 0
							: (Integer) responseData.get("currentpage");
					pageSize = (Integer) responseData.get("pagesize") == null ? 0
							: (Integer) responseData.get("pagesize");
					totalPage = (Integer) responseData.get("totalpage") == null ? 0
							: (Integer) responseData.get("totalpage");
					// Page 1 replaces the list. Any other page is appended to what the adapter
					// already holds.
					if (currentPage == 1) {
						loadedPage = 1;
						if (responseData.get("list") != null) {
							items = (ArrayList) responseData.get("list");
							// An empty first page shows emptyView on the first load; on later
							// loads, such as after a filter, it shows emptySelectView instead.
							if (items.size() == 0) {
								if (firstLoad) {
									listView.setVisibility(View.GONE);
									emptyView.setVisibility(View.VISIBLE);
									emptySelectView.setVisibility(View.GONE);
								} else {
									listView.setVisibility(View.GONE);
									emptyView.setVisibility(View.GONE);
									emptySelectView
											.setVisibility(View.VISIBLE);
								}
							} else {
								listView.setVisibility(View.VISIBLE);
								emptyView.setVisibility(View.GONE);
								emptySelectView.setVisibility(View.GONE);
								adapter.setItems(items);
								// The adapter is set again each time page 1 arrives with items.
								listView.setAdapter(adapter);
							}
						}
						// Cleared even when the list key is missing, so a later empty result
						// counts as a filtered empty result.
						firstLoad = false;
					} else {

						// onError moved the guard back; a retried request that then succeeds
						// brings it level with the page again.
						loadedPage = currentPage;
						if (responseData.get("list") != null) {
							items = (ArrayList) responseData.get("list");
							// New rows are added to the adapter's items and the list is told to
							// redraw.
							adapter.addItems(items);
							adapter.notifyDataSetChanged();
						}
					}

				}
			}

			// 更新加载提示视图
			AppUtils.updateFooterView(listView, loadingView, currentPage,
					totalPage);
			break;
		}
	}

	/**
	 * Taken from the intent extras "responds" and "byid". A sourceType of 3 switches paging to the
	 * by-id request for userId.
	 */
	int sourceType = 0;
	int userId = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 10 matches the sift screen started from the select button.
		if (resultCode == RESULT_OK) {
			if (requestCode == 10) {
				Bundle bundle = data.getBundleExtra("selectinfo");
				// A null data intent or a missing bundle would throw here.
				selectedQuery = (SellFilter) bundle.getSerializable("info");
				// Same list type as request in onCreate. This load and its later pages use
				// selectedQuery, while the sort, state and price choices keep using request.
				selectedQuery.infoType = 3;

				if (items != null) {
					if (items.size() != 0) {
						// The old rows are dropped before the sifted first page arrives.
						items.clear();
					}
				}
				// The filter labels return to their "any" text, while request keeps whatever sort
				// and state values it already had.
				priceText.setText("不限价格");
				heatText.setText("不限热度");
				dealStateText.setText("不限状态");
				// Later pages continue the sifted query until a filter option sets pageQuery back
				// to request.
				pageQuery = selectedQuery;
				services.startSellList(this, this, selectedQuery, true);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// A single handler serves the title buttons, the three filter bars, every popup option and
		// the long-press actions; each popup's buttons are bound to this listener when the popup
		// is built.
		switch (v.getId()) {
		case R.id.buy_information_refresh:

			// shareCount selects the stall action: 5 for this refresh, 2 for drop and drop all.
			// The request's response then arrives in onSuccess.
			operateRequest.shareCount = 5;
			services.startDoStallAction(this, this, operateRequest);
			popup.dismiss();

			break;
		case R.id.drop:
			operateRequest.shareCount = 2;
			services.startDoStallAction(this, this, operateRequest);
			popup.dismiss();

			break;
		case R.id.all_drop:
			operateRequest.shareCount = 2;
			// Replaces the item id that the long press stored. The next long press writes an id
			// again before this popup can reopen.
			operateRequest.statName = "alldel";
			services.startDoStallAction(this, this, operateRequest);
			popup.dismiss();

			break;

		case R.id.my_buy_information_title_select_button:
			Intent in = new Intent(this, MessageManagerSiftActivity.class);
			in.putExtra("flag", 0);
			// Request code 10 is the one that onActivityResult handles.
			startActivityForResult(in, 10);
			break;
		case R.id.my_buy_information_title_back_button:
			finish();
			break;
		case R.id.deal_state:
			// A new popup and view are built on every tap of the bar, anchored under the bar it
			// belongs to.
			popup = new BackgroundPopup(dealStateLayout);
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			popupView = inflater
					.inflate(R.layout.deal_state_pop, null, false);

			defaultDealButton = (Button) popupView
					.findViewById(R.id.defaut_deal);
			defaultDealButton.setOnClickListener(this);
			dealSuccessButton = (Button) popupView
					.findViewById(R.id.deal_sucess);
			dealSuccessButton.setOnClickListener(this);
			refundButton = (Button) popupView.findViewById(R.id.refund);
			refundButton.setOnClickListener(this);
			guaranteeButton = (Button) popupView.findViewById(R.id.guarantee);
			guaranteeButton.setOnClickListener(this);

			popup.setContent(popupView);
			popup.setYOffset(20);
			popup.setAlignment(0);
			popup.applyBackground(getResources().getDrawable(
					R.drawable.bg_input_shadow));
			popup.show();

			break;
		case R.id.defaut_deal:
			// Deal-state options write request.dealState: 0 for any, 1 for guarantee, 2 for deal
			// success, 3 for refund.
			request.dealState = 0;
			request.page = 1;
			// Each filter option clears the rows, resets page to 1, makes request the query that
			// later pages continue, reloads, closes the popup and updates the label.
			if (items != null) {
				if (items.size() != 0) {
					items.clear();
				}
			}
			pageQuery = request;
			services.startSellList(this, this, request, true);

			popup.dismiss();
			dealStateText.setText("不限状态");
			break;
		case R.id.deal_sucess:

			if (items != null) {
				if (items.size() != 0) {
					items.clear();
				}
			}
			request.page = 1;
			request.dealState = 2;
			pageQuery = request;
			services.startSellList(this, this, request, true);

			popup.dismiss();
			dealStateText.setText("交易成功");
			break;
		case R.id.refund:

			if (items != null) {
				if (items.size() != 0) {
					items.clear();
				}
			}

			request.page = 1;
			request.dealState = 3;
			pageQuery = request;
			services.startSellList(this, this, request, true);

			popup.dismiss();
			dealStateText.setText("退款中");
			break;
		case R.id.guarantee:

			if (items != null) {
				if (items.size() != 0) {
					items.clear();
				}
			}
			request.page = 1;
			request.dealState = 1;
			pageQuery = request;
			services.startSellList(this, this, request, true);

			popup.dismiss();
			dealStateText.setText("担保中");
			break;
		case R.id.heat:
			popup = new BackgroundPopup(heatLayout);
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			popupView = inflater.inflate(R.layout.channel_condition_heat_pop,
					null, false);
			defaultHeatButton = (Button) popupView
					.findViewById(R.id.default_heat);
			defaultHeatButton.setOnClickListener(this);

			newReleaseButton = (Button) popupView
					.findViewById(R.id.new_release);
			newReleaseButton.setOnClickListener(this);

			businessVolumeButton = (Button) popupView
					.findViewById(R.id.business_volume);
			businessVolumeButton.setOnClickListener(this);

			pageVolumeButton = (Button) popupView.findViewById(R.id.page_volume);
			pageVolumeButton.setOnClickListener(this);

			popup.setContent(popupView);
			popup.setYOffset(20);
			popup.setAlignment(0);
			popup.applyBackground(getResources().getDrawable(
					R.drawable.bg_input_shadow));
			popup.show();
			break;

		case R.id.default_heat:
			if (items != null) {
				if (items.size() != 0) {
					items.clear();
				}
			}
			// Heat options write sortType: 0 for default, 1 for newest, 2 for business volume, 3
			// for page volume.
			request.sortType = 0;
			request.page = 1;
			pageQuery = request;
			services.startSellList(this, this, request, true);
			popup.dismiss();
			heatText.setText("不限热度");
			break;
		case R.id.new_release:
			if (items != null) {
				if (items.size() != 0) {
					items.clear();
				}
			}
			request.sortType = 1;
			request.page = 1;
			pageQuery = request;
			services.startSellList(this, this, request, true);
			popup.dismiss();
			heatText.setText("最新发布");
			break;
		case R.id.business_volume:
			// Repeated taps alternate the direction: the first sends ascending 0 and flips the
			// flag to false, the second sends 1 and flips it back.
			if (businessVolumeAscending) {
				request.ascending = 0;
			} else {
				request.ascending = 1;
			}
			businessVolumeAscending = !businessVolumeAscending;
			if (items != null) {
				if (items.size() != 0) {
					items.clear();
				}
			}

			request.sortType = 2;
			request.page = 1;
			pageQuery = request;
			services.startSellList(this, this, request, true);
			popup.dismiss();
			heatText.setText("交易量");
			break;
		case R.id.page_volume:
			if (pageVolumeAscending) {
				request.ascending = 0;
			} else {
				request.ascending = 1;
			}
			pageVolumeAscending = !pageVolumeAscending;
			if (items != null) {
				if (items.size() != 0) {
					items.clear();
				}
			}

			request.sortType = 3;
			request.page = 1;
			pageQuery = request;
			services.startSellList(this, this, request, true);
			popup.dismiss();
			heatText.setText("浏览量");
			break;

		case R.id.price:
			popup = new BackgroundPopup(priceLayout);
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			popupView = inflater.inflate(R.layout.channel_condition_price_pop,
					null, false);
			defaultPriceButton = (Button) popupView
					.findViewById(R.id.default_price);
			defaultPriceButton.setOnClickListener(this);

			lowestPriceButton = (Button) popupView
					.findViewById(R.id.lowest_price);
			lowestPriceButton.setOnClickListener(this);

			highestPriceButton = (Button) popupView
					.findViewById(R.id.highest_price);
			highestPriceButton.setOnClickListener(this);

			popup.setContent(popupView);
			popup.setYOffset(20);
			popup.setAlignment(0);
			popup.applyBackground(getResources().getDrawable(
					R.drawable.bg_input_shadow));
			popup.show();
			break;
		case R.id.default_price:
			if (items != null) {
				if (items.size() != 0) {
					items.clear();
				}
			}
			// Price options write priceSort: 0 for any, 1 for lowest, 2 for highest.
			request.priceSort = 0;
			request.page = 1;
			pageQuery = request;
			services.startSellList(this, this, request, true);
			popup.dismiss();
			priceText.setText("不限价格");
			break;
		case R.id.lowest_price:
			if (items != null) {
				if (items.size() != 0) {
					items.clear();
				}
			}
			request.priceSort = 1;
			request.page = 1;
			pageQuery = request;
			services.startSellList(this, this, request, true);
			popup.dismiss();
			priceText.setText("最低价格");
			break;
		case R.id.highest_price:
			if (items != null) {
				if (items.size() != 0) {
					items.clear();
				}
			}
			request.priceSort = 2;
			request.page = 1;
			pageQuery = request;
			services.startSellList(this, this, request, true);
			popup.dismiss();
			priceText.setText("最高价格");
			break;
		default:
			break;
		}

	}

	/**
	 * Bound in onCreate and unbound in onDestroy.
	 */
	private ServiceConnection serviceConnection = new RespondBuyServiceConnection(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_respond_buy);
		// Created once and reused by every footer update.
		loadingView = AppUtils.createFootLoadingView(this);
		firstLoad = true;

		adapter = new MyPublishInformationAdapter(this);
		request = new SellFilter();
		selectedQuery = new SellFilter();

		// Fixes the list type for this screen before any request is sent.
		request.infoType = 3;
		pageQuery = request;

		operateRequest = new UsageStat();
		// Fixed for every stall action sent from this screen: the respond type 3 (drop all takes
		// down this screen's posts, not the buy requests).
		operateRequest.viewCount = 3;
		Intent intent = new Intent(MyRespondBuyInformation.this,
				CaldedorServices.class);
		// With BIND_AUTO_CREATE the service is created if it is not already running.
		this.bindService(intent, serviceConnection, BIND_AUTO_CREATE);

		emptyView = (TextView) findViewById(R.id.empty);
		emptySelectView = (TextView) findViewById(R.id.empty_select);
		backButton = (Button) findViewById(R.id.my_buy_information_title_back_button);
		backButton.setOnClickListener(this);
		selectButton = (Button) findViewById(R.id.my_buy_information_title_select_button);
		selectButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.buy_information_list);

		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnScrollListener(this);
		dealStateLayout = (LinearLayout) findViewById(R.id.deal_state);
		dealStateLayout.setOnClickListener(this);
		heatLayout = (LinearLayout) findViewById(R.id.heat);
		heatLayout.setOnClickListener(this);
		priceLayout = (LinearLayout) findViewById(R.id.price);
		priceLayout.setOnClickListener(this);

		dealStateText = (TextView) findViewById(R.id.deal_state_select);

		heatText = (TextView) findViewById(R.id.heat_select);

		priceText = (TextView) findViewById(R.id.price_select);
		Intent i = getIntent();
		if (i != null) {
			sourceType = i.getIntExtra("responds", 0);
			userId = i.getIntExtra("byid", 0);

		}
		// In another user's view, the select button and the filter bar are hidden, so only the
		// scroll handler's by-id paging applies.
		if (sourceType == 3) {
			TextView titleText = (TextView) findViewById(R.id.my_buy_information_title);
			titleText.setTextSize(20);
			titleText.setText("Ta的回应信息");
			selectButton.setVisibility(View.GONE);
			findViewById(R.id.my_buy_information_selection_conditon)
					.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {

		// Unbinds before super.onDestroy, matching the bind in onCreate.
		this.unbindService(serviceConnection);
		super.onDestroy();

	}

	ArrayList pendingItems = new ArrayList();

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

		// The size check uses the adapter's items, which can be fewer than the list's rows.
		int size = adapter.getItems().size();
		// the list may carry a footer view past the last item
		if (position >= size) {
			return;
		}
		BuyInformationItem item = (BuyInformationItem) adapter.getItems().get(
				position);

		int isEnded = item.tradeType;

		int activityId = 0;
		int infoId = 0;
		int userId;
		if (this.userId > 0) {// 查看别人的信息
			userId = this.userId;
			activityId = ((BuyInformationItem) adapter.getItems().get(position)).userId;
			infoId = ((BuyInformationItem) adapter.getItems().get(position)).itemId;
		} else {// 查看自己的信息
			infoId = ((BuyInformationItem) adapter.getItems().get(position)).itemId;
			userId = AppState.getUserId(this);

		}

		// Both branches open the detail screen using the tapped item's id.
		UiHelper.openInformationDetails(this, infoId);

	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {

		// the list may carry a footer view past the last item
		if (position >= adapter.getItems().size()) {
			return false;
		}
		// Before any list response has arrived, responseData is null and this lookup throws.
		if (responseData.get("list") != null) {
			selectedItem = ((BuyInformationItem) adapter.getItems().get(
					position));
			// The item id as a string becomes statName for the refresh and drop actions.
			operateRequest.statName = selectedItem.itemId + "";
			System.out.println("idid:" + selectedItem.itemId);
		}
		// Anchored to the list with alignment 1, unlike the filter popups, which use 0 with a
		// shadow background.
		popup = new BackgroundPopup(listView);
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.my_buy_information_pop, null,
				false);
		refreshButton = (Button) popupView
				.findViewById(R.id.buy_information_refresh);
		refreshButton.setOnClickListener(this);
		dropButton = (Button) popupView.findViewById(R.id.drop);
		dropButton.setOnClickListener(this);
		allDropButton = (Button) popupView.findViewById(R.id.all_drop);
		allDropButton.setOnClickListener(this);
		popup.setContent(popupView);
		popup.setYOffset(20);
		popup.setAlignment(1);
		popup.show();
		// The long press is reported as consumed.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Commits on pause what onResume staged under this screen's tag.
		UiHelper.commitPendingValue();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.stagePendingValue("MyRespondBuyInfo");
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, with firstVisibleItem 10 and 6 rows visible, the index 16 reaches a
		// totalItemCount of 16 and the next page is considered.
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;

		// 滚到当前页最后一条时获取下一页
		if (lastVisibleIndex == this.totalItemCount && totalPage > currentPage) {
			// 更新加载提示视图
			AppUtils.updateFooterView(listView, loadingView, currentPage,
					totalPage);
			// In another user's view, the next page is asked for by user id with type 3 instead of
			// through a filter.
			if (sourceType == 3) {
				if (loadedPage == currentPage) {

					services.startSellListById(this, this, userId, 3,
							currentPage + 1, false);
					// 记录已加载的最新页
					loadedPage++;
				}

			} else {
				// pageQuery carries the requested page number, so the request continues whichever
				// query loaded page 1.
				pageQuery.page = currentPage + 1;
				if (loadedPage == currentPage) {

					// Raising loadedPage stops further scroll events from sending the same page
					// until the response brings currentPage level again.
					services.startSellList(this, this, pageQuery, false);
					// 记录已加载的最新页
					loadedPage++;
				}
			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
