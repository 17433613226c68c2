/*
 * Shows a search screen that switches between a search-history fragment and a hot-search fragment,
 * and keeps at most ten distinct keywords. onCreate loads the stored keywords into an
 * insertion-ordered set, wires the tabs and the search button to onClick, and adds the history
 * fragment. The fragments report a picked keyword back through onKeyword, which fills the input
 * box. Submitting a keyword records it with addSearchHistory, saves the set to AppPrefs as a JSON
 * array and passes the keyword to SearchHomeActivity.
 */
package com.caldedor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.caldedor.prefs.AppPrefs;
import com.caldedor.util.AppUtils;
import com.caldedor.view.KeywordCallback;
import com.caldedor.view.SearchHistoryFragment;
import com.caldedor.view.SearchHotFragment;
import com.sl.caldedor.R;

import java.util.HashSet;
import java.util.LinkedHashSet;

import org.json.JSONArray;

/***********************************
 * 类名称： SearchHistoryActivity 
 * 类描述： 搜索历史、热点搜索界面实现
 ***********************************/
public class SearchHistoryActivity extends FragmentActivity implements
		View.OnClickListener, KeywordCallback {
	
	/*
	 * 存储搜索历史记录（最多保留10条）
	 */
	final void addSearchHistory(String keyWords) {
		// isAdd stays false when the keyword is already stored; that case is handled below by
		// moving the keyword to the end.
		boolean isAdd = false;
		if ((historySet != null) && (historySet.size() < 10)) {
			isAdd = historySet.add(keyWords);
		} else if ((historySet != null) && (historySet.size() >= 10)) {
			// At the limit the new keyword is added first and then the oldest one is removed,
			// because historySet is a LinkedHashSet whose iteration starts at the earliest
			// insertion. With ten stored keywords, adding an eleventh gives 11 and removing the
			// first brings the count back to 10. A duplicate adds nothing, so nothing is removed.
			isAdd = historySet.add(keyWords);
			if (isAdd && historySet.size() > 0) {
				// The break right after remove ends the loop before the iterator advances again.
				for (Object object : historySet) {
					String tag = (String) object;
					historySet.remove(tag);
					break;
				}
			}
		}
		// A repeated keyword is removed and re-added so it becomes the newest entry. For example,
		// searching "a" again in [a, b, c] gives [b, c, a].
		if (!isAdd) {
			if (historySet.remove(keyWords)) {
				historySet.add(keyWords);
			}
		}
		// The whole set is saved each time, in iteration order with the oldest first.
		AppPrefs.setSearchKeyWordHistory(this, new JSONArray(historySet)
				.toString());
	}

	/* 点击搜索历史记录时，在上方搜索框中显示该记录；空字符串表示清空历史 */
	@Override
	public final void onKeyword(String tag) {
		// This branch empties only the in-memory set; nothing is written to AppPrefs in this
		// method.
		if (tag.equals("")) {
			historySet.clear();
		} else {
			searchInput.setText(tag);
		}
	}

	private final String tag = "SearchHistoryActivity";

	/** 搜索按钮 */
	private Button searchButton;

	/** 搜索记录界面布局的Layout */
	private RelativeLayout historyLayout;

	/** 搜索记录界面布局的Image */
	private ImageView historyImage;

	/** 热点搜索记录界面布局的Layout */
	private RelativeLayout hotLayout;

	/** 热点搜索界面布局的Image */
	private ImageView hotImage;

	/** 标题栏-搜索显示输入输入框 */
	EditText searchInput;

	/** fragment管理器 */
	private FragmentManager fragmentManager;

	/** fragment事物 */
	private FragmentTransaction transaction;

	/** 搜索历史 */
	private SearchHistoryFragment historyFragment;

	/** 热点搜索 */
	private SearchHotFragment hotFragment;

	private InputMethodManager inputMethodManager;

	/** 存储搜索历史 */
	private HashSet<String> historySet;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_history:
			historyImage.setVisibility(View.VISIBLE);
			hotImage.setVisibility(View.GONE);
			transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.search_content, historyFragment);
			transaction.commit();
			inputMethodManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.search_hot:
			hotImage.setVisibility(View.VISIBLE);
			historyImage.setVisibility(View.GONE);
			// The hot fragment is created on the first visit to this tab and reused afterwards.
			if (hotFragment == null) {
				hotFragment = new SearchHotFragment(this, this);
			}
			transaction = fragmentManager.beginTransaction();
			// Only the switch to the hot tab is put on the back stack.
			transaction.addToBackStack(null);
			transaction.replace(R.id.search_content, hotFragment);
			transaction.commit();
			inputMethodManager.hideSoftInputFromWindow(
					searchInput.getWindowToken(), 0);
			break;
		case R.id.search_title_search_button:
			String keyWords = searchInput.getText().toString();
			// An empty keyword shows a toast and stays on this screen; text made only of spaces is
			// not treated as empty.
			if (keyWords.equals("")) {
				Toast.makeText(SearchHistoryActivity.this,
						R.string.search_hot_history_enter_search_keyword,
						Toast.LENGTH_SHORT).show();
			} else {
				// 存储搜索历史
				addSearchHistory(keyWords);
				// The keyword reaches SearchHomeActivity through the "searchKeyWords" extra. This
				// screen then finishes, so it is not shown again on return.
				Intent intent = new Intent(this, SearchHomeActivity.class);
				intent.putExtra("searchKeyWords", keyWords);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.search_title_back_button:
			inputMethodManager.hideSoftInputFromWindow(
					searchInput.getWindowToken(), 0);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_history_add_hot_search);
		fragmentManager = this.getSupportFragmentManager();
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		inputMethodManager.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);

		// 读取搜索历史
		historySet = new LinkedHashSet<String>(AppUtils.readJsonStringSet(this));
		searchInput = (EditText) this
				.findViewById(R.id.search_title_enter_content_edittext);
		searchButton = (Button) findViewById(R.id.search_title_search_button);
		historyLayout = (RelativeLayout) this.findViewById(R.id.search_history);
		historyImage = (ImageView) this
				.findViewById(R.id.search_history_image);
		hotLayout = (RelativeLayout) this.findViewById(R.id.search_hot);
		hotImage = (ImageView) this.findViewById(R.id.search_hot_image);
		searchButton.setOnClickListener(this);
		historyLayout.setOnClickListener(this);
		hotLayout.setOnClickListener(this);

		transaction = fragmentManager.beginTransaction();

		// The history fragment is added rather than replaced because the container is empty on
		// first show; later tab clicks use replace.
		historyFragment = new SearchHistoryFragment(this, this);
		/* 搜索记录页面添加 */
		transaction.add(R.id.search_content, historyFragment);
		transaction.commit();

		searchInput.setOnKeyListener(new SearchHistoryKeyListener(this));
	}
	
	/*
	 * 手机返回键关闭当前页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Back closes the activity directly instead of popping the back-stack entry that was added
		// for the hot tab.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
