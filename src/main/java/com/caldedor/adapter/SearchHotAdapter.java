/*
 * Shows hot search keywords as rows of buttons and handles taps on them. Rows alternate between
 * two layouts: even positions show three buttons and odd positions show two, filled from the
 * matching inner list of rows. Tapping a button opens SearchHomeActivity with the button's text
 * and notifies the KeywordCallback. It then moves the keyword into a stored search history of at
 * most ten entries and finishes the hosting SearchHistoryActivity.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import com.caldedor.activity.SearchHistoryActivity;
import com.caldedor.activity.SearchHomeActivity;
import com.caldedor.prefs.AppPrefs;
import com.caldedor.util.AppUtils;
import com.caldedor.view.KeywordCallback;
import com.sl.caldedor.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

import org.json.JSONArray;

public final class SearchHotAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater inflater;
    private ArrayList rows;
    private Context context;
    private SearchHistoryActivity activity;
    private KeywordCallback keywordListener;

    public SearchHotAdapter(Context context, KeywordCallback callback) {
        this.context = context;
        // The context must be a SearchHistoryActivity; any other context fails this cast in the
        // constructor.
        this.activity = (SearchHistoryActivity) context;
        this.keywordListener = callback;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Each element must itself be a list of strings. rows must be set before the count is asked
     * for, since getCount calls size on it.
     */
    public final void setRows(ArrayList rows) {
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return this.rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ButtonHolder holder = null;
        // convertView is not used. Every call inflates a new row and creates a new ButtonHolder,
        // and each button gets this adapter as its click listener again.
        View view = inflater.inflate(R.layout.search_hot_item, null);
        LinearLayout firstLayout = (LinearLayout) view.findViewById(R.id.first_layout);
        LinearLayout secondLayout = (LinearLayout) view.findViewById(R.id.second_layout);
        ArrayList row = (ArrayList) rows.get(position);

        // Even rows need at least three strings and odd rows at least two. For example, rows
        // [[a,b,c],[d,e]] give a three-button row a b c followed by a two-button row d e.
        if (position % 2 == 0) {
            firstLayout.setVisibility(View.VISIBLE);
            secondLayout.setVisibility(View.GONE);
            holder = new ButtonHolder();
            holder.firstButton = (Button) view.findViewById(R.id.first_layout_firstbutton);
            holder.secondButton = (Button) view.findViewById(R.id.first_layout_secondbutton);
            holder.thirdButton = (Button) view.findViewById(R.id.first_layout_thirdbutton);
            holder.firstButton.setOnClickListener(this);
            holder.secondButton.setOnClickListener(this);
            holder.thirdButton.setOnClickListener(this);
            String text = (String) row.get(0);
            holder.firstButton.setText(text);
            text = (String) row.get(1);
            holder.secondButton.setText(text);
            text = (String) row.get(2);
            holder.thirdButton.setText(text);
        } else {
            firstLayout.setVisibility(View.GONE);
            secondLayout.setVisibility(View.VISIBLE);
            holder = new ButtonHolder();
            holder.fourthButton = (Button) view.findViewById(R.id.second_layout_firstbutton);
            holder.fifthButton = (Button) view.findViewById(R.id.second_layout_secondbutton);
            holder.fourthButton.setOnClickListener(this);
            holder.fifthButton.setOnClickListener(this);

            String text = (String) row.get(0);
            holder.fourthButton.setText(text);
            text = (String) row.get(1);
            holder.fifthButton.setText(text);
        }
        return view;
    }

    public final void onClick(View v) {
        Button btn = (Button) v;
        String text = btn.getText().toString();
        // The tapped button's own text is the keyword, and it is passed as the searchKeyWords
        // extra.
        Intent intent = new Intent(context, SearchHomeActivity.class);
        intent.putExtra("searchKeyWords", text);
        activity.startActivity(intent);

        keywordListener.onKeyword(text);

        // The history is a LinkedHashSet, so iteration follows insertion order and the first
        // element is the oldest entry.
        LinkedHashSet set = AppUtils.readJsonStringSet(context);
        if (set == null) {
            set = new LinkedHashSet();
        }
        boolean flag = false;
        // Capacity is ten. When adding a new keyword brings the size to 11, the first (oldest)
        // entry is dropped. For example, with k1 to k10 stored, tapping x leaves k2 to k10
        // followed by x.
        if (set != null && set.size() < 10) {
            flag = set.add(text);
        } else if (set != null && set.size() >= 10) {
            flag = set.add(text);
            if (flag) {
                if (set.size() > 10) {
                    Iterator<String> i = set.iterator();
                    if (i.hasNext()) {
                        set.remove(i.next());
                    }
                }
            }
        }
        // add returns false for a keyword that is already present. Removing and re-adding it moves
        // it to the end, where the newest entries sit. For example, tapping k5 with k1 to k10
        // stored gives k1 to k4, k6 to k10, then k5.
        if (flag == false) {
            if (set.remove(text)) {
                set.add(text);
            }
        }
        // The set is written to AppPrefs as a JSON array string before finish is called, so the
        // history is stored before the activity closes.
        JSONArray array = new JSONArray(set);
        AppPrefs.setSearchKeyWordHistory(context, array.toString());
        this.activity.finish();
    }
}
