/*
 * Shows a paged list of channel items that the user can filter by address, heat sort, price sort
 * and trade side, and launches searches from its search box. One ShopInfo object, searchParams,
 * holds every filter and the page number. Each filter change edits it, goes back to page 1, clears
 * the current items and calls services.startChannelList with this view as the listener. Replies
 * reach onSuccess, where page 1 replaces the adapter's contents and later pages are appended.
 * onScroll asks for the next page when the last row comes into view, and requestNum keeps a page
 * from being requested twice. attachServices must run before any filter click, address change or
 * scroll, because those use services.
 */
package com.caldedor.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.activity.ChangeCityActivity;
import com.caldedor.activity.HomeMainActivity;
import com.caldedor.activity.SearchHistoryActivity;
import com.caldedor.activity.SearchHomeActivity;
import com.caldedor.adapter.InformationItemListAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.control.BackgroundPopup;
import com.caldedor.json.ResponseParser2;
import com.caldedor.model.ShopInfo;
import com.caldedor.model.StallItem;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppUtils;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * The view is its own click, scroll, item-click and result listener, so a single onClick switch
 * handles buttons from the main layout and from every popup it inflates.
 */
public final class ChannelView extends BaseInfoView implements
		View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, ResultListener {

	private TextView titleView;
	private Button userButton;
	private Button menuButton;
	private Button allGoodsButton;
	private ListView listView;
	private Activity activity;
	private View rootView;

	private CaldedorServices services;
	private InformationItemListAdapter adapter;
	private View emptyView;
	private ShopInfo searchParams;

	/**
	 * Replaced each time a selector popup opens; the choice handlers dismiss whichever popup is
	 * current.
	 */
	private BackgroundPopup conditionPopup;

	private LinearLayout channelSelector;
	private LinearLayout heatContainer;
	private TextView heatView;
	private View popupView;
	private Button defaultHeatButton;
	private Button newReleaseButton;
	private Button businessVolumeButton;
	private Button pageVolumeButton;
	private TextView addressView;
	private LinearLayout priceContainer;
	private TextView priceView;
	private Button defaultPriceButton;
	private Button lowestPriceButton;
	private Button highestPriceButton;

	private WindowManager windowManager;

	private int screenWidth;
	private int screenHeight;

	private PopupWindow combinationPop = null;
	private LayoutInflater inflater;
	private Button sellGoodsButton;
	private Button buyGoodsButton;
	private String title;
	/**
	 * Map parsed from the latest reply, holding state, msg, the paging fields and list.
	 */
	private Map result;
	/**
	 * Package-private so SearchKeyListener and TouchFocusListener can reach the search box and
	 * button.
	 */
	EditText searchInput;
	Button searchButton;

	/**
	 * Paging values copied from each successful reply; a missing field becomes 0.
	 */
	private int currentPage;
	private int totalPage;
	private int totalSize;
	private int pageSize;
	private int totalItemCount;
	private int lastVisibleItem;
	/**
	 * 列表最后加载提示
	 */
	private View loadingView;
	/**
	 * Flips on each page_volume click and sets sales for that sort; business_volume uses its own
	 * flag, so the two alternate independently.
	 */
	private boolean priceAscending = true;
	private boolean volumeAscending = true;
	private ImageView searchIcon;

	/**
	 * List from the latest reply; filter handlers clear it before sending a new query.
	 */
	private ArrayList items;

	/**
	 * Highest page requested so far; it starts at 1 to match the first page.
	 */
	private int requestNum = 1;
	ArrayList<ShopInfo> cachedItems = new ArrayList<ShopInfo>();

	/**
	 * Only inflates the layout and wires listeners; no data is requested until attachServices is
	 * called.
	 */
	public ChannelView(Activity ctx) {
		super(null);
		activity = ctx;
		rootView = LayoutInflater.from(ctx).inflate(R.layout.channel_main,
				null);
		adapter = new InformationItemListAdapter(ctx);
		searchParams = new ShopInfo();
		// shopLevel carries the page number to request; every new query starts again at page 1.
		searchParams.shopLevel = 1;
		// 添加列表加载提示
		loadingView = AppUtils.createFootLoadingView(activity);

		// 初始化空列表提示框
		emptyView = rootView.findViewById(R.id.channelEmptyView);
		this.userButton = (Button) rootView
				.findViewById(R.id.channel_title_user_button);
		userButton.setOnClickListener(this);
		this.titleView = (TextView) rootView
				.findViewById(R.id.channel_title_name);
		menuButton = (Button) rootView
				.findViewById(R.id.channel_title_menu_button);
		menuButton.setOnClickListener(this);
		listView = (ListView) rootView.findViewById(R.id.draft_box_list);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		searchButton = (Button) rootView.findViewById(R.id.channel_search_btn);
		searchButton.setOnClickListener(this);
		channelSelector = (LinearLayout) rootView
				.findViewById(R.id.ll_select_channel);
		channelSelector.setOnClickListener(this);
		addressView = (TextView) rootView.findViewById(R.id.address_select);
		addressView.setOnClickListener(this);
		heatContainer = (LinearLayout) rootView.findViewById(R.id.heat);
		heatView = (TextView) rootView.findViewById(R.id.heat_select);
		heatView.setOnClickListener(this);
		priceContainer = (LinearLayout) rootView.findViewById(R.id.price);
		priceView = (TextView) rootView.findViewById(R.id.price_select);
		priceView.setOnClickListener(this);
		searchIcon = (ImageView) rootView
				.findViewById(R.id.channel_title_serarch_button);
		searchIcon.setOnClickListener(this);
		// 进入可编辑模式
		searchInput = (EditText) rootView
				.findViewById(R.id.channel_search_input_text);
		// The box starts non-focusable, so the first tap goes to TouchFocusListener, which makes
		// it editable; SearchKeyListener turns focus off again after Enter.
		searchInput.setFocusableInTouchMode(false);
		searchInput.setOnTouchListener(new TouchFocusListener(this));
		searchInput.setOnKeyListener(new SearchKeyListener(this));

		// The hint comes from the first entry of AppState.names only when that array exists and
		// the entry is non-empty; otherwise the layout's hint stays.
		if (AppState.names != null && AppState.names.length > 0) {
			if (!TextUtils.isEmpty(AppState.names[0])) {
				searchInput.setHint(AppState.names[0]);
			}
		}
	}

	/**
	 * Hands the value to UiHelper.stagePendingValue and does nothing else in this class.
	 */
	public static void showMessage(String messageRid) {
		UiHelper.stagePendingValue(messageRid);
	}

	/**
	 * Moves requestNum back to currentPage so the next scroll to the bottom can send the failed
	 * page again. Example: currentPage 2, requestNum 3 after a send; a failure sets requestNum to
	 * 2. The footer is redrawn with the unchanged page counts.
	 */
	@Override
	public void onError(int requestTag) {
		requestNum = currentPage;
		AppUtils.updateFooterView(listView, loadingView, currentPage, totalPage);
	}

	/**
	 * Stores the service, restores every filter and its label to the unfiltered default, and loads
	 * page 1.
	 */
	@Override
	public void attachServices(CaldedorServices caldedorServices) {
		services = caldedorServices;
		searchParams.shopLevel = 1;
		searchParams.goodsCount = 0;
		searchParams.sales = 0;
		searchParams.shopRating = 0;
		// -1 is the shopStatus value for no address filter, matching the "不限地址" label.
		searchParams.shopStatus = -1;
		searchParams.shopPosition = 0;
		priceView.setText("不限价格");
		heatView.setText("不限热度");
		addressView.setText("不限地址");
		if (items != null) {
			items.clear();
		}
		// 上拉加载
		AppUtils.updateFooterView(listView, loadingView, 1, 1);
		// Page-1 loads here and in the filter handlers pass true, while next-page loads in
		// onScroll pass false.
		services.startChannelList(activity, this, searchParams, true);
	}

	/**
	 * Stores the bare name; the all-goods popup label and the sell/buy titles are built from it,
	 * so this should run before the trade-side popup opens.
	 */
	public void setTitle(String name) {
		titleView.setText("百闻" + name);
		title = name;

	}

	/**
	 * Only tag 10 is handled. A null or empty reply breaks out before the footer update, so the
	 * footer keeps its last state.
	 */
	@Override
	public void onSuccess(String result, int requestTag) {
		switch (requestTag) {
		case 10:
			if (result == null || result.equals("")) {
				break;
			}
			this.result = ResponseParser2.parseStallItemPage(result, null);
			if (this.result != null) {
				// A missing state counts as 0, which is success; any other value shows the reply's
				// msg as a toast and leaves the list unchanged.
				int state = Integer.parseInt(this.result.get("state") == null ? "0"
						: this.result.get("state").toString());
				if (state != 0) {
					String msg = this.result.get("msg").toString();
					Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
				} else {
					// Each paging field falls back to 0 when absent. With currentpage missing, the
					// else branch runs and requestNum becomes 0.
					this.totalSize = (Integer) this.result.get("totalsize") == null ? 0
							: (Integer) this.result.get("totalsize");
					this.currentPage = (Integer) this.result.get("currentpage") == null ? 0
							: (Integer) this.result.get("currentpage");
					this.pageSize = (Integer) this.result.get("pagesize") == null ? 0
							: (Integer) this.result.get("pagesize");
					this.totalPage = (Integer) this.result.get("totalpage") == null ? 0
							: (Integer) this.result.get("totalpage");

					// The first page replaces the adapter contents and sets the adapter again.
					// Resetting requestNum to 1 lets a scroll request page 2. An empty list
					// registers emptyView.
					if (currentPage == 1) {
						requestNum = 1;
						if (this.result.get("list") != null) {
							items = (ArrayList) this.result.get("list");
							if (items.size() == 0) {
								listView.setEmptyView(emptyView);
							}
							System.out.println("wlwlwl" + items.size());
							adapter.setItems(items);
							listView.setAdapter(adapter);
						}
					} else {
						// onError moved the guard back; a retried request that then succeeds
						// brings it level with the page again.
						requestNum = currentPage;
						// Later pages are appended to the adapter's existing rows.
						if (this.result.get("list") != null) {
							items = (ArrayList) this.result.get("list");
							adapter.addItems(items);
							adapter.notifyDataSetChanged();
						}

					}
				}
			}
			// Runs after both a successful page and a non-zero state, so the footer follows the
			// latest counts.
			AppUtils.updateFooterView(listView, loadingView, currentPage,
					totalPage);
			break;
		}

	}

	@Override
	public View getView() {
		return rootView;
	}

	/**
	 * Sets the shopId filter only; nothing is reloaded until the next query.
	 */
	public void setChannelId(int shopId) {
		searchParams.shopId = shopId;

	}

	/**
	 * Applies the chosen address code and its label, then reloads from page 1 with the other
	 * filters kept; services must already be attached.
	 */
	public void setAddress(String address, int addr) {
		addressView.setText(address);
		searchParams.shopStatus = addr;
		searchParams.shopLevel = 1;
		if (items == null) {

		} else if (items.size() != 0) {
			items.clear();
		}
		services.startChannelList(activity, this, searchParams, true);
	}

	/**
	 * Marks the row at that adapter index as read in place; the adapter is not notified, so the
	 * row redraws only when the list next refreshes.
	 */
	public void markItemRead(int itemRid) {
		StallItem stall = (StallItem) adapter.getItems().get(itemRid);
		stall.isReaded = 1;
	}

	@Override
	public void onClick(View v) {
		// The choice handlers share one pattern: edit searchParams, set page 1, clear items,
		// query, dismiss conditionPopup, update labels. Their buttons exist only in popups built
		// below, so conditionPopup is set whenever they fire.
		int key = v.getId();
		switch (key) {
		case R.id.default_heat:
			// Resets only the page and goodsCount; sales and shopPosition keep their last values.
			searchParams.shopLevel = 1;
			searchParams.goodsCount = 0;
			if (items == null) {
			} else if (items.size() != 0) {
				items.clear();
			}
			services.startChannelList(activity, this, searchParams, true);
			this.conditionPopup.dismiss();
			heatView.setText("不限热度");
			break;
		// Heat choices set goodsCount (0 none, 1 credit, 2 trade volume, 3 views) and clear the
		// price filter (shopPosition 0). Their label resets to match.
		case R.id.new_release:
			searchParams.shopLevel = 1;
			searchParams.goodsCount = 1;
			searchParams.shopPosition = 0;
			if (items == null) {
			} else if (items.size() != 0) {
				items.clear();
			}
			services.startChannelList(activity, this, searchParams, true);
			this.conditionPopup.dismiss();
			heatView.setText("信誉度");
			priceView.setText("不限价格");

			break;
		case R.id.business_volume:
			// sales alternates on successive clicks: the first click sends 0 and clears the flag,
			// the second sends 1 and sets it again.
			if (volumeAscending) {
				searchParams.sales = 0;
			} else {
				searchParams.sales = 1;
			}
			volumeAscending = !volumeAscending;
			searchParams.shopLevel = 1;
			searchParams.goodsCount = 2;
			searchParams.shopPosition = 0;
			if (items == null) {
			} else if (items.size() != 0) {
				items.clear();
			}
			services.startChannelList(activity, this, searchParams, true);
			this.conditionPopup.dismiss();
			heatView.setText("交易量");
			priceView.setText("不限价格");
			break;
		case R.id.page_volume:
			if (priceAscending) {
				searchParams.sales = 0;
			} else {
				searchParams.sales = 1;
			}
			priceAscending = !priceAscending;
			searchParams.shopLevel = 1;
			searchParams.goodsCount = 3;
			searchParams.shopPosition = 0;
			if (items == null) {
			} else if (items.size() != 0) {
				items.clear();
			}
			services.startChannelList(activity, this, searchParams, true);
			this.conditionPopup.dismiss();
			heatView.setText("浏览量");
			priceView.setText("不限价格");

			break;

		case R.id.default_price:
			searchParams.shopPosition = 0;
			searchParams.shopLevel = 1;
			if (items == null) {
			} else if (items.size() != 0) {
				items.clear();
			}
			services.startChannelList(activity, this, searchParams, true);
			this.conditionPopup.dismiss();
			priceView.setText("不限价格");
			break;
		// Price choices set shopPosition (1 lowest, 2 highest) and clear the heat sort (goodsCount
		// 0), which keeps only one ordering active. default_price clears only shopPosition.
		case R.id.lowest_price:
			searchParams.shopPosition = 1;
			searchParams.shopLevel = 1;
			searchParams.goodsCount = 0;
			if (items == null) {
			} else if (items.size() != 0) {
				items.clear();
			}
			services.startChannelList(activity, this, searchParams, true);
			this.conditionPopup.dismiss();
			priceView.setText("价格最低");
			heatView.setText("不限热度");

			break;
		case R.id.highest_price:
			searchParams.shopPosition = 2;
			searchParams.shopLevel = 1;
			searchParams.goodsCount = 0;
			if (items == null) {
			} else if (items.size() != 0) {
				items.clear();
			}
			services.startChannelList(activity, this, searchParams, true);
			this.conditionPopup.dismiss();
			priceView.setText("价格最高");
			heatView.setText("不限热度");

			break;
		// Both title buttons open the sliding menus through the static HomeMainActivity.instance.
		case R.id.channel_title_user_button:
			HomeMainActivity.instance.getSlidingMenu().showMenu();
			break;
		case R.id.channel_title_menu_button:
			HomeMainActivity.instance.getSlidingMenu().showSecondaryMenu();
			break;
		case R.id.channel_title_serarch_button:
			Intent sintent = new Intent(HomeMainActivity.instance,
					SearchHistoryActivity.class);
			HomeMainActivity.instance.startActivity(sintent);
			break;
		// Builds a new trade-side popup anchored to the channel selector; its all-goods label uses
		// title from setTitle.
		case R.id.ll_select_channel:
			conditionPopup = new BackgroundPopup(channelSelector);

			windowManager = (WindowManager) activity
					.getSystemService(Context.WINDOW_SERVICE);
			screenWidth = windowManager.getDefaultDisplay().getWidth();
			screenHeight = windowManager.getDefaultDisplay().getHeight();
			inflater = (LayoutInflater) activity
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			popupView = inflater.inflate(R.layout.channel_selection_pop, null,
					false);

			allGoodsButton = (Button) popupView
					.findViewById(R.id.channel_all_goods);
			sellGoodsButton = (Button) popupView.findViewById(R.id.sell_goods);
			buyGoodsButton = (Button) popupView.findViewById(R.id.buy_goods);

			allGoodsButton.setOnClickListener(this);
			sellGoodsButton.setOnClickListener(this);
			buyGoodsButton.setOnClickListener(this);

			allGoodsButton.setText("全部" + title);

			conditionPopup.setContent(popupView);
			conditionPopup.setYOffset(20);
			conditionPopup.setAlignment(0);
			conditionPopup.show();
			break;
		case R.id.channel_search_btn:
			// Typed text is searched first and then cleared. With nothing typed, a hint that
			// differs from the default string is searched. Otherwise the generic search screen
			// opens through an implicit action.
			if (!TextUtils.isEmpty(searchInput.getText().toString())) {
				Intent intent = new Intent(HomeMainActivity.instance,
						SearchHomeActivity.class);
				intent.putExtra("key", searchInput.getText().toString());
				HomeMainActivity.instance.startActivity(intent);
				searchInput.setText("");

			} else {
				if (!searchInput
						.getHint()
						.toString()
						.equals(HomeMainActivity.instance
								.getResources()
								.getString(R.string.home_search_defualt_text))) {
					Intent intent = new Intent(HomeMainActivity.instance,
							SearchHomeActivity.class);
					intent.putExtra("key", searchInput.getHint().toString());
					HomeMainActivity.instance.startActivity(intent);
				} else {
					HomeMainActivity.instance.startActivity(new Intent(
							"com.caldedor.search.home"));
				}
			}
			break;
		case R.id.address_select:
			Intent intent = new Intent(activity, ChangeCityActivity.class);
			// Request code 4 identifies this request when the activity receives the city result.
			activity.startActivityForResult(intent, 4);
			break;
		case R.id.heat_select:
			conditionPopup = new BackgroundPopup(heatContainer);
			inflater = (LayoutInflater) activity
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			popupView = inflater.inflate(R.layout.channel_condition_heat_pop,
					null, false);

			defaultHeatButton = (Button) popupView
					.findViewById(R.id.default_heat);
			defaultHeatButton.setOnClickListener(this);
			newReleaseButton = (Button) popupView.findViewById(R.id.new_release);
			// The new_release button is relabelled to match the heat label that its choice sets.
			newReleaseButton.setText("信誉度");
			newReleaseButton.setOnClickListener(this);
			businessVolumeButton = (Button) popupView
					.findViewById(R.id.business_volume);
			businessVolumeButton.setOnClickListener(this);
			pageVolumeButton = (Button) popupView.findViewById(R.id.page_volume);
			pageVolumeButton.setOnClickListener(this);

			conditionPopup.setContent(popupView);
			conditionPopup.setYOffset(20);
			conditionPopup.setAlignment(0);
			conditionPopup.show();
			break;
		case R.id.price_select:
			conditionPopup = new BackgroundPopup(priceContainer);

			inflater = (LayoutInflater) activity
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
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

			conditionPopup.setContent(popupView);
			conditionPopup.setYOffset(20);
			conditionPopup.setAlignment(0);
			conditionPopup.show();
			break;
		// shopRating picks the trade side: 0 all, 1 selling, 2 buying. The title shows the chosen
		// side.
		case R.id.channel_all_goods:
			titleView.setText("百闻" + title);
			// Each trade-side choice resets the title colour to white along with the text.
			ColorStateList csl = activity.getResources().getColorStateList(
					R.color.white);
			titleView.setTextColor(csl);
			searchParams.shopLevel = 1;
			searchParams.shopRating = 0;
			if (items == null) {
			} else if (items.size() != 0) {
				items.clear();
			}
			services.startChannelList(activity, this, searchParams, true);
			this.conditionPopup.dismiss();
			break;
		case R.id.sell_goods:
			searchParams.shopLevel = 1;
			searchParams.shopRating = 1;
			if (items == null) {
			} else if (items.size() != 0) {
				items.clear();
			}
			services.startChannelList(activity, this, searchParams, true);
			this.conditionPopup.dismiss();
			titleView.setText(title + "-出售");
			ColorStateList csl3 = activity.getResources().getColorStateList(
					R.color.white);
			titleView.setTextColor(csl3);
			break;
		case R.id.buy_goods:
			searchParams.shopLevel = 1;
			searchParams.shopRating = 2;
			if (items == null) {
			} else if (items.size() != 0) {
				items.clear();
			}
			services.startChannelList(activity, this, searchParams, true);
			this.conditionPopup.dismiss();
			titleView.setText(title + "-求购");
			ColorStateList csl2 = activity.getResources().getColorStateList(
					R.color.white);
			titleView.setTextColor(csl2);

			break;
		}

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Positions at or past the adapter's item count, such as a footer row, are ignored; only
		// the item id is passed on to the detail screen.
		if (position < adapter.getItems().size()) {
			int itemState = ((StallItem) adapter.getItems().get(position)).state;
			int itemId = ((StallItem) adapter.getItems().get(position)).id;
			int itemTerminal = ((StallItem) adapter.getItems().get(position)).terminal;
			int itemIsReaded = ((StallItem) adapter.getItems().get(position)).isReaded;

			UiHelper.openInformationDetails(activity, itemId);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The last row is in view when first plus visible equals total. Example: first 12, visible
		// 8, total 20 gives 20 == 20. With currentPage 2 and totalPage 5, page 3 is requested.
		lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;

		// 按照最后一条显示的item来自动加载
		if (totalItemCount > 0) {
			if (lastVisibleItem == this.totalItemCount) {
				if (totalPage > currentPage) {
					// 上拉加载
					AppUtils.updateFooterView(listView, loadingView,
							currentPage, totalPage);
					searchParams.shopLevel = currentPage + 1;
					// Sends only when no request for the next page is outstanding. requestNum
					// moves ahead of currentPage until that page arrives and onSuccess updates
					// currentPage, or the request fails and onError moves it back.
					if (requestNum == currentPage) {
						services.startChannelList(activity, this, searchParams,
								false);
						requestNum = requestNum + 1;
						System.out.println("currentpage:" + currentPage);
						System.out.println("requestNum:" + requestNum);
					}
				}
			}
		}
	}

	/**
	 * Scroll state changes need no handling; loading is driven entirely by onScroll.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
