/*
 * Lists the user's own posted messages under three tabs, each a different infoType on the same
 * SellFilter, and pages through them with the bound CaldedorServices. Tab clicks, the filter
 * screen's result and successful add or delete replies restart at page 1 through startSellList
 * with a true flag, while scrolling to the end asks for the next page with false. Replies return
 * to onSuccess by request code: 49 for the list, 50 for delete, 51 for add. A long press copies
 * the pressed item into actionRequest and opens a popup whose buttons send those actions.
 */
package com.caldedor.activity;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.adapter.OutInformationAdapter;
import com.caldedor.callback2.ResultListener;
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

public class PersonalOutMessage extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, ResultListener {

	/**
	 * Query for the tab lists; tab clicks set its infoType to 1, 2 or 3, and delete and add
	 * replies reuse it to reload page 1.
	 */
	public SellFilter messageQuery;
	public BuyInformationItem selectedItem;
	/**
	 * Filter returned by the sift screen; onActivityResult copies messageQuery's infoType into it
	 * so a filtered list stays on the open tab.
	 */
	public SellFilter selectQuery;
	/** 当前列表所用的条件，加载更多沿用它 */
	private SellFilter listQuery;
	ArrayList itemList = new ArrayList();
	private ImageView responseBuyIcon;
	private ListView listView;
	private LayoutInflater inflater;
	private View popupView;
	private WindowManager screenManager;
	private int screenWidth;
	private int screenHeight;
	private Button addButton;
	private Button deleteButton;
	private Button deleteAllButton;
	private OutInformationAdapter messageAdapter;
	/**
	 * Page count from the latest list reply; onScroll asks for more only while it is greater than
	 * currentPage.
	 */
	public int totalPage;
	private ImageView popupIcon1;
	private ImageView popupIcon3;
	private ImageView popupIcon4;
	private ImageView popupIcon5;
	private ImageView popupIcon6;
	private ImageView popupIcon7;
	private TextView sellEmptyText;
	private TextView respondBuyEmptyText;
	private TextView buyEmptyText;
	private View loadingView;
	private Button refreshButton;
	private Button stopButton;
	private Button joinFreeButton;
	private Button dropButton;
	private Button dropAllButton;
	private PopupWindow popupWindow = null;
	/**
	 * Open tab, 0 for sell, 1 for buy and 2 for respond buy; it picks which empty-list text a
	 * blank first page shows.
	 */
	private int tabIndex = 0;
	private int selectedPosition;
	private ImageView sellIcon;
	private ImageView buyIcon;
	private RelativeLayout sellLayout;
	private RelativeLayout buyLayout;
	private RelativeLayout respondBuyLayout;
	private Button backButton;
	private Button selectButton;
	/**
	 * True only after the respond-buy tab is chosen; it hides the add button and its icon in the
	 * long-press popup.
	 */
	public boolean respondBuyMode = false;
	/**
	 * Highest page requested so far. onScroll sends a request only while this equals currentPage,
	 * so one pending page load blocks further ones until its reply or error realigns the two.
	 */
	public int loadedPage = 1;
	private int lastVisible;
	private int totalCount;

	CaldedorServices services;
	public String pendingAction;
	public UsageStat actionRequest;
	public ArrayList listItems;
	public Map responseData;
	public int totalSize;
	public int currentPage;
	public int pageSize;
	private ServiceConnection serviceConnection = new PersonalOutMessageServiceConnection(
			this);

	@Override
	public final void onError(int requestCode) {
		// The footer is redrawn from the last successful page numbers.
		AppUtils.updateFooterView(this.listView, this.loadingView, currentPage,
				totalPage);
		// A failed page load lets the next scroll ask for the same page again.
		loadedPage = currentPage;

		// Request code -99 closes the screen; every other failure keeps it open.
		if (requestCode == -99)
			finish();
	}

