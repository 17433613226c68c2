/*
 * Backs a list of UpdateInfo entries, with one text row per entry showing its downloadUrl. The
 * caller supplies the list through setItems, and getCount, getItem and getView all read that same
 * list. A null list yields an empty adapter with a count of 0.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldedor.model.UpdateInfo;
import com.sl.caldedor.R;

import java.util.List;

public final class AddSubscriptionChannelAdapter extends BaseAdapter {
    /**
     * Raw list whose elements getChannel casts to UpdateInfo. It stays null until setItems is
     * called.
     */
    private List items;
    private LayoutInflater inflater;

    public AddSubscriptionChannelAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public final UpdateInfo getChannel(int position) {
        return items == null ? null : (UpdateInfo) items.get(position);
    }

    public final List getItems() {
        return items;
    }

    /**
     * Only swaps the reference; nothing in this method tells the list view to redraw.
     */
    public final void setItems(List items) {
        this.items = items;
    }

    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    public final Object getItem(int position) {
        Object channel = getChannel(position);
        return channel;
    }

    public final long getItemId(int position) {
        return items == null ? 0 : position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        UpdateInfo channel = getChannel(position);
        View view = convertView;
        TextView textView = null;
        // A freshly inflated row stores its TextView as the tag, so a recycled row gets it back
        // without calling findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.add_subscription_keywords_channel_item, null);
            textView = (TextView) view.findViewById(R.id.add_subscription_keywords_channel_item_name);
            view.setTag(textView);
        } else {
            textView = (TextView) view.getTag();
        }
        // A null element leaves the text untouched, so a recycled row keeps the text it showed
        // before.
        if (channel != null) {
            textView.setText(channel.downloadUrl);
        }
        return view;
    }
}
