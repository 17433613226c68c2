package com.caldedor.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches the views of one message_system_message_property_list_item row, and is stored as the
 * row's tag.
 */
final class PropertyViewHolder {
	ImageView headPhoto;
	RelativeLayout backTypeLayout;
	LinearLayout backLayout;
	TextView nameText;
	TextView contentText;
	TextView invaluateText;
	TextView goldNumText;
	TextView dateText;

	final SystemPropertyMessageAdapter adapter;

	/**
	 * The byte argument is ignored.
	 */
	PropertyViewHolder(SystemPropertyMessageAdapter adapter, byte unused) {
		this.adapter = adapter;
	}
}
