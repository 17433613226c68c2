/*
 * Binds UserItem entries to rows of the user_list_item layout showing head image, nickname,
 * credit, publish count and location. The list stays null until setItems supplies one. getCount,
 * getItemId and getItemAt treat null as empty, while addItems and getView use the list directly.
 * getView reuses a row's UserListViewHolder from its tag and sets every view from the item on each
 * call.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldedor.model.UserItem;
import com.caldedor.util.AppUtils;
import com.caldedor.util.FormatUtils;
import com.caldedor.util.ImageUtil;
import com.sl.caldedor.R;

import java.util.List;

public final class UserListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Null until setItems is called. addItems appends to whatever list setItems passed, so
     * setItems must come first.
     */
    private List items;
    private Context context;

    /**
     * @方法说明：构造方法
     */
    public UserListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public UserItem getItemAt(int position) {
        return items == null ? null : (UserItem) items.get(position);
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    /**
     * Adds into the very list given to setItems, not into a copy of it.
     */
    public void addItems(List items) {
        this.items.addAll(items);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getCount()
     */
    public int getCount() {
        return items == null ? 0 : items.size();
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
        return items == null ? 0 : position;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads the list directly, so it relies on getCount having returned a size above 0.
        UserItem item = (UserItem) items.get(position);
        UserListViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.user_list_item, null);
            // The byte argument only selects the package-visible constructor; its value is not
            // used.
            holder = new UserListViewHolder(this, (byte) 0);
            holder.headView = (ImageView) convertView
                    .findViewById(R.id.user_list_item_head);
            holder.nicknameView = (TextView) convertView
                    .findViewById(R.id.user_list_item_nickname);
            holder.creditView = (TextView) convertView
                    .findViewById(R.id.user_list_item_credit);
            holder.publishCountView = (TextView) convertView
                    .findViewById(R.id.user_list_item_publish_info_number);
            holder.locationView = (TextView) convertView
                    .findViewById(R.id.user_list_item_location_text);
            convertView.setTag(holder);
        } else {
            holder = (UserListViewHolder) convertView.getTag();
        }

        // The item's own drawable is set as the head view's background on each bind. Then the
        // image from headUrl, mapped by AppUtils.toImageUrl, is requested for the same view.
        holder.headView.setBackgroundDrawable(item.headDrawable);
        ImageUtil.displayImage(AppUtils.toImageUrl(item.headUrl),
                holder.headView, null, null, true);

        // The nickname is shown only after FormatUtils.maskAccount has processed it.
        holder.nicknameView.setText(FormatUtils.maskAccount(item.nickname));
        // An empty or null credit hides the view, so a recycled row does not keep an earlier
        // credit text.
        if (TextUtils.isEmpty(item.credit)) {
            holder.creditView.setVisibility(View.GONE);
        } else {
            holder.creditView.setVisibility(View.VISIBLE);
            holder.creditView.setText(item.credit);
        }
        holder.publishCountView.setText(item.publishCount);

        // A null or empty location falls back to the fixed text 北京市.
        if (TextUtils.isEmpty(item.location)) {
            holder.locationView.setText("北京市");
        } else {
            holder.locationView.setText(item.location);
        }
        return convertView;
    }
}
