/*
 * Shows the user's trade records as a paged list, fetched through CaldedorServices and shown by a
 * DealRecordAdapter. Clicks on the title bar and filter bars open popups or the sift screen. Each
 * popup choice edits the shared query, sets reminderType to 1 and calls startTrading, with this
 * activity as the ResultListener. onSuccess parses the reply, replacing the list for page 1 and
 * appending later pages, while onScroll asks for the next page when the last row shows. The
 * requestedPage counter, shared by onScroll, onSuccess and onError, keeps onScroll from asking for
 * the same next page twice.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.adapter.DealRecordAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.control.BackgroundPopup;
import com.caldedor.json.ResponseParser2;
import com.caldedor.model.DealRecordItem;
import com.caldedor.model.Reminder;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppUtils;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import java.util.ArrayList;
import java.util.Map;

public class MyDealRecord extends BaseActivity 
implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ResultListener
{	
	// 页面控件.
	private ListView dealListView;
	/**
	 * Rows of the latest successful reply; the filter handlers clear it before a new page-1
	 * request.
	 */
	private ArrayList dealList;
	private LinearLayout selectLayout;
	private LinearLayout stateLayout;
	private LinearLayout heatLayout;
	private LinearLayout priceLayout;
	private DealRecordAdapter dealAdapter;
	private Button sellButton;
	private Button buyButton;
	private Button thirdButton;
	private Button defaultStateButton;
	private Button successStateButton;
	private Button refundStateButton;
	private Button guaranteeStateButton;
	private Button defaultHeatButton;
	private Button newReleaseButton;
	private Button businessVolumeButton;
	private Button pageVolumeButton;
	private Button defaultPriceButton;
	private Button lowestPriceButton;
	private Button highestPriceButton;
	private BackgroundPopup popup;
	private View popupView;
	private View emptyView;
	private View footerView;
	private LayoutInflater inflater;
	private TextView titleText;
	private Button titleSelectButton;
	private Button titleBackButton;
	public TextView stateText;
	public TextView heatText;
	public TextView priceText;
	private ImageView popSecondImage;
	private TextView buyEmptyText;
	private TextView sellEmptyText;
	
	/**
	 * Sort direction for the next browse-volume choice: true sends reminderMinute 0 and false
	 * sends 1, and each press flips it. businessVolumeAsc does the same for trade volume, and the
	 * two flip independently.
	 */
	public boolean pageVolumeAsc = true;
	public boolean businessVolumeAsc = true;
	/**
	 * Last parsed reply; the keys read are state, msg, totalsize, currentpage, pagesize, totalpage
	 * and list.
	 */
	public Map response;
	/**
	 * Conditions from the sift screen, replaced on each result from it.
	 */
	private Reminder selectedQuery;

	// 底部加载的一些变量.
	public int lastVisibleItem;
	private int totalItems = 0;
	/**
	 * Highest page asked for so far. onScroll asks only when it equals currentPage and then bumps
	 * it; onSuccess and onError set it back to currentPage.
	 */
	public int requestedPage = 1;
	public int totalSize;
	/**
	 * Paging values from the last successful reply. Each is 0 when its key is missing, and with
	 * totalPage 0 onScroll never loads more.
	 */
	public int currentPage;
	public int pageSize;
	public int totalPage;
	/**
	 * True until the first page-1 reply is handled; it picks which empty message shows.
	 */
	private boolean firstLoad = true;
	
	// 保存当前加载页面的参数.
	Reminder query;
	
	// 当前列表所用的参数(query 或筛选结果), 加载更多沿用它.
	private Reminder pageQuery;
	
	/**
	 * Built with this activity; bound in onCreate and unbound in onDestroy.
	 */
	private ServiceConnection serviceConnection =  new DealRecordServiceConnection(this);

	ArrayList cacheList = new ArrayList();
	
	/**
	 * Not assigned in this class; every startTrading call, from onActivityResult, onScroll and
	 * onClick, goes through it.
	 */
	CaldedorServices services;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.my_deal_record);

		// 加载底部进度条.
		footerView = AppUtils.createFootLoadingView(MyDealRecord.this);
		
		// This is an app-wide static flag. It is set here for the opening buy list before the first
		// response, and the empty-state branch reads it.
		AppState.locationReady = true;

		// 列表的控件.
		dealAdapter = new DealRecordAdapter(MyDealRecord.this);

		// 查询变量.
		query = new Reminder();
		selectedQuery = new Reminder();

		// reminderStart picks the list kind: the sell handler sets 1, buy sets 2 and the third
		// popup button sets 3. The screen opens on 2, matching locationReady true above.
		query.reminderStart = 2;
		// pageQuery and query are the same object here, so the page number that onScroll writes
		// also lands in query until a sift result replaces pageQuery.
		pageQuery = query;

		// 空白的页面.
		buyEmptyText = (TextView) findViewById(R.id.buy_empty);
		sellEmptyText = (TextView) findViewById(R.id.sell_empty);
		emptyView = findViewById(R.id.empty_select);

		// 按钮返回.
		titleBackButton = (Button) findViewById(R.id.deal_record_title_back_button);
		titleBackButton.setOnClickListener(this);

		// 选择按钮.
		titleSelectButton = (Button) findViewById(R.id.deal_record_title_select_button);
		titleSelectButton.setOnClickListener(this);

		// 列表控件.
		dealListView = (ListView) findViewById(R.id.deal_record_list);
		dealListView.setOnItemClickListener(this);

		// 标题控件.
		titleText = (TextView) findViewById(R.id.deal_record_buy_message_title);

		// 选择按钮控件.
		stateText = (TextView) findViewById(R.id.deal_state_select);
		heatText = (TextView) findViewById(R.id.heat_select);
		priceText = (TextView) findViewById(R.id.price_select);

		// 绑定选择点击事件.
		selectLayout = (LinearLayout) findViewById(R.id.deal_record_select);
		selectLayout.setOnClickListener(this);

		// 绑定状态点击事件.
		stateLayout = (LinearLayout) findViewById(R.id.deal_state);
		stateLayout.setOnClickListener(this);

		// 绑定热度点击事件.
		heatLayout = (LinearLayout) findViewById(R.id.heat);
		heatLayout.setOnClickListener(this);

		// 绑定价格点击事件.
		priceLayout = (LinearLayout) findViewById(R.id.price);
		priceLayout.setOnClickListener(this);

		// 设置滚动事件.
		dealListView.setOnScrollListener(this);

		// 绑定服务.
		Intent i = new Intent(this, CaldedorServices.class);
		// BIND_AUTO_CREATE creates the service if it is not running; onDestroy unbinds the same
		// connection.
		bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() 
	{
		// 解绑定服务.
		unbindService(serviceConnection);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Request code 10 matches the startActivityForResult in the sift button handler. A
		// cancelled or other result leaves the list as it is.
		if (resultCode == RESULT_OK && requestCode == 10)
		{
			// 从筛选页面返回(压入请求).
			selectedQuery = (Reminder)(data.getBundleExtra("selectinfo").getSerializable("info"));
			
			// The popup labels reset because the sift result replaces query as the list's
			// conditions; query itself keeps its popup choices.
			stateText.setText("不限状态");
			heatText.setText("不限热度");
			priceText.setText("不限价格");
			
			// Keeps the current sell, buy or third list kind, then makes the sift result the query
			// that load-more reuses.
			selectedQuery.reminderStart = query.reminderStart;
			pageQuery = selectedQuery;
			
			services.startTrading(this, this, selectedQuery, true);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	// ---------------------------底部加载控制----------------------------------//

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
	{
		// The two are equal when the last row of the list is on screen.
		lastVisibleItem = firstVisibleItem + visibleItemCount;
		totalItems = totalItemCount;
		
		if (lastVisibleItem == totalItems)
		{
			if (totalPage > currentPage)
			{
				/* 更新底部加载条 */
				AppUtils.updateFooterView(dealListView, footerView, currentPage, totalPage);
				
				// reminderType carries the page number to ask for. Filter choices set it to 1, and
				// this writes the next page, for example 3 when page 2 is shown.
				pageQuery.reminderType = currentPage + 1;

				// 只在上一页已返回时请求下一页.
				if (requestedPage == currentPage)
				{
					// Example: with page 1 shown and requestedPage 1, page 2 is asked for and
					// requestedPage becomes 2. Further scroll events see 2 against 1 and send
					// nothing until page 2 arrives and onSuccess sets requestedPage to 2.
					services.startTrading(this, this, pageQuery, false);
					requestedPage++;
				}
			}
		}
	}

	public void onScrollStateChanged(AbsListView arg0, int arg1) 
	{
	}

	// ---------------------------响应服务器----------------------------------//

	@Override
	public final void onError(final int code)
	{
		AppUtils.updateFooterView(dealListView, footerView, currentPage, totalPage);
		// Example: with page 2 shown and page 3 asked for, requestedPage is 3. A failure sets it
		// to 2, so the guard in onScroll passes again for page 3.
		requestedPage = currentPage;
		// -99 closes the screen; any other error refreshes the footer and lets the page be asked again.
		if (code == -99)
		{
			MyDealRecord.this.finish();
		}
	}

	@Override
	public final void onSuccess(final String responseString, final int code)
	{
		// Only reply code 56 is handled. Any other code, and a null or empty string, leave the
		// list and the footer untouched.
		switch (code)
		{
			case 56:
				if (responseString!=null&&!responseString.equals("")){
System.out.println("dis:::::"+responseString);	
response = ResponseParser2.parseTradeRecordPage(responseString, null);
					if (response != null){
						// A missing state counts as 0, which is success, and state must be numeric
						// text for parseInt. Any other value shows the reply's msg and keeps the
						// current list.
						if (Integer.parseInt(response.get("state") == null ? "0" : response.get("state").toString()) != 0)
						{
							/* 失败 */
							Toast.makeText(MyDealRecord.this, response.get("msg").toString(),Toast.LENGTH_SHORT).show();
						}
						else
						{
							// These values are cast to Integer, so the parser must return Integer
							// objects for them; a missing key gives 0.
							totalSize = (response.get("totalsize") == null ? 0: ((Integer) response.get("totalsize")).intValue());
							currentPage = (response.get("currentpage") == null ? 0: ((Integer) response.get("currentpage")).intValue());
							pageSize = (response.get("pagesize") == null ? 0: ((Integer) response.get("pagesize")).intValue());
							totalPage = (response.get("totalpage") == null ? 0: ((Integer) response.get("totalpage")).intValue());
								
							// Page 1 replaces the whole list and resets the guard; any later page
							// is appended.
							if (currentPage == 1)
							{
								requestedPage = 1;
								
								if (response.get("list") != null)
								{
									dealList = (ArrayList) response.get("list");
									if (dealList.size() == 0)
									{
										// After the first load, an empty result, such as a filter
										// with no matches, shows the shared empty view instead of
										// the buy or sell message.
										if (!firstLoad)
										{
											dealListView.setVisibility(View.VISIBLE);
											dealListView.setEmptyView(emptyView);
											buyEmptyText.setVisibility(View.GONE);
											sellEmptyText.setVisibility(View.GONE);
										}
										else
										{
											// On the first load the message follows the list kind:
											// the sell handler clears locationReady, while buy and
											// third set it.
											if (AppState.locationReady)
											{
												// 购买时显示的空白问题.
												dealListView.setVisibility(View.GONE);
												buyEmptyText.setVisibility(View.VISIBLE);
												sellEmptyText.setVisibility(View.GONE);
											}
											else
											{
												// 卖出时显示的空白问题.
												dealListView.setVisibility(View.GONE);
												buyEmptyText.setVisibility(View.GONE);
												sellEmptyText.setVisibility(View.VISIBLE);
											}
										}
									}
									else
									{
										dealListView.setVisibility(View.VISIBLE);
										buyEmptyText.setVisibility(View.GONE);
										sellEmptyText.setVisibility(View.GONE);
									}
										
									dealAdapter.setItems(dealList);
									// The adapter is attached again for every page-1 reply, not
									// only notified, so the fresh list is shown from its start.
									dealListView.setAdapter(dealAdapter);
								}
									
								// 首次加载已完成.
								firstLoad = false;
							}
							else
							{
								// onError moved the guard back; a retried request that then succeeds
								// brings it level with the page again.
								requestedPage = currentPage;
								if (response.get("list") != null)
								{
									dealList = (ArrayList) response.get("list");
									// addItems keeps rows from earlier pages; dealList holds only
									// this page's rows.
									dealAdapter.addItems(dealList);
									dealAdapter.notifyDataSetChanged();
								}
							}
						}
					}
						
					/* 更新底部进度条 */
					AppUtils.updateFooterView(dealListView, footerView, currentPage, totalPage);
				}
				break;
		}
	}

	// ---------------------------点击处理----------------------------------//
	public void onClick(View arg) 
	{
		// Popup openers build a new BackgroundPopup anchored to their bar and register this
		// activity on its buttons. The button handlers then dismiss the popup held in the popup
		// field.
		switch (arg.getId())
		{
		case R.id.deal_record_title_back_button:
			finish();
			break;
			
		case R.id.deal_state:
			// 不限状态
			// 交易成功
			// 退款中
			// 担保中
			popup = new BackgroundPopup(stateLayout);
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popupView = inflater.inflate(R.layout.deal_state_pop, null, false);
			defaultStateButton = (Button)popupView.findViewById(R.id.defaut_deal);
			defaultStateButton.setOnClickListener(this);
			successStateButton = (Button) popupView.findViewById(R.id.deal_sucess);
			successStateButton.setOnClickListener(this);
			refundStateButton = (Button) popupView.findViewById(R.id.refund);
			refundStateButton.setOnClickListener(this);
			guaranteeStateButton = (Button)popupView.findViewById(R.id.guarantee);
			guaranteeStateButton.setOnClickListener(this);
			popup.setContent(popupView);
			popup.setYOffset(20);
			popup.setAlignment(0);
			popup.show();
			break;
			
		case R.id.guarantee:
			// 担保中.
			query.reminderType = 1;
			// reminderRepeat holds the state choice, 0 to 3 across the four state buttons. Only
			// that field and the page change, so earlier heat and price picks on query stay in
			// force.
			query.reminderRepeat = 1;
			if (dealList != null && dealList.size() != 0)
			{
				dealList.clear();
			}
			// Load-more follows query again, so any sift-screen conditions stop applying to later
			// pages as well.
			pageQuery = query;
			services.startTrading(this, this, query, true);
			popup.dismiss();
			stateText.setText("担保中");
			break;
			
		case R.id.refund:
			// 退款中.
			query.reminderType = 1;
			query.reminderRepeat = 3;
			if (dealList != null && dealList.size() != 0)
			{
				dealList.clear();
			}
			pageQuery = query;
			services.startTrading(this, this, query, true);
			popup.dismiss();
			stateText.setText("退款中");
			break;
			
		case R.id.deal_sucess:
			// 交易成功.
			query.reminderType = 1;
			query.reminderRepeat = 2;
			if (dealList != null && dealList.size() != 0)
			{
				dealList.clear();
			}
			pageQuery = query;
			services.startTrading(this, this, query, true);
			popup.dismiss();
			stateText.setText("交易成功");
			break;
			
		case R.id.defaut_deal:
			// 不限状态.
			query.reminderRepeat = 0;
			query.reminderType = 1;
			if (dealList != null && dealList.size() != 0)
			{
				dealList.clear();
			}
			pageQuery = query;
			services.startTrading(this, this, query, true);
			popup.dismiss();
			stateText.setText("不限状态");
			break;
			
		case R.id.heat:
			// 不限热度.
			// 最新发布.
			// 交易量.
			// 浏览量.
			popup = new BackgroundPopup(heatLayout);
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popupView = inflater.inflate(R.layout.channel_condition_heat_pop, null, false);
			defaultHeatButton = (Button)popupView.findViewById(R.id.default_heat);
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
			popup.show();
			break;
		case R.id.page_volume:
			// The first press sends reminderMinute 0 and flips the flag to false; the next press
			// sends 1, then 0 again.
			if (pageVolumeAsc)
			{
				query.reminderMinute = 0;
			}
			else
			{
				query.reminderMinute = 1;
			}
			pageVolumeAsc = !pageVolumeAsc ? true : false;

			// 浏览量.
			query.reminderWeek = 3;
			// reminderWeek holds the heat choice: 0 default, 1 newest, 2 trade volume, 3 browse
			// volume.
			query.reminderType = 1;
			if (dealList != null && dealList.size() != 0)
			{
				dealList.clear();
			}
			pageQuery = query;
			services.startTrading(this, this, query, true);
			popup.dismiss();
			heatText.setText("浏览量");
			break;
			
		case R.id.business_volume:
			if (businessVolumeAsc)
			{
				query.reminderMinute = 0;
			}
			else
			{
				query.reminderMinute = 1;
			}
			businessVolumeAsc = !businessVolumeAsc ? true : false;
			
			// 交易量.
			query.reminderWeek = 2;
			query.reminderType = 1;
			if (dealList != null && dealList.size() != 0)
			{
				dealList.clear();
			}
			pageQuery = query;
			services.startTrading(this, this, query, true);
			popup.dismiss();
			heatText.setText("交易量");
			break;
			
		case R.id.new_release:
			// 最新发布.
			query.reminderWeek = 1;
			// reminderMinute is left as the last volume choice set it.
			query.reminderType = 1;
			if (dealList != null && dealList.size() != 0)
			{
				dealList.clear();
			}
			pageQuery = query;
			services.startTrading(this, this, query, true);
			popup.dismiss();
			heatText.setText("最新发布");
			break;
			
		case R.id.default_heat:
			// 默认热度.
			query.reminderWeek = 0;
			query.reminderType = 1;
			if (dealList != null && dealList.size() != 0)
			{
				dealList.clear();
			}
			pageQuery = query;
			services.startTrading(this, this, query, true);
			popup.dismiss();
			heatText.setText("不限热度");
			break;

		case R.id.price:
			// 不限价格.
			// 最低价格.
			// 最高价格.
			popup = new BackgroundPopup(priceLayout);
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popupView = inflater.inflate(R.layout.channel_condition_price_pop, null, false);
			defaultPriceButton = (Button)popupView.findViewById(R.id.default_price);
			defaultPriceButton.setOnClickListener(this);
			lowestPriceButton = (Button) popupView.findViewById(R.id.lowest_price);
			lowestPriceButton.setOnClickListener(this);
			highestPriceButton = (Button) popupView.findViewById(R.id.highest_price);
			highestPriceButton.setOnClickListener(this);
			popup.setContent(popupView);
			popup.setYOffset(20);
			popup.setAlignment(0);
			popup.show();
			break;
			
		case R.id.highest_price:
			// 最高价格.
			query.reminderEnd = 2;
			// reminderEnd holds the price order across the three price handlers: 0 default, 1
			// lowest, 2 highest.
			query.reminderType = 1;
			if (dealList != null && dealList.size() != 0)
			{
				dealList.clear();
			}
			pageQuery = query;
			services.startTrading(this, this, query, true);
			popup.dismiss();
			priceText.setText("最高价格");
			break;
			
		case R.id.lowest_price:
			// 最低价格.
			query.reminderEnd = 1;
			query.reminderType = 1;
			if (dealList != null && dealList.size() != 0)
			{
				dealList.clear();
			}
			pageQuery = query;
			services.startTrading(this, this, query, true);
			popup.dismiss();
			priceText.setText("最低价格");
			break;
			
		case R.id.default_price:
			// 不限价格.
			query.reminderEnd = 0;
			query.reminderType = 1;
			if (dealList != null && dealList.size() != 0)
			{
				dealList.clear();
			}
			pageQuery = query;
			services.startTrading(this, this, query, true);
			popup.dismiss();
			priceText.setText("不限价格");
			break;
			
		case R.id.deal_record_title_select_button:
			Intent iinfo = new Intent(this, MessageManagerSiftActivity.class);
			// onActivityResult checks request code 10; flag 1 is passed to the sift screen as is.
			iinfo.putExtra("flag", 1);
			startActivityForResult(iinfo, 10);
			break;

		case R.id.deal_record_select:
			// 选择事件.
			// 卖出.
			// 买入.
			popup = new BackgroundPopup(selectLayout);
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popupView = inflater.inflate(R.layout.deal_record_select_pop, null,
					false);
			sellButton = (Button) popupView.findViewById(R.id.deal_record_sell);
			buyButton = (Button) popupView.findViewById(R.id.deal_record_buy);
			thirdButton = (Button) popupView.findViewById(R.id.deal_pop_third);
			
			popSecondImage = (ImageView) popupView.findViewById(R.id.pop_second_imag);
			// The second image and the third button are hidden, so the popup offers only sell and
			// buy; the third button still has its listener.
			popSecondImage.setVisibility(View.GONE);
			thirdButton.setVisibility(View.GONE);
			sellButton.setOnClickListener(this);
			buyButton.setOnClickListener(this);
			thirdButton.setOnClickListener(this);
			popup.setContent(popupView);
			popup.setYOffset(20);
			popup.setAlignment(0);
			popup.applyBackground(getResources().getDrawable(R.drawable.bg_input_shadow));
			popup.show();
			break;
			
		case R.id.deal_record_sell:
			// 加载卖出列表.
			AppState.locationReady = false;
			popup.dismiss();
			query.reminderType = 1;
			query.reminderStart = 1;
			if (dealList != null && dealList.size() != 0)
			{
				dealList.clear();
			}
			pageQuery = query;
			services.startTrading(this, this, query, true);
			titleText.setText("我的交易记录-卖出");
			break;
			
		case R.id.deal_pop_third:
			// 加载回应求购列表.
			AppState.locationReady = true;
			popup.dismiss();
			query.reminderType = 1;
			// The third list shares the buy list's empty message, since locationReady is true for
			// both.
			query.reminderStart = 3;
			if (dealList != null && dealList.size() != 0)
			{
				dealList.clear();
			}
			pageQuery = query;
			services.startTrading(this, this, query, true);
			titleText.setText("我的交易记录-回应求购");
			break;
			
		case R.id.deal_record_buy:
			// 加载买入列表.
			AppState.locationReady = true;
			popup.dismiss();
			query.reminderType = 1;
			query.reminderStart = 2;
			if (dealList != null && dealList.size() != 0)
			{
				dealList.clear();
			}
			pageQuery = query;
			services.startTrading(this, this, query, true);
			titleText.setText("我的交易记录-买入");
			break;
		}
	}
	// ---------------------------列表点击----------------------------------//

	public void onItemClick(AdapterView parent, View v, int position, long id) 
	{
			// position indexes the adapter's items directly.
			int buyerID = ((DealRecordItem) dealAdapter.getItems().get(position)).buyerId;

			// 获取信息id.
			int productID = ((DealRecordItem) dealAdapter.getItems().get(position)).productId;
			
			if (AppState.locationReady)
			{
				int sellerID = ((DealRecordItem) dealAdapter.getItems().get(position)).buyerId;
			}
			else
			{
				AppState.getUserId(this);
			}
			
			int messageStyle = ((DealRecordItem) dealAdapter.getItems().get(position)).dealState;
			
			// Opens the details screen with the clicked row's productId.
			UiHelper.openInformationDetails(MyDealRecord.this,productID);
	}

	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) 
	{
		// Returning false leaves the long press unconsumed.
		return false;
	}
	
	protected void onPause()
	{
		super.onPause();
		
		// Pairs with the stage call in onResume, so each visible period stages the MyDealRecord
		// value on resume and commits it on pause.
		UiHelper.commitPendingValue();
	}

	protected void onResume()
	{
		super.onResume();

		UiHelper.stagePendingValue("MyDealRecord");
	}
}
