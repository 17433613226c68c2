/*
 * Shows CharityItem donation records as one line of text each in an Android list. getView inflates
 * a row only when no recycled view is passed in and keeps that row's TextView in its tag. On every
 * call it rewrites the text from the record at the given position.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldedor.model.CharityItem;
import com.sl.caldedor.R;

import java.util.ArrayList;

public final class CharityActionAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the caller's list itself. Each element must be a CharityItem, because getView casts
     * it, and the list must not be null, because getCount calls size() on it.
     */
    private ArrayList actions;

    public CharityActionAdapter(Context context, ArrayList items) {
        this.context = context;
        this.actions = items;
    }

    public int getCount() {
        return actions.size();
    }

    public Object getItem(int i) {
        return actions.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        TextView textView;
        // A null view means there is no row to recycle, so one is inflated and its TextView is
        // cached in the tag. A recycled row skips the lookup and only its text changes below.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.charity_detail_action_list_item, null);
            textView = (TextView) view
                    .findViewById(R.id.charity_detail_action_item_text);
            view.setTag(textView);
        } else {
            textView = (TextView) view.getTag();
        }
        // Builds donor, time and amount into one sentence. For name "A", donateTime "T" and money
        // 50, the text is "A于T捐款50元".
        textView.setText((new StringBuilder(
                String.valueOf(((CharityItem) actions.get(i)).name)))
                .append("于")
                .append(((CharityItem) actions.get(i)).donateTime)
                .append("捐款")
                .append(((CharityItem) actions.get(i)).money)
                .append("元")
                .toString());
        return view;
    }

}
