/*
 * Binds a full list of CharityItem objects to list rows, one row per element with no offset. Each
 * row is inflated once and its six views are cached in a CharityViewHolder tag. Every bind then
 * fills the head image, name, detail, both counts and the status text from the element at that
 * position.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldedor.model.CharityItem;
import com.caldedor.util.AppUtils;
import com.caldedor.util.ImageUtil;
import com.sl.caldedor.R;

import java.util.ArrayList;

public final class CharityViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items;

	public CharityViewAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public final int getCount() {
		// Unlike the detail grid there is no null check, so the list passed to the constructor
		// must not be null.
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		CharityViewHolder charityViewHolder;
		// Recycled rows reuse their tag, and every view below is written on each bind, so no value
		// from a previous row survives.
		if (view == null) {
			charityViewHolder = new CharityViewHolder(this, (byte) 0);
			view = LayoutInflater.from(this.context).inflate(R.layout.charity_view_item, null);
			charityViewHolder.headImage = ((ImageView) view.findViewById(R.id.charity_view_item_head_img));
			charityViewHolder.nameText = ((TextView) view.findViewById(R.id.charity_view_item_head_name));
			charityViewHolder.detailText = ((TextView) view.findViewById(R.id.charity_view_item_head_detail));
			charityViewHolder.warnText = ((TextView) view.findViewById(R.id.charity_view_item_warn));
			charityViewHolder.moneyNumText = ((TextView) view.findViewById(R.id.charity_view_item_money_num));
			charityViewHolder.peopleNumText = ((TextView) view.findViewById(R.id.charity_view_item_people_num));
			view.setTag(charityViewHolder);
		} else
			charityViewHolder = (CharityViewHolder) view.getTag();

		// A null or empty headUrl falls back to the caldedor_charity drawable. Otherwise the path
		// goes through AppUtils.toServerUrl.
		String iconUrl = ((CharityItem) this.items.get(position)).headUrl;
		if ((iconUrl == null) || (iconUrl.equals("")))
			charityViewHolder.headImage.setImageResource(R.drawable.caldedor_charity);
		else
			ImageUtil.displayImage(AppUtils.toServerUrl(iconUrl), charityViewHolder.headImage, null, null, true);
		// The element is fetched again for each field, so the list must not shrink between
		// getCount and getView or get throws IndexOutOfBoundsException.
		charityViewHolder.nameText.setText(((CharityItem) this.items.get(position)).name);
		charityViewHolder.detailText.setText(((CharityItem) this.items.get(position)).detail);
		charityViewHolder.moneyNumText.setText(((CharityItem) this.items.get(position)).peopleCount + "人参与");
		charityViewHolder.peopleNumText.setText("￥" + ((CharityItem) this.items.get(position)).money);
		// Only status 1 shows 募捐中; every other value, including 0 or a negative one, shows 已停止.
		charityViewHolder.warnText.setText(((CharityItem) this.items.get(position)).status == 1 ? "募捐中" : "已停止");
		return view;
	}
}
