/*
 * Lists purchase-request posts page by page: the user's own, or with extra buy 2 another user's
 * list without the filter bar. Popup buttons on the deal-state, heat and price bars edit
 * requestParams, reset it to page 1 and reload; the sift screen's result reloads with its own
 * filter. Replies reach onSuccess: code 49 replaces the list on page 1 and appends later pages,
 * code 51 reports a long-press refresh or delete and reloads page 1. onScroll fetches the next
 * page when the last row shows, and pageIndex blocks repeats until a reply or error levels it with
 * currentPage.
 */
package com.caldedor.activity;

import android.content.Context;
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

import com.caldedor.adapter.MyPublishAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.control.BackgroundPopup;
import com.caldedor.json.ResponseParser2;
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

@SuppressWarnings("rawtypes")
public class MyBuyInformation extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, ResultListener {

	CaldedorServices caldedorServices;
	/**
	 * True until the first page-1 reply with state 0; decides whether an empty page 1 shows
	 * emptyView (first load) or emptySelectView (any later reload).
	 */
	private boolean firstLoad;
	private View loadingView;
	private MyPublishAdapter adapter;
	/**
	 * Filter edited by the popup buttons; it survives sift-screen results, so choosing a popup
	 * entry afterwards drops the sift filter.
	 */
	public SellFilter requestParams;
	/**
	 * Action parameters for the long-press menu: viewCount is 2 from onCreate, shareCount picks
	 * the action and statName holds the item id or alldel.
	 */
	public UsageStat buyParams;
	/**
	 * Last parsed list reply, kept so onItemLongClick can check that a list came back.
	 */
	public Map responseData;
	private TextView emptyView, emptySelectView;
	public BuyInformationItem selectedItem;
	private BackgroundPopup popupDialog;

	public int totalSize;
	public int currentPage;
	public int pageSize;
	public int totalPage;
	public int lastVisible;
	public int totalItems;
	/**
	 * Request guard for paging: equal to currentPage when no next-page request is pending, one
	 * higher while one is.
	 */
	public int pageIndex;
	/**
	 * Separate flags per sort button, so alternating the business-volume order never flips the
	 * page-volume order.
	 */
	public boolean pageVolumeAscending = true;
	public boolean businessVolumeAscending = true;
	public SellFilter selectedParams;
	/**
	 * The filter behind the list shown, so later pages continue it: requestParams, or the sift
	 * screen's result until another page-1 load sends requestParams again.
	 */
	private SellFilter listParams;
	public ArrayList<BuyInformationItem> items;
	/**
	 * 2 selects another user's list: the filter bar is hidden and paging goes by byId.
	 */
	int buyType = 0;
	/**
	 * User id whose posts are shown; 0 means own list, and long press works only when it is 0 or
	 * the signed-in user.
	 */
	int byId = 0;

	private Button titleBackButton, titleSelectButton;
	public TextView dealStateView, heatView, priceView;
	private ListView listView;
	private LinearLayout dealStateLayout, heatLayout, priceLayout;
	private LayoutInflater inflater;
	private View popupView;
	private Button refreshButton, dropButton, allDropButton;

	private ServiceConnection connection = new BuyInformationServiceConnection(
			this);

	public MyBuyInformation() {
		// Starts at 1 so that it matches the first page number once the first reply sets
		// currentPage.
		pageIndex = 1;
	}

	ArrayList cachedItems = new ArrayList();

	@Override
	public final void onError(int what) {
		// The footer is refreshed from the last successful page numbers, and pageIndex drops back
		// so the next scroll to the bottom retries the same page.
		AppUtils.updateFooterView(listView, loadingView, currentPage, totalPage);
		pageIndex = currentPage;
		// -99 closes the screen; other failures keep it open.
		if (what == -99) {
			finish();
		}
	}