	@Override
	public final void onSuccess(String result, int requestCode) {
		switch (requestCode) {
		/** 请求 获取出售消息列表 */
		case 49:
			// A null or empty reply leaves the list and the footer as they were.
			if (result != null && !result.equals("")) {
				responseData = ResponseParser2.parseStallDetailPage(result, null);
				// A missing state counts as 0; a non-zero state shows the server's msg and leaves
				// the current list in place.
				if (responseData != null) {
					// 信息状态
					int state = Integer.parseInt(responseData.get("state") == null ? "0"
							: responseData.get("state").toString());
					String msg = "";
					if (state != 0) {
						msg = responseData.get("msg").toString();
						Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
					} else {
						// 解析数据
						totalSize = (Integer) responseData.get("totalsize") == null ? 0 : (Integer) responseData.get("totalsize");
						currentPage = (Integer) responseData.get("currentpage") == null ? 0 : (Integer) responseData.get("currentpage");
						pageSize = (Integer) responseData.get("pagesize") == null ? 0 : (Integer) responseData.get("pagesize");
						totalPage = (Integer) responseData.get("totalpage") == null ? 0 : (Integer) responseData.get("totalpage");
						// 如果是第一页
						if (currentPage == 1) {
							// A first page resets the request counter and replaces the whole list,
							// which covers reloads after a tab change, a filter, a delete or an
							// add.
							loadedPage = 1;
							// 获得信息列表
							listItems = (ArrayList) responseData.get("list");
							// 列表为空时按当前标签显示对应的空提示
							if (listItems.size() == 0) {
								// An empty first page hides the list and shows only the empty text
								// that matches the open tab.
								if (tabIndex == 0) {
									listView.setVisibility(View.GONE);
									sellEmptyText.setVisibility(View.VISIBLE);
									buyEmptyText.setVisibility(View.GONE);
									respondBuyEmptyText
											.setVisibility(View.GONE);
								} else if (tabIndex == 1) {
									listView.setVisibility(View.GONE);
									sellEmptyText.setVisibility(View.GONE);
									buyEmptyText.setVisibility(View.VISIBLE);
									respondBuyEmptyText
											.setVisibility(View.GONE);
								} else if (tabIndex == 2) {
									listView.setVisibility(View.GONE);
									sellEmptyText.setVisibility(View.GONE);
									buyEmptyText.setVisibility(View.GONE);
									respondBuyEmptyText
											.setVisibility(View.VISIBLE);
								}
							} else {
								listView.setVisibility(View.VISIBLE);
							}
							// 绑定数据到Adapter
							messageAdapter.setItems(listItems);
							// 将Adapter绑定到listView
							listView.setAdapter(messageAdapter);
						} else {
							// 出错时 loadedPage 已退回；重试成功后与当前页对齐
							loadedPage = currentPage;
							// 获取新数据
							if (responseData.get("list") != null) {
								// Later pages are appended to the adapter's items, and only when
								// the reply carries a list.
								listItems = (ArrayList) responseData.get("list");
								messageAdapter.addItems(listItems);
								messageAdapter.notifyDataSetChanged(); // 刷新数据
							}
						}

					}
				}

				// The footer is refreshed from the new currentPage and totalPage after both first
				// and later pages.
				AppUtils.updateFooterView(this.listView, this.loadingView, currentPage, totalPage);
			}
			break;

		/** 请求——删除信息 */
		case 50:
			// Delete reply: on state 0, page 1 of the current tab is reloaded with messageQuery
			// and listQuery is pointed back at it, so an active filter is dropped; any other state
			// shows msg.
			Map<String, Object> result2 = ResponseParser2
					.parseUpdateResult(result);
			if (result2 != null) {
				int state = (Integer) result2.get("state");
				String msg = (String) result2.get("msg");
				if (state == 0) {
					messageQuery.page = 1;
					listQuery = messageQuery;
					services.startSellList(this, this, messageQuery, true);
					Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				}
			}
			break;

		/** 请求——上架信息 */
		case 51:
			// Add reply: on state 0 the same page-1 reload as after a delete runs; a non-zero
			// state shows nothing.
			Map<String, Object> resultData2 = ResponseParser2
					.parseUpdateResult(result);
			if (resultData2 != null) {
				int state = (Integer) resultData2.get("state");
				if (state == 0) {
					messageQuery.page = 1;
					listQuery = messageQuery;
					services.startSellList(this, this, messageQuery, true);
					Toast.makeText(this, "上架成功", Toast.LENGTH_SHORT).show();

				}
			}
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 10, the sift screen opened from onClick, is handled, and only with
		// RESULT_OK; the filter comes as the info entry of the selectinfo bundle.
		if (resultCode == Activity.RESULT_OK && requestCode == 10) {
			Bundle bundle = data.getBundleExtra("selectinfo");

			selectQuery = (SellFilter) bundle.getSerializable("info");
			if (listItems != null && listItems.size() != 0)
				listItems.clear();

			// Copying infoType keeps the filter on the open tab, and listQuery switches to
			// selectQuery so later pages keep the filter.
			selectQuery.infoType = messageQuery.infoType;
			selectQuery.flag = 1;
			listQuery = selectQuery;
			services.startSellList(this, this, selectQuery, true);

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 返回按钮 */
		case R.id.out_message_title_back_button:
			finish();
			break;

		/** 筛选按钮 */
		case R.id.out_message_title_select_button:
			// The sift screen is opened with flag 0, and its result returns to onActivityResult
			// under request code 10.
			Intent intent = new Intent(PersonalOutMessage.this,OutMessageManagerSiftActivity.class);
			intent.putExtra("flag", 0);
			startActivityForResult(intent, 10);

			break;
		/** 出售消息按钮 */
		case R.id.out_message_sell_rl:
			// Each tab click resets paging to page 1 before its request; the three tab cases
			// differ only in tabIndex, infoType 1, 2 or 3, respondBuyMode and which icon stays
			// visible.
			respondBuyMode = false;
			loadedPage = 1;
			tabIndex = 0;

			sellIcon.setVisibility(View.VISIBLE);
			buyIcon.setVisibility(View.GONE);
			responseBuyIcon.setVisibility(View.GONE);
			// 设置获取出售列表
			messageQuery.infoType = 1;
			messageQuery.flag = 1;
			messageQuery.page = 1; // 第一页的数据
			// Pointing listQuery back at messageQuery stops a previous filter from applying to
			// later pages.
			listQuery = messageQuery;
			services.startSellList(this, this, messageQuery, true);
			break;

		/** 合买消息按钮 */
		case R.id.out_message_buy_rl:
			respondBuyMode = false;
			loadedPage = 1;
			tabIndex = 1;

			buyIcon.setVisibility(View.VISIBLE);
			sellIcon.setVisibility(View.GONE);
			responseBuyIcon.setVisibility(View.GONE);
			// 设置获取合买列表
			messageQuery.infoType = 2;
			messageQuery.flag = 1;
			messageQuery.page = 1; // 第一页的数据
			listQuery = messageQuery;
			services.startSellList(this, this, messageQuery, true);
			break;

		/** 响应合买按钮 */
		case R.id.out_message_respond_buy_rl:
			loadedPage = 1;
			tabIndex = 2;
			respondBuyMode = true;

			responseBuyIcon.setVisibility(View.VISIBLE);
			sellIcon.setVisibility(View.GONE);
			buyIcon.setVisibility(View.GONE);
			// 设置获取响应合买列表
			messageQuery.infoType = 3;
			messageQuery.flag = 1;
			messageQuery.page = 1; // 第一页的数据
			listQuery = messageQuery;
			services.startSellList(this, this, messageQuery, true);
			break;

		/** 上架按钮 */
		case R.id.out_message_add:
			// Add and both deletes act on the actionRequest filled by the last long press; their
			// replies arrive as codes 51 and 50.
			services.startDoStallAction(this, this, actionRequest);
			this.popupWindow.dismiss();
			break;

		/** 删除当前按钮 */
		case R.id.out_message_delete:
			// The pressed item's id, held in statName, names the message to delete; delete-all
			// passes the alldel value in the same argument instead.
			services.startDelStall(this, this, this.actionRequest.statName,this.messageQuery.infoType);
			this.popupWindow.dismiss();
			break;

		/** 删除所有按钮 */
		case R.id.out_message_delete_all:
			pendingAction = "alldel";
			this.services.startDelStall(this, this, this.pendingAction,
					this.messageQuery.infoType);
			this.popupWindow.dismiss();
			break;

		}

	}

	/**
	 * 活动创建时调用
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_out_data_message);
		// Both are created here because onSuccess, onError and onScroll use the footer view and
		// the adapter.
		this.loadingView = AppUtils.createFootLoadingView(this);
		this.messageAdapter = new OutInformationAdapter(this);
		// 设置筛选条件
		this.messageQuery = new SellFilter();
		this.selectQuery = new SellFilter();
		this.selectQuery.page = 1;
		// The sell tab is the default: infoType 1, flag 1, with listQuery starting as
		// messageQuery.
		this.listQuery = this.messageQuery;
		this.messageQuery.infoType = 1;
		this.messageQuery.flag = 1;
		this.actionRequest = new UsageStat();

		Intent intent = new Intent(PersonalOutMessage.this,
				CaldedorServices.class);
		bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);

		// 实现控件
		this.buyEmptyText = (TextView) this.findViewById(R.id.buyEmptyView);
		this.respondBuyEmptyText = (TextView) this
				.findViewById(R.id.respondBuyEmptyView);
		this.sellEmptyText = (TextView) this.findViewById(R.id.sellEmptyView);

		// 返回按钮
		this.backButton = (Button) this
				.findViewById(R.id.out_message_title_back_button);
		this.backButton.setOnClickListener(this);
		// 筛选按钮
		this.selectButton = (Button) this
				.findViewById(R.id.out_message_title_select_button);
		this.selectButton.setOnClickListener(this);
		// 出售消息部分
		this.sellLayout = (RelativeLayout) this
				.findViewById(R.id.out_message_sell_rl);
		this.sellLayout.setOnClickListener(this);
		this.sellIcon = (ImageView) this.findViewById(R.id.sell_icon);
		// 合买消息部分
		this.buyLayout = (RelativeLayout) this
				.findViewById(R.id.out_message_buy_rl);
		this.buyLayout.setOnClickListener(this);
		this.buyIcon = (ImageView) this.findViewById(R.id.buy_icon);
		// 响应合买部分
		this.respondBuyLayout = (RelativeLayout) this
				.findViewById(R.id.out_message_respond_buy_rl);
		this.respondBuyLayout.setOnClickListener(this);
		this.responseBuyIcon = (ImageView) this
				.findViewById(R.id.response_buy_icon);
		// 主显示ListView控件
		this.listView = (ListView) this.findViewById(R.id.out_message_list);
		this.listView.setOnItemClickListener(this);
		this.listView.setOnItemLongClickListener(this);
		this.listView.setOnScrollListener(this);
	}

	/**
	 * 活动销毁时调用
	 */
	@Override
	protected void onDestroy() {
		// Unbinding comes before super.onDestroy and uses the connection bound in onCreate.
		unbindService(serviceConnection);
		super.onDestroy();
	}

	/**
	 * 点击ListView的某个item时调用
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or past the adapter's item count are ignored; only the item id is passed on
		// to open its details.
		if (position < messageAdapter.getItems().size()) {
			int viewCount = ((BuyInformationItem) messageAdapter.getItems().get(
					position)).tradeType;
			int informationId = ((BuyInformationItem) messageAdapter.getItems()
					.get(position)).itemId;
			int userId = AppState.getUserId(this);
			UiHelper.openInformationDetails(this, informationId);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		// responseData is read here, so a list reply must have arrived first. The pressed item
		// goes into actionRequest: its id as a string in statName, its tradeType in viewCount, and
		// 1 in both shareCount and clickCount.
		if (responseData.get("list") != null) {
			selectedItem = (BuyInformationItem) messageAdapter.getItems().get(position);
			actionRequest.statName = "" + selectedItem.itemId;
			actionRequest.viewCount = selectedItem.tradeType;
			actionRequest.shareCount = 1;
			actionRequest.clickCount = 1;
		}

		// A new popup view and window are built on every long press from the current screen size.
		screenManager = ((WindowManager) getSystemService(Context.WINDOW_SERVICE));
		screenWidth = screenManager.getDefaultDisplay().getWidth();
		screenHeight = screenManager.getDefaultDisplay().getHeight();
		inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		popupView = inflater.inflate(R.layout.out_message_pop, null, false);

		addButton = ((Button) popupView.findViewById(R.id.out_message_add));
		// In respond-buy mode the add button and its icon are hidden, leaving only the two delete
		// actions.
		if (respondBuyMode) {
			popupIcon1 = ((ImageView) popupView.findViewById(R.id.iv1));
			popupIcon1.setVisibility(View.GONE);
			addButton.setVisibility(View.GONE);
		} else {
			popupIcon1 = ((ImageView) popupView.findViewById(R.id.iv1));
			popupIcon1.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.VISIBLE);
		}
		addButton.setOnClickListener(this);

		deleteButton = ((Button) popupView
				.findViewById(R.id.out_message_delete));
		deleteButton.setOnClickListener(this);

		deleteAllButton = ((Button) popupView
				.findViewById(R.id.out_message_delete_all));
		deleteAllButton.setOnClickListener(this);

		// The remaining icons and buttons of the popup layout are hidden for this screen, so only
		// add, delete and delete-all can show.
		popupIcon3 = ((ImageView) popupView.findViewById(R.id.iv3));
		popupIcon3.setVisibility(View.GONE);
		popupIcon4 = ((ImageView) popupView.findViewById(R.id.iv4));
		popupIcon4.setVisibility(View.GONE);
		popupIcon5 = ((ImageView) popupView.findViewById(R.id.iv5));
		popupIcon5.setVisibility(View.GONE);
		popupIcon6 = ((ImageView) popupView.findViewById(R.id.iv6));
		popupIcon6.setVisibility(View.GONE);
		popupIcon7 = ((ImageView) popupView.findViewById(R.id.iv7));
		popupIcon7.setVisibility(View.GONE);

		refreshButton = ((Button) popupView
				.findViewById(R.id.sell_information_refresh));
		refreshButton.setVisibility(View.GONE);

		stopButton = ((Button) popupView.findViewById(R.id.broadcast_stop));
		stopButton.setVisibility(View.GONE);

		joinFreeButton = ((Button) popupView.findViewById(R.id.join_free));
		joinFreeButton.setVisibility(View.GONE);

		dropButton = ((Button) popupView.findViewById(R.id.drop));
		dropButton.setVisibility(View.GONE);

		dropAllButton = ((Button) popupView.findViewById(R.id.all_drop));
		dropAllButton.setVisibility(View.GONE);

		// The width is half the screen plus 50 px; for example, a 720 px screen gives 410 px.
		// buyLayout only supplies the window token.
		popupWindow = new PopupWindow(popupView, screenWidth / 2 + 50,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		// Together with the background drawable set next, this lets a touch outside the popup
		// dismiss it.
		popupWindow.setOutsideTouchable(true);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.showAtLocation(buyLayout, Gravity.CENTER, 0, 0);

		selectedPosition = position;
		// Consumes the long press, so no item click follows it.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		UiHelper.commitPendingValue();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.stagePendingValue("outMsg");
	}

	/**
	 * ListView事件
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastVisible = (firstVisibleItem + visibleItemCount);
		totalCount = totalItemCount;
		// More is loaded when the last visible row reaches the list's end and more pages exist;
		// listQuery is used so a filter carries over to the next page.
		if (lastVisible == totalCount && this.totalPage > currentPage) {
			AppUtils.updateFooterView(this.listView, this.loadingView,
					currentPage, totalPage);
			listQuery.page = (currentPage + 1);
			// Example: currentPage 2, totalPage 5 and loadedPage 2 send page 3 and raise
			// loadedPage to 3; later scroll events skip the request until a reply makes
			// currentPage 3.
			if ((loadedPage == currentPage)) {
				services.startSellList(this, this, listQuery, false);
				loadedPage += 1;
			}

		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
