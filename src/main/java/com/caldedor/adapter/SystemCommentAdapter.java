/*
 * Binds NoticeMessage objects to comment and credit rows. getView inflates fresh rows and caches
 * their views in a CommentViewHolder tag, then sets the row's click, head photo, reply section,
 * date, content and name from the message at that position. The click listeners receive this
 * adapter and the position and read items and context back from it when tapped. The name check
 * compares each message's userId with AppState.getUserId for this context.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldedor.model.NoticeMessage;
import com.caldedor.util.AppUtils;
import com.caldedor.util.FormatUtils;
import com.caldedor.util.ImageUtil;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import java.util.ArrayList;

/**
 * 系统消息信用评论
 * 
 */
public final class SystemCommentAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	/**
	 * Package-private so the click listeners can read them. Every element is cast to
	 * NoticeMessage.
	 */
	ArrayList items = null;
	Context context = null;

	public SystemCommentAdapter(Context context, ArrayList items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder = null;

		if (convertView == null) {
			holder = new CommentViewHolder();
			convertView = this.inflater.inflate(
					R.layout.message_system_message_comment_and_credit_list_item,
					null);
			holder.headPhoto = (ImageView) convertView
					.findViewById(R.id.message_system_message_comment_and_credit_list_item_head_photo);
			holder.backContent = (TextView) convertView
					.findViewById(R.id.message_system_message_comment_and_credit_list_item_back_content);
			holder.name = (TextView) convertView
					.findViewById(R.id.message_system_message_comment_and_credit_list_item_head_photo_name);
			holder.backType = (TextView) convertView
					.findViewById(R.id.message_system_message_comment_and_credit_list_item_back_type);
			holder.invaluateContent = (TextView) convertView
					.findViewById(R.id.message_system_message_comment_and_credit_list_item_head_photo_invaluate_content);
			holder.date = (TextView) convertView
					.findViewById(R.id.message_system_message_comment_and_credit_list_item_head_photo_date);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.message_system_message_comment_and_credit_list_item_layout);
			convertView.setTag(holder);
		}
		holder = (CommentViewHolder) convertView.getTag();
		// The container's listener is replaced on every bind so a recycled row opens the details
		// of its current message.
		holder.container
				.setOnClickListener(new CommentClickListener(this, position));

		String photoCache = ((NoticeMessage) items
				.get(position)).avatarUrl;

		// The head photo has three cases. A non-empty avatarUrl loads through AppUtils.toImageUrl
		// with a CreditClickListener. No avatar and a positive userId shows the placeholder with a
		// CommentUserClickListener. Otherwise the default photo shows and the listener is cleared,
		// so a recycled row keeps no old click.
		if (photoCache != null && !photoCache.equals("")) {
			ImageUtil.displayImage(
							AppUtils.toImageUrl(((NoticeMessage) this.items
									.get(position)).avatarUrl),
									holder.headPhoto, null, null, true);
			holder.headPhoto
					.setOnClickListener(new CreditClickListener(this, position));
		} else {
			if (((NoticeMessage) items.get(position)).userId > 0) {
				holder.headPhoto.setImageResource(R.drawable.loading_personal);
				holder.headPhoto.setOnClickListener(new CommentUserClickListener(this, position));
			} else {
				holder.headPhoto.setImageResource(R.drawable.default_head_photo);
				holder.headPhoto.setOnClickListener(null);
			}
		}
		String text = ((NoticeMessage) items
				.get(position)).remark;
		// The reply section shows only when remark is non-empty; otherwise the whole container is
		// hidden.
		if (text != null && !text.equals("")) {
			holder.container.setVisibility(View.VISIBLE);
			// typeName is set before its visibility check, so an empty typeName hides only its
			// label while the remark still shows.
			holder.backType.setText(((NoticeMessage) items
					.get(position)).typeName);
			holder.backContent.setText(text);
			// 判断信息尾内容是否为空.
			if (holder.backType.getText() == null || holder.backType.getText().length() == 0) {
				holder.backType.setVisibility(View.GONE);
			} else {
				holder.backType.setVisibility(View.VISIBLE);
			}
		} else {
			holder.container.setVisibility(View.GONE);
		}
		holder.date.setText(((NoticeMessage) items
				.get(position)).date);
		holder.invaluateContent.setText(((NoticeMessage) items
				.get(position)).content);

		// 判断是否自己的信息.
		if (((NoticeMessage) items
				.get(position)).userId == AppState.getUserId(context)) {
			// The viewer's own messages show the nickname unmasked; every other nickname goes
			// through FormatUtils.maskAccount.
			holder.name.setText(((NoticeMessage) items
					.get(position)).nickname);
		} else {
			holder.name.setText(FormatUtils
					.maskAccount(((NoticeMessage) items
							.get(position)).nickname));
		}
		
		return convertView;
	}

}
