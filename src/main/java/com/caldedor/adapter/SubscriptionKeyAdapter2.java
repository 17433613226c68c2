/*
 * Shows CartItem entries as blue button rows, each with the entry's name and a choose mark. The
 * mark shows when price equals 1 and is removed with GONE otherwise. items stays null until
 * setItems is called, and getCount reports 0 in that case.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldedor.model.CartItem;
import com.sl.caldedor.R;

import java.util.List;

/**
 * 订阅关键字适配器
 */
public final class SubscriptionKeyAdapter2 extends BaseAdapter {

	private LayoutInflater inflater = null;
	private List items = null;

	public SubscriptionKeyAdapter2(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Returns null when no list is set. Otherwise the cast needs a CartItem at an index below the
	 * list's size.
	 */
	public CartItem getEntry(int position) {

		if (items == null) {
			return null;
		}

		return (CartItem) items.get(position);
	}

	public List getItems() {
		return items;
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

		final CartItem entry = getEntry(position);

		SubscriptionKeyHolder2 listViewHolder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.subscription_key_item, null);

			listViewHolder = new SubscriptionKeyHolder2(this);
			listViewHolder.titleView = (TextView) convertView
					.findViewById(R.id.subscription_key_item_btn);
			listViewHolder.chooseView = (ImageView) convertView
					.findViewById(R.id.subscription_key_item_choose);

			convertView.setTag(listViewHolder);
		} else {
			listViewHolder = (SubscriptionKeyHolder2) convertView.getTag();
		}

		// 设置背景
		convertView.setBackgroundResource(R.drawable.btn_blue);

		// 加载菜单是名称
		if (!TextUtils.isEmpty(entry.name)) {
			listViewHolder.titleView.setText(entry.name);
		}

		// 加载选择
		if (entry.price == 1) {
			// Visibility is set in both branches so a recycled row does not keep the previous
			// entry's mark.
			listViewHolder.chooseView.setVisibility(View.VISIBLE);
		} else {
			listViewHolder.chooseView.setVisibility(View.GONE);
		}

		return convertView;
	}
}
