/*
 * Feeds a list view with collected-buy rows, each showing a CollectItem's name, description,
 * price, useful time and location, with a blue badge applied to the name from the item's image
 * URL. getView inflates a row only when no recycled view is given, caches its five text views in a
 * CollectBuyInformationHolder stored as the view's tag, and refills them from the item at the
 * requested position on every call. New and recycled rows therefore take the same fill path.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldedor.model.CollectItem;
import com.caldedor.util.AppUtils;
import com.sl.caldedor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买适配器
 */
public final class CollectBuyInformationAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private Context context;
	/**
	 * Starts as an empty list, and setItems swaps in the caller's list by reference. Later
	 * addItems calls append to that same list, so the caller's list is changed too. A null list
	 * passed to setItems makes getCount throw.
	 */
	private List items = null;

	public CollectBuyInformationAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		items = new ArrayList();
	}

	public List getItems() {
		return items;
	}

	public void addItems(ArrayList arrayList) {
		items.addAll(arrayList);
	}

	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_collect_buy_information_item, null);

			// The byte argument is not read; it only selects the holder's package-visible
			// constructor.
			CollectBuyInformationHolder viewHolder = new CollectBuyInformationHolder(this, (byte) 0);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.information_item_name_text);

			viewHolder.descriptionView = (TextView) convertView.findViewById(R.id.information_item_description_text);
			viewHolder.priceView = (TextView) convertView.findViewById(R.id.information_item_price_text);
			viewHolder.useTimeView = (TextView) convertView.findViewById(R.id.useful_time);
			viewHolder.locationView = (TextView) convertView.findViewById(R.id.information_item_location_name);

			convertView.setTag(viewHolder);
		}

		// Valid for both new and recycled rows because the tag is set whenever a row is first
		// inflated.
		CollectBuyInformationHolder infoViewHolder = (CollectBuyInformationHolder) convertView.getTag();

		CollectItem item = (CollectItem) items.get(position);

		// 加载数据
		infoViewHolder.nameView.setText(item.name);
		infoViewHolder.descriptionView.setText(item.description);
		infoViewHolder.priceView.setText(item.price);
		infoViewHolder.useTimeView.setText(item.usefulTime);
		infoViewHolder.locationView.setText(item.location);

		// The badge is placed on the name view, so it must run after that view's text is set.
		AppUtils.applyBlueBadge(item.imageUrl, context, infoViewHolder.nameView);

		return convertView;
	}
}
