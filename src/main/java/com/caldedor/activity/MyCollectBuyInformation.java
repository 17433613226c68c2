/*
 * Shows the user's collected buy listings as a paged list and reloads it whenever a filter
 * changes. Region and filter screens return through onActivityResult, and the price and heat
 * popups go through onClick. Each change edits a TimeSlot query, points pageCondition at it and
 * asks the service for page 1. Responses arrive in onSuccess, which replaces the list on page 1
 * and appends on later pages. onScroll requests the next page of pageCondition, while loadedPage
 * keeps one page request in flight; long-pressing an item opens a delete popup whose success
 * reloads page 1.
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

import com.caldedor.adapter.CollectBuyInformationAdapter;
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

public class MyCollectBuyInformation extends BaseActivity implements View.OnClickListener,AbsListView.OnScrollListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,ResultListener{
	
	private Button backButton,selectButton,defaultPriceButton,defaultHeatButton,newReleaseButton,businessVolumeButton,pageVolumeButton;
	private LinearLayout regionLayout,heatLayout,priceLayout;
	private TextView regionText,draftDeleteText,draftDeleteAllText;
	public TextView heatText,priceText;
	private ListView listView;
	private BackgroundPopup popupPanel;
	private View popupView,loadingView,emptyView,lowestPriceButton,highestPriceButton;
	private LayoutInflater inflater;
	/**
	 * Every list and delete request goes through this field; this class reads it but does not
	 * assign it, so it must be set before any tap or scroll sends a request.
	 */
	CaldedorServices services;
	private boolean deleteAll;
	public CollectItem selectedItem;
	private CollectBuyInformationAdapter adapter;
	public Map responseMap;
	/**
	 * currentPage and totalPage come from the last successful list response. loadedPage is the
	 * scroll guard: it runs one ahead of currentPage while a next-page request is pending.
	 */
	public int deleteMode,
			   currentPage,
			   totalSize,
			   pageSize,
			   totalPage,
			   loadedPage = 1,
			   lastVisibleIndex,
			   totalItemCount,
			   cityId;
	
	public String selectedItemId;
	
	/**
	 * Each flag flips on every tap of its heat option, so repeated taps alternate the slotMinute
	 * value sent (0, then 1, then 0).
	 */
	public boolean pageVolumeAscending = true,businessVolumeAscending = true;
	
	/**
	 * Slot use as set in this class: slotType is the page number, slotHour the city id, slotEnd
	 * the price option (0, 1, 2), slotWeek the heat option (0 to 3) and slotMinute the direction
	 * for heat options 2 and 3.
	 */
	public TimeSlot searchCondition,selectedCondition;
	/**
	 * The condition behind the list shown, so later pages continue it: searchCondition, or the
	 * filter screen's result until another page-1 load sends searchCondition again.
	 */
	private TimeSlot pageCondition;
	
	ArrayList cachedItems = new ArrayList();
	public ArrayList itemList;
	private int selectedPosition;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collect_buy_information);
		loadingView=AppUtils.createFootLoadingView(this);
		adapter=new CollectBuyInformationAdapter(this);
		searchCondition = new TimeSlot();
		selectedCondition = new TimeSlot();
		// Fresh queries always start at page 1; later pages are requested only by onScroll through
		// pageCondition.
		searchCondition.slotStart = 2;
		searchCondition.slotType = 1;
		pageCondition = searchCondition;
		// The connection is created in a field initializer, so it exists before this call;
		// onDestroy unbinds the same object.
		bindService(new Intent(this, CaldedorServices.class),
				serviceConnection, Context.BIND_AUTO_CREATE);
		emptyView = findViewById(R.id.collectBuyEmptyView);
		
		backButton = (Button)findViewById(R.id.collect_buy_information_title_back_button);
		backButton.setOnClickListener(this);
		
		selectButton = (Button)findViewById(R.id.collect_buy_information_title_select_button);
		selectButton.setOnClickListener(this);
		
		regionText = (TextView)findViewById(R.id.region_condition);
		heatText = (TextView)findViewById(R.id.heat_select);
		priceText = (TextView)findViewById(R.id.price_select);
		
		regionLayout = (LinearLayout)findViewById(R.id.region);
		regionLayout.setOnClickListener(this);
		heatLayout = (LinearLayout)findViewById(R.id.heat);
		heatLayout.setOnClickListener(this);
		priceLayout = (LinearLayout)findViewById(R.id.price);
		priceLayout.setOnClickListener(this);
		
		listView=(ListView) findViewById(R.id.collect_buy_information_list);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnScrollListener(this);
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without RESULT_OK are ignored. Request code 4 is the city picker, 10 is the
		// filter screen, and 999 reports a paid state back for a list position.
		if(resultCode==RESULT_OK){
			if(requestCode==4){
				regionText.setText(data.getExtras().getString("city_name"));
				cityId = data.getExtras().getInt("city_id");
	        	// The city is kept on searchCondition, so later price or heat choices still filter
	        	// by it.
	        	searchCondition.slotHour = cityId;
	        	searchCondition.slotType = 1;
	        	pageCondition = searchCondition;
	        	services.startMyCollectList(this, this, searchCondition, true);
				
			}
			if(requestCode==10){
				
            	// The filter screen's TimeSlot replaces searchCondition for paging, and the price
            	// and heat labels go back to their defaults because its own fields drive this
            	// query.
            	selectedCondition = (TimeSlot)data.getBundleExtra("selectinfo").getSerializable("info");
        		if(itemList != null && itemList.size() != 0){
            		itemList.clear();
            	}
        		priceText.setText("不限价格");
        		heatText.setText("不限热度");
            	// slotStart is forced to 2, matching searchCondition; slotType is kept as the
            	// filter screen sent it.
            	selectedCondition.slotStart = 2;
            	pageCondition = selectedCondition;
            	services.startMyCollectList(this, this, selectedCondition, true);
    			
			}else if(requestCode == 999){
				if(data.getExtras().containsKey("ispayfor")){
					int ispayfor=data.getExtras().getInt("ispayfor");
					if(ispayfor==1){
						// The position extra indexes the adapter's current items, so it is valid
						// only if the list has not been reloaded since the detail screen opened.
						CollectItem payforMessage	=	(CollectItem) this.adapter.getItems().get(data.getExtras().getInt("position"));
						payforMessage.isPayFor=1;
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Popup option ids are handled here too, because each popup button registers this activity
		// as its click listener.
		switch(v.getId()){
		case  R.id.collect_buy_information_title_back_button:
			finish();
			break;
		case R.id.collect_buy_information_title_select_button:
			
			intent = new Intent(this,CollectMessageSiftActivity.class);
			startActivityForResult(intent, 10);
			break;
		case R.id.region:
			intent = new Intent(this,ChangeCityActivity.class);
			startActivityForResult(intent, 4);
			break;
		case R.id.heat:
			// A new popup and view are built on every tap; popupPanel then holds the latest one,
			// which the option cases below dismiss.
			popupPanel=new BackgroundPopup(heatLayout);
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popupView=inflater.inflate(R.layout.channel_condition_heat_pop, null,false);
			
			defaultHeatButton = (Button)popupView.findViewById(R.id.default_heat);
			defaultHeatButton.setOnClickListener(this);
			newReleaseButton = (Button)popupView.findViewById(R.id.new_release);
			newReleaseButton.setOnClickListener(this);
			businessVolumeButton = (Button)popupView.findViewById(R.id.business_volume);
			businessVolumeButton.setOnClickListener(this);
			pageVolumeButton = (Button)popupView.findViewById(R.id.page_volume);
			pageVolumeButton.setOnClickListener(this);
			
			popupPanel.setContent(popupView);
			popupPanel.setYOffset(20);
			popupPanel.setAlignment(0);
			popupPanel.applyBackground(getResources().getDrawable(R.drawable.bg_input_shadow));
			popupPanel.show();
			break;
		case R.id.price:
			popupPanel = new BackgroundPopup(priceLayout);
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popupView = inflater.inflate(R.layout.channel_condition_price_pop, null, false);
			
			
			defaultPriceButton = (Button)popupView.findViewById(R.id.default_price);
			defaultPriceButton.setOnClickListener(this);
			lowestPriceButton = (Button)popupView.findViewById(R.id.lowest_price);
			lowestPriceButton.setOnClickListener(this);
			highestPriceButton = (Button)popupView.findViewById(R.id.highest_price);
			highestPriceButton.setOnClickListener(this);
			
			popupPanel.setContent(popupView);
			popupPanel.setYOffset(20);
			popupPanel.setAlignment(0);
			popupPanel.applyBackground(getResources().getDrawable(R.drawable.bg_input_shadow));
			popupPanel.show();
			break;
		case R.id.default_price:
			// The three price options differ only in slotEnd and label; each clears the shown
			// list, resets to page 1 and requests again.
			searchCondition.slotEnd = 0;
			searchCondition.slotType = 1;
    		if(itemList != null && itemList.size() != 0){
        		itemList.clear();
        	}
			pageCondition = searchCondition;
			services.startMyCollectList(this, this, searchCondition, true);
			priceText.setText("不限价格");
			popupPanel.dismiss();
			break;
		case R.id.lowest_price:
			searchCondition.slotEnd = 1;
			searchCondition.slotType = 1;
    		if(itemList != null && itemList.size() != 0){
        		itemList.clear();
        	}
			pageCondition = searchCondition;
			services.startMyCollectList(this, this, searchCondition, true);
			priceText.setText("最低价格");
			popupPanel.dismiss();
			break;
		case R.id.highest_price:
			searchCondition.slotEnd = 2;
			searchCondition.slotType = 1;
    		if(itemList != null && itemList.size() != 0){
        		itemList.clear();
        	}
			pageCondition = searchCondition;
			services.startMyCollectList(this, this, searchCondition, true);
			priceText.setText("最高价格");
			popupPanel.dismiss();
			break;
		case R.id.default_heat:
			// The heat options set slotWeek: 0 default, 1 newest, 2 business volume, 3 page
			// volume.
			searchCondition.slotWeek = 0;
			searchCondition.slotType = 1;
    		if(itemList != null && itemList.size() != 0){
        		itemList.clear();
        	}
			pageCondition = searchCondition;
			services.startMyCollectList(this, this, searchCondition, true);
			heatText.setText("不限热度");
			popupPanel.dismiss();
			break;
		case R.id.new_release:
			searchCondition.slotWeek = 1;
			searchCondition.slotType = 1;
    		if(itemList != null && itemList.size() != 0){
        		itemList.clear();
        	}
			pageCondition = searchCondition;
			services.startMyCollectList(this, this, searchCondition, true);
			heatText.setText("最新发布");
			popupPanel.dismiss();
			break;
		case R.id.business_volume:
			// Example: first tap sends slotMinute 0 and sets the flag false; the next tap sends 1
			// and sets it back to true.
			if(businessVolumeAscending){
				searchCondition.slotMinute = 0;
			}else{
				searchCondition.slotMinute = 1;
			}
			
			businessVolumeAscending = !businessVolumeAscending;
			
			
			searchCondition.slotWeek = 2;
			searchCondition.slotType = 1;
    		if(itemList != null && itemList.size() != 0){
        		itemList.clear();
        	}
			pageCondition = searchCondition;
			services.startMyCollectList(this, this, searchCondition, true);
			heatText.setText("交易量");
			popupPanel.dismiss();
			break;
		case R.id.page_volume:
			if(pageVolumeAscending){
				// pageVolumeAscending is separate from businessVolumeAscending, but both write the
				// same slotMinute, so switching between the two options can repeat a direction.
				searchCondition.slotMinute = 0;
			}else{
				searchCondition.slotMinute = 1;
			}
			pageVolumeAscending = !pageVolumeAscending;
			
			searchCondition.slotWeek = 3;
			searchCondition.slotType = 1;
    		if(itemList != null && itemList.size() != 0){
        		itemList.clear();
        	}
			pageCondition = searchCondition;
			services.startMyCollectList(this, this, searchCondition, true);
			heatText.setText("浏览量");
			popupPanel.dismiss();
			break;
		// Deletes only the item last long-pressed, using the collectId kept in selectedItemId.
		case R.id.draft_box_delete:
			deleteAll = true;
			deleteMode=2;
			services.startDelCollect(this, this, deleteMode,selectedItemId);
			popupPanel.dismiss();
			break;
		case R.id.draft_box_delete_all:
			deleteAll = false;
			deleteMode=2;
			// The literal id replaces the selected one, so the request deletes every collected
			// item.
			selectedItemId = "alldel";
			services.startDelCollect(this, this, deleteMode,selectedItemId);
			popupPanel.dismiss();
			break;
		}
	}
	
	private ServiceConnection serviceConnection = new CollectBuyServiceConnection(this);
	@Override
	protected void onDestroy() {
		unbindService(this.serviceConnection);
		super.onDestroy();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or past the item count belong to the footer row and are ignored.
		if(position>=adapter.getItems().size()){
			return;
		}else{
			int  cId = ((CollectItem)adapter.getItems().get(position)).categoryId;
			int  cursersid = ((CollectItem)adapter.getItems().get(position)).itemId;
			int state=((CollectItem)adapter.getItems().get(position)).state;
			int ispayfor=((CollectItem)adapter.getItems().get(position)).isPayFor;
			
			// Only itemId is used to open the detail screen.
			UiHelper.openInformationDetails(this, cursersid);
        
		}
		
	}
	@Override
	public void onSuccess(String result, int requestType) {
		switch(requestType){
		// List responses. A missing state counts as 0 (success); any other state shows the server
		// message and leaves the list as it was.
		case 45:
			if(result!=null&&!result.equals("")){
				responseMap=ResponseParser2.parseCollectionPage(result, null);
				if(responseMap!=null){
					int state=Integer.parseInt(responseMap.get("state") == null ? "0":responseMap.get("state").toString());
					if(state!=0){		
						Toast.makeText(this, responseMap.get("msg").toString(), Toast.LENGTH_SHORT).show();						
					}else{
						// Missing paging fields default to 0, so totalPage 0 stops onScroll from
						// asking for more.
						totalSize=responseMap.get("totalsize")==null?0:(Integer)(responseMap.get("totalsize"));
						currentPage=responseMap.get("currentpage")==null?0:(Integer)(responseMap.get("currentpage"));
						pageSize=responseMap.get("pagesize")==null?0:(Integer)(responseMap.get("pagesize"));
						totalPage=responseMap.get("totalpage")==null?0:(Integer)(responseMap.get("totalpage"));
						// Page 1 replaces the adapter contents and resets the guard to 1; any
						// other page is appended to what is shown.
						if (currentPage == 1){
							loadedPage = 1;
							if(responseMap.get("list")!=null){
								itemList=(ArrayList)responseMap.get("list");
								// The empty view is attached only when page 1 has no items; the
								// ListView shows it while the adapter is empty.
								if(itemList.size()==0){
									listView.setEmptyView(emptyView);
								}
								System.out.println("wlwlwl"+itemList.size());
								adapter.setItems(itemList);
								listView.setAdapter(adapter);
							}
						}else{
							// A retried request that then succeeds brings the guard level with the page.
							loadedPage = currentPage;
							if(responseMap.get("list")!=null){
								itemList=(ArrayList)responseMap.get("list");
								adapter.addItems(itemList);
								adapter.notifyDataSetChanged();
							}
						}
					}
				}
				// Runs for every non-empty response, including failed ones, so the footer follows
				// currentPage and totalPage.
				AppUtils.updateFooterView(listView, loadingView, currentPage, totalPage);
			}
			break;

		// Delete responses: state 0 reloads page 1 of searchCondition and confirms; other states
		// show nothing.
		case 44:
			Map response = null;
			response = ResponseParser2.parseUpdateResult(result);
			if(response!=null&&response.get("state")!=null){
				int state=(Integer)response.get("state");
				if(state==0){
					searchCondition.slotType = 1;
        			pageCondition = searchCondition;
        			services.startMyCollectList(this, this, searchCondition, true);
					Toast.makeText(this, "删除成功", Toast.LENGTH_LONG).show();
				}
				
			}
			break;
		}
		
	}
	@Override
	public void onError(int requestType) {
		// Setting loadedPage back to currentPage lets the next scroll to the end resend the failed
		// page. Example: currentPage 2 and loadedPage 3 after a failed request for page 3 becomes
		// 2, so page 3 is asked for again.
		AppUtils.updateFooterView(listView, loadingView, currentPage, totalPage);
		// A failed page may be asked for again.
		loadedPage = currentPage;
		switch(requestType){
		// Request type -99 closes the screen.
		case -99:
			finish();
			break;
		}
	}
	
	
	
	@Override
	protected void onPause() {
		super.onPause();
    	// Staged on resume and committed on pause, so each visible period is handled as one pair.
    	UiHelper.commitPendingValue();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.stagePendingValue("MyCollectBuy");
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The scroll counts include the footer row, so the end is reached only when the last row,
		// footer included, is visible.
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
		// Request the next page once the end of the list is reached
		if (this.lastVisibleIndex == this.totalItemCount && totalPage > currentPage) {
			System.out.println("totalpage:"+totalPage);
			System.out.println("totalContunt:"+this.totalItemCount);
			System.out.println("currentpage:"+currentPage);
			AppUtils.updateFooterView(listView, loadingView, currentPage, totalPage);
			// pageCondition.slotType is sent as the page to request: every fresh query resets it
			// to 1, and only this line asks for a later page, currentPage + 1.
			pageCondition.slotType = currentPage + 1;
			// Example: currentPage 1, loadedPage 1, totalPage 3. The first call at the end
			// requests page 2 and makes loadedPage 2. Later scroll callbacks send nothing until
			// the page 2 response sets currentPage to 2.
			if(loadedPage == currentPage){
				services.startMyCollectList(this, this, pageCondition, false);
				loadedPage ++;
			}

		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// selectedPosition is recorded on every long press, even past the items.
		selectedPosition = position;
		// The pressed item's collectId becomes the id that the delete popup sends; a press past the
		// items keeps the previous id.
		if(position<adapter.getItems().size()){
			selectedItem = (CollectItem)adapter.getItems().get(position);
			selectedItemId = selectedItem.collectId+"";
		}
		popupPanel=new BackgroundPopup(listView);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView=inflater.inflate(R.layout.draft_box_pop,null,false);
		
		draftDeleteText=(TextView)popupView.findViewById(R.id.draft_box_delete);
		draftDeleteText.setOnClickListener(this);
		draftDeleteAllText=(TextView)popupView.findViewById(R.id.draft_box_delete_all);
		draftDeleteAllText.setOnClickListener(this);
		
		popupPanel.setContent(popupView);
		popupPanel.setYOffset(20);
		popupPanel.setAlignment(1);
		popupPanel.applyBackground(getResources().getDrawable(R.drawable.bg_input_shadow));
		popupPanel.show();
		// Returning true consumes the long press, so onItemClick does not also open the details.
		return true;
	}
	
    
}
