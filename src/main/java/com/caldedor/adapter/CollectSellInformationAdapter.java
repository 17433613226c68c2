/*
 * Shows collected sell listings (CollectItem) as list rows, one row per element of an internally
 * held list that callers replace or extend. Rows are inflated once, with five text views cached in
 * a CollectSellViewHolder tag. Each bind writes every field and passes the item's tradeType,
 * together with the name view, to AppUtils.applyOrangeBadge.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldedor.model.CollectItem;
import com.caldedor.util.AppUtils;
import com.sl.caldedor.R;

import java.util.ArrayList;
import java.util.List;

public final class CollectSellInformationAdapter extends BaseAdapter {
    private Context context;
    private List items;
    private LayoutInflater inflater;

    public CollectSellInformationAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // Starts with an empty ArrayList so getCount is 0 before any items are set.
        this.items = new ArrayList();
    }

    /**
     * Returns the live list rather than a copy, so changes made through it show on the next bind.
     */
    public final List getItems() {
        return this.items;
    }

    /**
     * Appends to whatever list is current, including one handed in through setItems, so that list
     * must accept addAll.
     */
    public final void addItems(ArrayList list) {
        this.items.addAll(list);
    }

    public final void setItems(List items) {
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.my_collect_sell_information_item, null);
            CollectSellViewHolder collectSellViewHolder = new CollectSellViewHolder(this, (byte) 0);
            collectSellViewHolder.nameText = ((TextView) view.findViewById(R.id.information_item_name_text));
            collectSellViewHolder.descriptionText = ((TextView) view.findViewById(R.id.information_item_description_text));
            collectSellViewHolder.priceText = ((TextView) view.findViewById(R.id.information_item_price_text));
            collectSellViewHolder.usefulTimeText = ((TextView) view.findViewById(R.id.useful_time));
            collectSellViewHolder.locationNameText = ((TextView) view.findViewById(R.id.information_item_location_name));
            view.setTag(collectSellViewHolder);
        }
        // The tag is read in both paths, since a freshly inflated view was tagged just above.
        CollectSellViewHolder holder = (CollectSellViewHolder) view.getTag();
        CollectItem collectItem = (CollectItem) this.items.get(position);
        holder.nameText.setText(collectItem.name);
        holder.descriptionText.setText(collectItem.description);
        holder.priceText.setText(collectItem.price);
        holder.usefulTimeText.setText(collectItem.usefulTime);
        holder.locationNameText.setText(collectItem.location);
        AppUtils.applyOrangeBadge(collectItem.tradeType, this.context, holder.nameText);
        return view;
    }
}
