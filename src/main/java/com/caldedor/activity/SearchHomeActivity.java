/*
 * Runs the search screen: a keyword box, a list of recent keywords, and a result list for three
 * search types (sell, buy, user), with city, category and price filters for the first two.
 * onCreate binds the views and listeners, starts the history loading task, restores the saved
 * keyword set and binds CaldedorServices. A search call passes the shared filter fields
 * (searchType, keyword, cityId, classifyId, subClassifyId, sortType) to
 * services.startSearchResult. The reply comes back through the ResultListener callbacks: request
 * 11 fills or appends to the result adapters page by page, and request 12 fills the history list
 * from the server. setSiftView switches between the history view and the result view, and
 * setSiftState opens or closes the filter option panel.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.adapter.InformationItemAdapter;
import com.caldedor.adapter.SearchHistoryAdapter;
import com.caldedor.adapter.SearchSiftAdapter;
import com.caldedor.adapter.UserListAdapter;
import com.caldedor.callback.IndexListener;
import com.caldedor.callback2.ResultListener;
import com.caldedor.control.BasePopupMenu;
import com.caldedor.control.SearchPopMenu;
import com.caldedor.interflow.SearchHistory;
import com.caldedor.json.JsonParser;
import com.caldedor.model.AddressInfo;
import com.caldedor.model.FriendGroup;
import com.caldedor.model.StallItem;
import com.caldedor.prefs.AppPrefs;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.AppUtils;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 搜索首页
 * </P>
 * 
 */
public class SearchHomeActivity extends BaseActivity implements View.OnClickListener, ResultListener {

	/**
	 * Log tag for the raw HTTP result that onSuccess writes.
	 */
	private final String TAG = "SearchHomeActivity";

	/**
	 * 标题栏搜索按钮
	 */
	private Button searchButton;

	/**
	 * 搜索分类按钮
	 */
	Button classifyButton;

	/**
	 * 搜索输入框
	 */
	EditText inputText;

	/**
	 * 搜索结果信息布局
	 */
	private LinearLayout informationLayout;

	/**
	 * Adapter behind historyList. It is created in onCreate, and setHistoryData gives it its data
	 * before it is attached.
	 */
	SearchHistoryAdapter historyAdapter;

	/**
	 * 结果帅选布局
	 */
	private LinearLayout siftLayout;

	/**
	 * 城市帅选按钮
	 */
	Button cityButton;

	/**
	 * 分类帅选按钮
	 */
	Button siftClassifyButton;

	/**
	 * 帅选项目选择布局
	 */
	RelativeLayout siftItemLayout;

	/**
	 * 分类列表
	 */
	private ListView classifyOneList;

	/**
	 * 商品辅助列表
	 */
	ListView classifyTwoList;

	/**
	 * 分类适配器
	 */
	SearchSiftAdapter classifyOneAdapter;

	/**
	 * 商品辅助分类适配器
	 */
	SearchSiftAdapter classifyTwoAdapter;

	/**
	 * 价格帅选按钮
	 */
	Button siftValueButton;

	/**
	 * 分类列表
	 */
	List<FriendGroup> classifyList;

	/**
	 * 无查询结果布局
	 */
	private LinearLayout noValueLayout;

	/**
	 * 查询结果信息列表 Layout
	 */
	ListView informationList;

	/**
	 * 信息列表Adapter
	 */
	InformationItemAdapter infoAdapter;

	/**
	 * 查询用户列表Adapter
	 */
	UserListAdapter userAdapter;

	/**
	 * 查询无结果提示
	 */
	private TextView noValueText;

	/**
	 * 查询无结果提示
	 */
	private TextView guessYouLikeText;

	/**
	 * 搜索记录底部提示
	 */
	private TextView footerText;

	/**
	 * 上次查询的商品信息列表
	 */
	private List infoList;

	/**
	 * 上次查询的用户列表
	 */
	private List userList;

	/**
	 * 服务绑定接口
	 */
	CaldedorServices services;

	/**
	 * 搜索历史
	 */
	SearchHistory dataLoader;

	/**
	 * 查询历史清单
	 */
	private LinkedHashSet searchHistory;

	/**
	 * 搜索历史列表
	 */
	private ListView historyList;

	/**
	 * 获取查询字符串
	 */
	String keyword;

