/*
 * Shows buy-information items as rows with the name, description, price, valid time and location
 * taken from CollectItem records. The list starts empty and is filled either by replacing it with
 * setItems or by appending with addItems. getView reuses rows through a
 * RespondBuyInformationHolder kept as the view tag. It also adds a badge to the name via
 * AppUtils.applyOrangeBadge.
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

/**
 * 响应类型的适配器。
 */
public final class RespondBuyInformationAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List items;
    
    
    public RespondBuyInformationAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // Starting with an empty list keeps getCount at 0 before any data arrives. items must
        // never be set to null, since getCount calls size on it.
        this.items = new ArrayList();
    }
    
    public final List getItems() {
        return items;
    }
    
    /**
     * Appends in place, so after setItems it also changes the list the caller passed in.
     */
    public final void addItems(ArrayList temp) {
        this.items.addAll(temp);
    }
    
    public final void setItems(List items) {
        this.items = items;
    }
    
    public final int getCount() {
        return items.size();
    }
    
    
    public final Object getItem(int position) {
        return items.get(position);
    }
    
    public final long getItemId(int position) {
        return position;
    }
    
    
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        /**
         * 对应一个item项中所有组件。
         */
        RespondBuyInformationHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.my_respond_buy_information_item, null);
            holder = new RespondBuyInformationHolder(this);
            holder.nameText = (TextView) view.findViewById(R.id.information_item_name_text);
            holder.descriptionText = (TextView) view.findViewById(R.id.information_item_description_text);
            // 价格。
            holder.priceText = (TextView) view.findViewById(R.id.information_item_price_text);
            // 有效时间。
            holder.usefulTimeText = (TextView) view.findViewById(R.id.useful_time);
            // 地点。
            holder.locationText = (TextView) view.findViewById(R.id.information_item_location_name);
            view.setTag(holder);
        }
        // Read from the tag on both paths, so new and recycled rows are bound the same way.
        holder = (RespondBuyInformationHolder) view.getTag();
        CollectItem item = (CollectItem) items.get(position);
        holder.nameText.setText(item.name);
        holder.descriptionText.setText(item.description);
        holder.priceText.setText(item.price);
        holder.usefulTimeText.setText(item.usefulTime);
        holder.locationText.setText(item.location);
        // The badge uses the item's imageUrl and is applied to the name view on every bind.
        AppUtils.applyOrangeBadge(item.imageUrl, context, holder.nameText);
        return view;
    }
}
