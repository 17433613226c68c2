/*
 * Backs a list of profession names: setItems supplies the list, and each row inflates
 * profession_list_item and shows the item's text.
 */
package com.caldedor.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sl.caldedor.R;

import java.util.List;

public final class ProfessionAdapter extends BaseAdapter {
	/**
	 * Null until setItems is called; getCount reads its size, so setItems must come before the
	 * list asks for its count.
	 */
	private List items;
	final BankName activity;
	private LayoutInflater inflater;

	public ProfessionAdapter(final BankName activity, final Context context) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
	}

	public final void setItems(final List items) {
		this.items = items;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(final int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		// convertView is never reused, so every call inflates a new row. Items must be
		// CharSequence values, such as String, for the cast below.
		View view = this.inflater.inflate(R.layout.profession_list_item, null);
		((TextView) view.findViewById(R.id.profession_name)).setText((CharSequence) this.items.get(position));
		return view;
	}
}
