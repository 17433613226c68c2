/*
 * Shows a list of UserSetting objects as message-setting rows, each with a text label and an image
 * that is either visible or gone. Every getView call inflates a new row from scratch, so no holder
 * or tag is kept.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldedor.model.UserSetting;
import com.sl.caldedor.R;

import java.util.ArrayList;

/**
 * 消息设置列表
 * 
 */

public final class SettingListAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;

	private ArrayList items = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param preparedList
	 *            准备好的数据
	 */
	public SettingListAdapter(Context context, ArrayList preparedList) {
		this.inflater = LayoutInflater.from(context);
		this.items = preparedList;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is overwritten rather than reused, so each row shown costs one inflation.
		convertView = this.inflater.inflate(
				R.layout.message_setting_list_item, null);
		((TextView) convertView
				.findViewById(R.id.message_settting_list_item_type))
				.setText(((UserSetting) this.items.get(position)).language);
		ImageView photoCertified = (ImageView) convertView
				.findViewById(R.id.message_settting_list_item_img);
		// Only a fontSize of 1 shows the image; 0, 2 or any other value hides it.
		if (((UserSetting) this.items.get(position)).fontSize == 1) {
			photoCertified.setVisibility(View.VISIBLE);
		} else {
			photoCertified.setVisibility(View.GONE);
		}
		return convertView;
	}
}
