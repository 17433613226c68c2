/*
 * Shows a chat conversation as a list in which each ChatMessage2 is drawn either as a left bubble
 * with a nickname or as a right bubble, chosen by its senderType. Rows are inflated once, with
 * their views cached in a CircleMessageTalkingViewHolder. On each bind, fresh head-click and
 * long-click listeners are attached that capture the row position and read this adapter's
 * package-visible items, context and option fields. The long-click listeners forward those option
 * fields to CircleMessageTalkingMessageOperateDialog as intent extras.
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

public final class CircleMessageTalkingAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	/**
	 * Shared with the listeners, which index it by the position captured at bind time.
	 */
	ArrayList items = null;
	Context context = null;
	
	/**
	 * The conversation user id given to the constructor; it is sent as "tId", and the left
	 * long-click listener compares it with the logged-in user.
	 */
	int userId = 0;
	/**
	 * These fields are fixed by the constructor (stallId -1, allDel 0, type 4, sysMsgType -1,
	 * evaluate false) and are read by the long-click listeners as extras.
	 */
	int stallId = 0;
	int allDel = 0;
	int type = 0;
	int sysMsgType = 0;
	boolean evaluate = false;
	
	public CircleMessageTalkingAdapter(Context context, ArrayList items,int userId) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.userId = userId;
		this.stallId = -1;
		this.allDel = 0;
		this.type = 4;
		this.sysMsgType = -1;
		this.evaluate = false;
	}
	
	public final ArrayList getItems() {
		return this.items;
	}
	
	/**
	 * Listeners keep the position they were bound with, so after a removal the list must be
	 * re-bound, for example with notifyDataSetChanged, before those positions match the items
	 * again.
	 */
	public final void removeItem(int position) {
		this.items.remove(position);
	}
	
	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		CircleMessageTalkingViewHolder holder = null;
		if (view == null) {
			holder = new CircleMessageTalkingViewHolder(this, (byte) 0);
			view = this.inflater.inflate(R.layout.circle_message_talking_listview_item, null);
			
			holder.leftLayout = (LinearLayout)view.findViewById(R.id.circle_message_talking_listview_item_left);
			holder.rightLayout = (RelativeLayout)view.findViewById(R.id.circle_message_talking_listview_item_right);
			holder.leftHeadImage = (ImageView)holder.leftLayout.findViewById(R.id.message_talking_left_head_photo);
			holder.leftMessageText = (TextView)holder.leftLayout.findViewById(R.id.message_talking_left_message);
			holder.nicknameText = (TextView)holder.leftLayout.findViewById(R.id.circle_nikename);
			holder.rightHeadImage = (ImageView)holder.rightLayout.findViewById(R.id.message_talking_right_head_photo);
			holder.rightMessageText = (TextView)holder.rightLayout.findViewById(R.id.message_talking_right_message);
			holder.dateText = (TextView)view.findViewById(R.id.message_talking_listview_item_date);
			
			view.setTag(holder);
		} else {
			holder = (CircleMessageTalkingViewHolder)view.getTag();
		}
		
		String headUrl = ((ChatMessage2) items.get(position)).headUrl;
		String timeStr = ((ChatMessage2) items.get(position)).addDate;

		// A null or empty addDate hides the date line, and any other value is shown, so a recycled
		// row never keeps an old date.
		if(timeStr != null && timeStr.length() > 0) {
			holder.dateText.setText(timeStr);
			holder.dateText.setVisibility(View.VISIBLE);
		} else {
			holder.dateText.setVisibility(View.GONE);
		}
		
		// senderType 2 uses the left layout with a nickname; any other value uses the right
		// layout, and the unused side is hidden.
		if(((ChatMessage2) items.get(position)).senderType == 2) {
			holder.leftLayout.setVisibility(View.VISIBLE);
			holder.rightLayout.setVisibility(View.GONE);
			
			holder.nicknameText.setText(((ChatMessage2) items.get(position)).nickname + "：");
			holder.leftMessageText.setText(((ChatMessage2) items.get(position)).content);
			
			// The left side builds its URL with AppUtils.toImageUrl, while the right side uses
			// AppUtils.toServerUrl; both fall back to loading_personal on a null or empty headUrl.
			if(headUrl != null && !headUrl.equals("")) {
				ImageUtil.displayImage(AppUtils.toImageUrl(((ChatMessage2) items.get(position)).headUrl), holder.leftHeadImage, null, null, true);
			} else {
				holder.leftHeadImage.setImageResource(R.drawable.loading_personal);
			}
			
			holder.leftHeadImage.setOnClickListener(new LeftHeadClickListener2(this,position));
			holder.leftMessageText.setOnLongClickListener(new LeftMessageLongClickListener2(this,position));
		} else {
			holder.rightLayout.setVisibility(View.VISIBLE);
			holder.leftLayout.setVisibility(View.GONE);
			
			holder.rightMessageText.setText(((ChatMessage2) items.get(position)).content);
			
			if(headUrl != null && !headUrl.equals("")) {
				ImageUtil.displayImage(AppUtils.toServerUrl(((ChatMessage2) items.get(position)).headUrl), holder.rightHeadImage, null, null, true);
			} else {
				holder.rightHeadImage.setImageResource(R.drawable.loading_personal);
			}
			
			holder.rightHeadImage.setOnClickListener(new RightHeadClickListener2(this,position));
			holder.rightMessageText.setOnLongClickListener(new RightMessageLongClickListener2(this,position));
		}
		return view;
	}

}
