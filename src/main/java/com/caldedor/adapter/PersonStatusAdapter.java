/*
 * Shows a list of ColorLabel entries, one line per entry showing its text field. Unlike the other
 * adapters here, it stores the row's single TextView directly as the view tag instead of a holder
 * object.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldedor.model.ColorLabel;
import com.sl.caldedor.R;

import java.util.List;

/**
 * 个人用户状态适配器
 */
public final class PersonStatusAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private List items = null;

	public PersonStatusAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Returns null when no list has been set. getCount reports 0 in that case, so getView is not
	 * asked for a row.
	 */
	public ColorLabel getEntry(int position) {

		if (items == null) {
			return null;
		}

		return (ColorLabel) items.get(position);
	}

	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ColorLabel entry = getEntry(position);

		TextView nameView = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.person_status_item, null);

			nameView = (TextView) convertView.findViewById(R.id.person_status_name);
			// The tag is the TextView itself, so the cast in the recycled branch must stay in step
			// with what is stored here.
			convertView.setTag(nameView);
		} else {
			nameView = (TextView) convertView.getTag();
		}

		// 加载菜单是名称
		nameView.setText(entry.text);

		return convertView;
	}
}
