/*
 * Keeps three keyword histories for sell, buy and user searches, each capped at 20 entries, and
 * persists them in the private preferences file caldedor_search_history under the key history. The
 * constructor loads the stored JSON once, and addHistory and the clear methods change a list and
 * then rewrite the whole document through saveHistory. The stored form is a JSON object whose
 * sell, buy and user values are strings holding JSON arrays, so loadHistory parses each value a
 * second time. The getters return the live lists, so changes a caller makes to them are written
 * out with the next save.
 */
package com.caldedor.interflow;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索历史数据
 */
public final class SearchHistory {
	
	private Context context;
	
	/** 出售历史关键字 */
	private List sellHistory;
	/** 购买历史关键字 */
	private List buyHistory;
	/** 用户历史昵称 */
	private List userHistory;
	
	public SearchHistory(Context context) {
		this.context = context;
		sellHistory = new ArrayList();
		buyHistory = new ArrayList();
		userHistory = new ArrayList();
		
		SharedPreferences history = context.getSharedPreferences("caldedor_search_history", Context.MODE_PRIVATE);
		String storageinfo = history.getString("history", "");
		if (!TextUtils.isEmpty(storageinfo)) {
			loadHistory(storageinfo);
		}
	}

	/**
	 * A JSON error stops loading where it happens, so lists read before the bad key keep their
	 * entries and later ones stay empty; e.g. a missing buy key leaves sell loaded and buy and
	 * user empty.
	 */
	private void loadHistory(String history) {
		try {
			JSONObject obj = new JSONObject(history);
			// 读取出售历史关键字
			String sellKey = obj.getString("sell");
			JSONArray array = new JSONArray(sellKey);
			for (int i = 0; i < array.length(); i++) {
				sellHistory.add(array.getString(i));
			}
			// 读取出购买历史关键字
			String buyKey = obj.getString("buy");
			array = new JSONArray(buyKey);
			for (int i = 0; i < array.length(); i++) {
				buyHistory.add(array.getString(i));
			}
			// 读取搜索历史昵称
			String userKey = obj.getString("user");
			array = new JSONArray(userKey);
			for (int i = 0; i < array.length(); i++) {
				userHistory.add(array.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the arrays from the current list contents and commits synchronously; a JSON error
	 * skips the write and leaves the previous stored value.
	 */
	private void saveHistory() {
		final JSONObject storageObj = new JSONObject();
		final JSONArray sellArray = new JSONArray();
		final JSONArray buyArray = new JSONArray();
		final JSONArray userArray = new JSONArray();
		
		for (Iterator iterator = sellHistory.iterator(); iterator.hasNext();) {
			String e = (String) iterator.next();
			sellArray.put(e);
		}
		for (Iterator iterator = buyHistory.iterator(); iterator.hasNext();) {
			String e = (String) iterator.next();
			buyArray.put(e);
		}
		for (Iterator iterator = userHistory.iterator(); iterator.hasNext();) {
			String e = (String) iterator.next();
			userArray.put(e);
		}
		try {
			storageObj.put("sell", sellArray.toString());
			storageObj.put("buy", buyArray.toString());
			storageObj.put("user", userArray.toString());
			String storage = storageObj.toString();
			// 把搜索历史存储到SharedPreferences，程序终止后也会保留下来喔~
	    	SharedPreferences.Editor edit = context.getSharedPreferences("caldedor_search_history", Context.MODE_PRIVATE).edit();
	    	edit.putString("history", storage);
	    	edit.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final List getSellHistory() {
		return sellHistory;
	}
	
	/**
	 * 添加搜索的关键字
	 * @param category 1 出售，2 购买，3 用户
	 * @param key 关键字
	 */
	public final void addHistory(int category, String key) {
		switch (category) {
		case 1:
			if (sellHistory == null) {
				sellHistory = new ArrayList();
			}
			if (!sellHistory.contains(key)) {
				// When a list is full, the oldest entry at index 0 is dropped before appending, so
				// it keeps the 20 most recent distinct keys in insertion order. A repeated key
				// returns early without moving it or saving.
				if (sellHistory.size() >= 20) {
					sellHistory.remove(0);
				}
				sellHistory.add(key);
			} else {
				return ;
			}
			break;
		case 2:
			if (buyHistory == null) {
				buyHistory = new ArrayList();
			}
			if (!buyHistory.contains(key)) {
				if (buyHistory.size() >= 20) {
					buyHistory.remove(0);
				}
				buyHistory.add(key);
			} else {
				return ;
			}
			break;
		case 3:
			if (userHistory == null) {
				userHistory = new ArrayList();
			}
			if (!userHistory.contains(key)) {
				if (userHistory.size() >= 20) {
					userHistory.remove(0);
				}
				userHistory.add(key);
			} else {
				return ;
			}
			break;
		// Any other category changes nothing but still reaches saveHistory.
		default:
			break;
		}
		saveHistory();
	}

	public final List getBuyHistory() {
		return buyHistory;
	}

	public final List getUserHistory() {
		return userHistory;
	}
	
	public final void clearSellHistory() {
		sellHistory.clear();
		saveHistory();
	}
	
	public final void clearBuyHistory() {
		buyHistory.clear();
		saveHistory();
	}
	
	public final void clearUserHistory() {
		userHistory.clear();
		saveHistory();
	}

}