	/**
	 * Keyword passed in through the "key" or "searchKeyWords" extra and put into the input box
	 * when the screen is created.
	 */
	String intentKeyword;

	/**
	 * 显示搜索记录的Item Footer
	 */
	View footerView;

	/**
	 * 显示搜索结果信息的Item Footer
	 */
	View loadingView;

	/**
	 * 查询类型：1:出售 2：求购 3：用户
	 */
	int searchType = 1;

	/**
	 * 分类ID
	 */
	int classifyId = -1;

	/**
	 * 子分类ID
	 */
	int subClassifyId = -1;

	/**
	 * 排序字段
	 */
	int sortType = 0;

	/**
	 * 城市ID
	 */
	int cityId = -1;

	/**
	 * Paging state read from each request-11 reply. When currentPage is 1, the stored result lists
	 * are dropped so the new page replaces them instead of being appended. Both values go to
	 * AppUtils.updateFooterView to set the loading footer.
	 */
	int currentPage, totalPage;
	/**
	 * 清除输入内容按钮
	 */
	Button inputDeleteButton = null;

	/**
	 * 帅选界面状态
	 * <ul>
	 * <li>1:隐藏选择框</li>
	 * <li>2:分类选择框</li>
	 * <li>3:属性选择框</li>
	 * </ul>
	 */
	byte siftState;

	boolean historyChanged = false;

	/**
	 * 分类按钮下拉框
	 */
	private BasePopupMenu classifyPopup;

	/**
	 * Sell, buy and user tabs. A click on a tab switches the search type through siftListener, and
	 * its image marks which tab is selected. The text views show the match counts from the
	 * request-11 reply.
	 */
	private RelativeLayout sellRelative;

	private RelativeLayout buyRelative;

	private RelativeLayout userRelative;

	LinearLayout titleAnimationLayout;

	private TextView sellText;

	private TextView buyText;

	private TextView userText;

	private ImageView sellImage;

	private ImageView buyImage;

	private ImageView userImage;

	Animation slideInAnimation;

	Animation slideOutAnimation;

	View placeholderView;

	/**
	 * Bound in onCreate and unbound in onDestroy, so each activity instance holds exactly one
	 * binding.
	 */
	private ServiceConnection serviceConnection = new SearchHomeServiceConnection(this);

	/**
	 * Touch Pointer Down
	 */
	float touchDownX = 0, touchDownY = 0;

	/**
	 * 查询结果列表滑动监听器
	 */
	private View.OnTouchListener listTouchListener = new SearchHomeSwipeListener(this);

	/**
	 * 查询结果列表加载更多监听器
	 */
	private AbsListView.OnScrollListener listScrollListener = new SearchHomeScrollListener(this);

	/**
	 * 显示搜索历史列表的点击事件监听器
	 */
	private AdapterView.OnItemClickListener historyClickListener = new SearchHomeItemClickListener(this);

	/**
	 * 显示搜索结果列表的点击事件监听器
	 */
	private AdapterView.OnItemClickListener infoClickListener = new SearchHomeResultClickListener(this);

	/**
	 * 分类选择事件监听器
	 */
	private AdapterView.OnItemClickListener classifyOneClickListener = new SearchHomeCategoryClickListener(this);

	/**
	 * 分类选择事件监听器
	 */
	private AdapterView.OnItemClickListener classifyTwoClickListener = new SearchHomeFilterClickListener(this);

	/**
	 * 分类下拉框选择事件监听器
	 */
	private IndexListener siftListener = new SearchHomeClassifyListener(this);

	/**
	 * 搜索输入框触摸事件监听器
	 */
	private View.OnTouchListener inputTouchListener = new SearchHomeFocusTouchListener(this);

	/**
	 * 搜索关键字改变事件
	 */
	private TextWatcher inputTextWatcher = new SearchHomeTextWatcher(this);

