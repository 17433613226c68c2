/*
 * Lists the items of one label and pages them in from JSON responses that reach onSuccess through
 * ResultListener, with pull-to-refresh and a search box in the title bar. onCreate reads the label
 * id, add type and name from the intent extras and binds CaldedorServices; onDestroy unbinds it.
 * labelPage is the state shared between requests: when it is null, the next successful response
 * builds a fresh page and reattaches the adapter; otherwise the response is merged into the
 * existing page. The error callback, a nonzero state and a parse error all reset the footer with
 * the pair 1, 1.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.adapter.InformationItemAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.control.pullrefreshlist.OnRefreshListener;
import com.caldedor.control.pullrefreshlist.PullToRefreshListView;
import com.caldedor.json.JsonParser;
import com.caldedor.model.Playlist;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.AppUtils;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标签资讯列表
 */
public class HomeLabelListActivity extends BaseActivity implements View.OnClickListener, ResultListener {
	PullToRefreshListView contentList;
	private Button backButton;
	private TextView titleText;
	private Button searchButton;
	EditText searchInput;
	ListView listView;
	View loadingView;
	private TextView emptyView;
	/**
	 * The listener fields are built with this activity at construction and are wired to their
	 * views in onCreate.
	 */
	private OnRefreshListener pullRefreshListener = new HomeLabelListRefreshListener(this);
	private ServiceConnection serviceConnection = new HomeLabelListServiceConnection(this);
	InformationItemAdapter adapter;
	CaldedorServices services;
	Playlist labelPage;
	String name;
	int labelId;
	int addType;
	private AbsListView.OnScrollListener scrollListener = new HomeLabelListScrollListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new HomeLabelListItemClickListener(this);
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Runs on every touch-up anywhere in the window while the search box is focusable,
		// dropping its focus and closing the keyboard; super is still called, so the touch still
		// reaches its target.
		if (searchInput != null && searchInput.isFocusable() && event.getAction() == MotionEvent.ACTION_UP) {
			searchInput.setFocusableInTouchMode(false);
			searchInput.clearFocus();
			hideKeyboard();
		}
		return super.dispatchTouchEvent(event);
	}
	
	final void hideKeyboard() {
		// The input manager is fetched through HomeMainActivity.instance, so that static must
		// already be set when this runs.
		InputMethodManager imm = (InputMethodManager) HomeMainActivity.instance.getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null && imm.isActive()) {
			imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		}
	}
	
	// Pull-to-refresh: the next response starts a new labelPage instead of being merged.
	final void startOutMotionAnim() {
		labelPage = null;
	}
	
	@Override
	public final void onError(int returnState) {
		AppUtils.updateFooterView(listView, loadingView, 1, 1);
		// A return state of -99 closes the screen after the footer update; other codes leave it
		// open.
		if (returnState == -99) finish();
	}
	
	@Override
	public final void onSuccess(String json, int requestCode) {
		AppLog.debug("HomeLabelListActivity", (new StringBuilder("HTTP Request : ")).append(json).toString());
		// The refresh header is closed before parsing, so it ends even when the response fails to
		// parse.
		if (contentList.isRefreshing()) contentList.onRefreshComplete();
		try {
			JSONObject jsonResponse = new JSONObject(json);
			if (jsonResponse.getInt("state") == 0) {
				if (null == labelPage) {
					labelPage = JsonParser.parsePageResult(jsonResponse, null);
					// Attaching the adapter again for a fresh page returns the list to its top.
					listView.setAdapter(adapter);
					adapter.setItems(labelPage.songs);
					// An empty first page hides the list and shows the empty text.
					if (labelPage.songs.size() <= 0) {
						contentList.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
					}
				} else{
					// A later page is merged into the existing labelPage; the footer then takes
					// its playlistSize and playlistMode.
					JsonParser.parsePageResult(jsonResponse, labelPage);
				}
				adapter.notifyDataSetChanged();
				AppUtils.updateFooterView(listView, loadingView, labelPage.playlistSize, labelPage.playlistMode);
			} else {
				if (!jsonResponse.isNull("msg"))
					Toast.makeText(this, jsonResponse.getString("msg"), Toast.LENGTH_LONG).show();
				AppUtils.updateFooterView(listView, loadingView, 1, 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AppUtils.updateFooterView(listView, loadingView, 1, 1);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.home_label_information_list_view_back_button:
				finish();
				break;
			case R.id.home_label_information_list_view_search_btn:
				// Typed text wins, and the box is cleared after the search starts. With an empty
				// box, a hint that differs from the default string is searched instead (onCreate
				// sets it from AppState.names[0]). Otherwise the search screen opens by action
				// with no key. For example, an empty box whose hint is names[0] searches names[0].
				if (!TextUtils.isEmpty(searchInput.getText().toString())) {
					Intent intent = new Intent(this, SearchHomeActivity.class);
					intent.putExtra("key", searchInput.getText().toString());
					startActivity(intent);
					searchInput.setText("");
				} else if (!searchInput.getHint().toString().equals(getResources().getString(R.string.home_search_defualt_text))){
					Intent intent = new Intent(this, SearchHomeActivity.class);
					intent.putExtra("key", searchInput.getHint().toString());
					startActivity(intent);
				}else{
					startActivity(new Intent("com.caldedor.search.home"));
				}
				break;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_label_information_list_view);
		loadingView = AppUtils.createFootLoadingView(this);
		backButton = (Button) findViewById(R.id.home_label_information_list_view_back_button);
		titleText = (TextView) findViewById(R.id.home_label_information_list_view_title_name);
		searchButton = (Button) findViewById(R.id.home_label_information_list_view_search_btn);
		searchInput = (EditText) findViewById(R.id.home_label_information_list_view_search_input_text);
		contentList = (PullToRefreshListView) findViewById(R.id.home_label_information_list_view_content_list);
		emptyView = (TextView) findViewById(R.id.home_label_information_list_view_empty);
		listView = (ListView) contentList.getRefreshableView();
		contentList.setOnRefreshListener(pullRefreshListener);
		adapter = new InformationItemAdapter(this);
		listView.setAdapter(adapter);

		// The box starts unable to take focus from a touch, so a tap alone does not bring up the
		// keyboard.
		searchInput.setFocusableInTouchMode(false);
		searchInput.setOnTouchListener(new HomeLabelListTouchListener(this));
		searchInput.setOnKeyListener(new HomeLabelListKeyListener(this));
		listView.setOnScrollListener(scrollListener);
		// Colour 0 is fully transparent, so rows show no pressed highlight.
		listView.setSelector(new ColorDrawable(0));
		listView.setOnItemClickListener(itemClickListener);
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		// getExtras() must not be null; the keys are read without defaults, so a missing id or
		// addtype reads as 0 and a missing name gives a null title.
		labelId = getIntent().getExtras().getInt("id");
		addType = getIntent().getExtras().getInt("addtype");
		name = getIntent().getExtras().getString("name");
		titleText.setText(name);
		if (AppState.names != null && AppState.names.length > 0) {
			searchInput.setHint(AppState.names[0]);
		}
		// Flag 1 asks the system to create the service if needed; onDestroy unbinds this same
		// connection.
		bindService(new Intent(this, CaldedorServices.class), serviceConnection, 1);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(serviceConnection);
	}
}
