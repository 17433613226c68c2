/*
 * Binds NoticeMessage objects to system-notification rows. getView inflates fresh rows and caches
 * their views in a ViewHolder tag, then sets the icon, reply block, date, text, an extra action
 * area and a row-wide topic click from the message at that position. Every listener gets this
 * adapter and the position. Each listener is set or cleared on every bind, so a recycled row never
 * keeps clicks from the message it showed before.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.text.Html;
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
import com.caldedor.util.ImageUtil;
import com.sl.caldedor.R;

import java.util.ArrayList;

/**
 * 系统消息通知
 * 
 */
public final class SystemNotifyAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	/**
	 * Typed as NoticeMessage but filled from the raw list the constructor receives.
	 * Package-private so the listeners can read it.
	 */
	ArrayList<NoticeMessage> items = null;
	Context context = null;

	public SystemNotifyAdapter(Context context, ArrayList items) {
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder(this);

			convertView = this.inflater.inflate(
					R.layout.message_system_message_notify_list_item,
					null);

			holder.container = (LinearLayout) convertView
					.findViewById(R.id.message_system_message_notify_list_item_back_layout);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.message_system_message_notify_list_item_head_photo);
			holder.subtitle = (TextView) convertView
					.findViewById(R.id.message_system_message_notify_list_item_head_photo_invaluate_content);
			holder.title = (TextView) convertView
					.findViewById(R.id.message_system_message_notify_list_item_back_content);
			holder.value = (TextView) convertView
					.findViewById(R.id.message_system_message_notify_list_item_head_photo_date);
			holder.typeLayout = (RelativeLayout) convertView
					.findViewById(R.id.message_system_message_notify_list_item_back_type_relact_layout);
			convertView.setTag(holder);
		}

		holder = (ViewHolder) convertView.getTag();

		String headPhoto = ((NoticeMessage) items.get(position)).avatarUrl;

		// The icon has three cases. A non-empty avatarUrl loads through AppUtils.toImageUrl with
		// an OpenInformationListener. No avatar and a positive userId shows the placeholder with a
		// NotifyUserClickListener. Otherwise message_hl shows with no listener.
		if (headPhoto != null && !headPhoto.equals("")) {
			ImageUtil.displayImage(AppUtils.toImageUrl(((NoticeMessage) this.items.get(position)).avatarUrl), holder.icon, null, null, true);
			holder.icon.setOnClickListener(new OpenInformationListener(this, position));
		} else {
			if (((NoticeMessage) items.get(position)).userId > 0) {
				holder.icon.setImageResource(R.drawable.loading_personal);
				holder.icon.setOnClickListener(new NotifyUserClickListener(this, position));
			} else {
				holder.icon.setImageResource(R.drawable.message_hl);
				holder.icon.setOnClickListener(null);
			}
		}

		// The container listener is set even when a later step hides the container because the
		// remark is empty.
		holder.container.setOnClickListener(new FirstActionListener(this, position));

		String text = ((NoticeMessage) items.get(position)).remark;
		if (text != null && !text.equals("")) {
			holder.title.setText(text);
			holder.container.setVisibility(View.VISIBLE);
		} else {
			holder.container.setVisibility(View.GONE);
		}
		holder.value.setText(((NoticeMessage) items.get(position)).date);
		String subtitle = ((NoticeMessage) items.get(position)).nickname;
		// A null nickname becomes empty so the HTML text does not begin with "null". content
		// follows it, and both are parsed as HTML, so markup in either field is rendered.
		if (subtitle == null) {
			subtitle = "";
		}
		holder.subtitle.setText(Html.fromHtml(subtitle + (((NoticeMessage) items.get(position)).content)));

		// 判断是否存在更多.
		if (((NoticeMessage) items.get(position)).rewardId > 0) {
			// A positive rewardId shows the action area with a SecondActionListener. Zero or
			// negative hides the area, so any earlier listener on it cannot be reached.
			holder.typeLayout.setVisibility(View.VISIBLE);
			holder.typeLayout.setOnClickListener(new SecondActionListener(this, position));
		} else {
			holder.typeLayout.setVisibility(View.GONE);
		}
		// A positive optType makes the whole row open that topic with optTitle. Otherwise the row
		// listener is cleared so a recycled row does not keep the old topic.
		int informationId = ((NoticeMessage) items.get(position)).optType;
		if (informationId > 0) {
			String title = ((NoticeMessage) items.get(position)).optTitle;
			convertView
					.setOnClickListener(new TopicClickListener(this, informationId,
							position, title));
		} else {
			convertView.setOnClickListener(null);
		}

		return convertView;
	}
}
