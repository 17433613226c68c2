/*
 * Lists saved draft items. Each bind casts the element at the position to StallItem, writes the
 * title, price and save time, and colours the row by trade type. Types 1 and 3 get the orange
 * badge and background, labelled sell for 1 and with the response-buy string for 3. Every other
 * type gets the blue variant with the buy label. Rows are reused when one is offered, but the
 * child views are looked up on every bind because no holder is kept.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sl.caldedor.R;
import com.caldedor.model.StallItem;
import com.caldedor.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 草稿箱信息列表适配器
 */
public final class DraftInformationAdapter extends BaseAdapter {
	private List items;

	private Context context;

	private LayoutInflater inflater;

	public DraftInformationAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		// Starts with an empty list, so getCount works before any data arrives.
		this.items = new ArrayList();
	}

	public List getItems() {
		return items;
	}

	public void addItems(ArrayList items) {
		// Appends to whatever list is current, so after setItems this adds to the list the caller
		// passed in.
		this.items.addAll(items);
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
		// Either a fresh inflation or the recycled row; all fields below are rewritten, so reuse
		// needs no reset.
		View view = null;

		if (convertView == null) {
			view = inflater.inflate(R.layout.draft_information_item, null);
		} else {
			view = convertView;
		}

		StallItem item = (StallItem) getItem(position);

		TextView txtTitle = (TextView) view.findViewById(R.id.draft_information_item_name_text);
		txtTitle.setText(item.title);
		TextView txtPrice = (TextView) view.findViewById(R.id.draft_information_item_price_text);
		txtPrice.setText(item.price);

		TextView txtTime = (TextView) view.findViewById(R.id.draft_information_item_save_time);
		txtTime.setText(item.saveTime);

		TextView txtTpe = (TextView) view.findViewById(R.id.draft_information_item_type_text);

		// Example: tradeType 3 takes this branch with the response-buy label, while tradeType 2 or
		// 0 falls through to the blue branch with the buy label.
		if (item.tradeType == 1 || item.tradeType == 3) {
			AppUtils.applyOrangeBadge(item.flag, context, (TextView) view.findViewById(R.id.draft_information_item_name_text));
			if (item.tradeType == 1) {
				txtTpe.setText(context.getResources().getString(R.string.information_item_type_sell_text));
			} else {
				txtTpe.setText(context.getResources().getString(R.string.response_buy));
			}
			view.setBackgroundResource(R.drawable.bg_index_list_item_orange);
		} else {
			AppUtils.applyBlueBadge(item.flag, context, (TextView) view.findViewById(R.id.draft_information_item_name_text));
			txtTpe.setText(context.getResources().getString(R.string.information_item_type_buy_text));
			view.setBackgroundResource(R.drawable.bg_index_list_item_blue);
		}

		return view;
	}
}
