/*
 * Binds a list of ChatMessage objects to rows of the negotiate-price list. getView inflates the
 * row layout only when no recycled view is supplied, keeps the looked-up views in a
 * NegotiatePriceHolder stored as the view's tag, and then fills every field from the message at
 * that position. Each row's head photo gets a NegotiatePriceClickListener, which reads items and
 * context back from this adapter when tapped.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldedor.model.ChatMessage;
import com.caldedor.util.AppUtils;
import com.caldedor.util.FormatUtils;
import com.caldedor.util.ImageUtil;
import com.sl.caldedor.R;

import java.util.ArrayList;

/**
 * 协商价格布局适配
 * 
 */
public final class NegotiatePriceAdapter2 extends BaseAdapter {

	private LayoutInflater inflater = null;
	/**
	 * Raw and package-private so NegotiatePriceClickListener can read it. Every element is cast to
	 * ChatMessage when bound, so any other type fails with a ClassCastException.
	 */
	ArrayList items = null;
	Context context = null;

	public NegotiatePriceAdapter2(Context context, ArrayList items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NegotiatePriceHolder negotiatePriceholder = null;
		// Only a fresh row is inflated and searched for its views. A recycled row already carries
		// its holder as its tag, and the step after this block reads that tag in both cases.
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.message_negotiate_price_sell_home_list_item, null);
			negotiatePriceholder = new NegotiatePriceHolder();
			negotiatePriceholder.headPhoto = (ImageView) convertView
					.findViewById(R.id.message_negotiate_price_sell_home_list_item_head_photo);
			negotiatePriceholder.name = (TextView) convertView
					.findViewById(R.id.message_negotiate_price_sell_home_list_item_name);
			negotiatePriceholder.content = (TextView) convertView
					.findViewById(R.id.message_negotiate_price_sell_home_list_item_invaluate_content);
			negotiatePriceholder.date = (TextView) convertView
					.findViewById(R.id.message_negotiate_price_sell_home_list_item_date);
			negotiatePriceholder.unreadCount = (TextView) convertView
					.findViewById(R.id.message_home_all_negotiate_price_list_item_not_read);
			convertView.setTag(negotiatePriceholder);
		}
		negotiatePriceholder = (NegotiatePriceHolder) convertView.getTag();
		negotiatePriceholder.name.setText(FormatUtils
				.maskAccount(((ChatMessage) items.get(position)).sender));
		negotiatePriceholder.content.setText(((ChatMessage) items
				.get(position)).extra);
		negotiatePriceholder.date.setText(((ChatMessage) items.get(position)).content);

		// 未读数
		int commentCount = ((ChatMessage) items.get(position)).msgType;
		// msgType drives the unread badge: for example, 3 shows "3". Zero or negative hides the
		// badge, which also clears a count left on a recycled row.
		if (commentCount > 0) {
			negotiatePriceholder.unreadCount.setVisibility(View.VISIBLE);
			negotiatePriceholder.unreadCount
					.setText(commentCount + "");
		} else {
			negotiatePriceholder.unreadCount.setVisibility(View.GONE);
		}
		String headPhoto = ((ChatMessage) items
				.get(position)).sentTime;
		// A null or empty sentTime falls back to the placeholder image, so a recycled row never
		// keeps the previous row's photo.
		if (headPhoto != null && !headPhoto.equals("")) {
			ImageUtil.displayImage(AppUtils.toServerUrl(((ChatMessage) items
							.get(position)).sentTime),
							negotiatePriceholder.headPhoto, null, null, true);
		} else {
			negotiatePriceholder.headPhoto
					.setImageResource(R.drawable.loading_personal);
		}
		// A new listener is set on every bind so a recycled head photo points at its current
		// position.
		negotiatePriceholder.headPhoto
				.setOnClickListener(new NegotiatePriceClickListener(this, position));
		return convertView;
	}
}
