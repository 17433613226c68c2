/*
 * Caches the child views of one horizontal list row. HorizontalListAdapter stores it as the row's
 * tag, so recycled rows skip the view lookups.
 */
package com.caldedor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * @desc 横向滚动条目 实体
 * 
 */
public final class HorizontalItemHolder {

	final HorizontalListAdapter adapter;

	ImageView avatar;

	ImageView vipBadge;

	TextView title;

	ImageView sexIcon;

	TextView location;

	TextView headerText;


	
	public HorizontalItemHolder(HorizontalListAdapter adapter) {
		this.adapter = adapter;
	}
}
