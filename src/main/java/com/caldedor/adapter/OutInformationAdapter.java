/*
 * Lists BuyInformationItem entries as rows with name, price, deal count, page count and save time.
 * The row's colour scheme follows tradeType: 2 gets a blue badge on the name and a blue
 * background, and any other value gets the orange pair. Rows are inflated once, their views cached
 * in an OutInformationHolder tag, and refilled from getItem on each call.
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
 * 拍卖适配器
 */
public final class OutInformationAdapter extends BaseAdapter {


    private LayoutInflater inflater = null;
    private Context context;
    /**
     * Starts empty, and setItems replaces it by reference. addItems appends to whichever list is
     * current, so a list given to setItems is itself modified.
     */
    private List items = null;

    public OutInformationAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList();
    }

    public List getItems() {
        return items;
    }

    public void addItems(ArrayList arrayList) {
        items.addAll(arrayList);
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {

        return items.size();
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

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.out_information_item, null);

            OutInformationHolder viewHolder = new OutInformationHolder(this, (byte) 0);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.information_item_name_text);
            viewHolder.priceView = (TextView) convertView.findViewById(R.id.information_item_price_text);
            viewHolder.dealNumView = (TextView) convertView.findViewById(R.id.tv_deal_num);
            viewHolder.pageNumView = (TextView) convertView.findViewById(R.id.tv_page_num);
            viewHolder.saveTimeView = (TextView) convertView.findViewById(R.id.information_item_save_time);
            convertView.setTag(viewHolder);
        }

        OutInformationHolder infoViewHolder = (OutInformationHolder) convertView.getTag();

        BuyInformationItem item = (BuyInformationItem) this.getItem(position);

        // 加载数据
        infoViewHolder.nameView.setText(item.name);
        infoViewHolder.priceView.setText(item.price);
        // Appending "" turns each count into a String so the CharSequence form of setText runs. A
        // bare int would pick the overload that treats it as a string resource id.
        infoViewHolder.dealNumView.setText(item.dealNum + "");
        infoViewHolder.pageNumView.setText(item.pageNum + "");
        infoViewHolder.saveTimeView.setText(item.saveTime);


        // Both branches set the badge and the background, so a recycled row never keeps the other
        // trade type's look.
        if (item.tradeType == 2) {
            AppUtils.applyBlueBadge(item.imageUrl, context, infoViewHolder.nameView);
            convertView.setBackgroundResource(R.drawable.bg_index_list_item_blue);
        } else {
            AppUtils.applyOrangeBadge(item.imageUrl, context, infoViewHolder.nameView);
            convertView.setBackgroundResource(R.drawable.bg_index_list_item_orange);
        }
        return convertView;
    }
}
