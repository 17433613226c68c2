/*
 * Lists deal records (DealRecordItem) as rows without a view holder: each bind looks up every view
 * by id again on the possibly recycled row. The amount and currency label come from currencyType.
 * The badge, type text, seller-or-buyer label and background come from dealType, with the global
 * AppState.locationReady flag deciding which label text the seller-or-buyer view shows. Callers
 * replace the backing list with setItems or append to it with addItems.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldedor.model.DealRecordItem;
import com.caldedor.util.AppUtils;
import com.caldedor.util.FormatUtils;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import java.util.ArrayList;
import java.util.List;

public final class DealRecordAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList items;

    public DealRecordAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Non-null from the start, so getCount is 0 until items arrive.
        this.items = new ArrayList();
    }

    public final List getItems() {
        return this.items;
    }

    /**
     * Replaces the reference; later addItems calls append to the list passed in here.
     */
    public final void setItems(ArrayList items) {
        this.items = items;
    }

    public final void addItems(ArrayList list) {
        this.items.addAll(list);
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
    public final View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.deal_record_item, null);
        }
        // Goes through getItem, so the position must be below getCount or ArrayList.get throws.
        final DealRecordItem item = (DealRecordItem) getItem(position);
        ((TextView) view.findViewById(R.id.information_item_name_text)).setText(item.name);
        ((TextView) view.findViewById(R.id.tv_name)).setText(FormatUtils.maskAccount(item.account));

        // currencyType 1 shows goldNum with 金币; any other value shows silverNum with 银币.
        if (item.currencyType == 1) {
            ((TextView) view.findViewById(R.id.pay_num)).setText(item.goldNum + "");
            ((TextView) view.findViewById(R.id.money_type)).setText("金币");
        } else {
            ((TextView) view.findViewById(R.id.pay_num)).setText(item.silverNum + "");
            ((TextView) view.findViewById(R.id.money_type)).setText("银币");
        }

        ((TextView) view.findViewById(R.id.tv_deal_time)).setText(item.time);

        // Looked up once here because every dealType branch writes to it.
        TextView typeText = (TextView) view.findViewById(R.id.information_item_type_text);

        // With locationReady, types 1 and 3 label the counterpart with deal_record_seller and type
        // 2 with deal_record_buyer; without it, all three use deal_record_buyer. Badges, type text
        // and backgrounds are the same in both branches.
        if (AppState.locationReady) {
            if (item.dealType == 1) {//售卖
                // Types 1 and 3 use the orange badge and background, and type 2 uses the blue
                // ones; type 3 takes its type text from response_buy.
                AppUtils.applyOrangeBadge(item.tradeType, context, (TextView) view.findViewById(R.id.information_item_name_text));

                typeText.setText(context.getResources().getString(R.string.information_item_type_sell_text));
                ((TextView) view.findViewById(R.id.seller_or_buyer)).setText(context.getResources().getString(R.string.deal_record_seller));
                view.setBackgroundResource(R.drawable.bg_index_list_item_orange);
            } else if (item.dealType == 2) {//收购
                AppUtils.applyBlueBadge(item.tradeType, context, (TextView) view.findViewById(R.id.information_item_name_text));

                typeText.setText(context.getResources().getString(R.string.information_item_type_buy_text));
                ((TextView) view.findViewById(R.id.seller_or_buyer)).setText(context.getResources().getString(R.string.deal_record_buyer));
                view.setBackgroundResource(R.drawable.bg_index_list_item_blue);
            } else if (item.dealType == 3) {//回应
                AppUtils.applyOrangeBadge(item.tradeType, context, (TextView) view.findViewById(R.id.information_item_name_text));
                typeText.setText(context.getResources().getString(R.string.response_buy));
                ((TextView) view.findViewById(R.id.seller_or_buyer)).setText(context.getResources().getString(R.string.deal_record_seller));
                view.setBackgroundResource(R.drawable.bg_index_list_item_orange);
            }
        } else {
            // The same three types are handled here. A dealType outside 1 to 3 matches no branch
            // in either case, so a recycled view keeps the previous row's type text, label and
            // background.
            if (item.dealType == 1) {//售卖
                AppUtils.applyOrangeBadge(item.tradeType, context, (TextView) view.findViewById(R.id.information_item_name_text));

                typeText.setText(context.getResources().getString(R.string.information_item_type_sell_text));
                ((TextView) view.findViewById(R.id.seller_or_buyer)).setText(context.getResources().getString(R.string.deal_record_buyer));
                view.setBackgroundResource(R.drawable.bg_index_list_item_orange);
            } else if (item.dealType == 2) {//收购
                AppUtils.applyBlueBadge(item.tradeType, context, (TextView) view.findViewById(R.id.information_item_name_text));

                typeText.setText(context.getResources().getString(R.string.information_item_type_buy_text));
                ((TextView) view.findViewById(R.id.seller_or_buyer)).setText(context.getResources().getString(R.string.deal_record_buyer));
                view.setBackgroundResource(R.drawable.bg_index_list_item_blue);
            } else if (item.dealType == 3) {//回应
                AppUtils.applyOrangeBadge(item.tradeType, context, (TextView) view.findViewById(R.id.information_item_name_text));
                typeText.setText(context.getResources().getString(R.string.response_buy));
                ((TextView) view.findViewById(R.id.seller_or_buyer)).setText(context.getResources().getString(R.string.deal_record_buyer));
                view.setBackgroundResource(R.drawable.bg_index_list_item_orange);
            }
        }

        return view;
    }
}
