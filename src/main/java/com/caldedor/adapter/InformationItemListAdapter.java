/*
 * Binds StallItem trade listings to rows of the information_item2 layout. The list starts empty;
 * addItems extends it and setItems replaces it, and getCount, getItem and getView all read it.
 * getView inflates a row only when none is recycled and keeps the child views in an
 * InformationListHolder stored in the row's tag. It then rewrites the holder's views from the
 * item, so a reused row takes on the new item's text, colours and icons.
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

import com.caldedor.model.StallItem;
import com.caldedor.util.AppUtils;
import com.caldedor.util.ImageUtil;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

import java.util.ArrayList;
import java.util.List;

public final class InformationItemListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Every element must be a StallItem, because getView casts it. setItems may swap in any list,
     * including null, after which getCount would fail on size().
     */
    private List items;

    public InformationItemListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = new ArrayList();
    }

    public List getItems() {
        return items;
    }

    /**
     * Appends in place to the current list, so after setItems the new rows go into the list the
     * caller passed in.
     */
    public void addItems(ArrayList list) {
        items.addAll(list);
    }

    /**
     * Keeps the given list by reference, with no copy and no null check.
     */
    public void setItems(List items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int i) {
        return items.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View convertView, ViewGroup viewgroup) {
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
        // A tradeType of 1 picks the sell colour list for the price. Any other value, including 2,
        // picks the buy colour list.
        if (item.tradeType == 1) {
            ColorStateList csl = context.getResources().getColorStateList(R.color.information_item_sell_gold_color);
            holder.priceText.setTextColor(csl);
        } else {
            ColorStateList csl = context.getResources().getColorStateList(R.color.information_item_buy_gold_color);
            holder.priceText.setTextColor(csl);
        }
        holder.priceText.setText(item.price);
        // The same test sets the label: 1 shows the sell text, and every other tradeType shows the
        // buy text.
        if (item.tradeType == 1) {
            holder.typeText.setText(context.getResources().getString(R.string.information_item_type_sell_text));
        } else {
            holder.typeText.setText(context.getResources().getString(R.string.information_item_type_buy_text));
        }
        // Only flag values 0 and 1 change the marker. For any other value the image keeps whatever
        // visibility the recycled row last had.
        if (item.flag == 0) {
            holder.photoFlagImage.setVisibility(View.INVISIBLE);
        } else if (item.flag == 1) {
            holder.photoFlagImage.setVisibility(View.VISIBLE);
        }
        // The stored photoUrl is passed through AppUtils.toServerUrl before ImageUtil.displayImage
        // puts it into the row's photo view.
        ImageUtil.displayImage(AppUtils.toServerUrl(item.photoUrl), holder.photoImage, null, null, true);
        // vipFlag follows the same rule as flag: only 0 and 1 change the VIP image.
        if (item.vipFlag == 0) {
            holder.photoVipImage.setVisibility(View.INVISIBLE);
        } else if (item.vipFlag == 1) {
            holder.photoVipImage.setVisibility(View.VISIBLE);
        }

        // A negative creditLevel hides the whole star row. Otherwise the star helper gets mode 2
        // only for tradeType 2 and mode 1 for every other type. For example, creditLevel 3 with
        // tradeType 1 calls setCreditStarImages(1, 3, ...) and shows the layout, while tradeType 3
        // also gets mode 1 even though it shows the buy colour and label.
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
