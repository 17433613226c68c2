package com.caldedor.adapter;

import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the views of one information row (information_item2, or information_item without the
 * photo views), and is stored as the row's tag. Shared by the information list adapters.
 */
final class InformationListHolder {
	TextView nameText;
	TextView descriptionText;
	TextView priceText;
	TextView locationName;
	TextView typeText;
	LinearLayout creditLayout;
	ImageView creditLevelOne;
	ImageView creditLevelTwo;
	ImageView creditLevelThree;
	ImageView creditLevelFour;
	ImageView creditLevelFive;
	ImageView photoFlagImage;
	ImageView photoVipImage;
	ImageView photoImage;

	final BaseAdapter adapter;

	InformationListHolder(BaseAdapter adapter) {
		this.adapter = adapter;
	}
}
