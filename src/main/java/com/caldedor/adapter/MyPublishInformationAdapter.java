/*
 * Shows a user's published trade items, each row listing a BuyInformationItem's name, price, deal
 * count, page count and save time. Rows reuse their views through a MyPublishInformationHolder
 * stored as the view tag. The title also gets a badge from AppUtils.applyOrangeBadge, based on the
 * item's imageUrl.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldedor.model.BuyInformationItem;
import com.caldedor.util.AppUtils;
import com.sl.caldedor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 买卖信息-我发布的信息适配器。
 */
public final class MyPublishInformationAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts as an empty list, so the adapter shows no rows before data arrives. It must never
     * become null, since getCount calls size on it.
     */
    private List items;
    
    
    public MyPublishInformationAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList();
    }
    
    public final List getItems() {
        return items;
    }
    
    /**
     * Appends to whatever list items currently holds. After setItems, that is the caller's own
     * list, so this call changes the caller's list too.
     */
    public final void addItems(ArrayList temp) {
        this.items.addAll(temp);
    }
    
    /**
     * Keeps the passed list by reference rather than copying it.
     */
    public final void setItems(List items) {
        this.items = items;
    }
    /**
     * 重写的方法
     */
    
    public final int getCount() {
        return items.size();
    }
    
    
    public final Object getItem(int position) {
        return items.get(position);
    }
    
    public final long getItemId(int position) {
        return position;
    }
    
    /**
     * 重写的方法
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        /**
         * 对应一个item项中所有组件。
         */
        MyPublishInformationHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.my_publish_information_item, null);
            holder = new MyPublishInformationHolder(this);
            holder.titleText = (TextView) view.findViewById(R.id.information_item_name_text);
            // 价格。
            holder.priceText = (TextView) view.findViewById(R.id.information_item_price_text);
            // 成交数量。
            holder.dealNumText = (TextView) view.findViewById(R.id.tv_deal_num);
            // 多页数量。
            holder.pageNumText = (TextView) view.findViewById(R.id.tv_page_num);
            // 保存日期时间。
            holder.saveTimeText = (TextView) view.findViewById(R.id.information_item_save_time);
            view.setTag(holder);
        }
        // Read back from the tag on both paths, so fresh and recycled rows are bound the same way.
        holder = (MyPublishInformationHolder) view.getTag();
        BuyInformationItem item = (BuyInformationItem) items.get(position);
        holder.titleText.setText(item.name);
        holder.priceText.setText(item.price);
        // Concatenating with an empty string gives setText the value's string form.
        holder.dealNumText.setText(item.dealNum + "");
        holder.pageNumText.setText(item.pageNum + "");
        holder.saveTimeText.setText(item.saveTime);
        AppUtils.applyOrangeBadge(item.imageUrl, context, holder.titleText);
        // The background is applied on every bind, not only when the row is inflated.
        view.setBackgroundResource(R.drawable.bg_index_list_item_orange);
        return view;
    }
}
