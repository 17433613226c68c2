/*
 * Shows a paged list of collected sell items fetched through the bound CaldedorServices, and lets
 * the user narrow it by region, heat, price or a sift screen, and delete one entry or all of them.
 * Every filter change edits the shared query, sets its slotType back to 1, points pageQuery at it
 * and asks for a fresh load. onSuccess with code 45 then replaces the adapter's items for page 1
 * or appends later pages. Scrolling to the last row asks for currentPage + 1 through pageQuery,
 * and pageCounter allows one page request at a time; onError moves that guard back so the next
 * scroll can retry. A delete, answered under code 44, reloads page 1 from query.
 */
package com.caldedor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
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

import com.caldedor.adapter.CollectSellInformationAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.control.BackgroundPopup;
import com.caldedor.json.ResponseParser2;
import com.caldedor.model.CollectItem;
import com.caldedor.model.TimeSlot;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.AppUtils;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Acts as its own click, scroll, item and service-result listener, so every popup button and list
 * gesture lands in the methods below and shares the fields they set.
 */
public class MyCollectSellInformation extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, ResultListener {
	/**
	 * These flags flip on each tap of the page-volume or business-volume option: while a flag is
	 * true the next tap sends slotMinute 0, and while it is false the tap sends 1, so repeated
	 * taps alternate. The two flags are separate, so each option sends 0 on its own first tap.
	 */
	public boolean pageVolumeToggle = true;
	public boolean businessVolumeToggle = true;
	ArrayList cachedList = new ArrayList();
	private Button backButton;
	private Button selectButton;
	private LinearLayout regionLayout;
	private LinearLayout heatLayout;
	private LinearLayout priceLayout;
	private ListView listView;
	private Button defaultPriceButton;
	private View lowestPriceButton;
	private View highestPriceButton;
	private Button defaultHeatButton;
	private Button newReleaseButton;
	private Button businessVolumeButton;
	private Button pageVolumeButton;
	private TextView deleteText;
	private TextView deleteAllText;
	private CollectSellInformationAdapter adapter;
	private TextView regionText;
	/**
	 * Read from the "sell" extra; 1 hides the sift button and the condition bar and retitles the
	 * screen, and any other value leaves the full screen.
	 */
	private int sellMode = 0;
	private int byId = 0;
	private int longClickPosition;
	private boolean deleteSingle = false;
	CaldedorServices services;
	private ServiceConnection serviceConnection = new CollectSellServiceConnection(this);

	public TextView heatText;
	public TextView priceText;
	public int deleteType;
	/**
	 * Filter sent by every fresh load. Each option changes only its own field and keeps the rest,
	 * so region, heat and price choices combine. slotType is set to 1 before each fresh load and
	 * to the next page number when scrolling, so it carries the requested page.
	 */
	public TimeSlot query;
	/**
	 * The query whose first page is shown, and so the one that later pages continue: query, or
	 * the sift screen's result until another load sends query again.
	 */
	public TimeSlot pageQuery;
	/**
	 * Page guard for scrolling: a next-page request is sent only while this equals currentPage,
	 * and sending moves it one ahead. Example: currentPage 2 and pageCounter 2; scrolling to the
	 * end sends page 3 and makes pageCounter 3, and later scroll calls send nothing until a reply
	 * for page 3 sets both to 3.
	 */
	public int pageCounter = 1;
	/**
	 * Starts empty and is replaced by the TimeSlot read from the sift screen's "info" entry.
	 */
	public TimeSlot selectInfo;
	private View emptyView;
	private View footerView;
	public int totalSize; // 总条目数
	public int currentPage; // 当前页
	public int pageSize; // 每页显示条目数
	public int totalPage; // 总页数
	public int lastVisibleItem; // 当前显示的最后一条条目数
	public int totalItemCount; // 总条目数
	public int cityId; // 城市id
	public Map result; // 回调参数Map
	public CollectItem selectedItem;
	private BackgroundPopup popupWindow; // pop1,2,3的弹出窗口
	private View popupView;
	private LayoutInflater inflater;
	/**
	 * Items of the latest successful list reply; page 1 passes it to adapter.setItems and later
	 * pages to addItems, and filter changes clear it when it is non-empty.
	 */
	public ArrayList collectList = null;
	/**
	 * collectId of the last long-pressed item row as a string, or "alldel" after a delete-all; the
	 * single delete sends whatever value is held here.
	 */
	public String deleteId;

