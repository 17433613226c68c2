/*
 * Feeds one column of a filter list. Built with left true, it shows FriendGroup names from
 * leftItems; otherwise it shows AddressInfo recipients from rightItems, all in the single
 * search_sift_item layout. Every bound row gets a transparent background, and the view bound for
 * position 0 is remembered in selectedView.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldedor.model.AddressInfo;
import com.caldedor.model.FriendGroup;
import com.sl.caldedor.R;

import java.util.List;

public final class SearchSiftAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private boolean left;

    private List leftItems;

    private List rightItems;

    /**
     * Set in getView to the row view most recently bound for position 0.
     */
    private View selectedView;

    public SearchSiftAdapter(Context context, boolean left) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.left = left;
    }

    public final void setRightItems(List rightItems) {
        this.rightItems = rightItems;
    }

    public final void setLeftItems(List leftItems) {
        this.leftItems = leftItems;
    }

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
        // Returns 0 only when both lists are unset; otherwise the id is the position, whichever
        // column this is.
        return (rightItems == null && leftItems == null) ? 0 : position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // The casts below depend on the column: FriendGroup for the left column and AddressInfo
        // for the right.
        Object obj = getItem(position);
        View view = convertView;
        TextView nameView = null;
        if (view == null) {
            view = inflater.inflate(R.layout.search_sift_item, null);
            nameView = (TextView) (view.findViewById(R.id.search_sift_item_name));
            view.setTag(nameView);
        } else {
            nameView = (TextView) view.getTag();
        }
        if (left == true) {
            nameView.setText(((FriendGroup) obj).groupName);
        } else {
            nameView.setText(((AddressInfo) obj).recipient);
        }
        // Reset on every bind, so a recycled row shows no earlier background.
        view.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        // Position 0 is recorded each time it is bound, replacing any earlier reference.
        if (position == 0) {
            selectedView = view;
        }
        return view;
    }
}
