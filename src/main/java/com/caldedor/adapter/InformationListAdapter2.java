/*
 * Binds StallItem listings to rows of the information_item layout and colours each row by its
 * trade type. The list starts empty, and setItems replaces it only with a non-null list. getCount,
 * getItem and getItemId guard against a null list, and getView reads entries through getItem. On
 * every call, after it finds or reuses the holder, getView resets text, badge, type label,
 * background and credit stars, so a recycled row takes on the new item's values.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldedor.model.StallItem;
import com.caldedor.util.AppUtils;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders StallItem rows with the information_item layout. Each row view keeps an
 * InformationListHolder holder in its tag, so the child views are looked up only once per inflated
 * view.
 */
public final class InformationListAdapter2 extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Set to an empty list here and only ever replaced by a non-null list, because setItems
     * ignores null.
     */
    private List items;

    public InformationListAdapter2(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = new ArrayList();
    }

    public final List getItems() {
        return items;
    }

    /**
     * A null argument leaves the current list in place instead of clearing it.
     */
    public final void setItems(List items) {
        if (null != items)
            this.items = items;
    }

    public final int getCount() {
        return null != items ? items.size() : 0;
    }

    public final Object getItem(int i) {
        // Returns null for a position at or past the end of the list instead of throwing. getView
        // dereferences the result, so it relies on positions below getCount.
        return (null != items && i < items.size()) ? items.get(i) : null;
    }

    public final long getItemId(int i) {
        return null != items ? i : 0;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        StallItem item = (StallItem) getItem(i);
        InformationListHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.information_item, null);
            holder = new InformationListHolder(this);
            holder.nameText = (TextView) view.findViewById(R.id.information_item_name_text);
            holder.descriptionText = (TextView) view.findViewById(R.id.information_item_description_text);
            holder.priceText = (TextView) view.findViewById(R.id.information_item_price_text);
            holder.locationName = (TextView) view.findViewById(R.id.information_item_location_name);
            holder.typeText = (TextView) view.findViewById(R.id.information_item_type_text);
            holder.creditLayout = (LinearLayout) view.findViewById(R.id.information_item_credit_layout);
            holder.creditLevelOne = (ImageView) view.findViewById(R.id.credit_level_one);
            holder.creditLevelTwo = (ImageView) view.findViewById(R.id.credit_level_two);
            holder.creditLevelThree = (ImageView) view.findViewById(R.id.credit_level_three);
            holder.creditLevelFour = (ImageView) view.findViewById(R.id.credit_level_four);
            holder.creditLevelFive = (ImageView) view.findViewById(R.id.credit_level_five);
            view.setTag(holder);
        } else {
            holder = (InformationListHolder) view.getTag();
        }
        holder.nameText.setText(item.title);
        holder.descriptionText.setText(item.description);
        holder.priceText.setText(item.price);
        holder.locationName.setText(item.location);

        // 出售是橙色，求购是蓝色
        if (item.tradeType == 1) {
            // The name TextView is found again by id instead of being read from holder.nameText;
            // both refer to the same child of this row. item.flag decides what badge the helper
            // applies to it.
            AppUtils.applyOrangeBadge(item.flag, context, ((TextView) view.findViewById(R.id.information_item_name_text)));
            holder.typeText.setText(context.getResources().getString(R.string.information_item_type_sell_text));
            // The background is set on each bind, so a reused row switches between the orange and
            // blue drawables along with its item.
            view.setBackgroundResource(R.drawable.bg_index_list_item_orange);
        } else {
            AppUtils.applyBlueBadge(item.flag, context, ((TextView) view.findViewById(R.id.information_item_name_text)));
            holder.typeText.setText(context.getResources().getString(R.string.information_item_type_buy_text));
            view.setBackgroundResource(R.drawable.bg_index_list_item_blue);
        }

        // A negative creditLevel hides the stars. tradeType 2 passes mode 2 and every other type
        // passes mode 1. For example, creditLevel 5 with tradeType 2 calls setCreditStarImages(2,
        // 5, ...).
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

        return view;
    }

}
