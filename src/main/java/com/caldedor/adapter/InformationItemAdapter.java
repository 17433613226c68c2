/*
 * Binds StallItem listings into information_item2 rows. Each row shows title, description,
 * location, price, trade label, photo, photo and VIP markers, and a row of credit stars. Each row
 * is inflated once and its views are kept in an InformationListHolder tag. Every bind reads the
 * item through getItem and overwrites the cached views. Trade type 1 gets the sell colour and
 * label, and every other value gets the buy ones. The list starts empty and can only be replaced
 * by a non-null list.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sl.caldedor.R;
import com.caldedor.model.StallItem;
import com.caldedor.util.AppUtils;
import com.caldedor.util.ImageUtil;
import com.caldedor.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 信息列表适配器
 */
public final class InformationItemAdapter extends BaseAdapter {
	private List items;

	private Context context;

	private LayoutInflater inflater;

	/**
	 * @desc 构造方法
	 */
	public InformationItemAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		// An empty list from the start keeps getCount and getItem usable before setItems is
		// called.
		this.items = new ArrayList();
	}

	/**
	 * 获取数据对象集合
	 * 
	 * @return
	 */
	public List getItems() {
		return items;
	}

	/**
	 * 设置数据集合
	 * 
	 * @param items
	 */
	public void setItems(List items) {
		// A null argument is ignored, so the adapter keeps its previous list rather than becoming
		// empty.
		if (items != null) {
			this.items = items;
		}
	}

	@Override
	public int getCount() {
		// Reports zero rows for a null list.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or beyond the size give null instead of reaching List.get.
		return items == null || position >= items.size() ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, or 0 when there is no list.
		return items == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		StallItem item = (StallItem) getItem(position);

		InformationListHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.information_item2, null);
			holder = new InformationListHolder(this);
			holder.nameText = (TextView) convertView.findViewById(R.id.information_item_name_text);
			holder.descriptionText = (TextView) convertView.findViewById(R.id.information_item_description_text);
			holder.priceText = (TextView) convertView.findViewById(R.id.information_item_price_text);
			holder.locationName = (TextView) convertView.findViewById(R.id.information_item_location_name);
			holder.typeText = (TextView) convertView.findViewById(R.id.information_item_type_text);
			holder.creditLayout = (LinearLayout) convertView.findViewById(R.id.information_item_credit_layout);
			holder.creditLevelOne = (ImageView) convertView.findViewById(R.id.credit_level_one);
			holder.creditLevelTwo = (ImageView) convertView.findViewById(R.id.credit_level_two);
			holder.creditLevelThree = (ImageView) convertView.findViewById(R.id.credit_level_three);
			holder.creditLevelFour = (ImageView) convertView.findViewById(R.id.credit_level_four);
			holder.creditLevelFive = (ImageView) convertView.findViewById(R.id.credit_level_five);
			holder.photoFlagImage = (ImageView) convertView.findViewById(R.id.information_item2_photo_flag_image);
			holder.photoVipImage = (ImageView) convertView.findViewById(R.id.information_item2_photo_vip_image);
			holder.photoImage = (ImageView) convertView.findViewById(R.id.information_item2_photo_image);
			convertView.setTag(holder);
		} else {
			holder = (InformationListHolder) convertView.getTag();
		}

		holder.nameText.setText(item.title);
		holder.descriptionText.setText(item.description);
		holder.locationName.setText(item.location);

		// Example: tradeType 1 uses the sell gold colour, while 2, 0 or -1 all take the buy
		// colour.
		if (item.tradeType == 1) {// 售卖的价格颜色
			ColorStateList colorStateList = context.getResources().getColorStateList(R.color.information_item_sell_gold_color);
			holder.priceText.setTextColor(colorStateList);

		} else {// 求购的价格颜色
			ColorStateList colorStateList = context.getResources().getColorStateList(R.color.information_item_buy_gold_color);
			holder.priceText.setTextColor(colorStateList);
		}

		holder.priceText.setText(item.price);

		// The label follows the same split: 1 is sell and everything else is buy.
		if (item.tradeType == 1) {
			holder.typeText.setText(context.getResources().getString(R.string.information_item_type_sell_text));
		} else {
			holder.typeText.setText(context.getResources().getString(R.string.information_item_type_buy_text));
		}

		// 是否有图片
		if (item.flag == 0) {
			holder.photoFlagImage.setVisibility(View.INVISIBLE);
		} else if (item.flag == 1) {
			holder.photoFlagImage.setVisibility(View.VISIBLE);
		}

		// The photo is requested on every bind, so a recycled row is pointed at the new item's
		// URL.
		ImageUtil.displayImage(AppUtils.toServerUrl(item.photoUrl), holder.photoImage, null, null, true);

		// Vip信息
		if (item.vipFlag == 0) {
			holder.photoVipImage.setVisibility(View.INVISIBLE);
		} else if (item.vipFlag == 1) {
			holder.photoVipImage.setVisibility(View.VISIBLE);
		}

		// 信用排行级别（参数为负数代表无级别）
		if (item.creditLevel >= 0) {
			if (item.tradeType != 2) {
				UiHelper.setCreditStarImages(1, item.creditLevel, holder.creditLevelOne, holder.creditLevelTwo, holder.creditLevelThree, holder.creditLevelFour, holder.creditLevelFive);
				holder.creditLayout.setVisibility(View.VISIBLE);
			} else {
				UiHelper.setCreditStarImages(2, item.creditLevel, holder.creditLevelOne, holder.creditLevelTwo, holder.creditLevelThree, holder.creditLevelFour, holder.creditLevelFive);
				holder.creditLayout.setVisibility(View.VISIBLE);
			}
		} else {
			holder.creditLayout.setVisibility(View.GONE);
		}

		return convertView;
	}
}
