/*
 * Shows one charity activity's detail screen and lets a logged-in user donate to it. The screen
 * has a header, a top-donor ranking and a paged list of recent donations. onCreate reads the
 * activity id and binds CaldedorServices through a connection object that is given this activity.
 * Responses come back through onSuccess: result code 104 fills the screen from a detail page, and
 * 105 handles a donation result. The paging fields, the two data lists and selfMoney are shared
 * between onSuccess, onClick and the listener objects that receive this activity. The showingRank
 * flag switches between the ranking tab and the recent-donations tab.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.adapter.CharityActionAdapter;
import com.caldedor.adapter.CharityDetailGridAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.model.CharityItem;
import com.caldedor.json.ListParser;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppUtils;
import com.caldedor.util.ImageUtil;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CharityDetailActivity extends BaseActivity implements View.OnClickListener, ResultListener {
	/**
	 * Both page counters come from the server response and are passed to AppUtils.updateFooterView
	 * after every detail response.
	 */
	int currentPage;
	int totalPage;
	/**
	 * Set to currentPage + 1 whenever a response carries currentpage; for example, page 3 gives 4.
	 */
	int nextPage;
	/**
	 * Read from the launching intent's extras in onCreate. It is put back into the intent when the
	 * screen reopens itself after a successful donation.
	 */
	int actId;
	/**
	 * Raw list whose elements are cast to CharityItem when the top donor is shown.
	 */
	ArrayList rankList;
	private ArrayList newDataList;
	private CharityDetailGridAdapter rankAdapter;
	private CharityActionAdapter actionAdapter;
	private GridView rankGridView;
	private TextView nameText, moneyText, peopleText, introText, firstNameText, firstMoneyText,loadingText;	
	private RelativeLayout rankLayout, actionLayout;	
	private ImageView actionLine, rankLine, logoImage, firstHeadImage;
	private LinearLayout rankScroll;
	private Button backButton, donateButton;
	private TextView donateEndText;
	View loadingView=null;
	CharityDetailLoginReceiver loginReceiver;
	/**
	 * Starts true to match onCreate, which shows the ranking section and hides the action list.
	 */
	private boolean showingRank = true;
	CaldedorServices services;
	ListView actionList;
	/**
	 * A value of 2 replaces the donate button with the end text; any other value shows the button.
	 */
	private int acStatus;
	/**
	 * Balance taken from the selfmoney key. Zero blocks the donation dialog, and the value is
	 * quoted in the maximum-donation prompt.
	 */
	int selfMoney;
	private ServiceConnection serviceConnection =new CharityDetailServiceConnection(this);

	void hideKeyboard(EditText editText)
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); 
	}

	// 提示 dialog: asks to confirm a donation of at most the current balance
	void showMaxDonateDialog()
	{
		// Reuses the two-button layout. The left button gets a dismiss listener and the right a
		// donate-all listener, and both receive the dialog so they can close it.
		Dialog dialog = new Dialog(this, R.style.notitle_dialog);
		dialog.setContentView(R.layout.dialog_two_button);
		((TextView) dialog.findViewById(R.id.dialog_two_button_title)).setText("提示");
		((TextView) dialog.findViewById(R.id.dialog_two_button_content_text)).setText("您最多只能捐赠 "+selfMoney+"金币哦，确认捐赠么。");
		((Button) dialog.findViewById(R.id.dialog_two_button_left_btn)).setOnClickListener(new CharityDetailDismissListener(this,dialog));
		((Button) dialog.findViewById(R.id.dialog_two_button_right_btn)).setOnClickListener(new CharityDetailDonateAllListener(this,dialog));
		dialog.show();
	}
	
	@Override
	public final void onError(int arg0)
	{
		// Nothing is parsed on failure; only the list footer is refreshed from the current page
		// counters.
		AppUtils.updateFooterView(actionList, loadingView, currentPage, totalPage);
	}

	@Override
	public final void onSuccess(String response, int resultCode)
	{
		JSONObject joe;
		String msg,logoUrl,acName,acInfo,str;
		int state,people;
		
		try
		{
			joe = new JSONObject(response);
			// Both keys are read before the switch. If either is missing, a JSONException jumps to
			// the catch, so no screen or footer update happens.
			msg = joe.getString("msg");
			state = joe.getInt("state");
			
			switch(resultCode){
			case 104: // charity detail
				if(state==0)
				{
					// Each key is guarded by isNull, so a page without that key keeps the earlier
					// value. For example, page 2 without logourl leaves the logo unchanged.
					if(!joe.isNull("currentpage"))
					{
						currentPage = joe.getInt("currentpage");
						nextPage = currentPage+1;
					}
					if(!joe.isNull("totalpage"))
					{
						totalPage = joe.getInt("totalpage");
					}
					if(!joe.isNull("logourl"))
					{
						logoUrl = joe.getString("logourl");

						// An empty or missing logo URL falls back to the bundled charity image.
						if(logoUrl!=null&&!logoUrl.equals(""))
						{
							ImageUtil.displayImage(AppUtils.toServerUrl(logoUrl), this.logoImage, null, null, true);
						}
						else
						{
							this.logoImage.setImageResource(R.drawable.caldedor_charity);
						}
					}
					if(!joe.isNull("name"))
					{
						acName = joe.getString("name");
						nameText.setText(acName);
					}
					if(!joe.isNull("totalmoney"))
					{
						str = joe.getString("totalmoney");
						moneyText.setText("￥"+str);
					}
					if(!joe.isNull("people"))
					{
						people = joe.getInt("people");
						peopleText.setText(people+"人次");
					}
					if(!joe.isNull("intro"))
					{
						acInfo = joe.getString("intro");
						this.introText.setText(acInfo);
					}
					if(!joe.isNull("selfmoney"))
					{
						selfMoney=joe.getInt("selfmoney");
					}
					if(!joe.isNull("acstatus"))
					{
						acStatus=joe.getInt("acstatus");
						if(acStatus==2){
							donateEndText.setVisibility(View.VISIBLE);
							donateButton.setVisibility(View.GONE);
						}else{
							donateButton.setVisibility(View.VISIBLE);
						}
					}
					if(!joe.isNull("rankdata"))
					{
						// The existing list is passed to the parser and the result is stored back
						// in the field.
						rankList=ListParser.parseUsers(joe.getJSONArray("rankdata"), rankList);
					}

					if(!joe.isNull("newdata"))
					{
						newDataList=ListParser.parseUsersWithDate(joe.getJSONArray("newdata"), newDataList);
					}
					// Only the first page builds the adapters and the top-donor block. Later pages
					// only notify the recent-donations adapter built from page 1.
					if(currentPage==1)
					{
						loadingText.setVisibility(View.GONE);
						//第一名
						if(rankList!=null&&rankList.size()!=0){
							firstHeadImage.setOnClickListener(new CharityDetailBaiyouListener(this));
							// With a single donor the grid is hidden and only the first-place
							// block is filled. With two or more, the first donor also fills that
							// block and the whole list goes into the grid.
							if(rankList.size()==1){
								logoUrl=((CharityItem) rankList.get(0)).headUrl;
								if(logoUrl!=null&&!logoUrl.equals(""))
					        	{
									ImageUtil.displayImage(AppUtils.toServerUrl(logoUrl),firstHeadImage,null,null,true);
					        	}
					        	else
					        	{
					        		firstHeadImage.setImageResource(R.drawable.loading_personal);
					        	}
								rankGridView.setVisibility(View.GONE);
								firstMoneyText.setText("￥"+((CharityItem) rankList.get(0)).money);
								firstNameText.setText(((CharityItem) rankList.get(0)).name);
							}else{
								logoUrl=((CharityItem) rankList.get(0)).headUrl;
								if(logoUrl!=null&&!logoUrl.equals(""))
					        	{
									ImageUtil.displayImage(AppUtils.toServerUrl(logoUrl),firstHeadImage,null,null,true);
					        	}
					        	else
					        	{
					        		firstHeadImage.setImageResource(R.drawable.loading_personal);
					        	}
								firstMoneyText.setText("￥"+((CharityItem) rankList.get(0)).money);
								firstNameText.setText(((CharityItem) rankList.get(0)).name);
							
								rankAdapter = new CharityDetailGridAdapter(this, rankList);
								rankGridView.setAdapter(rankAdapter);

							}
						}else{
							// An empty or missing ranking hides the whole ranking section.
							rankScroll.setVisibility(View.GONE);
						}
						//新鲜事
						if(newDataList==null||newDataList.size()==0){
							Toast.makeText(this, "还没有人募捐哦", Toast.LENGTH_LONG).show();
						}else{
							actionAdapter = new CharityActionAdapter(this, newDataList);
							actionList.setAdapter(actionAdapter);
						}
					}
					else
					{
						actionAdapter.notifyDataSetChanged();
					}
				}
				else
				{
					Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
				}
				// Runs for every detail response, whether state is 0 or not, so the footer follows
				// the latest page counters.
				AppUtils.updateFooterView(actionList, loadingView, currentPage, totalPage);
				break;
			case 105: // donation
				if(state==0)
				{
					// On a successful donation, a fresh copy of this screen is started with the
					// same actId and this one finishes. This reloads the totals from page 1.
					Intent intent = new Intent(this, CharityDetailActivity.class);
					intent.putExtra("actId", actId);
					startActivity(intent);
					Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
					this.finish();
				}
				else
				{
					// 失敗 顯示下方Toast訊息
					Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
				}
				break;
			}			
		}
		catch (JSONException e) 
		{
			// Parse errors are only logged; the screen keeps whatever it showed before.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.charity_detail_title_donate_button:
				// 進行 登入確認
				if(AppState.getUserId(this)<0)
				{
					Toast.makeText(this, "请先登录再进行操作!", Toast.LENGTH_LONG).show();
					this.startActivity(new Intent(this,LoginActivity.class));
					// Any earlier receiver is unregistered first so repeated taps do not leave
					// several registered. An unregister failure is only logged.
					if(loginReceiver!=null)
					{
						try{
							this.unregisterReceiver(loginReceiver);
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
					loginReceiver=new CharityDetailLoginReceiver(this);
					IntentFilter filter = new IntentFilter();
					filter.addAction("com.caldedor.login.SUCCESS");
					registerReceiver(loginReceiver, filter);
				}
				else
				{
					// 開始進行捐款程序
					if(selfMoney==0){
						Toast.makeText(this, "你的账户余额为0，不能进行捐款", Toast.LENGTH_SHORT).show();
						
					}else{
						final Dialog dialog = new Dialog(this, R.style.notitle_dialog);
						dialog.setContentView(R.layout.dialog_two_button);
						// The same two-button layout is switched to its charity input section,
						// with the plain content area hidden.
						dialog.findViewById(R.id.dialog_two_button_charity_layout).setVisibility(View.VISIBLE);
						dialog.findViewById(R.id.dialog_two_button_content_layout).setVisibility(View.GONE);
						
						// 修改標題
						((TextView) dialog.findViewById(R.id.dialog_two_button_title)).setText("我要捐款");
				
						final EditText editText = (EditText)dialog.findViewById(R.id.dialog_two_button_charity_edit);
						hideKeyboard(editText);
							
						((Button) dialog.findViewById(R.id.dialog_two_button_left_btn)).setOnClickListener(new CharityDetailDonateClickListener(this,editText,dialog));
						((Button) dialog.findViewById(R.id.dialog_two_button_right_btn)).setOnClickListener(new CharityDetailConfirmListener(this,editText,dialog));
						dialog.show();
					}
				}
				break;
			case R.id.charity_detail_title_back_button:
				this.finish();
				break;
			case R.id.charity_detail_ranklist_layout:
				// Switching to the ranking tab does nothing if it is already showing. The ranking
				// section is shown again only when the list has entries.
				if(!showingRank)
				{
					actionLine.setVisibility(View.GONE);
					rankLine.setVisibility(View.VISIBLE);
					actionList.setVisibility(View.GONE);
					if(rankList!=null&&rankList.size()!=0)
					{						
						rankScroll.setVisibility(View.VISIBLE);
					}
					showingRank = true;
				}
				break;
			case R.id.charity_detail_action_layout:				
				if(showingRank)
				{
					actionLine.setVisibility(View.VISIBLE);
					rankLine.setVisibility(View.GONE);
					// The action list is made visible only when recent donations exist; otherwise
					// the tab shows nothing.
					if(newDataList!=null&&newDataList.size()!=0)
					{
						actionList.setVisibility(View.VISIBLE);
					}					
					rankScroll.setVisibility(View.GONE);
					showingRank = false;
				}
				break;
			
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charity_detail);
		// Footer view handed to AppUtils.updateFooterView together with the action list.
		loadingView = AppUtils.createFootLoadingView(this);
		rankGridView = (GridView) findViewById(R.id.charity_detail_ranklist_gridview);
		actionList = (ListView) findViewById(R.id.charity_detail_action_listview);
		rankScroll = (LinearLayout) findViewById(R.id.charity_detail_ranklist_scroll);
		rankLayout = (RelativeLayout) findViewById(R.id.charity_detail_ranklist_layout);
		actionLayout = (RelativeLayout) findViewById(R.id.charity_detail_action_layout);
		backButton = (Button) findViewById(R.id.charity_detail_title_back_button);
		donateButton = (Button) findViewById(R.id.charity_detail_title_donate_button);
		actionLine = (ImageView) findViewById(R.id.charity_detail_action_layout_line);
		rankLine = (ImageView) findViewById(R.id.charity_detail_ranklist_layout_line);
		donateEndText=(TextView) findViewById(R.id.charity_detail_title_donate_end_text);
		nameText = (TextView) findViewById(R.id.charity_detail_about_caldedor_head_name);
		moneyText = (TextView) findViewById(R.id.charity_detail_about_caldedor_head_money_num);
		peopleText = (TextView) findViewById(R.id.charity_detail_about_caldedor_head_people_num);
		introText = (TextView) findViewById(R.id.charity_detail_about_caldedor_head_detail_content);
		logoImage = (ImageView) findViewById(R.id.charity_detail_about_caldedor_head_img);
		firstHeadImage = (ImageView) findViewById(R.id.charity_detail_ranklist_first_head);
		firstMoneyText = (TextView) findViewById(R.id.charity_detail_ranklist_first_money_num);
		firstNameText = (TextView) findViewById(R.id.charity_detail_ranklist_first_head_name);
		loadingText=(TextView)findViewById(R.id.charity_detail_loading);
		rankLayout.setOnClickListener(this);
		actionLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		donateButton.setOnClickListener(this);
		// The scroll listener receives this activity, which gives it access to the paging fields.
		actionList.setOnScrollListener(new CharityDetailScrollListener(this));
		actionLine.setVisibility(View.GONE);
		rankLine.setVisibility(View.VISIBLE);
		actionList.setVisibility(View.GONE);
		rankScroll.setVisibility(View.VISIBLE);
		Bundle b =this.getIntent().getExtras();
		// Bundle.getInt returns 0 when the actId extra is absent.
		actId=b.getInt("actId");
		// BIND_AUTO_CREATE starts the service if needed; the binding is released in onDestroy.
		bindService(new Intent(this, CaldedorServices.class), serviceConnection,Context.BIND_AUTO_CREATE);
		actionLine.setVisibility(View.GONE);
		rankLine.setVisibility(View.VISIBLE);
		actionList.setVisibility(View.GONE);
		rankScroll.setVisibility(View.VISIBLE);
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Pairs with the bindService call in onCreate.
		unbindService(serviceConnection);
		try{
			// The receiver exists only after a donate tap while logged out, so it may be null
			// here.
			if (loginReceiver != null) 
			{
				this.unregisterReceiver(loginReceiver);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

}
