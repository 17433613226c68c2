/*
 * Shows the user's message center: a row of tabs (bargaining, private letters, system messages,
 * recommendations, all) above one ListView whose adapter and item listeners are swapped to match
 * the active tab. A tab tap in onClick resets paging and list state through clearAllData, then
 * asks caldedorServices for a page with this activity as the ResultListener. Replies arrive in
 * onSuccess keyed by request code, which updates the paging fields and the unread-count labels on
 * each tab, then either appends to the current list or builds a new adapter. onCreate binds the
 * service and registers a broadcast receiver, and onDestroy undoes both.
 */
package com.caldedor.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.caldedor.services.CaldedorServices;
import com.caldedor.adapter.InformationItemAdapter;
import com.caldedor.adapter.NegotiatePriceAdapter;
import com.caldedor.adapter.PrivateLetterAdapter;
import com.caldedor.adapter.SystemMessageHomeAdapter;
import com.caldedor.adapter.SystemMessageReportAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.json.JsonParser;
import com.caldedor.json.ListParser;
import com.caldedor.model.ProductInfo;
import com.caldedor.model.Playlist;
import com.caldedor.util.AppUtils;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the tabs and popup buttons and as the ResultListener for
 * every service request it starts, so all replies funnel into onSuccess and onError.
 */
public class MessageHomeActivity extends BaseActivity implements android.view.View.OnClickListener, ResultListener {
	
	private RelativeLayout talkPriceLayout;
	private RelativeLayout privateLetterLayout;
	private RelativeLayout systemMessageLayout;
	private RelativeLayout pullLayout;
	private RelativeLayout allLayout;
	
	ImageView talkPriceImg = null;
	ImageView privateLetterImg = null;
	ImageView systemMessageImg = null;
	ImageView pullImg = null;
	private ImageView talkPriceDropDownImg = null;
	ImageView allImg = null;
	
	private TextView talkPriceTxt = null;
	private TextView privateLetterTxt = null;
	private TextView systemMessageTxt = null;
	private TextView pullTxt = null;
	private TextView allTxt = null;
	
	/**
	 * Built anew each time a talk-price tap opens the filter; the three popup buttons call dismiss
	 * on it, so it is set whenever those buttons can be tapped.
	 */
	private PopupWindow popupWindow = null;
	
	ListView listView = null;
	View pageFooter = null;
	
	LinearLayout sendBtnLayout = null;
	
	private Button settingButton = null;
	
	private WindowManager windowManager = null;
	
	CaldedorServices caldedorServices = null;
	
	Intent privateSearchIntent = null;
	
	/**
	 * Holds whichever adapter the latest reply installed; the append branches in onSuccess call
	 * notifyDataSetChanged on it and assume it still wraps the list being extended.
	 */
	BaseAdapter listAdapter = null;
	private MessageHomeReceiver messageReceiver = null;
	
	private IntentFilter receiverFilter = null;
	
	private int totalSize = 0;		// 条目总数
	int currentPage = 0;		// 当前页
	private int pageSize = 0;		// 每页最大数量
	int totalPage = 0;		// 总页数
	/**
	 * Set to 1 by clearAllData and resetPaging and not otherwise changed in this class.
	 */
	int startPage = 1;
	
	/**
	 * Set to 2 just before the delete-message request in onActivityResult.
	 */
	private int pendingAction = 0;
	
	int evaluateType = 0;	// 0-所有  1-出售  2-求购
	/**
	 * Index into privateMessages used both by the delete request in onActivityResult and by the
	 * row removal in the code 28 reply, so both must see the same value for the removed row to
	 * match the deleted one.
	 */
	int selectedPosition = 0;
	
	/**
	 * While true, the next talk-price tap loads the unfiltered list directly; while false, that
	 * tap opens the filter popup instead. Every other tab sets it back to true.
	 */
	private boolean firstPopup = true;
	/**
	 * While false, the paged replies (codes 21, 25, 92, 107) run clearLists before parsing, so a
	 * first page replaces old rows instead of adding to them.
	 */
	boolean dataLoaded = false;
	
