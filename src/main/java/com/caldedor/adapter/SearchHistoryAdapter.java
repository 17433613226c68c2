/*
 * Lists past search keywords as one text row per string, taken from a String array held by the
 * adapter.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sl.caldedor.R;

import java.util.List;

/**
 * Rows come from texts, which setDataList also fills from its list of strings. With neither set,
 * the list is empty.
 */
public final class SearchHistoryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List dataList;
    // 搜索历史关键字数组。
    private String[] texts;

    public SearchHistoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public final String getTextAt(int position) {
        return texts == null ? null : texts[position];
    }

    /**
     * dataList must not be null. toArray copies its strings into a new array, so later changes to
     * dataList do not reach the rows until this method is called again. Any non-String element
     * makes toArray throw ArrayStoreException.
     */
    public final void setDataList(List dataList) {
        this.dataList = dataList;
        this.texts = (String[]) dataList.toArray(new String[dataList.size()]);
    }

    /**
     * Replaces the rows shown but leaves dataList as it was, so the two can differ afterwards.
     */
    public final void setTexts(String[] texts) {
        this.texts = texts;
    }

    public int getCount() {
        return texts == null ? 0 : texts.length;
    }

    public Object getItem(int position) {
        return getTextAt(position);
    }

    public long getItemId(int position) {
        return texts == null ? 0 : position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Unlike getTextAt, this reads texts without a null check.
        String text = texts[position];
        TextView textLabel = null;
        if (view == null) {
            view = inflater.inflate(R.layout.search_history_list_item, null);
            textLabel = (TextView) view.findViewById(R.id.search_history_list_item_text);
            view.setTag(textLabel);
        } else {
            textLabel = (TextView) view.getTag();
        }
        textLabel.setText(text);
        return view;
    }
}
