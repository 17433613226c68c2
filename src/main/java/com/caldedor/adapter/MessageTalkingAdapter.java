/*
 * Renders a chat conversation in which each ChatMessage2 becomes one row with an optional date
 * line. A message whose senderType is 2 shows in the left bubble; any other value shows in the
 * right bubble. The adapter keeps the caller's message list and the conversation settings in
 * package-visible fields. The four click listeners read those fields at click time to build their
 * intents, and getView attaches fresh listeners on every call so a recycled row always refers to
 * its current position.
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

import com.caldedor.model.ChatMessage2;
import com.caldedor.util.AppUtils;
import com.caldedor.util.ImageUtil;
import com.sl.caldedor.R;

import java.util.ArrayList;

/**
 * 聊天对话适配器
 */
public final class MessageTalkingAdapter extends BaseAdapter {
	
	//元素集合
	ArrayList items = null;
	private LayoutInflater inflater = null;
	//父上下文
	Context context = null;
	//对话人id
	int talkerId = 0;
	/**
	 * These settings are copied into every long-press intent. The constructor fixes allDel at 0
	 * and sysMsgType at -1, whatever the caller passes.
	 */
	int stallId = 0;
	int allDel = 0;
	int messageType = 0;
	int sysMsgType = 0;
	boolean evaluate = false;
	
	public MessageTalkingAdapter(Context context, ArrayList items,
			int talkerId, int stallId, int messageType, boolean evaluate) {
		
		// The list is kept by reference, not copied, so messages the caller adds appear once the
		// list view rebinds. A null list would make getCount throw.
		this.items = items;
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.talkerId = talkerId;
		this.stallId = stallId;
		this.allDel = 0;
		this.messageType = messageType;
		this.sysMsgType = -1;
		this.evaluate = evaluate;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 加载
		if (convertView == null) {
			MessageTalkingHolder talkingHolder = new MessageTalkingHolder(this);
			convertView = inflater.inflate(R.layout.message_talking_listview_item, null);
			
			// The left side is a LinearLayout and the right a RelativeLayout. Each head photo and
			// message view is looked up inside its own side's layout.
			talkingHolder.leftLayout = (LinearLayout) convertView.findViewById(R.id.message_talking_listview_item_left);
			talkingHolder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.message_talking_listview_item_right);
			
			talkingHolder.leftHeadPhoto = (ImageView) talkingHolder.leftLayout.findViewById(R.id.message_talking_left_head_photo);
			talkingHolder.leftMessage = (TextView) talkingHolder.leftLayout.findViewById(R.id.message_talking_left_message);
			
			talkingHolder.rightHeadPhoto = (ImageView) talkingHolder.rightLayout.findViewById(R.id.message_talking_right_head_photo);
			talkingHolder.rightMessage = (TextView) talkingHolder.rightLayout.findViewById(R.id.message_talking_right_message);
			
			talkingHolder.dateText = (TextView) convertView.findViewById(R.id.message_talking_listview_item_date);
			
			convertView.setTag(talkingHolder);
		}

		MessageTalkingHolder talkingHolder = (MessageTalkingHolder) convertView.getTag();
		
		String headPhotoUrl = ((ChatMessage2) items.get(position)).headUrl;
		String dateString = ((ChatMessage2) items.get(position)).addDate;
		
		// A null or empty addDate hides the date line with GONE so it takes no space. This also
		// hides a date left over in a recycled row.
		if (dateString != null && dateString.length() > 0) {
			talkingHolder.dateText.setText(dateString);
			talkingHolder.dateText.setVisibility(View.VISIBLE);
		} else {
			talkingHolder.dateText.setVisibility(View.GONE);
		}
		
		// 对方的消息显示在左侧
		if (((ChatMessage2) items.get(position)).senderType == 2) {
			// Both layouts' visibility is set in each branch because a recycled row may last have
			// shown the other side.
			talkingHolder.leftLayout.setVisibility(View.VISIBLE);
			talkingHolder.rightLayout.setVisibility(View.GONE);
			
			talkingHolder.leftMessage.setText(((ChatMessage2) items.get(position)).content);
			
			if (headPhotoUrl != null && !headPhotoUrl.equals("")) {
				// Left avatars go through AppUtils.toImageUrl, while right avatars go through
				// AppUtils.toServerUrl.
				ImageUtil.displayImage(AppUtils.toImageUrl(((ChatMessage2) items.get(position)).headUrl), talkingHolder.leftHeadPhoto, null, null, true);
			} else {
				// Without a head URL the placeholder drawable is set, replacing whatever image the
				// recycled view held.
				talkingHolder.leftHeadPhoto.setImageResource(R.drawable.loading_personal);
			}
			
			// New listeners replace the old ones on every bind, so a recycled row opens the
			// message it now shows, not the one it showed before.
			talkingHolder.leftHeadPhoto.setOnClickListener(new LeftHeadClickListener(this, position));
			talkingHolder.leftMessage.setOnLongClickListener(new LeftMessageLongClickListener(this, position));
			
		} else {
			talkingHolder.rightLayout.setVisibility(View.VISIBLE);
			talkingHolder.leftLayout.setVisibility(View.GONE);
			
			talkingHolder.rightMessage.setText(((ChatMessage2) items.get(position)).content);
			
			if (headPhotoUrl != null && !headPhotoUrl.equals("")) {
				ImageUtil.displayImage(AppUtils.toServerUrl(((ChatMessage2) items.get(position)).headUrl), talkingHolder.rightHeadPhoto, null, null, true);
			} else {
				talkingHolder.rightHeadPhoto.setImageResource(R.drawable.loading_personal);
			}
			
			talkingHolder.rightHeadPhoto.setOnClickListener(new RightHeadClickListener(this, position));
			talkingHolder.rightMessage.setOnLongClickListener(new RightMessageLongClickListener(this, position));
		}
		

		return convertView;
	}

}