	/**
	 * Read from the "isService" intent extra in onCreate, false when the extra is absent.
	 */
	private boolean fromService = false;
	/**
	 * True initially and after the all tab; every other tab sets it to false.
	 */
	private boolean allMode = true;
	
	/**
	 * Each list stays null until a reply fills it; onSuccess uses null versus non-null to choose
	 * between building a new adapter and appending a later page.
	 */
	ArrayList tradeMessages = null;
	ArrayList privateMessages = null;
	ArrayList systemMessages = null;
	private ArrayList notices = null;
	
	/**
	 * Holds the paged result for code 92 replies; its songs list feeds InformationItemAdapter and
	 * its playlist fields are copied into the paging fields.
	 */
	public Playlist pageInfo;
	
	/**
	 * Created with this instance; the same object goes to bindService in onCreate and
	 * unbindService in onDestroy, which must receive the one that was bound.
	 */
	private ServiceConnection serviceConnection = new MessageHomeServiceConnection(this);

	/**
	 * Full reset run before each tab switch: zeroes paging, sets startPage to 1 and dataLoaded to
	 * false, and empties then nulls all four lists plus pageInfo.songs. Each list is emptied and
	 * the adapter notified before the reference is dropped, so a visible adapter over that list
	 * refreshes to empty. Afterwards currentPage is 0, so the callers' ++currentPage requests page
	 * 1.
	 */
	private void clearAllData() {
		dataLoaded = false;
		startPage = 1;
		totalSize = 0;
		currentPage = 0;
		pageSize = 0;
		totalPage = 0;
		
		if (privateMessages != null) {
			privateMessages.removeAll(privateMessages);
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
			privateMessages = null;
		}
		if (tradeMessages != null) {
			tradeMessages.removeAll(tradeMessages);
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
			tradeMessages = null;
		}
		if (systemMessages != null) {
			systemMessages.removeAll(systemMessages);
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
			systemMessages = null;
		}
		if (notices != null) {
			notices.clear();
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
			notices = null;
		}
		
		if (pageInfo != null && pageInfo.songs != null) {
			pageInfo.songs.removeAll(pageInfo.songs);
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
			if (pageInfo != null) {
				pageInfo.songs = null;
			}
		}
	}

	/**
	 * Same emptying as clearAllData but leaves notices and the paging fields untouched; onSuccess
	 * calls it before parsing a fresh first page.
	 */
	private void clearLists() {
		if (privateMessages != null) {
			privateMessages.removeAll(privateMessages);
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
			privateMessages = null;
		}
		if (tradeMessages != null) {
			tradeMessages.removeAll(tradeMessages);
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
			tradeMessages = null;
		}
		if (systemMessages != null) {
			systemMessages.removeAll(systemMessages);
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
			systemMessages = null;
		}
		
		if (pageInfo != null && pageInfo.songs != null) {
			pageInfo.songs.removeAll(pageInfo.songs);
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
			if (pageInfo != null) {
				pageInfo.songs = null;
			}
		}
	}
	
	/**
	 * Resets paging and dataLoaded as clearAllData does, without touching any list; unlike the two
	 * clearing methods it is public.
	 */
	public final void resetPaging() {
		totalSize = 0;
		currentPage = 0;
		pageSize = 0;
		totalPage = 0;
		startPage = 1;
		dataLoaded = false;
	}
	
	/**
	 * Whatever failed, the footer is refreshed from the current page counts; only request code -99
	 * also closes the activity.
	 */
	@Override
	public final void onError(int requestCode) {
		AppUtils.updateFooterView(listView, pageFooter, currentPage, totalPage);
		if (requestCode == -99) {
			finish();
		}
	}
	
