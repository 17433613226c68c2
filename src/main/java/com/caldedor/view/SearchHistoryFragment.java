/*
 * Shows saved search keywords newest first and starts a search when one is tapped. The history is
 * a JSON array string in AppPrefs, stored oldest first; onResume parses it into historyItems and
 * builds the reversed historyArray that the adapter shows. Tapping an entry moves it to the end of
 * the stored list, opens SearchHomeActivity with it, reports it to the callback and finishes the
 * hosting activity. The footer row either opens a clear-history confirmation dialog or says there
 * is no history.
 */
package com.caldedor.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.caldedor.activity.SearchHistoryActivity;
import com.caldedor.activity.SearchHomeActivity;
import com.caldedor.adapter.SearchHistoryAdapter;
import com.caldedor.prefs.AppPrefs;
import com.caldedor.util.AppLog;
import com.sl.caldedor.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchHistoryFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private String TAG = "SearchHistoryFragment";
	private ListView historyList;
	private View footerView;
	SearchHistoryAdapter adapter;
	Context context;
	TextView footerText;
	private SearchHistoryActivity activity;
	KeywordCallback callback;
	ArrayList historyItems;
	String[] historyArray;

	/**
	 * The context must be a SearchHistoryActivity; any other context makes the cast throw
	 * ClassCastException.
	 */
	public SearchHistoryFragment(Context context, KeywordCallback callback) {
		this.context = context;
		this.activity = (SearchHistoryActivity) context;
		this.callback = callback;
	}

	// Drops the cached history entries of the given fragment
	static void resetHistoryList(SearchHistoryFragment fragment) {
		fragment.historyArray = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// -5 is the id given to the footer in onCreateView, so only footer clicks reach this case.
		case -5:
			final Dialog dialog = new Dialog(context, R.style.notitle_dialog); // 创建自定义样式dialog
			dialog.setContentView(R.layout.dialog_two_button); // 设置布局
			((TextView) dialog.findViewById(R.id.dialog_two_button_title))
					.setText("提示");
			((TextView) dialog.findViewById(R.id.dialog_two_button_content_text))
					.setText("是否要删除所有搜索记录");
			((Button) dialog.findViewById(R.id.dialog_two_button_left_btn))
					.setOnClickListener(new SearchHistoryDismissListener(this,
							dialog));
			((Button) dialog.findViewById(R.id.dialog_two_button_right_btn))
					.setOnClickListener(new HistoryClearListener(this, dialog));
			dialog.show();
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.search_history_fragment, null);
		historyList = (ListView) view
				.findViewById(R.id.search_history_fragment_list);
		historyList.setOnItemClickListener(this);
		// The footer is inflated separately and added below the rows; its text is set in onResume
		// from the entry count.
		footerView = inflater.inflate(R.layout.search_history_foot, null);
		footerText = (TextView) footerView
				.findViewById(R.id.search_history_foot_text);
		footerView.setId(-5);
		footerView.setOnClickListener(this);
		historyList.addFooterView(footerView);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AppLog.debug(TAG, "onItemClick:::" + historyArray[position]);
		// Moves the tapped keyword to the end of the stored list so it shows first next time. For
		// example, stored [a, b, c] shows c, b, a; tapping a (position 2) stores [b, c, a], which
		// shows a, c, b.
		if (historyItems.contains(historyArray[position])) {
			historyItems.remove(historyArray[position]);
			historyItems.add(historyItems.size(), historyArray[position]);
			// This local JSONArray shadows the field of the same name; the lines after the if
			// block read the String[] field again.
			JSONArray historyArray = new JSONArray(historyItems);
			AppPrefs.setSearchKeyWordHistory(context, historyArray.toString());
		}
		Intent searchByButton = new Intent(context, SearchHomeActivity.class);
		searchByButton.putExtra("searchKeyWords", historyArray[position]);
		startActivity(searchByButton);
		// The callback gets the keyword after the search screen is started, and the hosting
		// activity is then closed.
		callback.onKeyword(historyArray[position]);
		activity.finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilt on every resume, so changes to the stored history made elsewhere appear when the
		// fragment returns.
		historyItems = new ArrayList();
		String history = AppPrefs.getSearchKeyWordHistory(context);
		// An empty string means no history. If parsing fails, the exception is only printed, and
		// any entries read before the failure are kept.
		if (!history.equals("")) {
			JSONArray subweather_json;
			try {
				subweather_json = new JSONArray(history);
				for (int i = 0; i < subweather_json.length(); i++) {
					String name = subweather_json.getString(i);
					historyItems.add(name);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Fills historyArray back to front to reverse the order: for items [a, b, c], j starts at
		// 3, so a goes to index 2, b to 1 and c to 0.
		int j = historyItems.size();
		historyArray = new String[historyItems.size()];
		for (int i = 0; i < historyItems.size(); i++) {
			historyArray[--j] = (String) historyItems.get(i);
		}
		adapter = new SearchHistoryAdapter(context);
		adapter.setTexts(historyArray);
		historyList.setAdapter(adapter);
		if (historyItems.size() > 0) {
			footerText.setText("清空历史记录");
		} else {
			footerText.setText("没有历史记录哦");
		}
	}

}
