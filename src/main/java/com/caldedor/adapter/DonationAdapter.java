/*
 * Shows ContactCard entries in a list, one row per card with four text views. items stays null
 * until setItems is called, and getCount reports zero in that case, so no row is requested. Rows
 * are built once, their views cached in a DonationViewHolder tag, and refilled for each position.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldedor.model.ContactCard;
import com.sl.caldedor.R;

import java.util.List;

/**
 * 捐赠适配器
 */
public final class DonationAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	/**
	 * Null until setItems is called. The list is held by reference, so changes the caller makes
	 * show up on the next getCount and getView.
	 */
	private List items = null;

	public DonationAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Returns null when no list is set. Otherwise it casts the element, which throws
	 * ClassCastException if the element is not a ContactCard and IndexOutOfBoundsException for a
	 * position past the end.
	 */
	private ContactCard getDonation(int position) {

		if (items == null) {
			return null;
		}

		return (ContactCard) items.get(position);
	}

	public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getDonation(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// This is non-null because getView only runs below getCount. Each field below is set only
		// when non-empty; a null or empty field clears the text the recycled view already
		// shows.
		final ContactCard donation = getDonation(position);

		DonationViewHolder listViewHolder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.charitable_donations_list_item, null);

			listViewHolder = new DonationViewHolder(this);
			listViewHolder.nameView = (TextView) convertView
					.findViewById(R.id.charitable_donations_list_item_name);
			listViewHolder.moneyView = (TextView) convertView
					.findViewById(R.id.charitable_donations_list_item_money);
			listViewHolder.numberView = (TextView) convertView
					.findViewById(R.id.charitable_donations_list_item_number);
			listViewHolder.dateView = (TextView) convertView
					.findViewById(R.id.charitable_donations_list_item_date);

			convertView.setTag(listViewHolder);
		} else {
			listViewHolder = (DonationViewHolder) convertView.getTag();
		}

		// 加载捐赠内容
		if (!TextUtils.isEmpty(donation.contactCardName)) {
			listViewHolder.nameView.setText(donation.contactCardName);
		} else {
			listViewHolder.nameView.setText("");
		}

		// The view ids do not match the fields they show: moneyView receives the phone, numberView
		// the company and dateView the title.
		if (!TextUtils.isEmpty(donation.contactCardPhone)) {
			listViewHolder.moneyView.setText(donation.contactCardPhone);
		} else {
			listViewHolder.moneyView.setText("");
		}

		if (!TextUtils.isEmpty(donation.contactCardCompany)) {
			listViewHolder.numberView.setText(donation.contactCardCompany);
		} else {
			listViewHolder.numberView.setText("");
		}

		if (!TextUtils.isEmpty(donation.contactCardTitle)) {
			listViewHolder.dateView.setText(donation.contactCardTitle);
		} else {
			listViewHolder.dateView.setText("");
		}

		return convertView;
	}
}
