/*
 * Lists OrderInfo records as rows of five text views, cached in a PersonalExtraTaskHolder on the
 * row's tag and refilled on every getView call. The list starts empty, and setItems replaces it by
 * reference; there is no append method.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldedor.model.OrderInfo;
import com.sl.caldedor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 额外任务适配器
 */
public final class PersonalExtraTaskAdapter extends BaseAdapter {


    private LayoutInflater inflater = null;
    private Context context;
    /**
     * A null list passed to setItems makes getCount throw, so pass an empty list for no rows.
     */
    private List items = null;

    public PersonalExtraTaskAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList();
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
            convertView = inflater.inflate(R.layout.personal_extra_task_information_item, null);

            PersonalExtraTaskHolder viewHolder = new PersonalExtraTaskHolder(this, (byte) 0);
            viewHolder.publishNumView = (TextView) convertView.findViewById(R.id.publish_message_num);
            viewHolder.goldNumView = (TextView) convertView.findViewById(R.id.goldnum);
            viewHolder.goldTypeView = (TextView) convertView.findViewById(R.id.my_extral_gold_type);
            viewHolder.completedView = (TextView) convertView.findViewById(R.id.completed_mark);
            viewHolder.taskNameView = (TextView) convertView.findViewById(R.id.task_name);
            convertView.setTag(viewHolder);
        }

        PersonalExtraTaskHolder infoViewHolder = (PersonalExtraTaskHolder) convertView.getTag();

        OrderInfo item = (OrderInfo) this.getItem(position);

        // 加载数据
        infoViewHolder.publishNumView.setText(item.orderStatus + "");
        // The views do not follow the fields by name: publishNumView shows orderStatus,
        // goldNumView orderCount, goldTypeView the buyer, completedView the order number and
        // taskNameView the seller. The two counts are joined with "" so they reach setText as
        // text.
        infoViewHolder.goldNumView.setText(item.orderCount + "");
        infoViewHolder.goldTypeView.setText(item.orderBuyer);
        infoViewHolder.completedView.setText(item.orderNumber);
        infoViewHolder.taskNameView.setText(item.orderSeller);
        return convertView;
    }
}
