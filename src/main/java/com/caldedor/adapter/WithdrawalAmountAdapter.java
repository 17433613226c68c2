/*
 * Lists withdrawal amounts as plain text rows for a popup list. Each element of the given list
 * must be a String, because getView casts it, and the row at position 5 is relabelled. getCount
 * and getItem read the caller's list directly.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sl.caldedor.R;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public final class WithdrawalAmountAdapter extends BaseAdapter {
    private Context context = null;

    private LayoutInflater inflater = null;

    private ArrayList amounts = null;

    public WithdrawalAmountAdapter(Context context, ArrayList amounts) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.amounts = amounts;
    }

    public int getCount() {
        return this.amounts.size();
    }

    public Object getItem(int position) {
        return amounts.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and the passed convertView is not reused, so no
        // holder or tag is involved.
        convertView = inflater.inflate(
                R.layout.withdrawals_money_popupwindow_listview_item, null);
        TextView textView = (TextView) convertView
                .findViewById(R.id.withdrawals_money_popupwindow_listview_item_txt);
        textView.setText(new StringBuilder(String.valueOf((String) amounts
                .get(position))).toString());
        // 第6项显示手动输入
        if(position == 5){
        textView.setText("手动输入");
        }
        return convertView;
    }

}