	/**
	 * Handles two replies: code 45 carries a list page and code 44 a delete result, and other
	 * codes are ignored.
	 */
	@Override
	public final void onSuccess(String response, int requestCode) {
		AppLog.debug("MyCollectSellInfomation", "HTTP Result : " + response);
		int update_state;
		switch (requestCode) {
		case 45:

			// A null or empty body leaves the rows and the footer as they are.
			if (response != null && !response.equals("")) {
				result = ResponseParser2.parseCollectionPage(response, null);

				if (result != null) {
					String msg = "";
					// A missing state counts as 0, which is success; any other value shows the
					// server's msg and keeps the current rows.
					int state = Integer.parseInt(result.get("state") == null ? "0"
							: result.get("state").toString());
					if (state != 0) {
						msg = result.get("msg").toString();
						Toast.makeText(MyCollectSellInformation.this, msg,
								Toast.LENGTH_SHORT).show();
					} else {
						// Each paging value falls back to 0 when absent, so a reply without paging
						// data gives totalPage 0, and onScroll then never asks for more because 0
						// > currentPage fails.
						this.totalSize = (Integer) result.get("totalsize") == null ? 0
								: (Integer) result.get("totalsize");
						this.currentPage = (Integer) result.get("currentpage") == null ? 0
								: (Integer) result.get("currentpage");
						this.pageSize = (Integer) result.get("pagesize") == null ? 0
								: (Integer) result.get("pagesize");
						this.totalPage = (Integer) result.get("totalpage") == null ? 0
								: (Integer) result.get("totalpage");
						// Page 1 resets the guard and replaces all rows. The adapter is set on the
						// list again, and an empty page shows emptyView.
						if (currentPage == 1) {
							pageCounter = 1;
							if (result.get("list") != null) {

								this.collectList = (ArrayList) result.get("list");
								if (collectList.size() == 0) {
									listView.setEmptyView(emptyView);
								}
								System.out.println("wlwlwl" + collectList.size());
								adapter.setItems(collectList);
								listView.setAdapter(adapter);

							}
						} else {
							// onError moved the guard back; a retried request that then succeeds
							// brings it level with the page again.
							pageCounter = currentPage;
							if (result.get("list") != null) {
								this.collectList = (ArrayList) result.get("list");

								adapter.addItems(collectList);

								adapter.notifyDataSetChanged();
							}
						}

					}
				}
				// Runs after any non-empty body, also when parsing returned null or state was an
				// error, using the paging values as they now stand.
				AppUtils.updateFooterView(listView, footerView, currentPage, totalPage);
			}

			break;
		case 44:
			Map update_result = ResponseParser2.parseUpdateResult(response);
			if (update_result != null && update_result.get("state") != null) {
				update_state = (Integer) update_result.get("state");

				if (update_state == 0) {

					// On state 0 the list is reloaded from page 1 with query, so paging after a
					// delete follows query even if a sift result was shown before.
					query.slotType = 1;
					pageQuery = query;
					services.startMyCollectList(this, this, query, true);

					Toast.makeText(MyCollectSellInformation.this, "删除成功", Toast.LENGTH_LONG).show();
				}

			}
			break;
		}
	}

	/**
	 * Sets pageCounter back to the page already shown, so the next scroll to the end sends the
	 * failed request again; code -99 closes the screen.
	 */
	@Override
	public final void onError(int requestCode) {
		pageCounter = currentPage;
		AppUtils.updateFooterView(listView, footerView, currentPage, totalPage);
		if (requestCode == -99) {
			finish();
		}
	}

