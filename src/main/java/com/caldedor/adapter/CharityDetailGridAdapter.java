/*
 * Feeds a grid of charity participants from a list of CharityItem objects, skipping the list's
 * first element so that cell n shows element n + 1. getView inflates a cell once and caches its
 * image and name views in a CharityDetailViewHolder tag. On every bind it loads the head image and
 * attaches a CharityDetailItemClickListener, which reads the same list through the adapter's
 * package-visible fields.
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

public final class CharityDetailGridAdapter extends BaseAdapter {

	Context context;
	/**
	 * Raw list of CharityItem; element 0 is never shown, and the click listener reads this field
	 * directly with the same offset.
	 */
	ArrayList items;

	public CharityDetailGridAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public final int getCount() {
		// A list of 0 or 1 elements gives no cells; with 5 elements the grid has 4, and cell 0
		// shows element 1.
		if (items != null && items.size() > 1)
			return items.size() - 1;
		else
			return 0;
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position + 1);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		CharityDetailViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(this.context).inflate(R.layout.charity_detail_grid_item, null);
			viewHolder = new CharityDetailViewHolder(this, (byte) 0);
			viewHolder.headImage = (ImageView) view.findViewById(R.id.charity_detail_grid_item_head_img);
			viewHolder.nameText = (TextView) view.findViewById(R.id.charity_detail_grid_item_head_name);
			view.setTag(viewHolder);
		} else
			viewHolder = (CharityDetailViewHolder) view.getTag();
		String url = ((CharityItem) items.get(position + 1)).headUrl;
		if ((url != null) && (!url.equals("")))
			ImageUtil.displayImage(AppUtils.toServerUrl(url), viewHolder.headImage, null, null, true);
		else
			viewHolder.headImage.setImageResource(R.drawable.loading_personal);
		// A new listener is attached on each bind so a recycled cell opens the item at its current
		// position.
		viewHolder.headImage.setOnClickListener(new CharityDetailItemClickListener(this, position));
		viewHolder.nameText.setText(((CharityItem) items.get(position + 1)).name);
		return view;
	}
}
