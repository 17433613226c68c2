/*
 * List adapter that shows BuyInformationItem entries as rows of the my_publish_information_item
 * layout. The list starts empty. addItems appends to it and setItems swaps in another list.
 * getView inflates a row only when no recycled view is offered, caches that row's text views in an
 * InformationViewHolder stored as the tag, and fills them from the item on every bind.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldedor.model.BuyInformationItem;
import com.caldedor.util.AppUtils;
import com.sl.caldedor.R;

import java.util.ArrayList;
import java.util.List;

public final class MyPublishAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Raw list: getView casts each element to BuyInformationItem, so any other type passed in
	 * through setItems fails with ClassCastException when its row is drawn.
	 */
	private List items;
	public MyPublishAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		items = new ArrayList();
	}

	public List getItems() {
		return items;
	}

	public void addItems(ArrayList<BuyInformationItem> items) {
		this.items.addAll(items);
	}

	/**
	 * Keeps the caller's list reference, not a copy, so later changes the caller makes to that
	 * list show up here.
	 */
	public void setItems(List items) {
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_publish_information_item, null);
			InformationViewHolder holder = new InformationViewHolder(this, (byte) 0);
			holder.nameView = (TextView) convertView.findViewById(R.id.information_item_name_text);
			holder.descriptionView = (TextView) convertView.findViewById(R.id.information_item_price_text);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_deal_num);
			holder.useTimeView = (TextView) convertView.findViewById(R.id.tv_page_num);
			holder.locationView = (TextView) convertView.findViewById(R.id.information_item_save_time);
			convertView.setTag(holder);
		}
		InformationViewHolder mHolder = (InformationViewHolder) convertView.getTag();

		BuyInformationItem item = (BuyInformationItem) items.get(position);
		mHolder.nameView.setText(item.name);
		mHolder.descriptionView.setText(item.price);
		// Appending an empty string turns the int counts into text, because setText with a bare
		// int would be read as a string resource id.
		mHolder.priceView.setText(item.dealNum + "");
		mHolder.useTimeView.setText(item.pageNum + "");
		mHolder.locationView.setText(item.saveTime);
		AppUtils.applyBlueBadge(item.imageUrl, context, mHolder.nameView);
		convertView.setBackgroundResource(R.drawable.bg_index_list_item_blue);
		return convertView;
	}

}
