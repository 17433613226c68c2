/*
 * Watches the city search box and, once it is cleared, puts ChangeCityActivity back into its
 * browse state; non-empty text triggers nothing here.
 */
package com.caldedor.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 搜索框文本改变监听器
 */
final class ChangeCityTextWatcher implements TextWatcher {
	
	final ChangeCityActivity activity;
	
	ChangeCityTextWatcher(ChangeCityActivity aActivity) {
		activity = aActivity;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		// Clearing shows the side bar again, leaves search mode and refills the adapter from the
		// activity's full city list before refreshing it.
		if (TextUtils.isEmpty(s.toString())){
			// 恢复sideBar
			activity.sideBar.setVisibility(View.VISIBLE);
			activity.adapter.setSearching(false);
			activity.adapter.setCities(activity.cities);
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

}
