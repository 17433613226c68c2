/*
 * Shows the system-message home entries, one row per UserSetting. Each getView call inflates a new
 * row, uses the language field as the label and to choose the icon, and shows theme as an unread
 * badge.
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

public final class SystemMessageHomeAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;

	private Context context = null;

	private ArrayList items = null;

	public SystemMessageHomeAdapter(Context context, ArrayList preparedList) {
		this.inflater = LayoutInflater.from(context);
		this.items = preparedList;
		this.context = context;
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
		// A new row is inflated every time and convertView is not reused, so no holder is needed.
		convertView = this.inflater.inflate(
				R.layout.message_system_message_home_list_item, null);
		ImageView photo = (ImageView) convertView
				.findViewById(R.id.message_system_message_home_list_item_photo);

		TextView main = (TextView) convertView
				.findViewById(R.id.message_system_message_home_list_item_main);
		TextView mineunreadCount = (TextView) convertView
				.findViewById(R.id.message_system_message_home_list_item_not_read);
		String name = ((UserSetting) this.items.get(position)).language;
		// language must be non-null, since the icon choice calls equals on it. A label that
		// matches none of the three fixed strings gets the report icon.
		main.setText(name);
		// 设置显示的通知类型
		if (name.equals("\u4fe1\u7528/\u8bc4\u8bba")) {
			photo.setImageResource(R.drawable.msgandcredit);
		} else if (name.equals("\u8d44\u4ea7")) {
			photo.setImageResource(R.drawable.property);
		} else if (name.equals("\u901a\u77e5")) {
			photo.setImageResource(R.drawable.notify);
		} else {
			photo.setImageResource(R.drawable.report);
		}
		int count = ((UserSetting) this.items.get(position)).theme;
		// theme is the unread count: 5 shows "5", while zero or negative hides the badge.
		if (count > 0) {
			mineunreadCount.setVisibility(View.VISIBLE);
			mineunreadCount.setText(count + "");
		} else {
			mineunreadCount.setVisibility(View.GONE);
		}
		return convertView;
	}
}
