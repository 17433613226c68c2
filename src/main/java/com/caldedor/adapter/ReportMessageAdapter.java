/*
 * List adapter that turns NoticeMessage report notices into rows of the
 * message_system_message_report_list_item layout. getView builds a ReportViewHolder once for each
 * newly inflated row. On every bind it then sets the avatar, the name, the texts, the optional
 * reason and remark areas, and the action label. It also attaches click listeners that read the
 * same list entry by position when tapped. The list is the caller's, not a copy, so changes to it
 * reach the rows when the list view redraws.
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

public final class ReportMessageAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;

    /**
     * Package-private so the click listeners in this package can read a row's NoticeMessage.
     * getCount throws NullPointerException if this is null.
     */
    ArrayList<NoticeMessage> items = null;

    /**
     * Shared with the listeners, which start activities from it.
     */
    Context context = null;

    public ReportMessageAdapter(Context context, ArrayList<NoticeMessage> notices) {
        inflater = LayoutInflater.from(context);
        items = notices;
        this.context = context;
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
            convertView = inflater.inflate(R.layout.message_system_message_report_list_item, null);
            ReportViewHolder holder = new ReportViewHolder(this, (byte) 0);
            holder.remarkLayout = (LinearLayout) convertView.findViewById(R.id.message_system_message_report_list_item_remark_layout);
            holder.backTypeLayout = (RelativeLayout) convertView.findViewById(R.id.message_system_message_report_list_item_back_type_relact_layout);
            holder.headPhoto = (ImageView) convertView.findViewById(R.id.message_system_message_report_list_item_head_photo);
            holder.nameText = (TextView) convertView.findViewById(R.id.message_system_message_report_list_item_head_photo_name);
            holder.contentText = (TextView) convertView.findViewById(R.id.message_system_message_report_list_item_back_content);
            holder.invaluateText = (TextView) convertView.findViewById(R.id.message_system_message_report_list_item_head_photo_invaluate_content);
            holder.reasonText = (TextView) convertView.findViewById(R.id.message_system_message_report_list_item_back_reason);
            holder.dateText = (TextView) convertView.findViewById(R.id.message_system_message_report_list_item_head_photo_date);
            holder.backTypeText = (TextView) holder.backTypeLayout.findViewById(R.id.message_system_message_report_list_item_back_type_relact_text);
            convertView.setTag(holder);
        }
        ReportViewHolder holder = (ReportViewHolder) convertView.getTag();
        // Avatar choice: a non-empty avatarUrl is loaded through ImageUtil. Otherwise, a positive
        // userId gets the loading_personal drawable and a tappable avatar, and any other case gets
        // default_head_photo with its click listener cleared, so a recycled row keeps no earlier
        // handler.
        if (items.get(position).avatarUrl != null && !items.get(position).avatarUrl.equals("")) {
            ImageUtil.displayImage(AppUtils.toImageUrl(items.get(position).avatarUrl), holder.headPhoto, null, null, true);
            holder.headPhoto.setOnClickListener(new OpenReporterInfoListener(this, position));
        } else {
            if (items.get(position).userId > 0) {
                holder.headPhoto.setImageResource(R.drawable.loading_personal);
                holder.headPhoto.setOnClickListener(new OpenReporterListener(this, position));
            } else {
                holder.headPhoto.setImageResource(R.drawable.default_head_photo);
                holder.headPhoto.setOnClickListener(null);
            }
        }
        // When the entry's userId equals AppState.getUserId(context), the nickname is shown as is.
        // Any other sender's nickname goes through FormatUtils.maskAccount.
        if (items.get(position).userId == AppState.getUserId(context)) {
            holder.nameText.setText(items.get(position).nickname);
        } else {
            holder.nameText.setText(FormatUtils.maskAccount(items.get(position).nickname));
        }
        String reason = items.get(position).remark;
        holder.contentText.setText(reason);
        holder.invaluateText.setText(items.get(position).content);
        String reportReason = items.get(position).reason;
        // reasonText is hidden when the reason is null or empty, so a recycled row does not show
        // an earlier item's reason.
        if (reportReason != null && !reportReason.equals("")) {
            holder.reasonText.setText(reportReason);
            holder.reasonText.setVisibility(View.VISIBLE);
        } else {
            holder.reasonText.setVisibility(View.GONE);
        }
        holder.dateText.setText(items.get(position).date);

        // The remark text also decides whether the tappable remark area appears. That area opens
        // the row's stall details through ReportActionListener.
        if (reason != null && !reason.equals("")) {
            holder.remarkLayout.setVisibility(View.VISIBLE);
            holder.remarkLayout.setOnClickListener(new ReportActionListener(this, position));
        } else {
            holder.remarkLayout.setVisibility(View.GONE);
        }

        // A reportId of -1 hides the action area. Status 2 labels it 查看结果 and status 1 labels it
        // 马上处理.
        if (items.get(position).reportId == -1) {
            holder.backTypeLayout.setVisibility(View.GONE);
        } else {
            if (items.get(position).reportStatus == 2) {// 举报完毕
                holder.backTypeLayout.setVisibility(View.VISIBLE);
                holder.backTypeText.setText("查看结果");
            } else {
                if (items.get(position).reportStatus == 1) {// 举报未完毕
                    holder.backTypeLayout.setVisibility(View.VISIBLE);
                    holder.backTypeText.setText("马上处理");
                }
            }
        }
        // This listener is set on every bind, even when the area is hidden. It sends reportId and
        // a flipped reportType to ReportDealTalkintActivity.
        holder.backTypeLayout.setOnClickListener(new ReportDealListener(this, position));
        return convertView;
    }
}