	/**
	 * Switches between the history screen and the result screen. State 4 shows history only, 5
	 * shows the filter bar with results, and 6 shows results without the filter bar. Any other
	 * value changes nothing. These codes are separate from siftState, which uses 1 to 3 for the
	 * option panel.
	 */
	private void setSiftView(byte state) {

		// 设置各列表的显示状态
		switch (state) {

		case 4:// 查询历史
			historyList.setVisibility(View.VISIBLE);
			siftLayout.setVisibility(View.GONE);
			informationLayout.setVisibility(View.GONE);
			break;

		case 5:// 查询结果帅选按钮、查询结果列表都显示
			historyList.setVisibility(View.GONE);
			siftLayout.setVisibility(View.VISIBLE);
			informationLayout.setVisibility(View.VISIBLE);
			break;

		case 6:// 隐藏查询结果帅选按钮
			historyList.setVisibility(View.GONE);
			siftLayout.setVisibility(View.GONE);
			informationLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 添加搜索历史中
	 * 
	 * @param searchKeyword
	 */
	void addSearchHistory(String searchKeyword) {
		// Keeps at most 10 keywords, oldest first, in the LinkedHashSet and saves them as a JSON
		// array. For example, with a..j stored, adding "k" makes 11 entries, so "a" is dropped.
		// Adding "c" again makes add return false, so "c" is removed and re-added and moves to the
		// newest end.
		boolean isAdd = false;

		if (searchHistory != null && searchHistory.size() < 10) {
			isAdd = searchHistory.add(searchKeyword);
		} else if (searchHistory != null && searchHistory.size() >= 10) {
			isAdd = searchHistory.add(searchKeyword);
			if (isAdd && searchHistory.size() > 10) {
				// Only the first entry from the iterator is taken. That entry is the oldest in
				// insertion order, and the loop breaks right after removing it so the iterator is
				// never advanced over the changed set.
				for (Iterator iterator = searchHistory.iterator(); iterator.hasNext();) {
					String oldKeyword = (String) iterator.next();
					searchHistory.remove(oldKeyword);
					break;
				}
			}

		}
		// A repeated keyword is not counted again but moved to the end, so the order reflects the
		// latest use.
		if (!isAdd) {
			if (searchHistory.remove(searchKeyword)) {
				searchHistory.add(searchKeyword);
			}
		}
		// The whole set is written on every call, including when a keyword was only reordered.
		AppPrefs.setSearchKeyWordHistory(SearchHomeActivity.this, new JSONArray(searchHistory).toString());
	}

	/**
	 * 设置分类选择器数据（有些分类可以不显示第一级分类，所以这里设置两个单项选择框），同时设置适配器并且刷新
	 * 
	 * @param classifyOne
	 *            分类数据
	 * @param classifyTwo
	 *            子分类数据
	 */
	private void setClassifyData(List classifyOne, List classifyTwo) {

		// 初始化分类适配器
		if (classifyOneAdapter == null) {
			// The boolean selects the left (first-level) or right (second-level) mode of the
			// adapter. Both adapters are created once and reused for the category and price
			// panels.
			classifyOneAdapter = new SearchSiftAdapter(this, true);
		}

		if (classifyTwoAdapter == null) {
			classifyTwoAdapter = new SearchSiftAdapter(this, false);
		}

		// The adapter is set only if it is not already attached, so later calls just swap in items
		// and refresh.
		if (classifyOneList.getAdapter() != classifyOneAdapter) {
			classifyOneList.setAdapter(classifyOneAdapter);
		}

		if (classifyTwoList.getAdapter() != classifyTwoAdapter) {
			classifyTwoList.setAdapter(classifyTwoAdapter);
		}

		// classifyOne may be null; the price panel passes null and hides the left list through
		// setSiftState(3).
		classifyOneAdapter.setLeftItems(classifyOne);
		classifyTwoAdapter.setRightItems(classifyTwo);

		classifyOneAdapter.notifyDataSetChanged();
		classifyTwoAdapter.notifyDataSetChanged();
	}

	/**
	 * 显示搜索关键字历史
	 * 
	 * @param historyData
	 *            搜索历史
	 */
	final void setHistoryData(List historyData, boolean needFooter, int searchType) {

		// Any existing footer is removed first, so the list never holds more than one footer after
		// this call.
		if (historyList.getFooterViewsCount() > 0 || !needFooter) {
			historyList.removeFooterView(footerView);
		}

		// The footer's tag records whether history exists and which search type it belongs to.
		// onClick reads it for the clear-history case and opens the confirm dialog only when
		// selected is true.
		SearchHistoryItem item = new SearchHistoryItem(this);

		if (historyData != null && historyData.size() > 0) {
			historyAdapter.setDataList(historyData);
			footerText.setText(getResources().getString(R.string.search_home_search_history_foot_clean_text));
			footerView.setClickable(true);
			item.selected = true;
			item.position = searchType;
			footerView.setTag(item);
			if (needFooter) {
				historyList.addFooterView(footerView);
			}
		} else {
			footerText.setText(getResources().getString(R.string.search_home_search_history_foot_nohave_text));
			footerView.setClickable(false);
			item.selected = false;
			item.position = searchType;
			footerView.setTag(item);
			if (needFooter) {
				// With no history, the footer is added as not selectable, so tapping the "no
				// history" text does nothing.
				historyList.addFooterView(footerView, null, false);
			}
		}

		// The adapter is set again after the footer change so the list includes the footer that
		// was just added or removed.
		historyList.setAdapter(historyAdapter);
	}

	/**
	 * 接受从服务器取得的历史信息
	 * 
	 * @param result
	 *            从服务器获取的查询记录Result
	 */
	private void showHistoryArray(String[] result) {
		// Copies the server's keyword array into a list. It passes needFooter as false, so server
		// history gets no clear-history footer.
		List list = new ArrayList();

		for (int i = 0; i < result.length; i++) {
			list.add(result[i]);
		}
		setHistoryData(list, false, searchType);
		historyAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置分类选择按钮的显示界面
	 * 
	 * @param state
	 *            选择界面
	 */
	private void setSiftState(byte state) {
		// siftState records which panel is open. The layout is shown first and hidden again only
		// for state 1. State 2 shows both lists for category selection, and state 3 shows only the
		// right list for price sorting.
		siftState = state;
		siftItemLayout.setVisibility(View.VISIBLE);
		if (state == 2) {
			// 分类选择框界面
			classifyOneList.setVisibility(View.VISIBLE);
			classifyTwoList.setVisibility(View.VISIBLE);
		} else if (state == 3) {
			// 属性选择框界面
			classifyOneList.setVisibility(View.GONE);
			classifyTwoList.setVisibility(View.VISIBLE);
		} else if (state == 1) {
			// 不显示分类框
			siftItemLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示清除服务器搜索记录确认框
	 * 
	 * @param position
	 *            搜索类别
	 */
	void showClearHistoryDialog(final int position) {
		// Both button listeners get the dialog so they can close it. The confirm listener also
		// gets position, which is the search type whose history is cleared.
		final Dialog confirmDialog = new Dialog(this, R.style.notitle_dialog);
		confirmDialog.setContentView(R.layout.dialog_two_button);

		((TextView) confirmDialog.findViewById(R.id.dialog_two_button_title)).setText("提示");
		((TextView) confirmDialog.findViewById(R.id.dialog_two_button_content_text)).setText("是否要删除所有搜索记录");

		// 点击取消按钮
		Button buttonLeft = (Button) confirmDialog.findViewById(R.id.dialog_two_button_left_btn);
		buttonLeft.setOnClickListener(new SearchHomeDialogCancelListener(this, confirmDialog));
		// 点击确认按钮
		Button buttonRight = (Button) confirmDialog.findViewById(R.id.dialog_two_button_right_btn);
		buttonRight.setOnClickListener(new SearchHomeDialogOptionListener(this, confirmDialog, position));
		confirmDialog.show();
	}

	/**
	 * 重置城市ID
	 */
	void resetCityId() {
		// -1 is the value the search button also uses for "no city filter".
		cityId = -1;
	}

	/**
	 * 显示本地保存的对应类别的搜索历史
	 * 
	 * @param type
	 *            查询类型：1:出售 2：求购 3：用户
	 */
	void showLocalHistory(int type) {
		// Types 1 to 3 pick the matching local list. Any other type leaves historyData null, which
		// setHistoryData shows as the no-history footer that cannot be clicked.
		List historyData = null;
		switch (type) {
		case 1:
			historyData = dataLoader.getSellHistory();
			break;
		case 2:
			historyData = dataLoader.getBuyHistory();
			break;
		case 3:
			historyData = dataLoader.getUserHistory();
			break;
		default:
			break;
		}
		setHistoryData(historyData, true, type);
		historyAdapter.notifyDataSetChanged();
	}

	/**
	 * 页面请求失败
	 */
	@Override
	public final void onError(int requestId) {
		// Passes totalPage as both the current and the total page, as the failure branch of
		// onSuccess does for request 11. Request id -99 closes the screen.
		AppUtils.updateFooterView(informationList, loadingView, totalPage, totalPage);
		if (requestId == -99) {
			finish();
		}
	}

	/**
	 * 页面请求成功，针对不同的请求作不同的处理。现阶段请求: <br>
	 * 11：取得搜索结果 <br/>
	 * 12：取得搜索历史
	 */
	@Override
	public final void onSuccess(String result, int requestId) {

		// Logs the full reply body before parsing.
		AppLog.debug(TAG, "HTTP Result : " + result);

		try {

			JSONObject json = new JSONObject(result);
			// "state" must exist and be 0 for success. Any other value takes the failure branch,
			// which shows the server's "msg" if present.
			int state = json.getInt("state");

			if (state == 0) {

				switch (requestId) {

				// Request 11 is a search result page. It updates tab counts and paging and then
				// fills the list for the current searchType.
				case 11:
					// 出售数量
					if (!json.isNull("sellcount")) {
						sellText.setText("出售（" + json.getInt("sellcount") + "）");
					}
					// 求购数量
					if (!json.isNull("buycount")) {
						buyText.setText("求购（" + json.getInt("buycount") + "）");
					}
					// 用户数量
					if (!json.isNull("usercount")) {
						userText.setText("用户（" + json.getInt("usercount") + "）");
					}
					// 返回信息
					int result_info = 1;
					if (!json.isNull("result")) {
						result_info = json.getInt("result");
					}
					// 最大页数
					if (!json.isNull("totalpage")) {
						totalPage = json.getInt("totalpage");
					}
					// 当前页数
					if (!json.isNull("currentpage")) {
						currentPage = json.getInt("currentpage");
					}
					if (currentPage == 1) {
						infoList = null;
						userList = null;
					}

					// 设置信息列表数据源
					if (searchType == 1 || searchType == 2) {
						// 设置帅选数据
						informationList.setVisibility(View.VISIBLE);
						setSiftView((byte) 5);

						// 查询信息
						if (!json.isNull("infos")) {
							if (infoList == null) {
								// First page: the parsed items become the adapter's data, and the
								// adapter, with its one-pixel light gray divider, is attached to
								// informationList.
								infoList = JsonParser.parseStallItems(json.getJSONArray("infos"), null);
								List items = infoList;
								if (infoAdapter == null) {
									infoAdapter = new InformationItemAdapter(this);
								}
								infoAdapter.setItems(items);
								informationList.setDivider(new ColorDrawable(getResources().getColor(
										R.color.light_gray)));
								informationList.setDividerHeight(1);
								informationList.setAdapter(infoAdapter);
								infoAdapter.notifyDataSetChanged();
							} else {
								// Later pages pass the adapter's current items to the parser and
								// keep the list it returns, then refresh the adapter.
								infoList = JsonParser.parseStallItems(json.getJSONArray("infos"), infoAdapter.getItems());
								infoAdapter.notifyDataSetChanged();
							}
						}
						// 有匹配结果
						if (result_info == 0) {
							siftLayout.setVisibility(View.VISIBLE);
							noValueLayout.setVisibility(View.GONE);
						} else {
							siftLayout.setVisibility(View.VISIBLE);
							noValueLayout.setVisibility(View.VISIBLE);
							guessYouLikeText.setVisibility(View.VISIBLE);
							noValueText.setText(getResources().getString(R.string.search_home_search_novalue_text));
						}
					} else if (searchType == 3) {
						// User search has no filter bar, so state 6 shows the result list only.
						setSiftView((byte) 6);
						if (!json.isNull("users")) {
							if (userList == null) {
								userList = JsonParser.parseUserItems(json.getJSONArray("users"), null);
								List items = userList;
								if (userAdapter == null) {
									userAdapter = new UserListAdapter(this);
								}
								setSiftView((byte) 6);
								userAdapter.setItems(items);
								informationList.setDivider(new ColorDrawable(getResources()
										.getColor(R.color.light_gray)));
								informationList.setDividerHeight(1);
								informationList.setAdapter(userAdapter);
								userAdapter.notifyDataSetChanged();
							} else {
								userList = JsonParser
										.parseUserItems(json.getJSONArray("users"), userAdapter.getItems());
								userAdapter.notifyDataSetChanged();
							}
						}
						// 有匹配结果
						if (userList != null && userList.size() > 0) {
							noValueLayout.setVisibility(View.GONE);
							siftLayout.setVisibility(View.GONE);
							guessYouLikeText.setVisibility(View.GONE);
							informationList.setVisibility(View.VISIBLE);
						} else {
							noValueLayout.setVisibility(View.VISIBLE);
							siftLayout.setVisibility(View.GONE);
							guessYouLikeText.setVisibility(View.GONE);
							noValueText.setText(getResources().getString(R.string.search_home_search_novalue_user_text));
							informationList.setVisibility(View.GONE);
						}

					}
					// Sets the loading footer from the page just received, for example currentPage
					// 2 of totalPage 5.
					AppUtils.updateFooterView(informationList, loadingView, currentPage, totalPage);
					break;

				case 12:
					if (!json.isNull("searchresult")) {
						if (!TextUtils.isEmpty(json.getString("searchresult"))) {
							// The server sends history as one string separated by semicolons; for
							// example "shoes;bags" becomes two entries. An empty or null value
							// leaves the list unchanged.
							String[] historyResult = json.getString("searchresult").split(";");
							showHistoryArray(historyResult);
						}
					}
					break;

				default:
					break;
				}
			} else {
				// On a failed search request, the footer is set as for the last page, as in
				// onError.
				if (requestId == 11) {
					AppUtils.updateFooterView(informationList, loadingView, totalPage, totalPage);
				}

				if (!json.isNull("msg")) {
					Toast.makeText(this, json.getString("msg"), Toast.LENGTH_LONG).show();
				}
			}

		} catch (JSONException e) {
			// A malformed reply or a missing "state" key is only printed. The screen keeps its
			// previous contents.
			e.printStackTrace();
		}
	}

	/**
	 * Touch另外处，隐藏输入法
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every finger-up anywhere on the screen removes focus from the input box, makes it
		// unfocusable by touch, and hides the keyboard. The event is still passed on to normal
		// dispatch.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			inputText.setFocusableInTouchMode(false);
			inputText.clearFocus();
			InputMethodManager inm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inm.isActive()) {
				inm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK replies are handled. Request 12 comes from the city picker; it applies
		// the chosen city and repeats the search with the current keyword and other filters.
		if (resultCode == RESULT_OK) {
			if (requestCode == 12) {
				cityButton.setText(data.getExtras().getString("city_name"));
				cityId = data.getExtras().getInt("city_id");
				services.startSearchResult(this, this, searchType, keyword, cityId, classifyId, subClassifyId, sortType);
			} else if(requestCode==999 && searchType == 1
					&&data.getExtras().containsKey("ispayfor")&&data.getExtras().getInt("ispayfor") == 1){
				((StallItem)infoAdapter.getItem(data.getExtras().getInt("position"))).isPayFor =1;
			}
		}
	}

	/**
	 * Buttons, tabs and filter controls of this screen all share this handler and are told apart
	 * by view id.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.search_home_search_button:// 搜索按钮
			// An empty keyword does nothing. Otherwise the keyword is stored in history, and all
			// filters and their button labels are reset to defaults before the new search is sent.
			keyword = inputText.getText().toString();
			if (!TextUtils.isEmpty(keyword)) {
				addSearchHistory(keyword);
				classifyId = -1;
				subClassifyId = -1;
				sortType = 0;
				cityId = -1;

				// 清空城市按钮文本，避免上次的检索结果
				cityButton.setText("城市");
				siftClassifyButton.setText("分类");
				siftValueButton.setText("价格");

				services.startSearchResult(this, this, searchType, keyword, cityId, classifyId, subClassifyId, sortType);
			}
			break;

		case R.id.search_home_search_classify:// 分类按钮
			// The dropdown is built on first use and reused afterwards.
			if (classifyPopup == null) {
				classifyPopup = new SearchPopMenu(classifyButton, siftListener);
			}
			classifyPopup.show();

			break;

		case -5:// 清除搜索记录
			// The tag set in setHistoryData decides whether the clear dialog opens; with no
			// history, selected is false.
			SearchHistoryItem item = (SearchHistoryItem) v.getTag();
			if (item.selected) {
				showClearHistoryDialog(item.position);
			}
			break;

		case R.id.search_home_input_delete_btn:

			inputText.setText("");

			break;

		case R.id.search_home_sell_relative:
			// The isShown check skips a tab that is already selected, so the same search type is
			// not triggered twice. The same pattern holds for the buy and user tabs below.
			if (!sellImage.isShown()) {
				siftListener.onIndex(1);
				sellImage.setVisibility(View.VISIBLE);
				buyImage.setVisibility(View.GONE);
				userImage.setVisibility(View.GONE);
			}
			break;
		case R.id.search_home_buy_relative:
			if (!buyImage.isShown()) {
				siftListener.onIndex(2);
				buyImage.setVisibility(View.VISIBLE);
				sellImage.setVisibility(View.GONE);
				userImage.setVisibility(View.GONE);
			}
			break;
		case R.id.search_home_user_relative:
			if (!userImage.isShown()) {
				siftListener.onIndex(3);
				userImage.setVisibility(View.VISIBLE);
				buyImage.setVisibility(View.GONE);
				sellImage.setVisibility(View.GONE);
			}
			break;
		case R.id.search_home_sift_city_btn://城市
			// Opens the city picker as request 12, which onActivityResult handles, and closes any
			// open option panel.
			Intent intent = new Intent(this, ChangeCityActivity.class);
			intent.putExtra("unlimited", true);
			startActivityForResult(intent, 12);
			setSiftState((byte) 1);
			break;

		case R.id.search_home_sift_classify_btn://分类
			setSiftState((byte) 2);
			// Requires classifyList to be non-null and non-empty. The first group's members fill
			// the right list at first, and both category ids are reset until the user picks again.
			List classifyTwo = ((FriendGroup) classifyList.get(0)).members;
			setClassifyData(classifyList, classifyTwo);
			classifyId = -1;
			subClassifyId = -1;
			break;

		case R.id.search_home_sift_value_btn://价格属性
			setSiftState((byte) 3);

			List propertyList = new ArrayList();

			// Price options reuse AddressInfo: addressType holds the sort code (0 no limit, 1
			// highest price, 2 lowest price) and recipient holds the label.
			AddressInfo property = new AddressInfo();
			property.addressType = 0;
			property.recipient = "不限";
			AddressInfo propertyTwo = new AddressInfo();
			propertyTwo.addressType = 1;
			propertyTwo.recipient = "按价格最高";
			AddressInfo propertyThree = new AddressInfo();
			propertyThree.addressType = 2;
			propertyThree.recipient = "按价格最低";
			propertyList.add(property);
			propertyList.add(propertyTwo);
			propertyList.add(propertyThree);
			setClassifyData(null, propertyList);
			break;

		default:
			break;
		}
	}

	/**
	 * 初始化界面，处理Intent传递过来的搜索关键字
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_home);

		// Restores the saved keyword set that addSearchHistory keeps up to date.
		searchHistory = AppUtils.readJsonStringSet(this);
		// 标题Title、搜索相关
		searchButton = (Button) findViewById(R.id.search_home_search_button);
		classifyButton = (Button) findViewById(R.id.search_home_search_classify);
		inputText = (EditText) findViewById(R.id.search_home_input_text);

		// 搜索结果列表
		historyList = (ListView) findViewById(R.id.search_home_history_list);
		historyAdapter = new SearchHistoryAdapter(this);
		footerView = getLayoutInflater().inflate(R.layout.search_history_foot, null);
		footerText = (TextView) footerView.findViewById(R.id.search_history_foot_text);
		informationLayout = (LinearLayout) findViewById(R.id.search_home_information_layout);
		noValueLayout = (LinearLayout) findViewById(R.id.search_home_novalue_layout);
		informationList = (ListView) findViewById(R.id.search_home_information_list);

		// 设置事件监听器
		searchButton.setOnClickListener(this);
		classifyButton.setOnClickListener(this);
		historyList.setOnItemClickListener(historyClickListener);
		informationList.setOnItemClickListener(infoClickListener);
		informationList.setOnScrollListener(listScrollListener);
		informationList.setOnTouchListener(listTouchListener);

		// 动画效果
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(150);
		set.addAnimation(animation);
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(300);
		set.addAnimation(animation);
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		informationList.setLayoutAnimation(controller);

		// 筛选框项目
		siftLayout = (LinearLayout) findViewById(R.id.search_home_sift_layout);
		cityButton = (Button) findViewById(R.id.search_home_sift_city_btn);
		siftClassifyButton = (Button) findViewById(R.id.search_home_sift_classify_btn);
		siftValueButton = (Button) findViewById(R.id.search_home_sift_value_btn);

		cityButton.setOnClickListener(this);
		siftClassifyButton.setOnClickListener(this);
		siftValueButton.setOnClickListener(this);

		// 筛选框项目选择列表栏
		siftItemLayout = (RelativeLayout) findViewById(R.id.search_home_sift_item_layout);
		classifyOneList = (ListView) findViewById(R.id.search_home_classify_one_list);
		classifyTwoList = (ListView) findViewById(R.id.search_home_classify_two_list);
		classifyOneList.setOnItemClickListener(classifyOneClickListener);
		classifyTwoList.setOnItemClickListener(classifyTwoClickListener);
		siftItemLayout.setOnTouchListener(new SearchHomeTouchListener(this));

		noValueText = (TextView) findViewById(R.id.search_home_novalue_text);
		guessYouLikeText = (TextView) findViewById(R.id.search_home_novalue_guess_youlike_text);

		// 删除按钮事件监听器
		inputDeleteButton = (Button) findViewById(R.id.search_home_input_delete_btn);
		inputDeleteButton.setOnClickListener(this);

		sellRelative = (RelativeLayout) findViewById(R.id.search_home_sell_relative);
		sellText = (TextView) findViewById(R.id.search_home_sell_textview);
		sellImage = (ImageView) findViewById(R.id.search_home_sell_image);
		buyRelative = (RelativeLayout) findViewById(R.id.search_home_buy_relative);
		buyText = (TextView) findViewById(R.id.search_home_buy_textview);
		buyImage = (ImageView) findViewById(R.id.search_home_buy_image);
		userRelative = (RelativeLayout) findViewById(R.id.search_home_user_relative);
		userText = (TextView) findViewById(R.id.search_home_user_textview);
		userImage = (ImageView) findViewById(R.id.search_home_user_image);
		titleAnimationLayout = (LinearLayout) findViewById(R.id.search_sceond_title_animation);

		sellRelative.setOnClickListener(this);
		buyRelative.setOnClickListener(this);
		userRelative.setOnClickListener(this);

		dataLoader = new SearchHistory(this);

		// 搜索输入框触摸事件
		inputText.setFocusableInTouchMode(false);
		inputText.setOnTouchListener(inputTouchListener);

		// 设置输入框改变事件监听器
		inputText.addTextChangedListener(inputTextWatcher);
		inputText.setOnKeyListener(new SearchHomeKeyListener(this));

		// 启动后台加载任务
		new SearchHomeHistoryTask(this).execute(new String[]{"channel"});

		// 处理通过Intent传递过来的参数
		Bundle bundle = getIntent().getExtras();
		// A "key" extra also shows the delete button and, if not empty, adds the keyword to the
		// local history for the current type. A "searchKeyWords" extra only fills the input.
		if (bundle != null && bundle.containsKey("key")) {
			intentKeyword = bundle.getString("key");
			inputText.setText(intentKeyword);
			inputDeleteButton.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(intentKeyword)) {
				dataLoader.addHistory(searchType, intentKeyword);
			}
		} else if (bundle != null && bundle.containsKey("searchKeyWords")) {
			intentKeyword = bundle.getString("searchKeyWords");
			inputText.setText(intentKeyword);
		}

		loadingView = AppUtils.createFootLoadingView(this);
		// BIND_AUTO_CREATE starts the service if it is not running.
		bindService(new Intent(this, CaldedorServices.class), serviceConnection, BIND_AUTO_CREATE);
		slideInAnimation = new TranslateAnimation(-1, 0, -1, 0,
				-1, -1, -1, 0);
		slideInAnimation.setDuration(500);

		slideOutAnimation = new TranslateAnimation(-1, 0, -1, 0,
				-1, 0, -1, -1);
		slideOutAnimation.setDuration(500);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the binding made in onCreate.
		unbindService(serviceConnection);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && siftItemLayout.isShown()) {

		}

		// Back always closes this screen, even when the filter panel is open.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Commits the value that onResume staged with "Search".
		UiHelper.commitPendingValue();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.stagePendingValue("Search");
	}
}
