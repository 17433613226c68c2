/*
 * Binds a list of PlayRecord objects to the person rows of the private-letter search, each showing
 * a head photo and a masked name. Fresh rows are inflated and their views cached in a
 * SearchPersonHolder tag, and recycled rows reuse that holder. Tapping the photo runs a
 * SearchPersonClickListener built with this adapter and the row position.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldedor.model.PlayRecord;
import com.caldedor.util.AppUtils;
import com.caldedor.util.FormatUtils;
import com.caldedor.util.ImageUtil;
import com.sl.caldedor.R;

import java.util.ArrayList;

public final class PrivateLetterSearchAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	/**
	 * Package-private so SearchPersonClickListener can read them. Elements are cast to PlayRecord.
	 */
	ArrayList items = null;
	Context context = null;

	public PrivateLetterSearchAdapter(Context context,
			ArrayList items) {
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
		SearchPersonHolder personHolder = null;
		if (convertView == null) {
			personHolder = new SearchPersonHolder();
			convertView = this.inflater.inflate(
					R.layout.message_private_letter_search_person_list_item,
					null);
			personHolder.headPhoto = (ImageView) convertView
					.findViewById(R.id.message_private_letter_search_person_list_item_head_photo);
			personHolder.name = (TextView) convertView
					.findViewById(R.id.message_private_letter_search_person_list_item_name);
			convertView.setTag(personHolder);
		}
		personHolder = (SearchPersonHolder) convertView.getTag();

		String photoCache = ((PlayRecord) items
				.get(position)).artist;

		// artist is treated as the photo path. A null or empty value shows the placeholder, which
		// also replaces a recycled row's photo.
		if (photoCache != null && !photoCache.equals("")) {
			ImageUtil.displayImage(
							AppUtils.toServerUrl(((PlayRecord) items
									.get(position)).artist),
									personHolder.headPhoto, null, null, true);
		} else {
			personHolder.headPhoto
					.setImageResource(R.drawable.loading_personal);
		}

		// Set on every bind so the click on a recycled photo uses the current position.
		personHolder.headPhoto
				.setOnClickListener(new SearchPersonClickListener(this, position));

		// songTitle is shown as the name after FormatUtils.maskAccount.
		personHolder.name.setText(FormatUtils
				.maskAccount(((PlayRecord) items
						.get(position)).songTitle));

		return convertView;
	}

}