	/**
	 * Parses the reply as a JSON object and branches on requestCode; a JSONException is only
	 * printed and leaves whatever fields were set before it. Optional keys are read only when
	 * present and non-null, so an absent "totalpage" keeps the previous totalPage. Count labels
	 * share one format, e.g. "msgnum": 3 makes the private-letter tab read 私信(3).
	 */
	@Override
	public final void onSuccess(String result, int requestCode) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			switch (requestCode) {
			// Code 21 fills tradeMessages through ListParser.parseStalls into a
			// NegotiatePriceAdapter; rows open through the order click listener and long click is
			// disabled.
			case 21:
				if (dataLoaded == false) {
					clearLists();
				}
				if (!jsonObject.isNull("totalsize")) {
					totalSize = jsonObject.getInt("totalsize");
				}
				if (!jsonObject.isNull("currentpage")) {
					currentPage = jsonObject.getInt("currentpage");
				}
				if (!jsonObject.isNull("pagesize")) {
					pageSize = jsonObject.getInt("pagesize");
				}
				if (!jsonObject.isNull("totalpage")) {
					totalPage = jsonObject.getInt("totalpage");
				}
				if (!jsonObject.isNull("tradenum")) {
					// With the sale or purchase filter (evaluateType 1 or 2) the tab shows the
					// filter name with no count; tradenum 4 becomes 议价(4) only when evaluateType
					// is 0.
					if (evaluateType == 1) {
						talkPriceTxt.setText("议价-出售");
					} else if (evaluateType == 2) {
						talkPriceTxt.setText("议价-求购");
					} else {
						talkPriceTxt.setText("议价(" + jsonObject.getInt("tradenum") + ")");
					}
				}
				if (!jsonObject.isNull("msgnum")) {
					privateLetterTxt.setText("私信(" + jsonObject.getInt("msgnum") + ")");
				}
				if (!jsonObject.isNull("sysmsgnum")) {
					systemMessageTxt.setText("系统消息(" + jsonObject.getInt("sysmsgnum") + ")");
				}
				if (!jsonObject.isNull("pushnum")) {
					pullTxt.setText("推荐(" + jsonObject.getInt("pushnum") + ")");
				}
				if (!jsonObject.isNull("data")) {
					// A non-null list means a later page: the parser receives the current list,
					// its return value replaces it, and the existing adapter is notified. A null
					// list means a first page; a null return from the parser shows a toast and
					// sets no adapter.
					if (tradeMessages != null) {
						tradeMessages = (ArrayList) ListParser.parseStalls(
								jsonObject.getJSONArray("data"), tradeMessages);
						listAdapter.notifyDataSetChanged();
					} else {
						tradeMessages = (ArrayList) ListParser.parseStalls(
								jsonObject.getJSONArray("data"), tradeMessages);
						if (tradeMessages == null) {
							Toast.makeText(MessageHomeActivity.this, "没有议价信息", Toast.LENGTH_LONG).show();
						} else {
							listAdapter = new NegotiatePriceAdapter(MessageHomeActivity.this, tradeMessages);
							listView.setAdapter(listAdapter);
						}
					}
				}
				// Listeners are set even when "data" is absent, so the ListView behaves as the
				// bargaining list after any code 21 reply.
				listView.setOnItemClickListener(new MessageHomeOrderItemClickListener(this));
				listView.setOnItemLongClickListener(null);
				AppUtils.updateFooterView(listView, pageFooter, currentPage, totalPage);
				break;
			// Code 25 follows the same paging and append-or-create pattern for private letters and
			// is the one case that enables long click on rows.
			case 25:
				if (dataLoaded == false) {
					clearLists();
				}
				if (!jsonObject.isNull("totalsize")) {
					totalSize = jsonObject.getInt("totalsize");
				}
				if (!jsonObject.isNull("currentpage")) {
					currentPage = jsonObject.getInt("currentpage");
				}
				if (!jsonObject.isNull("pagesize")) {
					pageSize = jsonObject.getInt("pagesize");
				}
				if (!jsonObject.isNull("totalpage")) {
					totalPage = jsonObject.getInt("totalpage");
				}
				if (!jsonObject.isNull("tradenum")) {
					talkPriceTxt.setText("议价(" + jsonObject.getInt("tradenum") + ")");
				}
				if (!jsonObject.isNull("msgnum")) {
					privateLetterTxt.setText("私信(" + jsonObject.getInt("msgnum") + ")");
				}
				if (!jsonObject.isNull("sysmsgnum")) {
					systemMessageTxt.setText("系统消息(" + jsonObject.getInt("sysmsgnum") + ")");
				}
				if (!jsonObject.isNull("pushnum")) {
					pullTxt.setText("推荐(" + jsonObject.getInt("pushnum") + ")");
				}
				if (!jsonObject.isNull("data")) {
					if (privateMessages != null) {
						privateMessages = (ArrayList) ListParser.parseFriendMessages(
								jsonObject.getJSONArray("data"), privateMessages);
						listAdapter.notifyDataSetChanged();
					} else {
						privateMessages = (ArrayList) ListParser.parseFriendMessages(
								jsonObject.getJSONArray("data"), privateMessages);
						if (privateMessages == null) {
							Toast.makeText(MessageHomeActivity.this, "没有未读私信", Toast.LENGTH_LONG).show();
						} else {
							listAdapter = new PrivateLetterAdapter(MessageHomeActivity.this, privateMessages);
							listView.setAdapter(listAdapter);
						}
					}
				}
				listView.setOnItemClickListener(new MessageHomePrivateLetterClickListener(this));
				listView.setOnItemLongClickListener(new MessageHomeItemLongClickListener(this));
				AppUtils.updateFooterView(listView, pageFooter, currentPage, totalPage);
				break;
			// Code 34 is not paged: it clears the lists unconditionally, builds a new
			// SystemMessageHomeAdapter when "data" is present, and reads no paging keys, so the
			// footer uses the counts clearAllData left (0 and 0 after the system tab).
			case 34:
				clearLists();
				if (!jsonObject.isNull("tradenum")) {
					talkPriceTxt.setText("议价(" + jsonObject.getInt("tradenum") + ")");
				}
				if (!jsonObject.isNull("msgnum")) {
					privateLetterTxt.setText("私信(" + jsonObject.getInt("msgnum") + ")");
				}
				if (!jsonObject.isNull("sysmsgnum")) {
					systemMessageTxt.setText("系统消息(" + jsonObject.getInt("sysmsgnum") + ")");
				}
				if (!jsonObject.isNull("pushnum")) {
					pullTxt.setText("推荐(" + jsonObject.getInt("pushnum") + ")");
				}
				if (!jsonObject.isNull("data")) {
					systemMessages = (ArrayList) ListParser.parseMessageCategories(
							jsonObject.getJSONArray("data"), systemMessages);
					listAdapter = new SystemMessageHomeAdapter(MessageHomeActivity.this, systemMessages);
					listView.setAdapter(listAdapter);
				}
				listView.setOnItemClickListener(new MessageHomeSystemMessageClickListener(this));
				listView.setOnItemLongClickListener(null);
				listView.setOnCreateContextMenuListener(null);
				AppUtils.updateFooterView(listView, pageFooter, currentPage, totalPage);
				break;
			// Code 28 confirms a deletion by removing the row at selectedPosition from
			// privateMessages, so it requires the private-letter list to be loaded and showing.
			case 28:
				Toast.makeText(MessageHomeActivity.this, "删除成功", Toast.LENGTH_LONG).show();
				privateMessages.remove(selectedPosition);
				listAdapter.notifyDataSetChanged();
				AppUtils.updateFooterView(listView, pageFooter, currentPage, totalPage);
				break;
			// Code 92 takes its paging counts from pageInfo rather than top-level keys. On page 1
			// it parses into a fresh pageInfo and a new adapter; later pages parse into the
			// existing pageInfo and hand the adapter its grown songs list.
			case 92:
				if (dataLoaded == false) {
					clearLists();
				}
				if (!jsonObject.isNull("currentpage")) {
					currentPage = jsonObject.getInt("currentpage");
				}
				if (currentPage == 1) {
					this.pageInfo = JsonParser.parsePageResult(jsonObject, null);
					if (this.pageInfo != null) {
						// The fields map as playlistSize to currentPage, playlistMode to
						// totalPage, playlistIndex to pageSize and playlistId to totalSize.
						currentPage = this.pageInfo.playlistSize;
						totalPage = this.pageInfo.playlistMode;
						pageSize = this.pageInfo.playlistIndex;
						totalSize = this.pageInfo.playlistId;
						listAdapter = new InformationItemAdapter(MessageHomeActivity.this);
						((InformationItemAdapter) listAdapter).setItems(this.pageInfo.songs);
						listView.setAdapter(listAdapter);
					}
				} else {
					// Relies on the pageInfo and InformationItemAdapter set up by an earlier page
					// 1 reply.
					JsonParser.parsePageResult(jsonObject, this.pageInfo);
					currentPage = this.pageInfo.playlistSize;
					totalPage = this.pageInfo.playlistMode;
					pageSize = this.pageInfo.playlistIndex;
					totalSize = this.pageInfo.playlistId;
					((InformationItemAdapter) listAdapter).setItems(this.pageInfo.songs);
					listAdapter.notifyDataSetChanged();
				}
				listView.setOnItemClickListener(new MessageHomeSelectionListener(this));
				if (!jsonObject.isNull("tradenum")) {
					talkPriceTxt.setText("议价(" + jsonObject.getInt("tradenum") + ")");
				}
				if (!jsonObject.isNull("msgnum")) {
					privateLetterTxt.setText("私信(" + jsonObject.getInt("msgnum") + ")");
				}
				if (!jsonObject.isNull("sysmsgnum")) {
					systemMessageTxt.setText("系统消息(" + jsonObject.getInt("sysmsgnum") + ")");
				}
				if (!jsonObject.isNull("pushnum")) {
					pullTxt.setText("推荐(" + jsonObject.getInt("pushnum") + ")");
				}
				AppUtils.updateFooterView(listView, pageFooter, currentPage, totalPage);
				listView.setOnItemLongClickListener(null);
				break;
			// Code 107 lists notices through a SystemMessageReportAdapter; its rows have no click
			// or long-click handler.
			case 107:
				if (dataLoaded == false) {
					clearLists();
				}
				if (!jsonObject.isNull("totalsize")) {
					totalSize = jsonObject.getInt("totalsize");
				}
				if (!jsonObject.isNull("currentpage")) {
					currentPage = jsonObject.getInt("currentpage");
				}
				if (!jsonObject.isNull("pagesize")) {
					pageSize = jsonObject.getInt("pagesize");
				}
				if (!jsonObject.isNull("totalpage")) {
					totalPage = jsonObject.getInt("totalpage");
				}
				if (!jsonObject.isNull("tradenum")) {
					talkPriceTxt.setText("议价(" + jsonObject.getInt("tradenum") + ")");
				}
				if (!jsonObject.isNull("msgnum")) {
					privateLetterTxt.setText("私信(" + jsonObject.getInt("msgnum") + ")");
				}
				if (!jsonObject.isNull("sysmsgnum")) {
					systemMessageTxt.setText("系统消息(" + jsonObject.getInt("sysmsgnum") + ")");
				}
				if (!jsonObject.isNull("pushnum")) {
					pullTxt.setText("推荐(" + jsonObject.getInt("pushnum") + ")");
				}
				if (!jsonObject.isNull("data")) {
					// Notices follow the same append-or-create rule as the other lists. Only
					// clearAllData resets this list, so later pages are appended.
					if (notices != null) {
						notices = ListParser.parseNotices(
								jsonObject.getJSONArray("data"), notices);
						listAdapter.notifyDataSetChanged();
					} else {
						notices = ListParser.parseNotices(
								jsonObject.getJSONArray("data"), notices);
						if (notices == null) {
							Toast.makeText(MessageHomeActivity.this, "没有未读信息", Toast.LENGTH_LONG).show();
						} else {
							listAdapter = new SystemMessageReportAdapter(MessageHomeActivity.this, notices);
							listView.setAdapter(listAdapter);
						}
					}
				}
				listView.setOnItemClickListener(null);
				listView.setOnItemLongClickListener(null);
				AppUtils.updateFooterView(listView, pageFooter, currentPage, totalPage);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Its View parameter is not read; outside debug builds it reopens HomeMainActivity before
	 * finishing, the same path the back key takes in onKeyDown.
	 */
	public void btnBack(View v) {
		if (!AppState.isDebug) {
			startActivity(new Intent(this, HomeMainActivity.class));
		}
		finish();
	}
	
	/**
	 * Only requestCode 3 with resultCode 2 acts: it requests deletion of the private letter at
	 * selectedPosition, passing that item's stock value.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 2 && requestCode == 3) {
			pendingAction = 2;
			caldedorServices.startDeleteUserMsg(this, this,
					((ProductInfo) privateMessages.get(selectedPosition)).stock,
					-1, -1, 1, 1, -1);
		}
	}

	/**
	 * Tab and popup clicks. Every request needs caldedorServices to be assigned before the first
	 * tap.
	 */
	@Override
	public void onClick(View v) {
		// Each tab case shows its own indicator image and hides the other tab images; talkPriceImg
		// is hidden with INVISIBLE, which keeps its space, while the others use GONE, and the all
		// tab hides all four and leaves allImg alone. The send-button row is visible only on the
		// private-letter tab.
		switch (v.getId()) {
		case R.id.message_home_talk_price_layout:
			// Each tab tap first records a usage event with StatService, before any state changes.
			StatService.onEvent(this, "mymsg_yijia", "我的消息 - 议价按钮点击次数", 1);
			allMode = false;
			sendBtnLayout.setVisibility(View.GONE);
			talkPriceImg.setVisibility(View.VISIBLE);
			privateLetterImg.setVisibility(View.GONE);
			systemMessageImg.setVisibility(View.GONE);
			pullImg.setVisibility(View.GONE);
			// When firstPopup is true, a tap loads the unfiltered list; a further tap while the
			// tab stays active opens a 180dp-wide filter popup, shifted 20dp left under the
			// drop-down arrow, whose three buttons route back into this method.
			if (!firstPopup) {
				windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
				// 获得LayoutInflater实例
				LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View evaluateTypeView = layoutInflater.inflate(R.layout.evaluate_home_popupwindow, null, false);
				Button allBtn = (Button) evaluateTypeView.findViewById(R.id.evaluate_home_pop_txt_all);
				allBtn.setText("议价");
				Button toYouBtn = (Button) evaluateTypeView.findViewById(R.id.evaluate_home_pop_txt_to_you);
				toYouBtn.setText("议价-出售信息");
				Button toMeBtn = (Button) evaluateTypeView.findViewById(R.id.evaluate_home_pop_txt_to_me);
				toMeBtn.setText("议价-求购信息");
				allBtn.setOnClickListener(this);
				toYouBtn.setOnClickListener(this);
				toMeBtn.setOnClickListener(this);
				popupWindow = new PopupWindow(evaluateTypeView, AppUtils.dipToPx(this, 180.0F), LayoutParams.WRAP_CONTENT, true);
				popupWindow.setOutsideTouchable(true);
				// The background drawable, together with outside-touchable and the focusable flag
				// passed to the constructor, lets a touch outside the popup close it.
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.showAsDropDown(talkPriceDropDownImg, AppUtils.dipToPx(this, -20.0F), 0);
				firstPopup = false;
			} else {
				evaluateType = 0;
				clearAllData();
				// clearAllData set currentPage to 0, so the pre-increment requests page 1.
				caldedorServices.startTradeMsgList(MessageHomeActivity.this, MessageHomeActivity.this,
						evaluateType, ++currentPage, true);
				firstPopup = false;
			}
			break;
		case R.id.message_home_private_letter_layout:
			StatService.onEvent(this, "mymsg_sixin", "我的消息 - 私信按钮点击次数", 1);
			allMode = false;
			clearAllData();
			firstPopup = true;
			sendBtnLayout.setVisibility(View.VISIBLE);
			talkPriceImg.setVisibility(View.INVISIBLE);
			privateLetterImg.setVisibility(View.VISIBLE);
			systemMessageImg.setVisibility(View.GONE);
			pullImg.setVisibility(View.GONE);
			caldedorServices.startPrivateMsgList(this, this, ++currentPage, true);
			break;
		case R.id.message_home_pull_layout:
			StatService.onEvent(this, "mymsg_tuisong", "我的消息 - 推送按钮点击次数", 1);
			allMode = false;
			clearAllData();
			firstPopup = true;
			sendBtnLayout.setVisibility(View.GONE);
			talkPriceImg.setVisibility(View.INVISIBLE);
			privateLetterImg.setVisibility(View.GONE);
			systemMessageImg.setVisibility(View.GONE);
			pullImg.setVisibility(View.VISIBLE);
			caldedorServices.startPushStallList(this, this, ++currentPage, true);
			break;
		case R.id.message_home_system_message_layout:
			StatService.onEvent(this, "mymsg_sysmsg", "我的消息 - 系统消息点击次数", 1);
			allMode = false;
			firstPopup = true;
			clearAllData();
			sendBtnLayout.setVisibility(View.GONE);
			talkPriceImg.setVisibility(View.INVISIBLE);
			privateLetterImg.setVisibility(View.GONE);
			systemMessageImg.setVisibility(View.VISIBLE);
			pullImg.setVisibility(View.GONE);
			caldedorServices.startFindSystemMsgType(this, this, true);
			break;
		case R.id.message_home_all_layout:
			allMode = true;
			firstPopup = true;
			clearAllData();
			sendBtnLayout.setVisibility(View.GONE);
			talkPriceImg.setVisibility(View.INVISIBLE);
			privateLetterImg.setVisibility(View.GONE);
			systemMessageImg.setVisibility(View.GONE);
			pullImg.setVisibility(View.GONE);
			// The all tab passes page 1 directly instead of incrementing currentPage.
			caldedorServices.startAllMsgList(this, this, 1, true);
			break;
		// Each popup button reloads the trade list with its filter (0 all, 1 sale, 2 purchase);
		// clearAllData does not touch evaluateType, so setting it before or after the reset sends
		// the same request.
		case R.id.evaluate_home_pop_txt_all:
			clearAllData();
			evaluateType = 0;
			caldedorServices.startTradeMsgList(MessageHomeActivity.this, MessageHomeActivity.this,
					evaluateType, ++currentPage, true);
			popupWindow.dismiss();
			break;
		case R.id.evaluate_home_pop_txt_to_you:
			evaluateType = 1;
			clearAllData();
			caldedorServices.startTradeMsgList(MessageHomeActivity.this, MessageHomeActivity.this,
					evaluateType, ++currentPage, true);
			popupWindow.dismiss();
			break;
		case R.id.evaluate_home_pop_txt_to_me:
			evaluateType = 2;
			clearAllData();
			caldedorServices.startTradeMsgList(MessageHomeActivity.this, MessageHomeActivity.this,
					evaluateType, ++currentPage, true);
			popupWindow.dismiss();
			break;
		}
	}

	/**
	 * Views are looked up once, the system-message indicator starts visible, the service is bound,
	 * a receiver listens for the "caldedor.cyh.message" action, and the notification with id 51 is
	 * cancelled on entry.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_home);
		
		if (getIntent() != null) {
			fromService = getIntent().getBooleanExtra("isService", false);
		}
		
		pageFooter = AppUtils.createFootLoadingView(this);
		
		talkPriceLayout = (RelativeLayout) findViewById(R.id.message_home_talk_price_layout);
		privateLetterLayout = (RelativeLayout) findViewById(R.id.message_home_private_letter_layout);
		systemMessageLayout = (RelativeLayout) findViewById(R.id.message_home_system_message_layout);
		pullLayout = (RelativeLayout) findViewById(R.id.message_home_pull_layout);
		allLayout = (RelativeLayout) findViewById(R.id.message_home_all_layout);

		talkPriceTxt = (TextView) talkPriceLayout.findViewById(R.id.message_home_talk_price_txt);
		privateLetterTxt = (TextView) findViewById(R.id.message_home_private_letter_txt);
		systemMessageTxt = (TextView) findViewById(R.id.message_home_system_message_txt);
		pullTxt = (TextView) findViewById(R.id.message_home_pull_txt);
		allTxt = (TextView) findViewById(R.id.message_home_all_txt);

		talkPriceImg = (ImageView) findViewById(R.id.message_home_talk_price_img);
		privateLetterImg = (ImageView) findViewById(R.id.message_home_private_letter_img);
		systemMessageImg = (ImageView) findViewById(R.id.message_home_system_message_img);
		pullImg = (ImageView) findViewById(R.id.message_home_pull_img);
		talkPriceDropDownImg = (ImageView) findViewById(R.id.message_home_talk_price_drop_down);
		allImg = (ImageView) findViewById(R.id.message_home_all_img);

		listView = (ListView) findViewById(R.id.message_home_listView);
		
		sendBtnLayout = (LinearLayout) findViewById(R.id.message_home_send_btn_layout);

		sendBtnLayout.setVisibility(View.GONE);
		
		settingButton = (Button) findViewById(R.id.message_home_message_setting);

		talkPriceLayout.setOnClickListener(this);
		privateLetterLayout.setOnClickListener(this);
		systemMessageLayout.setOnClickListener(this);
		pullLayout.setOnClickListener(this);
		allLayout.setOnClickListener(this);
		
		talkPriceImg.setVisibility(View.INVISIBLE);
		privateLetterImg.setVisibility(View.GONE);
		systemMessageImg.setVisibility(View.VISIBLE);
		pullImg.setVisibility(View.GONE);

		settingButton.setOnClickListener(new MessageHomeSettingClickListener(MessageHomeActivity.this));
		
		// 绑定后台服务
		bindService(new Intent(this, CaldedorServices.class), serviceConnection, Context.BIND_AUTO_CREATE);
		
		listView.setOnScrollListener(new MessageHomeScrollListener(this));
		
		messageReceiver = new MessageHomeReceiver(this);
		receiverFilter = new IntentFilter();
		receiverFilter.addAction("caldedor.cyh.message");
		registerReceiver(messageReceiver, receiverFilter);
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancel(51);
	}
	
	/**
	 * Undoes the receiver registration and service binding from onCreate, each of which the
	 * platform rejects if done twice, then sends the two UiHelper update broadcasts.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(messageReceiver);
		unbindService(serviceConnection);
		UiHelper.broadcastLeftIndexUpdate(this);
		UiHelper.broadcastMyCenterUpdate(this);
	}

	/**
	 * Only the initial back press (repeat count 0) is handled and consumed; held-key repeats and
	 * other keys fall through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (!AppState.isDebug) {
				startActivity(new Intent(this, HomeMainActivity.class));
			}
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Commits the value that onResume staged, so each visible span of this screen is bracketed by
	 * the two UiHelper calls.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		UiHelper.commitPendingValue();
	}

	/**
	 * Stages "MessageHome" with UiHelper each time the screen becomes visible.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.stagePendingValue("MessageHome");
	}
	
	/**
	 * Opens MessagePrivateLetterSearchPersonActivity with the "black" extra set to 0, keeping the
	 * intent in privateSearchIntent.
	 */
	public void sendPrivate(View v) {
		privateSearchIntent = new Intent(this, MessagePrivateLetterSearchPersonActivity.class);
		privateSearchIntent.putExtra("black", 0);
		startActivity(privateSearchIntent);
	}
}