	@Override
	public final void onSuccess(String result, int what) {
		switch (what) {
		case 49:// 求购列表
			// A null or empty body skips everything, including the footer update.
			if (result != null && !result.equals("")) {
				responseData = ResponseParser2.parseStallDetailPage(result, null);
				if (responseData != null) {
					// state arrives as any object and is read through its string form; a missing
					// state counts as success.
					int state = Integer.parseInt(responseData.get("state") == null ? "0"
							: responseData.get("state").toString());
					if (state == 0) {
						// Missing paging fields become 0; with totalPage 0, onScroll's totalPage >
						// currentPage test never asks for more.
						totalSize = (Integer) (responseData.get("totalsize") == null ? 0
								: responseData.get("totalsize"));
						currentPage = (Integer) (responseData
								.get("currentpage") == null ? 0 : responseData
								.get("currentpage"));
						pageSize = (Integer) (responseData.get("pagesize") == null ? 0
								: responseData.get("pagesize"));
						totalPage = (Integer) (responseData.get("totalpage") == null ? 0
								: responseData.get("totalpage"));
						System.out.println("totalpage" + totalPage);
						// Page 1 replaces the adapter's items; any other page appends, e.g. after
						// page 2 of 5 the list holds two pages and onScroll may ask for page 3.
						if (currentPage == 1) {
							pageIndex = 1;
							if (responseData.get("list") != null) {
								items = (ArrayList) responseData.get("list");
								// The empty view chosen depends on firstLoad: emptyView on the
								// first load, emptySelectView on later reloads such as a filter
								// with no matches.
								if (items.size() == 0) {
									if (firstLoad) {
										listView.setVisibility(View.GONE);
										emptyView.setVisibility(View.VISIBLE);
										emptySelectView.setVisibility(View.GONE);
									} else {
										listView.setVisibility(View.GONE);
										emptyView.setVisibility(View.GONE);
										emptySelectView.setVisibility(View.VISIBLE);
									}
								} else {
									listView.setVisibility(View.VISIBLE);
									emptyView.setVisibility(View.GONE);
									emptySelectView.setVisibility(View.GONE);
									adapter.setItems(items);
									listView.setAdapter(adapter);
								}
							}
							// Cleared after any page-1 reply with state 0, even one without a
							// list.
							firstLoad = false;
						} else {
							// onError moved the guard back; a retried request that then succeeds
							// brings it level with the page again.
							pageIndex = currentPage;
							if (responseData.get("list") != null) {
								items = (ArrayList) responseData.get("list");
								adapter.addItems(items);
								adapter.notifyDataSetChanged();
							}
						}
					} else {
						// A non-zero state shows the server's msg and leaves the current list
						// unchanged.
						Toast.makeText(MyBuyInformation.this,
								responseData.get("msg").toString(),
								Toast.LENGTH_SHORT).show();
					}
				}
				// Runs for every non-empty body, whatever the state, so the footer matches
				// currentPage and totalPage.
				AppUtils.updateFooterView(listView, loadingView, currentPage,
						totalPage);
			}
			break;

		case 51:// 刷新或删除求购信息
			System.out.println("刷新请求成功");
			Map responMap = ResponseParser2.parseUpdateResult(result);
			if (responMap != null) {
				int state = (Integer) responMap.get("state");
				String msg = (String) responMap.get("msg");
				// On success page 1 is reloaded with requestParams, so a sift filter in effect is
				// replaced by the popup filter; the msg toast shows for any state.
				if (state == 0) {
					requestParams.page = 1;
					listParams = requestParams;
					caldedorServices.startSellList(MyBuyInformation.this,
							MyBuyInformation.this, requestParams, true);
				}
				Toast.makeText(MyBuyInformation.this, msg, Toast.LENGTH_LONG)
						.show();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK && requestCode == 10) {
			// Only request 10, the sift screen started by the title select button, is handled
			// here.
			Bundle extras = data.getBundleExtra("selectinfo");
			selectedParams = (SellFilter) extras
					.getSerializable("info");
			// infoType 2 is forced as in requestParams, and listParams follows it so scrolling
			// loads further sifted pages.
			selectedParams.infoType = 2;
			listParams = selectedParams;
			if (items != null && items.size() != 0) {
				items.clear();
			}
			// Bar labels reset to their defaults, since this list no longer follows the popup
			// choices.
			priceView.setText("不限价格");
			heatView.setText("不限热度");
			dealStateView.setText("不限状态");
			caldedorServices.startSellList(MyBuyInformation.this,
					MyBuyInformation.this, selectedParams, true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_buy_information_title_back_button:
			MyBuyInformation.this.finish();
			break;
		case R.id.my_buy_information_title_select_button:
			Intent intent = new Intent(MyBuyInformation.this,
					MessageManagerSiftActivity.class);
			intent.putExtra("flag", 0);
			startActivityForResult(intent, 10);
			break;
		// Bar taps build a fresh popup anchored to the tapped layout each time; its buttons are
		// wired back to this onClick, and popupDialog keeps the latest one so the button cases can
		// dismiss it.
		case R.id.deal_state:
			popupDialog = new BackgroundPopup(dealStateLayout);
			inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popupView = inflater.inflate(R.layout.deal_state_pop, null, false);
			defaultDealButton = (Button) popupView.findViewById(R.id.defaut_deal);
			defaultDealButton.setOnClickListener(this);
			dealSuccessButton = (Button) popupView.findViewById(R.id.deal_sucess);
			dealSuccessButton.setOnClickListener(this);
			refundButton = (Button) popupView.findViewById(R.id.refund);
			refundButton.setOnClickListener(this);
			guaranteeButton = (Button) popupView.findViewById(R.id.guarantee);
			guaranteeButton.setOnClickListener(this);
			popupDialog.setContent(popupView);
			popupDialog.setYOffset(20);
			popupDialog.setAlignment(0);
			popupDialog.applyBackground(getResources().getDrawable(
					R.drawable.bg_input_shadow));
			popupDialog.show();
			break;
		case R.id.heat:
			popupDialog = new BackgroundPopup(heatLayout);
			inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popupView = inflater.inflate(R.layout.channel_condition_heat_pop,
					null, false);
			defaultHeatButton = (Button) popupView.findViewById(R.id.default_heat);
			defaultHeatButton.setOnClickListener(this);
			newReleaseButton = (Button) popupView.findViewById(R.id.new_release);
			newReleaseButton.setOnClickListener(this);
			businessVolumeButton = (Button) popupView.findViewById(R.id.business_volume);
			businessVolumeButton.setOnClickListener(this);
			pageVolumeButton = (Button) popupView.findViewById(R.id.page_volume);
			pageVolumeButton.setOnClickListener(this);
			popupDialog.setContent(popupView);
			popupDialog.setYOffset(20);
			popupDialog.setAlignment(0);
			popupDialog.applyBackground(getResources().getDrawable(
					R.drawable.bg_input_shadow));
			popupDialog.show();
			break;
		case R.id.price:
			popupDialog = new BackgroundPopup(priceLayout);
			inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popupView = inflater.inflate(R.layout.channel_condition_price_pop,
					null, false);
			defaultPriceButton = (Button) popupView.findViewById(R.id.default_price);
			defaultPriceButton.setOnClickListener(this);
			lowestPriceButton = (Button) popupView.findViewById(R.id.lowest_price);
			lowestPriceButton.setOnClickListener(this);
			highestPriceButton = (Button) popupView.findViewById(R.id.highest_price);
			highestPriceButton.setOnClickListener(this);
			popupDialog.setContent(popupView);
			popupDialog.setYOffset(20);
			popupDialog.setAlignment(0);
			popupDialog.applyBackground(getResources().getDrawable(
					R.drawable.bg_input_shadow));
			popupDialog.show();
			break;
		// Price buttons set priceSort 0, 1 or 2; like every popup entry they reset to page 1,
		// clear items and make requestParams the paging filter again.
		case R.id.default_price:
			requestParams.priceSort = 0;
			requestParams.page = 1;
			if (items != null && items.size() != 0) {
				items.clear();
			}
			listParams = requestParams;
			caldedorServices.startSellList(MyBuyInformation.this,
					MyBuyInformation.this, requestParams, true);
			popupDialog.dismiss();
			priceView.setText("不限价格");
			break;
		case R.id.lowest_price:
			requestParams.priceSort = 1;
			requestParams.page = 1;
			if (items != null && items.size() != 0) {
				items.clear();
			}
			listParams = requestParams;
			caldedorServices.startSellList(MyBuyInformation.this,
					MyBuyInformation.this, requestParams, true);
			popupDialog.dismiss();
			priceView.setText("最低价格");
			break;
		case R.id.highest_price:
			requestParams.priceSort = 2;
			requestParams.page = 1;
			if (items != null && items.size() != 0) {
				items.clear();
			}
			listParams = requestParams;
			caldedorServices.startSellList(MyBuyInformation.this,
					MyBuyInformation.this, requestParams, true);
			popupDialog.dismiss();
			priceView.setText("最高价格");
			break;
		// Heat buttons set sortType: 0 default, 1 newest, 2 business volume, 3 page volume.
		case R.id.default_heat:
			requestParams.sortType = 0;
			requestParams.page = 1;
			if (items != null && items.size() != 0) {
				items.clear();
			}
			listParams = requestParams;
			caldedorServices.startSellList(MyBuyInformation.this,
					MyBuyInformation.this, requestParams, true);
			popupDialog.dismiss();
			heatView.setText("不限热度");
			break;
		case R.id.new_release:
			requestParams.sortType = 1;
			requestParams.page = 1;
			if (items != null && items.size() != 0) {
				items.clear();
			}
			listParams = requestParams;
			caldedorServices.startSellList(MyBuyInformation.this,
					MyBuyInformation.this, requestParams, true);
			popupDialog.dismiss();
			heatView.setText("最新发布");
			break;
		case R.id.business_volume:
			// Taps alternate the order: first tap sends ascending 0, the next sends 1, and so on.
			if (businessVolumeAscending) {
				requestParams.ascending = 0;
			} else {
				requestParams.ascending = 1;
			}
			businessVolumeAscending = !businessVolumeAscending;
			requestParams.sortType = 2;
			requestParams.page = 1;
			if (items != null && items.size() != 0) {
				items.clear();
			}
			listParams = requestParams;
			caldedorServices.startSellList(MyBuyInformation.this,
					MyBuyInformation.this, requestParams, true);
			popupDialog.dismiss();
			heatView.setText("交易量");
			break;
		// Same alternation as business volume, using its own flag.
		case R.id.page_volume:
			if (pageVolumeAscending) {
				requestParams.ascending = 0;
			} else {
				requestParams.ascending = 1;
			}
			pageVolumeAscending = !pageVolumeAscending;
			requestParams.sortType = 3;
			requestParams.page = 1;
			if (items != null && items.size() != 0) {
				items.clear();
			}
			listParams = requestParams;
			caldedorServices.startSellList(MyBuyInformation.this,
					MyBuyInformation.this, requestParams, true);
			popupDialog.dismiss();
			heatView.setText("浏览量");
			break;
		// Deal-state buttons map to dealState 0, 2, 3 and 1 in this order of cases.
		case R.id.defaut_deal:
			requestParams.dealState = 0;
			requestParams.page = 1;
			if (items != null && items.size() != 0) {
				items.clear();
			}
			listParams = requestParams;
			caldedorServices.startSellList(MyBuyInformation.this,
					MyBuyInformation.this, requestParams, true);
			dealStateView.setText("不限状态");
			popupDialog.dismiss();
			break;
		case R.id.deal_sucess:
			requestParams.page = 1;
			requestParams.dealState = 2;
			if (items != null && items.size() != 0) {
				items.clear();
			}
			listParams = requestParams;
			caldedorServices.startSellList(MyBuyInformation.this,
					MyBuyInformation.this, requestParams, true);
			dealStateView.setText("交易成功");
			popupDialog.dismiss();
			break;
		case R.id.refund:
			requestParams.page = 1;
			requestParams.dealState = 3;
			if (items != null && items.size() != 0) {
				items.clear();
			}
			listParams = requestParams;
			caldedorServices.startSellList(MyBuyInformation.this, MyBuyInformation.this, requestParams, true);
			popupDialog.dismiss();
			dealStateView.setText("退款中");
			break;
		case R.id.guarantee:
			requestParams.page = 1;
			requestParams.dealState = 1;
			if (items != null && items.size() != 0) {
				items.clear();
			}
			listParams = requestParams;
			caldedorServices.startSellList(MyBuyInformation.this, MyBuyInformation.this, requestParams, true);
			popupDialog.dismiss();
			dealStateView.setText("担保中");
			break;
		// Long-press menu actions: shareCount 5 refreshes and 2 deletes, for the item id that
		// onItemLongClick put in statName.
		case R.id.buy_information_refresh:
			buyParams.shareCount = 5;
			caldedorServices.startDoStallAction(MyBuyInformation.this, MyBuyInformation.this, buyParams);
			popupDialog.dismiss();
			break;
		case R.id.drop:
			buyParams.shareCount = 2;
			caldedorServices.startDoStallAction(MyBuyInformation.this, MyBuyInformation.this, buyParams);
			popupDialog.dismiss();
			break;
		case R.id.all_drop:
			// statName alldel replaces the item id, so it stays in buyParams until the next long
			// press on an item writes the id back.
			buyParams.shareCount = 2;
			buyParams.statName = "alldel";
			caldedorServices.startDoStallAction(MyBuyInformation.this, MyBuyInformation.this, buyParams);
			popupDialog.dismiss();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_buy_information);
		loadingView = AppUtils.createFootLoadingView(this);

		// Must be set before any reply so the first empty page 1 shows emptyView.
		firstLoad=true;
		adapter = new MyPublishAdapter(this);
		requestParams = new SellFilter();
		selectedParams = new SellFilter();
		requestParams.infoType = 2;
		// listParams starts as requestParams so scroll paging works before any filter or sift
		// result.
		listParams = requestParams;
		buyParams = new UsageStat();
		buyParams.viewCount = 2;
		bindService(new Intent(this, CaldedorServices.class), connection, Context.BIND_AUTO_CREATE);
		emptyView = (TextView) findViewById(R.id.empty);
		emptySelectView = (TextView) findViewById(R.id.empty_select);
		titleBackButton = (Button) findViewById(R.id.my_buy_information_title_back_button);
		titleBackButton.setOnClickListener(this);
		titleSelectButton = (Button) findViewById(R.id.my_buy_information_title_select_button);
		titleSelectButton.setOnClickListener(this);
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
		dealStateView = (TextView) findViewById(R.id.deal_state_select);
		heatView = (TextView) findViewById(R.id.heat_select);
		priceView = (TextView) findViewById(R.id.price_select);
		Intent intent = getIntent();
		// Extras default to 0 when missing: own list, no owner id.
		if(intent != null){
			buyType = intent.getIntExtra("buy", 0);
			byId = intent.getIntExtra("byid", 0);
		}
		// Viewing another user's posts: the sift button and filter bar are hidden, so
		// requestParams keeps its defaults.
		if (buyType == 2) {
			TextView title = (TextView)findViewById(R.id.my_buy_information_title);
			title.setTextSize(20);
			title.setText("Ta的求购信息");
			titleSelectButton.setVisibility(View.GONE);
			findViewById(R.id.my_buy_information_selection_conditon).setVisibility(View.GONE);
		}
	}

	private Button refundButton, guaranteeButton;
	private Button defaultPriceButton, lowestPriceButton, highestPriceButton;
	private Button defaultHeatButton, newReleaseButton, businessVolumeButton, pageVolumeButton;
	private Button defaultDealButton, dealSuccessButton;
	
	@Override
	protected void onDestroy() {
		// Unbinds the connection bound in onCreate before the superclass teardown.
		unbindService(connection);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position,
			long arg3) {
		// Positions at or past the item count are ignored; both branches end by opening details by
		// the row's itemId.
		if (position < adapter.getItems().size()) {
			int newsType = Integer
					.parseInt(((BuyInformationItem) adapter
							.getItems().get(position)).tradeType
							+ "");
			int id;
			if (byId > 0) {// 说明时查看别人的资料
				int ownerId = ((BuyInformationItem) adapter.getItems()
						.get(position)).userId;
				id = ((BuyInformationItem) adapter.getItems()
						.get(position)).itemId;
			} else {
				id = ((BuyInformationItem) adapter.getItems()
						.get(position)).itemId;
				int userId = AppState.getUserId(this);
			}
			UiHelper.openInformationDetails((Context) this, id);
		}		
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View v, int position,
			long id) {
		// The menu opens only on the user's own list: byId 0, or byId equal to the signed-in id.
		if (byId == 0 || AppState.getUserId(this) == byId) {
			// statName is set only when the press lands on a listed item, otherwise it keeps its
			// previous value.
			if (responseData.get("list") != null && position < adapter.getItems().size()) {
				selectedItem = (BuyInformationItem) adapter.getItems().get(position);
				buyParams.statName = selectedItem.itemId + "";
			}
			// Anchored to the list with alignment 1 and no background, unlike the bar popups.
			popupDialog = new BackgroundPopup(listView);
			inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popupView = inflater.inflate(R.layout.my_buy_information_pop, null, false);
			refreshButton = (Button) popupView.findViewById(R.id.buy_information_refresh);
			refreshButton.setOnClickListener(this);
			dropButton = (Button) popupView.findViewById(R.id.drop);
			dropButton.setOnClickListener(this);
			allDropButton = (Button) popupView.findViewById(R.id.all_drop);
			allDropButton.setOnClickListener(this);
			popupDialog.setContent(popupView);
			popupDialog.setYOffset(20);
			popupDialog.setAlignment(1);
			popupDialog.show();
			// Consumed only when the menu opens; on another user's list the item click follows.
			return true;
		}
		
		return false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume: the value staged under MyBuyInfo there is committed here.
		UiHelper.commitPendingValue();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.stagePendingValue("MyBuyInfo");
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The bottom is reached when the last visible index equals the row count, e.g. rows 10 to
		// 19 of 20 visible gives 10 + 10 = 20.
		lastVisible = firstVisibleItem + visibleItemCount;
		totalItems = totalItemCount;
		// Example: currentPage 2 and pageIndex 2 send page 3 and bump pageIndex to 3; further
		// scroll events see 3 ≠ 2 and send nothing until a reply sets both to 3 or onError drops
		// pageIndex to 2.
		if (lastVisible == totalItems && totalPage > currentPage) {
			AppUtils.updateFooterView(listView, loadingView, currentPage,
					totalPage);
			if (buyType == 2) {
				if (pageIndex == currentPage) {
					caldedorServices.startSellListById(MyBuyInformation.this,
							MyBuyInformation.this, byId, 2, currentPage + 1, false);
					pageIndex++;
				}
			} else {
				// The page number is written before the guard check, and listParams carries
				// whichever filter loaded the current list.
				listParams.page = currentPage + 1;
				if (pageIndex == currentPage) {
					caldedorServices.startSellList(MyBuyInformation.this,
							MyBuyInformation.this, listParams, false);
					pageIndex++;
				}
			}
		}
	}

	/**
	 * Paging needs only onScroll, so scroll-state changes are ignored.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

}
