/*
 * Renders a chat conversation from a list of ContactInfo records. Each row shows one of three
 * layouts (a centred system text, a right-hand bubble or a left-hand bubble) plus an optional date
 * line. getView reuses rows through MessageTalkingHolder. On every bind it resets all three
 * layouts' visibility and re-attaches the avatar-click and long-click listeners, so a recycled row
 * never keeps state from another message. Long clicks reach the caller's ErrorListener through
 * MessageLongClickListener, which reads actionCallback directly.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldedor.callback.ErrorListener;
import com.caldedor.model.ContactInfo;
import com.caldedor.util.AppUtils;
import com.caldedor.util.ImageUtil;
import com.sl.caldedor.R;

import java.util.ArrayList;

public final class MessageTalkingAdapter2 extends BaseAdapter {
    /**
     * Package-visible so that MessageLongClickListener can call onResult on it.
     */
    ErrorListener actionCallback;
    Context context;
    private LayoutInflater inflater;
    private ArrayList messages;
    /**
     * Together with each record's groupId, decides which side a message is drawn on; see getView.
     */
    private int mode;

    public MessageTalkingAdapter2(Context context, ArrayList messages, int mode, ErrorListener callback) {
        this.context = context;
        this.messages = messages;
        this.inflater = LayoutInflater.from(context);
        this.mode = mode;
        this.actionCallback = callback;
    }

    /**
     * 设置头像点击事件监听器。
     */
    private void setAvatarClickListener(ImageView headPhoto, final int position) {
        headPhoto.setOnClickListener(new HeadPhotoClickListener(this, position));
    }

    /**
     * 加载头像。
     */
    private static void loadAvatar(ImageView view, String avatarUrl) {
        // A null or empty avatar URL falls back to the loading_personal drawable. Otherwise the
        // URL is passed through AppUtils.toServerUrl before being handed to
        // ImageUtil.displayImage.
        if (avatarUrl != null && !avatarUrl.equals("")) {
            ImageUtil.displayImage(AppUtils.toServerUrl(avatarUrl), view, null, null, true);
        } else {
            view.setImageResource(R.drawable.loading_personal);
        }
    }

    /**
     * 为消息设置长按事件监听器。
     */
    private void setMessageLongClickListener(TextView messageText, int position, String message) {
        messageText.setOnLongClickListener(new MessageLongClickListener(this, position, message));
    }

    public final int getCount() {
        // messages must be non-null, since this calls size on it directly.
        return messages.size();
    }

    public final Object getItem(int position) {
        return messages.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        MessageTalkingHolder holder = null;
        // Only a newly inflated row looks up its views; the holder stored as its tag serves every
        // later reuse.
        if (view == null) {
            holder = new MessageTalkingHolder(this);
            view = inflater.inflate(R.layout.message_talking_listview_item, null);
            holder.leftLayout = (LinearLayout) view.findViewById(R.id.message_talking_listview_item_left);
            holder.rightLayout = (RelativeLayout) view.findViewById(R.id.message_talking_listview_item_right);
            holder.middleLayout = (LinearLayout) view.findViewById(R.id.message_talking_listview_item_middle);
            holder.leftHeadPhoto = (ImageView) holder.leftLayout.findViewById(R.id.message_talking_left_head_photo);
            holder.leftMessage = (TextView) holder.leftLayout.findViewById(R.id.message_talking_left_message);
            holder.rightHeadPhoto = (ImageView) holder.rightLayout.findViewById(R.id.message_talking_right_head_photo);
            holder.rightMessage = (TextView) holder.rightLayout.findViewById(R.id.message_talking_right_message);
            holder.systemText = (TextView) holder.middleLayout.findViewById(R.id.message_talking_middle_system_text);
            holder.dateText = (TextView) view.findViewById(R.id.message_talking_listview_item_date);
            view.setTag(holder);
        } else {
            holder = (MessageTalkingHolder) view.getTag();
        }
        // Each ContactInfo field is read for a different role. groupId selects the row type,
        // sortIndex is handed to the avatar listener, contactPhone is the date, remark is the
        // avatar URL and contactEmail is the message text.
        int messageType = ((ContactInfo) messages.get(position)).groupId;
        int who = ((ContactInfo) messages.get(position)).sortIndex;
        String date = ((ContactInfo) messages.get(position)).contactPhone;
        String avatarUrl = ((ContactInfo) messages.get(position)).remark;
        String content = ((ContactInfo) messages.get(position)).contactEmail;
        // A null or empty date hides the date line with GONE, so it takes no space in the row.
        if (!TextUtils.isEmpty(date)) {
            holder.dateText.setVisibility(View.VISIBLE);
            holder.dateText.setText(date);
        } else {
            holder.dateText.setVisibility(View.GONE);
        }
        // groupId 3 shows only the middle system text; no avatar is loaded and no listeners are
        // set for it.
        if (messageType == 3) {
            holder.leftLayout.setVisibility(View.GONE);
            holder.rightLayout.setVisibility(View.GONE);
            holder.middleLayout.setVisibility(View.VISIBLE);
            holder.systemText.setText(content);
        } else {
            // The test picks exactly one side. With mode 1, every groupId except 2 goes right;
            // with any other mode, only groupId 2 goes right. For example, mode 1 with groupId 1
            // draws on the right, while mode 0 with groupId 1 draws on the left.
            if ((mode == 1 && messageType != 2) || (mode != 1 && messageType == 2)) { // 右边，自己。

                holder.rightLayout.setVisibility(View.VISIBLE);
                holder.middleLayout.setVisibility(View.GONE);
                holder.leftLayout.setVisibility(View.GONE);
                holder.rightMessage.setText(content);
                loadAvatar(holder.rightHeadPhoto, avatarUrl);
                // The avatar listener receives sortIndex rather than the row position, whereas the
                // long-click listener receives the position.
                setAvatarClickListener(holder.rightHeadPhoto, who);
                // Listeners are replaced on every bind, so a recycled TextView reports the current
                // row's position and text.
                setMessageLongClickListener(holder.rightMessage, position, content);
            } else { // 左边。
                holder.rightLayout.setVisibility(View.GONE);
                holder.middleLayout.setVisibility(View.GONE);
                holder.leftLayout.setVisibility(View.VISIBLE);
                holder.leftMessage.setText(content);
                loadAvatar(holder.leftHeadPhoto, avatarUrl);
                setAvatarClickListener(holder.leftHeadPhoto, who);
                setMessageLongClickListener(holder.leftMessage, position, content);
            }
        }
        return view;
    }
}
