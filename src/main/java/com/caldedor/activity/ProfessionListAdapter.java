/*
 * Adapter that shows a list of profession names on the profession list screen, one text row per
 * item.
 */
package com.caldedor.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sl.caldedor.R;

import java.util.List;

public final class ProfessionListAdapter extends BaseAdapter {

    final ProfessionList list;
    private List professions;
    private LayoutInflater inflater;

    public ProfessionListAdapter(ProfessionList list, Context context) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Must be given a non-null list before the adapter is first asked for its count, because
     * getCount reads it directly.
     */
    public final void setProfessions(List professions) {
        this.professions = professions;
    }

    public final int getCount() {
        return this.professions.size();
    }

    public final Object getItem(int position) {
        return this.professions.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, ignoring convertView, and each item is cast to
        // CharSequence, so the list must hold strings or other char sequences.
        View view = this.inflater.inflate(R.layout.profession_list_item, null);
        ((TextView) view.findViewById(R.id.profession_name)).setText((CharSequence) this.professions.get(position));
        return view;
    }
}