	/**
	 * Request 4 returns a city, 10 a sift filter and 999 a detail screen; results other than
	 * RESULT_OK are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {

			if (requestCode == 4) {

				regionText.setText(data.getExtras().getString("city_name"));
				cityId = data.getExtras().getInt("city_id");
				// The chosen city id goes into query.slotHour, and the list reloads from page 1.
				query.slotHour = cityId;
				query.slotType = 1;
				pageQuery = query;
				services.startMyCollectList(this, this, query, true);
			}
			if (requestCode == 10) {

				// The heat and price labels go back to their unrestricted text because the popup
				// choices stored in query are not sent with the sift query.
				Bundle b = data.getBundleExtra("selectinfo");
				selectInfo = (TimeSlot) b.getSerializable("info");
				if (collectList != null && collectList.size() != 0)
					this.collectList.clear();
				priceText.setText("不限价格");
				heatText.setText("不限热度");
				selectInfo.slotStart = 1;
				pageQuery = selectInfo;
				services.startMyCollectList(this, this, selectInfo, true);

			} else if (requestCode == 999) {

				// When the detail screen reports ispayfor 1, the row at the returned position is
				// marked as paid in the adapter's items.
				if (data.getExtras().containsKey("ispayfor")
						&& data.getExtras().getInt("ispayfor") == 1) {
					((CollectItem) adapter.getItems().get(data.getExtras().getInt("position"))).isPayFor = 1;
				}

			}
		}
	}

	@Override
	public void onClick(View v) {
		// One handler serves the title buttons, the three condition bars and every button inside
		// the heat, price and delete popups, since each is given this as its listener.
		switch (v.getId()) {
		case R.id.collect_sell_information_title_back_button:
			finish();
			break;
		case R.id.collect_sell_information_title_select_button:
			startActivityForResult(new Intent(MyCollectSellInformation.this,
					CollectMessageSiftActivity.class), 10);
			break;
		case R.id.region:
			startActivityForResult(new Intent(MyCollectSellInformation.this,
					ChangeCityActivity.class), 4);
			break;
		case R.id.heat:
			// A new popup and view are built on every tap and stored in popupWindow, so the option
			// handlers below dismiss whichever popup was shown last.
			this.popupWindow = new BackgroundPopup(this.heatLayout);
			inflater = (LayoutInflater) this
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			popupView = inflater.inflate(
					R.layout.channel_condition_heat_pop, null, false);
			defaultHeatButton = (Button) popupView.findViewById(R.id.default_heat);
			defaultHeatButton.setOnClickListener(this);
			newReleaseButton = (Button) popupView.findViewById(R.id.new_release);
			newReleaseButton.setOnClickListener(this);
			businessVolumeButton = (Button) popupView.findViewById(R.id.business_volume);
			businessVolumeButton.setOnClickListener(this);
			pageVolumeButton = (Button) popupView.findViewById(R.id.page_volume);
			pageVolumeButton.setOnClickListener(this);
			popupWindow.setContent(popupView);
			popupWindow.setYOffset(20);
			popupWindow.setAlignment(0);
			Drawable backgroud = getResources().getDrawable(
					R.drawable.bg_input_shadow);
			popupWindow.applyBackground(backgroud);
			popupWindow.show();
			break;
		case R.id.price:
			this.popupWindow = new BackgroundPopup(this.priceLayout);
			inflater = (LayoutInflater) this
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			popupView = inflater.inflate(
					R.layout.channel_condition_price_pop, null, false);
			defaultPriceButton = (Button) popupView
					.findViewById(R.id.default_price);
			defaultPriceButton.setOnClickListener(this);
			lowestPriceButton = (Button) popupView.findViewById(R.id.lowest_price);
			lowestPriceButton.setOnClickListener(this);
			highestPriceButton = (Button) popupView.findViewById(R.id.highest_price);
			highestPriceButton.setOnClickListener(this);
			popupWindow.setContent(popupView);
			popupWindow.setYOffset(20);
			popupWindow.setAlignment(0);
			Drawable backgroud1 = getResources().getDrawable(
					R.drawable.bg_input_shadow);
			popupWindow.applyBackground(backgroud1);
			popupWindow.show();
			break;
		// Heat options set slotWeek from 0 to 3 and price options set slotEnd from 0 to 2. Each
		// option keeps the other fields of query, resets it to page 1, makes it pageQuery and
		// reloads.
		case R.id.default_heat:
			query.slotWeek = 0;
			query.slotType = 1;
			if (collectList != null && collectList.size() != 0)
				this.collectList.clear();
			pageQuery = query;
			services.startMyCollectList(this, this, query, true);
			heatText.setText("不限热度");
			popupWindow.dismiss();
			break;
		case R.id.new_release:
			query.slotWeek = 1;
			query.slotType = 1;
			if (collectList != null && collectList.size() != 0)
				this.collectList.clear();
			pageQuery = query;
			services.startMyCollectList(this, this, query, true);
			heatText.setText("最新发布");
			popupWindow.dismiss();
			break;
		case R.id.business_volume:
			if (businessVolumeToggle) {
				query.slotMinute = 0;
			} else {
				query.slotMinute = 1;
			}
			businessVolumeToggle = !businessVolumeToggle;
			query.slotWeek = 2;
			query.slotType = 1;
			if (collectList != null && collectList.size() != 0)
				this.collectList.clear();
			pageQuery = query;
			services.startMyCollectList(this, this, query, true);
			heatText.setText("交易量");
			popupWindow.dismiss();
			break;
		case R.id.page_volume:
			if (pageVolumeToggle) {
				query.slotMinute = 0;
			} else {
				query.slotMinute = 1;
			}
			pageVolumeToggle = !pageVolumeToggle;
			query.slotWeek = 3;
			query.slotType = 1;
			if (collectList != null && collectList.size() != 0)
				this.collectList.clear();
			pageQuery = query;
			services.startMyCollectList(this, this, query, true);
			heatText.setText("浏览量");
			popupWindow.dismiss();
			break;

		case R.id.default_price:
			query.slotEnd = 0;
			query.slotType = 1;
			if (collectList != null && collectList.size() != 0)
				this.collectList.clear();
			pageQuery = query;
			services.startMyCollectList(this, this, query, true);
			priceText.setText("不限价格");
			popupWindow.dismiss();
			break;
		case R.id.lowest_price:
			query.slotEnd = 1;
			query.slotType = 1;
			if (collectList != null && collectList.size() != 0)
				this.collectList.clear();
			pageQuery = query;
			services.startMyCollectList(this, this, query, true);
			priceText.setText("最低价格");
			popupWindow.dismiss();
			break;
		case R.id.highest_price:
			query.slotEnd = 2;
			query.slotType = 1;
			if (collectList != null && collectList.size() != 0)
				this.collectList.clear();
			pageQuery = query;
			services.startMyCollectList(this, this, query, true);
			priceText.setText("最高价格");
			popupWindow.dismiss();
			break;
		// Deletes the row chosen by the last long press with the deleteId stored there; the reply
		// arrives in onSuccess under code 44.
		case R.id.draft_box_delete:
			this.deleteSingle = true;
			this.deleteType = 1;
			services.startDelCollect(this, this, this.deleteType, deleteId);
			popupWindow.dismiss();
			break;
		// Delete-all sends "alldel" in place of an id and keeps it in deleteId until a later long
		// press on an item row replaces it.
		case R.id.draft_box_delete_all:
			this.deleteSingle = false;
			this.deleteType = 1;
			deleteId = "alldel";
			services.startDelCollect(this, this, this.deleteType, deleteId);
			popupWindow.dismiss();
			break;

		}
	}

	/**
	 * query starts with slotType 1 and slotStart 1, and pageQuery refers to the same object until
	 * the sift screen replaces it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 引入主页面
		setContentView(R.layout.my_collect_sell_information);
		footerView = AppUtils.createFootLoadingView(MyCollectSellInformation.this);
		adapter = new CollectSellInformationAdapter(MyCollectSellInformation.this);
		query = new TimeSlot();
		pageQuery = query;
		selectInfo = new TimeSlot();
		query.slotStart = 1;
		query.slotType = 1;

		Intent intent = new Intent(MyCollectSellInformation.this,
				CaldedorServices.class);
		// Bound with BIND_AUTO_CREATE and released in onDestroy; every list and delete request
		// below goes through services.
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		// 引用空布局
		emptyView = this.findViewById(R.id.collectSellEmptyView);
		backButton = (Button) this
				.findViewById(R.id.collect_sell_information_title_back_button);
		backButton.setOnClickListener(this);
		selectButton = (Button) this
				.findViewById(R.id.collect_sell_information_title_select_button);
		selectButton.setOnClickListener(this);
		regionLayout = (LinearLayout) this.findViewById(R.id.region);
		regionLayout.setOnClickListener(this);
		heatLayout = (LinearLayout) this.findViewById(R.id.heat);
		heatLayout.setOnClickListener(this);
		priceLayout = (LinearLayout) this.findViewById(R.id.price);
		priceLayout.setOnClickListener(this);
		regionText = (TextView) this.findViewById(R.id.region_condition);
		heatText = (TextView) this.findViewById(R.id.heat_select);
		priceText = (TextView) this.findViewById(R.id.price_select);
		listView = (ListView) findViewById(R.id.collect_sell_information_list);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnScrollListener(this);
		Intent callIntent = getIntent();
		if (callIntent != null) {
			// Both extras default to 0 when absent, which keeps the title, the sift button and the
			// condition bar.
			sellMode = callIntent.getIntExtra("sell", 0);
			byId = callIntent.getIntExtra("byid", 0);
		}

		// 如果是查看他人的情况
		if (sellMode == 1) {
			TextView titleCenter = (TextView) this
					.findViewById(R.id.collect_sell_information_message_title);
			titleCenter.setTextSize(20);
			titleCenter.setText(getResources().getString(
					R.string.ta_focused_information));
			selectButton.setVisibility(View.GONE);
			findViewById(R.id.my_sell_information_selection_conditon)
					.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onDestroy() {
		// Unbinds before super.onDestroy, pairing the bind made in onCreate.
		unbindService(serviceConnection);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows past the adapter's items are ignored, so the lookups below never run beyond the
		// list.
		if (position >= adapter.getItems().size())
			return;
		int itemType = ((CollectItem) adapter.getItems().get(position)).tradeType;
		int itemId = ((CollectItem) adapter.getItems().get(position)).itemId;
		int itemState = ((CollectItem) adapter.getItems().get(position)).itemState;
		int isPayfor = ((CollectItem) adapter.getItems().get(position)).isPayFor;
		// Only itemId is passed on to the detail screen.
		UiHelper.openInformationDetails(
				MyCollectSellInformation.this, itemId);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		longClickPosition = position;
		// deleteId is only updated when the pressed row is an item row. Otherwise the
		// previous id is kept.
		if (position < adapter.getItems().size()) {
			selectedItem = (CollectItem) adapter.getItems().get(
					position);
			deleteId = new StringBuilder(String.valueOf(selectedItem.collectId))
					.toString();
		}

		// The delete popup is anchored to the list and replaces popupWindow, which the delete
		// handlers in onClick dismiss.
		this.popupWindow = new BackgroundPopup(listView);
		inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.draft_box_pop, null, false);
		deleteText = (TextView) popupView.findViewById(R.id.draft_box_delete);
		deleteText.setOnClickListener(this);
		deleteAllText = (TextView) popupView.findViewById(R.id.draft_box_delete_all);
		deleteAllText.setOnClickListener(this);
		popupWindow.setContent(popupView);
		popupWindow.setYOffset(20);
		popupWindow.setAlignment(1);
		Drawable backgroud4 = getResources().getDrawable(
				R.drawable.bg_input_shadow);
		popupWindow.applyBackground(backgroud4);
		popupWindow.show();
		// The long press is consumed, so no item click opens the detail as well.
		return true;

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the stagePendingValue call made with this screen's name in onResume.
		UiHelper.commitPendingValue();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.stagePendingValue("MyCollectSell");
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Runs on every scroll callback, not only when scrolling stops, so the guard below keeps
		// repeated calls at the end of the list from sending the same page again. The footer is
		// updated and pageQuery.slotType is set to the next page on each such call, even when no
		// request goes out.
		this.lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
		// 滑到底部且还有下一页时加载下一页
		if (lastVisibleItem == this.totalItemCount && totalPage > currentPage) {
			AppUtils.updateFooterView(listView, footerView, currentPage, totalPage);
			pageQuery.slotType = currentPage + 1;
			if (pageCounter == currentPage) {
				System.out.println("wl totalpage:" + totalPage);
				System.out.println("wl totalContunt:" + this.totalItemCount);
				System.out.println("wl currentpage:" + currentPage);
				services.startMyCollectList(this, this, pageQuery, false);
				pageCounter++;
			}

		}
	}

	/**
	 * Left empty because paging is driven from onScroll.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
