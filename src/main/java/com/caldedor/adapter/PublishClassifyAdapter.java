/*
 * Drives one column of a two-column category picker. Built with left true, it lists FriendGroup
 * names from leftItems; otherwise it lists AddressInfo recipients from rightItems. Each column
 * uses its own row layout and colors. The row whose position equals selectedPosition gets the
 * selected background, and in the right column also white text; all other rows get the normal
 * colors. The caller sets the lists and selectedPosition, and neither setter refreshes the view.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldedor.model.AddressInfo;
import com.caldedor.model.FriendGroup;
import com.sl.caldedor.R;

import java.util.List;

public final class PublishClassifyAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    // 左边栏还是右边栏。
    private boolean left;
    private List leftItems;
    private List rightItems;
    /**
     * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public PublishClassifyAdapter(Context context, boolean left) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.left = left;
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    public final void setSelectedPosition(int selectPosition) {
        this.selectedPosition = selectPosition;
    }

    public final void setRightItems(List rightItems) {
        this.rightItems = rightItems;
    }

    public final void setLeftItems(List leftItems) {
        this.leftItems = leftItems;
    }

    /**
     * The list that does not belong to this column is ignored, and an unset list counts as zero
     * rows.
     */
    public final int getCount() {
        int count = 0;

        if (left == false) {
            if (rightItems != null) {
                count = rightItems.size();
            }
        } else {
            if (leftItems != null) {
                count = leftItems.size();
            }
        }
        return count;
    }

    public final Object getItem(int position) {
        // Returns null when this column's list is unset.
        Object obj = null;
        if (left == false) {
            if (rightItems != null) {
                obj = rightItems.get(position);
            }
        } else {
            if (leftItems != null) {
                obj = leftItems.get(position);
            }
        }
        return obj;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        Object obj = getItem(position);
        View view = convertView;
        TextView nameView = null;
        if (view == null) {
            if (left == true) {
                view = inflater.inflate(R.layout.publish_classify_adapter_left_item, null);
                nameView = (TextView) (view.findViewById(R.id.publish_classify_left_text));
            } else {
                view = inflater.inflate(R.layout.publish_classify_adapter_right_item, null);
                nameView = (TextView) (view.findViewById(R.id.publish_classify_right_text));
            }
            view.setTag(nameView);
        } else {
            nameView = (TextView) view.getTag();
        }
        // Both branches set the background on every bind, so a recycled row loses any earlier
        // highlight. For example, with selectedPosition 2, row 2 gets the _sel color while rows 0,
        // 1 and 3 get the _nor color.
        if (left == true) {
            nameView.setText(((FriendGroup) obj).groupName);
            if (position == selectedPosition) {
                view.setBackgroundColor(context.getResources().getColor(R.color.publish_classify_left_sel));
            } else {
                view.setBackgroundColor(context.getResources().getColor(R.color.publish_classify_left_nor));
            }
        } else {
            nameView.setText(((AddressInfo) obj).recipient);
            if (position == selectedPosition) {
                view.setBackgroundColor(context.getResources().getColor(R.color.publish_classify_right_sel));
                // Only the right column changes the text color. Its other branch resets the color
                // to black, so a recycled row does not stay white.
                nameView.setTextColor(Color.WHITE);
            } else {
                nameView.setTextColor(Color.BLACK);
                view.setBackgroundColor(context.getResources().getColor(R.color.publish_classify_right_nor));
            }
        }
        return view;
    }
}
