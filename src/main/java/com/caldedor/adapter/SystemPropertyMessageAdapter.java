/*
 * List adapter that shows NoticeMessage entries as rows of the
 * message_system_message_property_list_item layout. Each row carries an avatar, a sender name,
 * content, a date, a signed gold amount, and optional reward and remark areas. A
 * PropertyViewHolder is made once for each newly inflated row. Every bind then resets each view's
 * visibility and listeners from the entry, and the listeners read the same entry by position from
 * items when tapped. The list is the caller's, not a copy.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldedor.model.NoticeMessage;
import com.caldedor.util.AppUtils;
import com.caldedor.util.FormatUtils;
import com.caldedor.util.ImageUtil;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import java.util.ArrayList;

public final class SystemPropertyMessageAdapter extends BaseAdapter {
    /**
     * Package-private so the listeners can start activities with it. It is also passed to
     * AppState.getUserId for the name comparison.
     */
    Context context = null;

    private LayoutInflater inflater = null;

    /**
     * Package-private so the click listeners in this package can read entries. getCount throws
     * NullPointerException if this is null.
     */
    ArrayList<NoticeMessage> items = null;

    public SystemPropertyMessageAdapter(Context context, ArrayList<NoticeMessage> notices) {
        this.context = context;
        items = notices;
        inflater = LayoutInflater.from(context);
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            PropertyViewHolder holder = new PropertyViewHolder(this, (byte) 0);
            convertView = inflater.inflate(R.layout.message_system_message_property_list_item, null);
            holder.headPhoto = (ImageView) convertView.findViewById(R.id.message_system_message_property_list_item_head_photo);
            holder.backTypeLayout = (RelativeLayout) convertView.findViewById(R.id.message_system_message_property_list_item_back_type_relact_layout);
            holder.nameText = (TextView) convertView.findViewById(R.id.message_system_message_property_list_item_head_photo_name);
            holder.contentText = (TextView) convertView.findViewById(R.id.message_system_message_property_list_item_back_content);
            holder.invaluateText = (TextView) convertView.findViewById(R.id.message_system_message_property_list_item_head_photo_invaluate_content);
            holder.goldNumText = (TextView) convertView.findViewById(R.id.message_system_message_property_list_item_get_gold_num);
            holder.dateText = (TextView) convertView.findViewById(R.id.message_system_message_property_list_item_head_photo_date);

            holder.backLayout = (LinearLayout) convertView.findViewById(R.id.message_system_message_property_list_item_back_layout);
            convertView.setTag(holder);
        }
        PropertyViewHolder holder = (PropertyViewHolder) convertView.getTag();

        // A non-empty avatarUrl is loaded through ImageUtil, and its listener opens the user's
        // page only for a positive userId. Otherwise a positive userId shows loading_personal with
        // an unconditional listener, and any other case shows default_head_photo with no click
        // handler.
        if (items.get(position).avatarUrl != null && !items.get(position).avatarUrl.equals("")) {
            ImageUtil.displayImage(AppUtils.toImageUrl(items.get(position).avatarUrl), holder.headPhoto, null, null, true);
            holder.headPhoto.setOnClickListener(new OpenUserInfoListener(this, position));
        } else {
            if (items.get(position).userId > 0) {
                holder.headPhoto.setImageResource(R.drawable.loading_personal);
                holder.headPhoto.setOnClickListener(new OpenProfileListener(this, position));
            } else {
                holder.headPhoto.setImageResource(R.drawable.default_head_photo);
                holder.headPhoto.setOnClickListener(null);
            }
        }

        // Gold is shown with its sign. For example, -5 becomes -5金币 through the int's own minus
        // sign, 0 hides the view, and 7 becomes +7金币.
        int mingold = items.get(position).gold;
        if (mingold < 0) {
            holder.goldNumText.setVisibility(View.VISIBLE);
            holder.goldNumText.setText(mingold + "金币");
        } else {
            if (mingold == 0) {
                holder.goldNumText.setVisibility(View.GONE);
            } else {
                holder.goldNumText.setVisibility(View.VISIBLE);
                holder.goldNumText.setText("+" + mingold + "金币");
            }
        }
        // The reward area appears only for a positive rewardId. RewardClickListener then opens
        // that reward's details.
        if (items.get(position).rewardId > 0) {
            holder.backTypeLayout.setVisibility(View.VISIBLE);
            holder.backTypeLayout.setOnClickListener(new RewardClickListener(this, position));
        } else {
            holder.backTypeLayout.setVisibility(View.GONE);
        }

        holder.invaluateText.setText(items.get(position).content);

        // A null or empty nickname shows the fixed placeholder 示例. Otherwise, a userId equal to
        // AppState.getUserId(context) shows the nickname as is, and any other goes through
        // FormatUtils.maskAccount.
        String nicknameSender = items.get(position).nickname;
        if (nicknameSender != null && !nicknameSender.equals("")) {
            if (items.get(position).userId == AppState.getUserId(context)) {
                holder.nameText.setText(nicknameSender);
            } else {
                holder.nameText.setText(FormatUtils.maskAccount(nicknameSender));
            }
        } else {
            holder.nameText.setText("示例");
        }
        holder.dateText.setText(items.get(position).date);

        // A non-empty remark fills contentText and shows the tappable back layout, which opens the
        // entry's stall details. Otherwise the whole layout is hidden.
        String infoBack = items.get(position).remark;
        if (infoBack != null && !infoBack.equals("")) {
            holder.backLayout.setVisibility(View.VISIBLE);
            holder.contentText.setText(infoBack);
            holder.backLayout.setOnClickListener(new ShowContentListener(this, position));
        } else {
            holder.backLayout.setVisibility(View.GONE);
        }

        return convertView;
    }
}
