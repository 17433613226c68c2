/*
 * Item click listener for the message settings list. It flips the tapped row's check image and
 * records the new state in that row's UserSetting.fontSize.
 */
package com.caldedor.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.caldedor.model.UserSetting;
import com.sl.caldedor.R;

final class SettingItemClickListener implements AdapterView.OnItemClickListener {
	
	final MessageSettingActivity activity;

	SettingItemClickListener(MessageSettingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		ImageView checkBox = (ImageView)arg1.findViewById(R.id.message_settting_list_item_img);
		// The image's visibility is the current state. A visible image is hidden and fontSize
		// becomes 2; otherwise it is shown and fontSize becomes 1. activity.items.get(arg2) is
		// cast to UserSetting.
		if(checkBox.getVisibility() == View.VISIBLE){
			checkBox.setVisibility(View.GONE);
			((UserSetting) activity.items.get(arg2)).fontSize = 2;
		}else {
			checkBox.setVisibility(View.VISIBLE);
			((UserSetting) activity.items.get(arg2)).fontSize = 1;
		}
		
	}

	
}
