/*
 * Binds a list of ProductInfo objects to private-letter rows. getView inflates a row and caches
 * its views in a PrivateLetterHolder only for fresh rows, then fills the badge, head photo, name,
 * content and date from the item at that position. Each head photo gets a
 * PrivateLetterClickListener, which reads items and context back from this adapter on click.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldedor.model.ProductInfo;
import com.caldedor.util.AppUtils;
import com.caldedor.util.FormatUtils;
import com.caldedor.util.ImageUtil;
import com.sl.caldedor.R;

import java.util.ArrayList;

/**
 * 私信适配
 * 
 */
public final class PrivateLetterAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	/**
	 * Package-private so PrivateLetterClickListener can read them. Every element is cast to
	 * ProductInfo when bound.
	 */
	ArrayList items = null;
	Context context = null;

	public PrivateLetterAdapter(Context context, ArrayList items) {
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
		PrivateLetterHolder privateLetterHolder = null;
		// Recycled rows skip inflation and reuse the holder stored in their tag.
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.message_pirvate_letter_home_list_item,
					null);
			privateLetterHolder = new PrivateLetterHolder();
			privateLetterHolder.headPhoto = (ImageView) convertView
					.findViewById(R.id.message_pirvate_letter_home_list_item_head_photo);
			privateLetterHolder.unreadCount = (TextView) convertView
					.findViewById(R.id.message_home_all_negotiate_price_list_item_not_read);
			privateLetterHolder.name = (TextView) convertView
					.findViewById(R.id.message_pirvate_letter_home_list_item_name);
			privateLetterHolder.content = (TextView) convertView
					.findViewById(R.id.message_pirvate_letter_home_list_item_invaluate_content);
			privateLetterHolder.date = (TextView) convertView
					.findViewById(R.id.message_pirvate_letter_home_list_item_date);
			convertView.setTag(privateLetterHolder);
		}
		privateLetterHolder = (PrivateLetterHolder) convertView.getTag();

		// sortOrder is shown as the unread count: 2 shows "2", while zero or negative hides the
		// badge.
		int itemsCount = ((ProductInfo) items
				.get(position)).sortOrder;
		if (itemsCount > 0) {
			privateLetterHolder.unreadCount.setVisibility(View.VISIBLE);
			privateLetterHolder.unreadCount
					.setText(itemsCount + "");
		} else {
			privateLetterHolder.unreadCount.setVisibility(View.GONE);
		}
		String photoCache = ((ProductInfo) items
				.get(position)).description;
		// description holds the photo path passed to AppUtils.toServerUrl. A null or empty value
		// resets the placeholder, so a recycled row drops its old photo.
		if (photoCache != null && !photoCache.equals("")) {
			ImageUtil.displayImage(AppUtils
							.toServerUrl(((ProductInfo) items
									.get(position)).description),
									privateLetterHolder.headPhoto, null, null, true);
		} else {
			privateLetterHolder.headPhoto
					.setImageResource(R.drawable.loading_personal);
		}
		// A fresh listener on every bind keeps the click tied to the current position.
		privateLetterHolder.headPhoto
				.setOnClickListener(new PrivateLetterClickListener(this, position));
		// The fields map as the code reads them: the masked imageUrl is the name, title is the
		// content and category is the date.
		privateLetterHolder.name.setText(FormatUtils
				.maskAccount(((ProductInfo) items.get(position)).imageUrl));
		privateLetterHolder.content.setText(((ProductInfo) items
				.get(position)).title);
		privateLetterHolder.date.setText(((ProductInfo) items
				.get(position)).category);

		return convertView;
	}

}
