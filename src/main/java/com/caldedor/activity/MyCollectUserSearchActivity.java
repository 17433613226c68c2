/*
 * Screen that searches users in one of two scopes, the user's own collection or all users, chosen
 * by two rows whose check marks exclude each other. While isSuggesting is true, each non-empty
 * text change asks the bound CaldedorServices for suggestions, and a code-12 reply fills listview1
 * with the ';'-separated words. Picking a suggestion, pressing the search image, or switching
 * scope after suggesting is off requests page 1 of matching users. A code-45 reply hides the
 * suggestions, fills listview2 and turns suggesting off. Scrolling listview2 to its end while idle
 * requests the next page, which the same handler appends.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldedor.adapter.SearchHistoryAdapter;
import com.caldedor.adapter.UserListAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.json.ResponseParser;
import com.caldedor.model.UserItem;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.AppUtils;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectUserSearchActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, ResultListener {

	/**
	 * Copies the array element by element into a new raw ArrayList in the same order; an empty
	 * array gives an empty list.
	 */
	private static List toList(String[] array) {
		List list = new ArrayList();

		for (int i = 0; i < array.length; i++)
			list.add(array[i]);
		return list;

	}

	private EditText searchEdit;
	private ImageView searchButton;

	/**
	 * Starts true and is cleared by every code-45 reply; only a code-12 reply sets it back, so
	 * after a user list arrives, typing no longer requests suggestions.
	 */
	private boolean isSuggesting = true;

	private List userList;
	private int totalSize = 0;
	private int currentPage = 0;
	private int pageSize = 0;
	private int totalPage = 0;
	private int lastVisibleIndex = 0;// 当前最后可见条目索引
	private int totalItemCount = 0;// 条目总数
	private View footerView;

	private RelativeLayout mycollectLayout = null;
	private ImageView mycollectCheck = null;
	private boolean isMyCollectMode = false;

	private RelativeLayout allUserLayout = null;
	private ImageView allUserCheck = null;
	private boolean isAllUserMode = false;

	private ListView searchResultList = null;
	private SearchHistoryAdapter searchResultAdapter = null;

	private ListView userListView = null;
	private TextView noResultText = null;

	CaldedorServices services = null;

	private UserListAdapter userAdapter = null;

	/**
	 * Counts pages requested for listview2; reset to 1 whenever a reply reports page 1, and
	 * advanced together with currentPage when the next page is requested.
	 */
	public int loadedPages = 1;

	private ServiceConnection serviceConnection = new CollectUserSearchServiceConnection(
			this);

	List pendingList = new ArrayList();

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Scope rows update the check marks and mode flags first, so switching scope with an empty
	 * query changes only the mode and sends no request.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rela_mycollect_user_search:
			mycollectCheck.setVisibility(View.VISIBLE);
			allUserCheck.setVisibility(View.GONE);
			isMyCollectMode = true;
			isAllUserMode = false;
			if (searchEdit.getText().toString() == null
					|| searchEdit.getText().toString().equals(""))
				return;
			// While suggesting, switching scope asks for suggestions with that scope's code (5
			// here, 3 for all users); otherwise it reruns the user search from page 1 with scope
			// code 1 (2 for all users).
			if (isSuggesting) {

				services.startSearchDoing(this, this,
						5, searchEdit
								.getText().toString());
			} else {

				services.startFindCollectList(this, this,
						AppState.getUserId(this),
						1, 1,
						4, searchEdit.getText()
								.toString(), "", "", "", true);
			}
			break;
		case R.id.rela_all_user_search:
			allUserCheck.setVisibility(View.VISIBLE);
			mycollectCheck.setVisibility(View.GONE);
			isAllUserMode = true;
			isMyCollectMode = false;
			if (searchEdit.getText().toString() == null
					|| searchEdit.getText().toString().equals(""))
				return;
			if (isSuggesting) {
				services.startSearchDoing(this, this,
						3, searchEdit
								.getEditableText().toString());
			} else {

				services.startFindCollectList(this, this,
						AppState.getUserId(this),
						2, 1,
						4, searchEdit.getText()
								.toString(), "", "", "", true);
			}
			break;
		case R.id.image_mycollect_user_search:
			if (searchEdit.getText().toString() == null
					|| searchEdit.getText().toString().equals(""))
				return;
			// With neither mode flag set nothing is sent, but onCreate sets the my-collect mode,
			// so one of the two branches runs.
			if (isMyCollectMode) {
				services.startFindCollectList(this, this,
						AppState.getUserId(this),
						1, 1,
						4, searchEdit.getText()
								.toString(), "", "", "", true);
			} else if (isAllUserMode) {
				services.startFindCollectList(this, this,
						AppState.getUserId(this),
						2, 1,
						4, searchEdit.getText()
								.toString(), "", "", "", true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.mycollect_usersearch_layout);

		footerView = AppUtils.createFootLoadingView(this);
		userAdapter = new UserListAdapter(this);
		searchButton = (ImageView) findViewById(R.id.image_mycollect_user_search);
		searchButton.setOnClickListener(this);

		searchEdit = (EditText) findViewById(R.id.edit_mycollect_user_search);
		searchEdit.addTextChangedListener(this);

		mycollectLayout = (RelativeLayout) findViewById(R.id.rela_mycollect_user_search);
		mycollectLayout.setOnClickListener(this);
		mycollectCheck = (ImageView) findViewById(R.id.img_mycollect_user);

		allUserLayout = (RelativeLayout) findViewById(R.id.rela_all_user_search);
		allUserLayout.setOnClickListener(this);
		allUserCheck = (ImageView) findViewById(R.id.img_all_user);

		searchResultList = (ListView) findViewById(R.id.listview1);
		searchResultList.setVisibility(View.VISIBLE);
		searchResultList.setOnItemClickListener(this);

		userListView = (ListView) findViewById(R.id.listview2);
		userListView.setOnItemClickListener(this);
		userListView.setOnScrollListener(this);

		noResultText = (TextView) findViewById(R.id.txt_no_search_result);

		isMyCollectMode = true;
		isAllUserMode = false;

		// Binding with BIND_AUTO_CREATE starts the service if needed; the matching unbind is in
		// onDestroy.
		Intent intent = new Intent(this, CaldedorServices.class);
		bindService(intent, serviceConnection, BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(serviceConnection);
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		// listview2 holds users and opens their detail screen; listview1 holds suggestion words.
		if (arg0.getId() == R.id.listview2) {
			UserItem user = userAdapter.getItemAt(arg2);

			Intent intent = new Intent(this, BaiyouInformationActivity.class);
			intent.putExtra("byid", user.userId);
			this.startActivityForResult(intent, 33);
		} else if (arg0.getId() == R.id.listview1) {
			String text = searchResultAdapter.getTextAt(arg2);
			// setText also fires onTextChanged, so while isSuggesting is true this sends a
			// suggestion request in addition to the user search below.
			searchEdit.setText(text);
			if (isMyCollectMode) {
				services.startFindCollectList(this, this,
						AppState.getUserId(this),
						1, 1,
						4, searchEdit.getEditableText()
								.toString(), "", "", "", true);
			}else if(isAllUserMode){
				services.startFindCollectList(this, this,
						AppState.getUserId(this),
						2, 1,
						4, searchEdit.getEditableText()
								.toString(), "", "", "", true);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Sets RESULT_OK before the default back handling finishes the activity, so the caller
			// gets OK even when nothing was chosen.
			this.setResult(RESULT_OK);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UiHelper.commitPendingValue();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.stagePendingValue("MyCollectUserSearch");
	}

	@Override
	public final void onError(int requestCode) {
		// On a failed request the footer is refreshed from the last known page values; currentPage
		// may already have been advanced by onScrollStateChanged.
		AppUtils.updateFooterView(userListView, footerView, currentPage,
				totalPage);
	}

	@Override
	public final void onSuccess(final String result, int requestCode) {
		AppLog.debug("MycollectUserSearchActivity",
				"HTTP Result : " + result);

		switch (requestCode) {
		case 12:
			isSuggesting = true;
			try {
				// Empty or null bodies and a non-zero state leave both the suggestion list and the
				// no-result text unchanged.
				if (result != null && !result.equals("")) {
					JSONObject jsonObject = new JSONObject(result);
					int state = Integer.parseInt(jsonObject
							.getString("state"));
					if (state == 0) {
						String searchResult = jsonObject
								.getString("searchresult");
						if (!searchResult.equals("")) {
							searchResultList.setVisibility(View.VISIBLE);
							noResultText.setVisibility(View.GONE);
							// Example: "ann;anna;annie" yields three suggestion rows; a new
							// adapter replaces any previous one each time.
							String[] wordArr = searchResult.split(";");

							searchResultAdapter = new SearchHistoryAdapter(this);
							searchResultAdapter
									.setDataList(MyCollectUserSearchActivity
											.toList(wordArr));
							searchResultList.setAdapter(searchResultAdapter);
						} else {
							searchResultList.setVisibility(View.GONE);
							noResultText.setVisibility(View.VISIBLE);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 45:
			isSuggesting = false;

			searchResultList.setVisibility(View.GONE);
			userListView.setVisibility(View.VISIBLE);

			// The parsed page fields overwrite currentPage and totalPage, including the value
			// pre-incremented when the page was requested.
			if (result != null && !result.equals("")) {
				Map map = ResponseParser.parseStallUsers(result);
				((Integer) map.get("state")).intValue();
				totalSize = (Integer) map.get("totalsize");
				currentPage = (Integer) map.get("currentpage");
				pageSize = (Integer) map.get("pagesize");
				totalPage = (Integer) map.get("totalpage");
				AppLog.debug("wl", "currentpage:" + currentPage + ";;;;;;"
						+ "totalpage::" + totalPage);
				// Page 1 replaces the adapter contents and reattaches the adapter, so a new search
				// never mixes with an earlier result; later pages are appended.
				if (currentPage == 1) {
					loadedPages = 1;
					userList = (List<UserItem>) map
							.get("userlist");
					userAdapter.setItems(userList);
					userListView.setAdapter(userAdapter);
				} else {
					userList = (List<UserItem>) map
							.get("userlist");
					userAdapter.addItems(userList);
					userAdapter.notifyDataSetChanged();
				}
			}
			// Runs even when the body was empty, using whatever page values the last parsed reply
			// left.
			AppUtils.updateFooterView(userListView, footerView, currentPage,
					totalPage);
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: first visible 6 and 4 visible gives 10; with 10 items in total this equals
		// totalItemCount and means the last row is on screen.
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
		AppLog.debug("wl", "lastIndex::" + lastVisibleIndex
				+ ",,,totalContunt:" + this.totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
			// Load the next page once the last item is visible
			if (lastVisibleIndex == totalItemCount && totalPage > currentPage) {
				AppUtils.updateFooterView(userListView, footerView,
						currentPage, totalPage);
				if (isMyCollectMode) {
					if (loadedPages == currentPage) {
						// The trailing false and the null filters differ from the page-1 calls,
						// which pass true and empty strings.
						services.startFindCollectList(this, this,
								AppState.getUserId(this),
								1,
								++currentPage,
								4,
								searchEdit.getEditableText().toString(), null,
								null, null, false);
						loadedPages++;
					}
				} else {
					if (loadedPages == currentPage) {
						services.startFindCollectList(this, this,
								AppState.getUserId(this),
								2,
								++currentPage,
								4,
								searchEdit.getEditableText().toString(), null,
								null, null, false);
						loadedPages++;
					}
				}
			}
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only non-empty text is sent; clearing the field leaves the current suggestion list as it
		// is.
		if (isSuggesting) {
			if (!s.toString().equals("")) {
				if (isMyCollectMode) {
					services.startSearchDoing(this, this,
							5, s
									.toString());
				} else if (isAllUserMode) {
					services.startSearchDoing(this, this,
							3, s
									.toString());
				}
			}
		}
	}
}
