/*
 * Shows StallItem listings in information_item2 rows, where an item with tradeType -1 is a
 * load-more row rather than a listing. Binding that row hides the listing layout, shows the
 * load-more layout and calls onComplete on the Task set through setLoadMoreListener. Other items
 * fill the cached InformationListHolder views field by field. The price colour is set only for
 * trade types 1 and 2. The list comes from the constructor and is held by reference.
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
import com.caldedor.callback.Task;
import com.caldedor.model.StallItem;
import com.caldedor.util.AppUtils;
import com.caldedor.util.ImageUtil;
import com.caldedor.util.UiHelper;

import java.util.List;

/**
 * 信息列表 listview 适配器
 */
public final class InformationListAdapter extends BaseAdapter {
	private List items;

	private Context context;

	private LayoutInflater inflater;

	/**
	 * Called each time a load-more row is bound, so it must be set before any tradeType -1 item
	 * reaches getView.
	 */
	private Task loadMoreListener;
	
	public InformationListAdapter(Context context, List items) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
	}
	
	public void setLoadMoreListener(Task loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is not asked for any position.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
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

		// Read straight from the list; getItem and this lookup share the same position bounds.
		StallItem item = (StallItem) items.get(position);
		// Example: 20 listings followed by one item with tradeType -1 show 20 listing rows and
		// then the load-more layout, whose bind calls onComplete. A recycled view may hold either
		// layout, so both branches set both visibilities.
		if (item.tradeType == -1) {// 加载数据
			convertView.findViewById(R.id.information_item2_layout).setVisibility(View.GONE);
			convertView.findViewById(R.id.information_item2_loadmore_layout).setVisibility(View.VISIBLE);
			// Runs on every bind of the load-more row, which can happen more than once when the
			// list redraws that row.
			loadMoreListener.onComplete();
		} else {
			convertView.findViewById(R.id.information_item2_layout).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.information_item2_loadmore_layout).setVisibility(View.GONE);
			holder.nameText.setText(item.title);
			holder.descriptionText.setText(item.description);
			holder.locationName.setText(item.location);

			// Only types 1 and 2 set a colour; any other type keeps the colour the recycled row
			// last had.
			if (item.tradeType == 1) {// 售卖的价格颜色
				ColorStateList colorStateList = context.getResources().getColorStateList(R.color.information_item_sell_gold_color);
				holder.priceText.setTextColor(colorStateList);

			} else if (item.tradeType == 2) {// 求购的价格颜色
				ColorStateList colorStateList = context.getResources().getColorStateList(R.color.information_item_buy_gold_color);
				holder.priceText.setTextColor(colorStateList);
			}

			holder.priceText.setText(item.price);

			// Unlike the colour, the label uses the buy text for every type other than 1.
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

			// Requested on every bind, so a recycled row's image is replaced by this item's URL.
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
					UiHelper.setCreditStarImages(1, item.creditLevel, holder.creditLevelOne, holder.creditLevelTwo, holder.creditLevelThree, holder.creditLevelFour,
							holder.creditLevelFive);
					holder.creditLayout.setVisibility(View.VISIBLE);
				} else {
					UiHelper.setCreditStarImages(2, item.creditLevel, holder.creditLevelOne, holder.creditLevelTwo, holder.creditLevelThree, holder.creditLevelFour,
							holder.creditLevelFive);
					holder.creditLayout.setVisibility(View.VISIBLE);
				}
			} else {
				holder.creditLayout.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
}
