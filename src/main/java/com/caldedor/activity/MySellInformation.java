/*
 * Shows a paged list of sell listings, either the signed-in user's own or, when started with the
 * "sell" extra set to 1, another user's picked by the "byid" extra, and lets the owner filter,
 * sort and manage them. Popup choices and the sift screen's result change a SellFilter and ask the
 * service for page 1, while scrolling to the bottom asks for the next page with the filter held in
 * listFilter. Results come back through onSuccess, keyed by a request code (49 list page, 51
 * stall-action result, 83 limited-free eligibility), or through onError. currentPage, totalPage
 * and loadedPage together decide when a further page may be requested, and the service field must
 * be set before any tap or scroll sends a request.
 */
package com.caldedor.activity;

import android.app.Dialog;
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

import com.caldedor.adapter.MyPublishInformationAdapter;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的出售
 */
public class MySellInformation extends BaseActivity implements
        View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, ResultListener {

    /**初始化title空间*/
    private Button backButton,selectButton;
    /**当前标题*/
    public TextView dealStateText,heatText,priceText;
    /**排序类型布局大小*/
    private LinearLayout dealStateLayout , heatLayout, priceLayout;
    /**
     * Reused by every popup (filter bars and long-press menu) to inflate a fresh content view each
     * time one opens.
     */
    private LayoutInflater inflater = null; 
    /**信息列表*/
    private ListView  listView ;
    /**我的出售列表适配器*/
    private MyPublishInformationAdapter adapter ;
	/**弹出菜单*/
    private BackgroundPopup popup;
    /** 弹出菜单内容**/
    private View popupView;
    /**当前页数*/
    int currentPage=0;
    /**总页数*/
    private int totalPage=0,totalCount=0;
    /**最后一个视图项*/
    public int lastVisibleIndex;
    /**列表数据*/
    public Map responseMap;
    /**信息列表*/
	public ArrayList messageList;
    /**页脚*/
    private View footerView ;
    // 弹出菜单按钮
    private Button deleteAllButton,refundButton , dealDefaultButton, dealSuccessButton,
            guaranteeButton, freeButton,  defaultHeatButton,defaultPriceButton
            ,newReleaseButton, businessVolumeButton, pageVolumeButton,lowestPriceButton,highestPriceButton,
            dropButton, allDropButton, broadcastStopButton, joinFreeButton,  addButton,deleteButton, refreshButton;
    // 交易状态图标
    private ImageView iconImage1, iconImage2, iconImage3, iconImage4 ,dealStateIcon;
    /**分页对象集合*/
    public SellFilter filterRequest;
    /**status参数*/
    public UsageStat manageRequest;
	/**选择对象集合*/
	public SellFilter selectedFilter;
	/**当前列表所用的条件，加载更多沿用它*/
	private SellFilter listFilter;
	/**是否初次载入*/
	private boolean initialLoad;
	/**空View*/
	private View emptyView;
	/**
	 * Listing picked by the last long press; only refreshed when the last list response carried a
	 * list.
	 */
	public BuyInformationItem selectedItem;
	/**页面总大小*/
	private int totalSize;
	/**
	 * Page size from the last list response's "pagesize", 0 when absent.
	 */
	private int pageSize;
	// 服务
    CaldedorServices service;
    // 顺序标志
    public boolean pageVolumeAsc = true, businessVolumeAsc = true;
    /** 是否参加免费活动*/
	public boolean joinedFree = false;
	/**
	 * Adapter position of the item that opened the long-press menu.
	 */
	public int selectedPosition;
	/**
	 * 1 when showing another user's listings: the sift button and condition bar are hidden and
	 * load-more goes through startSellListById instead of the filter request.
	 */
	int sellMode = 0;
	/**
	 * 0 means the signed-in user's own list; any other value is compared with the signed-in user
	 * to decide whether the long-press menu may open.
	 */
	int targetUserId = 0;
	/**加载页数*/
	public int loadedPage = 1;
	/**空View*/
	private TextView emptySelectText;
	/**
	 * Set from the "flag" field of a code-83 response (1 gives true); chooses between opening
	 * LimitedTimeFreeActivity and showing the daily-limit dialog.
	 */
	private boolean limitedFreeFlag = false;
	/**服务连接*/
    private ServiceConnection serviceConnection = new SellInformationServiceConnection(this);
    // 当前选择的货源id
    private int selectedId = -1;
    // 是否已经收到是否可以发起送闲置的请求
    private boolean flagReceived = false;
    ArrayList pendingList = new ArrayList();

    /**
     * Called for a failed request. Setting loadedPage back to currentPage reopens the load-more
     * guard in onScroll, so the next scroll to the bottom retries the same page; code -99 closes
     * the screen.
     */
    @Override
	public final void onError(int what) {
		loadedPage = currentPage;
		AppUtils.updateFooterView(listView, footerView, currentPage, totalPage);
		if (what == -99) {
			finish();
		}	
	}

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Every filter or sort choice sets page back to 1 before requesting, so the list is
        // rebuilt from the first page and is not appended to the old results.
        switch (v.getId()) {
	        // 标题
	        case R.id.my_sell_information_title_back_button:
	            finish();
	            break;
	
	        // Request code 10 is the one onActivityResult matches to read the sift result back.
	        case R.id.my_sell_information_title_select_button:  //筛选
	        	Intent intent = new Intent(this, MessageManagerSiftActivity.class);
        		intent.putExtra("flag", 0);
        		startActivityForResult(intent, 10);
	        	break;
	        
        // 排序方式
        case R.id.deal_state:
            // 弹出选择类型（交易状态）
            popup = new BackgroundPopup(dealStateLayout);
            // Each open inflates a new popup view and rebinds its buttons, so the button fields
            // and popup always point at the most recently shown popup, which is what the choice
            // cases below dismiss.
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            popupView = inflater.inflate(R.layout.deal_state_pop, null, false);
            // 交易状态
            // 查询不限状态的交易状态
            dealDefaultButton = (Button) popupView.findViewById(R.id.defaut_deal);
            dealDefaultButton.setOnClickListener(this);
            // 交易成功
            dealSuccessButton = (Button) popupView.findViewById(R.id.deal_sucess);
            dealSuccessButton.setOnClickListener(this);
            // 退款中
            refundButton = (Button) popupView.findViewById(R.id.refund);
            refundButton.setOnClickListener(this);
            // 担保中
            guaranteeButton = (Button) popupView.findViewById(R.id.guarantee);
            guaranteeButton.setOnClickListener(this);
            // 状态图标
            dealStateIcon = (ImageView) popupView.findViewById(R.id.iv);
            dealStateIcon.setVisibility(View.VISIBLE);
            // 限免按钮
            freeButton = (Button) popupView.findViewById(R.id.free);
            // The limited-free option is shown only in this deal-state popup; choosing it filters
            // with dealState 4.
            freeButton.setVisibility(View.VISIBLE);
            freeButton.setOnClickListener(this);
           
            // 设置背景大小和位置，显示
            popup.setContent(popupView);
            popup.setYOffset(20);
            popup.setAlignment(0);
            popup.show();
            break;
            
        case R.id.heat:
            // 弹出热必类型（不限热度,最新发布）
            popup = new BackgroundPopup(heatLayout);
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            popupView = inflater.inflate(R.layout.channel_condition_heat_pop, null, false);
            // 默认
            defaultHeatButton = (Button) popupView.findViewById(R.id.default_heat);
            defaultHeatButton.setOnClickListener(this);
            // 最新发布
            newReleaseButton = (Button) popupView.findViewById(R.id.new_release);
            newReleaseButton.setOnClickListener(this);
            // 交易量
            businessVolumeButton = (Button) popupView.findViewById(R.id.business_volume);
            businessVolumeButton.setOnClickListener(this);
            // 页面量
            pageVolumeButton = (Button) popupView.findViewById(R.id.page_volume);
            pageVolumeButton.setOnClickListener(this);
            // 设置背景大小和位置，显示
            popup.setContent(popupView);
            popup.setYOffset(20);
            popup.setAlignment(0);
            popup.show();
            break;
        case R.id.price:
            // 弹出热必类型（不限价格,最低价格,最高价格）
            popup = new BackgroundPopup(priceLayout);
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            popupView = inflater.inflate(R.layout.channel_condition_price_pop, null, false);
            // 不限价格
            defaultPriceButton = (Button) popupView.findViewById(R.id.default_price);
            defaultPriceButton.setOnClickListener(this);
            // 最低价格
            lowestPriceButton = (Button) popupView.findViewById(R.id.lowest_price);
            lowestPriceButton.setOnClickListener(this);
            // 最高价格
            highestPriceButton = (Button) popupView.findViewById(R.id.highest_price);
            highestPriceButton.setOnClickListener(this);
           
            // 设置背景大小和位置，显示
            popup.setContent(popupView);
            popup.setYOffset(20);
            popup.setAlignment(0);
            popup.show();
            break;
            
        // 交易状态
        case R.id.defaut_deal:
            // 交易状态：默认所有状态
            filterRequest.dealState = 0;
            filterRequest.page = 1;
            // listFilter and filterRequest become the same object here, so a later load-more that
            // writes listFilter.page also changes filterRequest.page; each choice here sets page
            // back to 1 before sending.
            listFilter = filterRequest;
            // The last argument is true for every page-1 request in this class and false for every
            // load-more request.
            service.startSellList(this, this, filterRequest, true);
            popup.dismiss();
            dealStateText.setText("不限状态");
            break;
        case R.id.deal_sucess:
            // 交易状态：交易成功
            filterRequest.page = 1;
            // Deal-state codes as labelled by these cases: 0 any, 1 guarantee, 2 success, 3
            // refund, 4 limited free.
            filterRequest.dealState = 2;
            listFilter = filterRequest;
            service.startSellList(this, this, filterRequest, true);
            popup.dismiss();
            dealStateText.setText("交易成功");
            break;
        case R.id.refund:
            // 交易状态：退款中
            filterRequest.page = 1;
            filterRequest.dealState = 3;
            listFilter = filterRequest;
            service.startSellList(this, this, filterRequest, true);
            popup.dismiss();
            dealStateText.setText("退款中");
            break;
        case R.id.guarantee:
            // 交易状态：担保中
            filterRequest.page = 1;
            filterRequest.dealState = 1;
            listFilter = filterRequest;
            service.startSellList(this, this, filterRequest, true);
            popup.dismiss();
            dealStateText.setText("担保中");
            break;
        case R.id.free:
            // 交易状态：限免
            filterRequest.page = 1;
            filterRequest.dealState = 4;
            listFilter = filterRequest;
            service.startSellList(this, this, filterRequest, true);
            popup.dismiss();
            dealStateText.setText("限免中");
            break;
            
        // 热度排序
        case R.id.default_heat:
            // 不限热度
            filterRequest.sortType = 0;
            filterRequest.page = 1;
            listFilter = filterRequest;
            service.startSellList(this, this, filterRequest, true);
            popup.dismiss();
            heatText.setText("不限热度");
            break;
        case R.id.new_release:
            // Sort-type codes as used here: 0 no heat sort, 1 newest, 2 trade volume, 3 page
            // views.
            filterRequest.sortType = 1;
            filterRequest.page = 1;
            listFilter = filterRequest;
            service.startSellList(this, this, filterRequest, true);
            popup.dismiss();
            heatText.setText("最新发布");
            break;
        case R.id.business_volume:
            //交易量
            if (businessVolumeAsc) {
                filterRequest.ascending = 0;
            } else {
                filterRequest.ascending = 1;
            }
            businessVolumeAsc = !businessVolumeAsc;
            filterRequest.sortType = 2;
            filterRequest.page = 1;
            listFilter = filterRequest;
            service.startSellList(this, this, filterRequest, true);
            popup.dismiss();
            heatText.setText("交易量");
            break;
        case R.id.page_volume:
            // 浏览量
            if (pageVolumeAsc) {
                filterRequest.ascending = 0;
            } else {
                filterRequest.ascending = 1;
            }
            pageVolumeAsc = !pageVolumeAsc;
            filterRequest.sortType = 3;
            filterRequest.page = 1;
            listFilter = filterRequest;
            service.startSellList(this, this, filterRequest, true);
            popup.dismiss();
            heatText.setText("浏览量");
            break;
        case R.id.default_price:
            // 不限价格
            filterRequest.priceSort = 0;
            filterRequest.page = 1;
            listFilter = filterRequest;
            service.startSellList(this, this, filterRequest, true);
            popup.dismiss();
            priceText.setText("不限价格");
            break;
        case R.id.lowest_price:
            // 最低价格
            filterRequest.priceSort = 1;
            filterRequest.page = 1;
            listFilter = filterRequest;
            service.startSellList(this, this, filterRequest, true);
            popup.dismiss();
            priceText.setText("最低价格");
            break;
        case R.id.highest_price:
            // 最高价格
            filterRequest.priceSort = 2;
            filterRequest.page = 1;
            listFilter = filterRequest;
            service.startSellList(this, this, filterRequest, true);
            popup.dismiss();
            priceText.setText("最高价格");
            break;
        // popup
        case R.id.sell_information_refresh:
            // 刷新
            manageRequest.shareCount = 5;
            service.startDoStallAction(this, this, manageRequest);
            popup.dismiss();
            break;
        case R.id.drop:
            // 下架
        	manageRequest.shareCount = 2;
        	service.startDoStallAction(this, this, manageRequest);
            popup.dismiss();
            break;
        case R.id.all_drop:
            // 全部下架
        	manageRequest.statName =  "alldel";
            manageRequest.shareCount = 2;
        	service.startDoStallAction(this, this, manageRequest);
            popup.dismiss();
            break;
        case R.id.join_free:
            // 参加限时免费活动
            joinedFree = true;
            manageRequest.shareCount = 3;
            service.startFreeNum(this, this);
            popup.dismiss();
            break;
        default:
            break;
        }
    }
   

    /**
     * 当前界面变量初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_sell_information);
        // 页脚
         footerView = AppUtils.createFootLoadingView(this);
        // 是否是初次载入,默认有更多
        initialLoad = true;
        //出售列表适配器
        adapter = new MyPublishInformationAdapter(this);
        //默认请求对象
		filterRequest = new SellFilter ();
        // 默认选择对象
		selectedFilter = new SellFilter ();
		// The list requests ask for infoType 1. selectedFilter gets the same value again when the
		// sift screen returns one.
		selectedFilter.page = 1;
		// Only filterRequest gets infoType 1 here; a filter returned by the sift screen has it
		// forced to 1 in onActivityResult. listFilter starts as filterRequest, so a
		// scroll-triggered load before any choice uses it.
		filterRequest.infoType = 1;
		listFilter = filterRequest;
		// 管理对象
        manageRequest = new UsageStat();
        manageRequest.viewCount = 1;
        // BIND_AUTO_CREATE creates the service if needed; this binding is released by
        // unbindService in onDestroy.
        bindService(new Intent(this, CaldedorServices.class), serviceConnection,
                Context.BIND_AUTO_CREATE);
        emptyView = findViewById(R.id.empty);
        emptySelectText = (TextView) findViewById(R.id.empty_select);
        // 主标题
        backButton = (Button) findViewById(R.id.my_sell_information_title_back_button);
        backButton.setOnClickListener(this);
        selectButton = (Button) findViewById(R.id.my_sell_information_title_select_button);
        selectButton.setOnClickListener(this);   
          
        //初始化交易状态
        dealStateLayout=(LinearLayout)findViewById(R.id.deal_state);
        dealStateLayout.setOnClickListener(this);
        dealStateText=(TextView)findViewById(R.id.deal_state_select);
        heatText=(TextView)findViewById(R.id.heat_select);
        priceText=(TextView)findViewById(R.id.price_select);
        heatLayout=(LinearLayout)findViewById(R.id.heat);
        heatLayout.setOnClickListener(this);
        priceLayout=(LinearLayout)findViewById(R.id.price);
        priceLayout.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.out_message_list);
        listView.setOnItemClickListener(this);  
        listView.setOnItemLongClickListener(this);
        listView.setOnScrollListener(this);
        Intent i = getIntent();
        if (i!=null)
        {
        	sellMode = i.getIntExtra("sell",0);
        	targetUserId = i.getIntExtra("byid", 0);
        }
        // Viewing someone else's listings hides the sift button and sort/filter bar, so only the
        // scroll-triggered startSellListById path loads pages.
        if (sellMode==1)
        {
        	TextView et = (TextView) findViewById(R.id.my_sell_information_title);
        	et.setTextSize(20);
        	et.setText("Ta的出售信息");
        	selectButton.setVisibility(View.GONE);
        	findViewById(R.id.my_sell_information_selection_conditon).setVisibility(View.GONE);
        }
    }
    
    
	@Override
	protected void onDestroy() {
		unbindService(serviceConnection);
		super.onDestroy();
	}

	
	/**
	 * 打开信息详情
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Positions at or past the item count, such as the footer row, do nothing.
		if (position < adapter.getItems().size()) {
			int mid =  ((BuyInformationItem)adapter.getItems().get(position)).tradeType;
			
			int did = 0;
			if (targetUserId>0)
			{
				int hd = targetUserId;
				did = ((BuyInformationItem)adapter.getItems().get(position)).userId;
				did = ((BuyInformationItem)adapter.getItems().get(position)).itemId;
			}
			else {
				did = ((BuyInformationItem)adapter.getItems().get(position)).itemId;
				int userId = AppState.getUserId(this);
			}
	        // did holds the tapped item's itemId in both branches; the details screen is opened by
	        // that id alone.
	        UiHelper.openInformationDetails((Context) this, did);
		}
	}


    /**
     * 长按弹出管理菜单
     */
    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
    	// Management is allowed only on one's own listings (no target user, or the target is the
    	// signed-in user) and only on a real item, not the footer.
    	if((targetUserId == 0 || AppState.getUserId(this) == targetUserId)
    			&& position < adapter.getItems().size())
    	{
	        popup = new BackgroundPopup(listView);
	        System.out.println("postion:"+ position);
	        // With no list in the last response the previous selection, statName and selectedId
	        // stay as they were.
	        if (responseMap.get("list") != null) {
	            selectedItem = (BuyInformationItem) adapter.getItems().get(position);
	            manageRequest.statName = selectedItem.itemId+"";
	            selectedId = selectedItem.itemId;
	            System.out.println("idid:" + selectedItem.itemId);
	        }
	        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	        popupView = inflater.inflate(R.layout.out_message_pop, null, false);
	        addButton = (Button)popupView.findViewById(R.id.out_message_add);
	        addButton.setOnClickListener(this);
	        // Add, delete, stop-broadcast, delete-all and the four icons are hidden, leaving
	        // refresh, drop, drop-all and join-free, the menu actions onClick handles.
	        addButton.setVisibility(View.GONE);
	        deleteButton = (Button)popupView.findViewById(R.id.out_message_delete);
	        deleteButton.setOnClickListener(this);
	        deleteButton.setVisibility(View.GONE);
	        broadcastStopButton = (Button) popupView.findViewById(R.id.broadcast_stop);
	        broadcastStopButton.setOnClickListener(this);
	        broadcastStopButton.setVisibility(View.GONE);
	        joinFreeButton = (Button) popupView.findViewById(R.id.join_free);
	        joinFreeButton.setOnClickListener(this);
	        deleteAllButton = (Button)popupView.findViewById(R.id.out_message_delete_all);
	        deleteAllButton.setOnClickListener(this);
	        deleteAllButton.setVisibility(View.GONE);
	        iconImage1 = (ImageView) popupView.findViewById(R.id.iv1);
	        iconImage1.setVisibility(View.GONE);
	        iconImage2 = (ImageView) popupView.findViewById(R.id.iv2);
	        iconImage2.setVisibility(View.GONE);
	        iconImage3 = (ImageView) popupView.findViewById(R.id.iv3);
	        iconImage3.setVisibility(View.GONE);
	        iconImage4 = (ImageView) popupView.findViewById(R.id.iv4);
	        iconImage4.setVisibility(View.GONE);
	        refreshButton = (Button) popupView.findViewById(R.id.sell_information_refresh);
	        refreshButton.setOnClickListener(this);
	        dropButton = (Button) popupView.findViewById(R.id.drop);
	        dropButton.setOnClickListener(this);
	        allDropButton = (Button) popupView.findViewById(R.id.all_drop);
	        allDropButton.setOnClickListener(this);
	        // 设置背景大小和位置，显示
	        popup.setContent(popupView);
	        popup.setYOffset(20);
	        popup.setAlignment(1);
	        popup.show();
	        selectedPosition = position;    
	        // Consumes the long press, so no item click follows it.
	        return true;
    	}
        // Not consumed, so the press is left to the list's normal handling.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        UiHelper.commitPendingValue();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UiHelper.stagePendingValue("MySellInfo");

    }



    /**
     * 滚动条加载
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Example: first visible 10 plus 5 visible gives 15; with totalItemCount 15 (footer
        // included) the bottom is reached, and another page is fetched only if totalPage exceeds
        // currentPage.
        lastVisibleIndex = firstVisibleItem + visibleItemCount;
        totalCount = totalItemCount;
        System.out.println("lastIndex:::"+lastVisibleIndex+",,totalContunt::"+totalCount);
        if (lastVisibleIndex == totalCount && 
        		totalPage > currentPage) {
        	System.out.println("totalpage:" + totalPage);
        	System.out.println("totalContunt:" + totalCount);
        	System.out.println("currentpage:" + currentPage);
        	// Refreshes the footer before any request so its loading state matches currentPage and
        	// totalPage.
        	AppUtils.updateFooterView(listView, footerView, currentPage, totalPage);
        	if (sellMode==1)
        	{
        		// loadedPage equal to currentPage means no page request is in flight; raising it
        		// stops the many repeat scroll callbacks at the bottom from sending the same
        		// request again. Example: currentPage 2, loadedPage 2 sends page 3 and sets
        		// loadedPage 3; further calls skip until a response or error sets them equal
        		// again.
        		if (loadedPage == currentPage)
        		{
        			service.startSellListById(this, this, targetUserId, 1, currentPage+1, false);
        			loadedPage++;
        		}
        	}
        	else {
		        // 加载更多方式
		        listFilter.page = currentPage + 1;
		        // listFilter.page is written on every bottom event even when the guard sends
		        // nothing; page-1 choices reset it before their own request.
		        if (loadedPage == currentPage)
		        {
		        	service.startSellList(this, this, listFilter, false);
		        	loadedPage++;
		        }
        	}
        }
    }

    /**
     * 滚动状态改变时调用
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        
    }
    
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an accepted result from the sift screen (request code 10) is handled; other results
		// just pass to super.
		if (resultCode == RESULT_OK && requestCode ==10) {
			// 重新设置过滤条件，之后应该立即发起网络请求
			Bundle bundle = data.getBundleExtra("selectinfo");
			selectedFilter = (SellFilter)bundle.getSerializable("info");
			if (messageList != null && messageList.size() !=0)
			{
				messageList.clear();
			}
			priceText.setText("不限价格");
            heatText.setText("不限热度");
            dealStateText.setText("不限状态");
            selectedFilter.infoType = 1;
            // From now on load-more uses the sift filter, until a popup choice or a successful
            // stall action switches listFilter back to filterRequest, which does not carry the
            // sift conditions.
            listFilter = selectedFilter;
			service.startSellList(this, this, selectedFilter, true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public final void onSuccess(String result, int what) {
		System.out.println("回到请求");

		switch(what) {
			case 49: {
				// A null or empty body skips all handling, including the footer refresh.
				if (result != null && !result.equals("")) {
					responseMap = ResponseParser2.parseStallDetailPage(result, null);
					if (responseMap != null) {
					    // A missing "state" counts as 0, which is treated as success.
					    int statText = Integer.parseInt(responseMap.get("state") == null ? "0"
					            : responseMap.get("state").toString());
					    if (statText == 0) {
					        // Each paging field falls back to 0 when absent; with totalPage 0
					        // onScroll never asks for more.
					        totalSize = (Integer) responseMap.get("totalsize") == null ? 0
					                : (Integer) responseMap.get("totalsize");
					        currentPage = (Integer) responseMap.get("currentpage") == null ? 0
					                : (Integer) responseMap.get("currentpage");
					        pageSize = (Integer) responseMap.get("pagesize") == null ? 0
					                : (Integer) responseMap.get("pagesize");
					        totalPage = (Integer) responseMap.get("totalpage") == null ? 0
					                : (Integer) responseMap.get("totalpage");  
					        // Page 1 replaces the list and resets the load guard; any later page
					        // is appended to the adapter.
					        if (currentPage == 1) {	
					        	loadedPage = 1;
					            if (responseMap.get("list") != null) {
					                messageList = (ArrayList)responseMap.get("list");
					                if (messageList.size() == 0) {
					                	// An empty first page shows emptyView on the very first
					                	// load and emptySelectText on any later one, where the
					                	// empty result comes from a filter.
					                	if (initialLoad==false)
					                	{
						                	listView.setVisibility(View.GONE);
						                	emptySelectText.setVisibility(View.VISIBLE);
						                	emptyView.setVisibility(View.GONE);
					                	}
					                	else {
							                	listView.setVisibility(View.GONE);
							                	emptyView.setVisibility(View.VISIBLE);
							                	emptySelectText.setVisibility(View.GONE);
					                	}
					                } else {
					                	 listView.setVisibility(View.VISIBLE);
					                	 emptyView.setVisibility(View.GONE);
					                	 emptySelectText.setVisibility(View.GONE);
						                System.out.println("wlwlwl"+messageList.size());
					                    // The adapter is attached again on each first page so the
					                    // list shows the new items from the top.
					                    adapter.setItems(messageList);
					                    listView.setAdapter(adapter);
					                }
					            }
					            // Cleared after any first-page response, whether or not it carried
					            // a list.
					            initialLoad = false;
					        } else {
					            // onError moved the guard back; a retried request that then
					            // succeeds brings it level with the page again.
					            loadedPage = currentPage;
					            if (responseMap.get("list") != null) {
					                messageList = (ArrayList)responseMap.get("list");
					                adapter.addItems(messageList);
					                adapter.notifyDataSetChanged();
					            }
					        }
					    } else {
					        // A non-zero state only shows the server's "msg"; paging fields and
					        // the list are left as they were.
					        Toast.makeText(MySellInformation.this, responseMap.get("msg").toString(), Toast.LENGTH_SHORT).show();
					    }
					}
					// Runs after every non-empty body, so the footer reflects the latest
					// currentPage and totalPage even after an error state.
					AppUtils.updateFooterView(listView, footerView, currentPage, totalPage);
				}
				break;
			}
			case 51: {
				System.out.println("刷新请求成功");
				System.out.println(result);
				 Map resultMap = ResponseParser2.parseUpdateResult(result);
				if (resultMap != null)
				{
					// A state of 0 reloads page 1 with filterRequest, replacing any sift filter in
					// listFilter; the message is shown whatever the state.
					int state = ((Integer)resultMap.get("state")).intValue();
					String msg = (String)resultMap.get("msg");
					if (state ==0)
					{
						filterRequest.page = 1;
						listFilter = filterRequest;
						service.startSellList(this, this, filterRequest, true);
					}
					Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				}
				AppUtils.updateFooterView(listView, footerView, currentPage, totalPage);
				break;
			}
			case 83:
				try {
					JSONObject root = new JSONObject(result);
					if (root.getInt("state") == 0) {
						// When "flag" is absent, limitedFreeFlag keeps the value from an earlier
						// response.
						if (root.isNull("flag") == false) 
							limitedFreeFlag = root.getInt("flag") == 1 ? true : false;
						flagReceived = true;
						if (limitedFreeFlag) {
							Intent intent = new Intent(MySellInformation.this, LimitedTimeFreeActivity.class);
							// selectedId is the item from the last long press, or -1 if no long
							// press set it.
							intent.putExtra("id", selectedId);
							startActivity(intent);
						} else {
							// The dialog's single button gets a listener holding this dialog.
							Dialog dialog = new Dialog(this, R.style.notitle_dialog);
							dialog.setContentView(R.layout.dialog_one_button);
							TextView textTitle = (TextView) dialog.findViewById(R.id.dialog_one_button_title);
							textTitle.setText("提示");
							TextView textContent = (TextView) dialog.findViewById(R.id.dialog_one_button_content_text);
							textContent.setText("每天最多申请3次限免，感谢您的参与");
							Button btnDismiss = (Button) dialog.findViewById(R.id.dialog_one_button_right_btn);
							btnDismiss.setOnClickListener(new SellInformationDismissClickListener(this, dialog));
							dialog.show();
						}
					} else {
						// A failing state shows "msg" only when the field is present and not null.
						if (!root.isNull("msg")) 
							Toast.makeText(MySellInformation.this, root.getString("msg"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					// Malformed JSON is only printed; the screen stays as it was.
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
	}

}
