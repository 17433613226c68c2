/*
 * Binds LocationInfo entries to keyword buttons from the subscription_key_item layout, in one of
 * two modes chosen at construction. When withAddButton is false, the adapter keeps an extra
 * LocationInfo at the end of its list. updateItems lifts that entry off before changing the list
 * and puts it back afterwards, and getView draws rows without a city as an add button. When
 * withAddButton is true, the list holds only the given entries, each drawn as a selectable
 * keyword.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldedor.model.LocationInfo;
import com.caldedor.util.AppLog;
import com.sl.caldedor.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SubscriptionKeysAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List items;
    /**
     * Fixed in the constructor. The mode with the trailing extra entry is false, not true.
     */
    private boolean withAddButton;

    public SubscriptionKeysAdapter(Context context, boolean withAddButton) {
        inflater = LayoutInflater.from(context);
        this.items = new ArrayList();
        // Seeds the list with a blank LocationInfo, so a fresh adapter in this mode reports a
        // count of 1.
        if (!withAddButton) {
            LocationInfo item = new LocationInfo();
            this.items.add(item);
        }
        this.withAddButton = withAddButton;
    }

    public LocationInfo getItemAt(int position) {
        return (LocationInfo) items.get(position);
    }

    public List<LocationInfo> getItems() {
        return items;
    }

    /**
     * In the extra-entry mode, starting from [A, B, extra]: updateItems([C], true) gives [A, B, C,
     * extra], updateItems([C], false) gives [C, extra], and updateItems(null, either) gives
     * [extra]. In the other mode, starting from [A, B], the same calls give [A, B, C], [C] and [].
     */
    public void updateItems(List items, boolean isAppend) {
        LocationInfo addBtn = null;
        if (!withAddButton) {
            // Assumes the last element is the extra entry. The list must not be empty here, or
            // size() - 1 is -1 and get throws.
            addBtn = (LocationInfo) this.items.get(this.items.size() - 1);
            this.items.remove(this.items.size() - 1);
        }
        if (items != null) {
            if (isAppend) {
                Iterator iterator = items.iterator();
                while (iterator.hasNext()) {
                    this.items.add((LocationInfo) iterator.next());
                }
            } else {
                // The caller's list becomes the adapter's list with no copy, so later appends and
                // the re-added extra entry change that list too.
                this.items = items;
            }
        } else {
            this.items.clear();
        }
        if (!withAddButton) {
            this.items.add(addBtn);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getCount()
     */
    public int getCount() {
        // Writes the current size to the debug log each time it is called.
        AppLog.debug("lihua", "SubscriptionKeysListAdapter:::mlist.size():"
                + items.size());
        return items.size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    public long getItemId(int position) {
        return position;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        LocationInfo item = getItemAt(position);
        SubscriptionKeysViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.subscription_key_item, null);
            holder = new SubscriptionKeysViewHolder(this);
            holder.unreadView = (TextView) convertView
                    .findViewById(R.id.subscription_key_item_unread_text);
            holder.actionButton = (TextView) convertView
                    .findViewById(R.id.subscription_key_item_btn);
            convertView.setTag(holder);
        } else {
            holder = (SubscriptionKeysViewHolder) convertView.getTag();
        }
        // In the extra-entry mode, a row with a city shows it on the normal background, with the
        // unread view only when right is above 0; for example, right 4 shows "4". A row whose city
        // is null or empty gets the add-button background, empty text and no unread view.
        if (!withAddButton) {
            if (!TextUtils.isEmpty(item.city)) {
                holder.actionButton.setText(item.city);
                convertView.setBackgroundResource(R.drawable.bg_keyword_nor);
                if (item.right > 0) {
                    holder.unreadView.setVisibility(View.VISIBLE);
                    holder.unreadView.setText("" + item.right);
                } else {
                    holder.unreadView.setVisibility(View.GONE);
                }
            } else {
                holder.unreadView.setVisibility(View.GONE);
                holder.actionButton.setText("");
                convertView
                        .setBackgroundResource(R.drawable.btn_subscription_add);
            }
        } else {
            // In this mode the unread view is always hidden. A bottom value of 1 alone selects the
            // highlighted background, and every other value uses the normal one.
            holder.unreadView.setVisibility(View.GONE);
            holder.actionButton.setText(item.city);
            if (item.bottom == 1) {
                convertView.setBackgroundResource(R.drawable.bg_keyword_sel);
            } else {
                convertView.setBackgroundResource(R.drawable.bg_keyword_nor);
            }
        }
        return convertView;
    }

}
