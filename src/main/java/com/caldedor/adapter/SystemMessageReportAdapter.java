/*
 * Lists system messages of several kinds from NoticeMessage objects. Each row is inflated once
 * with a ReportViewHolder in its tag, then refilled on every getView with avatar, a bracketed type
 * label before the sender's name, content, date, an optional remark and an optional action bar.
 * Clicks go to small listener classes built per bind with the row position. Those listeners reach
 * back into this adapter's context and items, which are package-visible for that purpose.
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

import com.caldedor.model.NoticeMessage;
import com.caldedor.util.AppUtils;
import com.caldedor.util.FormatUtils;
import com.caldedor.util.ImageUtil;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import java.util.ArrayList;

public final class SystemMessageReportAdapter extends BaseAdapter {
	Context context = null;

	private LayoutInflater inflater = null;
	ArrayList items = null;

	public SystemMessageReportAdapter(Context context, ArrayList items) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ReportViewHolder holder = null;

		// 缓存的视图convertView如果为空，则去填充视图
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.message_system_message_report_list_item, null);

			holder = new ReportViewHolder(this, (byte) 0);
			holder.remarkLayout = (LinearLayout) convertView
					.findViewById(R.id.message_system_message_report_list_item_remark_layout);
			holder.backTypeLayout = (RelativeLayout) convertView
					.findViewById(R.id.message_system_message_report_list_item_back_type_relact_layout);
			holder.headPhoto = (ImageView) convertView
					.findViewById(R.id.message_system_message_report_list_item_head_photo);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.message_system_message_report_list_item_head_photo_name);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.message_system_message_report_list_item_back_content);
			holder.invaluateText = (TextView) convertView
					.findViewById(R.id.message_system_message_report_list_item_head_photo_invaluate_content);
			// The back-reason view is hidden once at inflation, and this adapter never shows it
			// again.
			convertView
					.findViewById(
							R.id.message_system_message_report_list_item_back_reason)
					.setVisibility(View.GONE);
			holder.dateText = (TextView) convertView
					.findViewById(R.id.message_system_message_report_list_item_head_photo_date);
			holder.backTypeText = (TextView) holder.backTypeLayout
					.findViewById(R.id.message_system_message_report_list_item_back_type_relact_text);

			// 设置缓存
			convertView.setTag(holder);
		} else {
			holder = (ReportViewHolder) convertView.getTag();
		}

		// Three avatar cases. An empty address with userId above zero shows the loading
		// placeholder and opens the profile on tap. An empty address with an id of zero or less
		// shows the default head and clears any listener left on a recycled row. Otherwise the
		// image loads, and the tap goes through the id check in OpenProfileIfValidListener.
		if (((NoticeMessage) items.get(position)).avatarUrl == null
				|| ((NoticeMessage) items.get(position)).avatarUrl.equals("")) {
			if (((NoticeMessage) items.get(position)).userId > 0) {
				holder.headPhoto.setImageResource(R.drawable.loading_personal);
				holder.headPhoto
						.setOnClickListener(new OpenUserProfileListener(this,
								position));
			} else {
				holder.headPhoto.setImageResource(R.drawable.default_head_photo);
				holder.headPhoto.setOnClickListener(null);
			}
		} else {
			ImageUtil.displayImage(
					AppUtils.toImageUrl(((NoticeMessage) items.get(position)).avatarUrl),
					holder.headPhoto, null, null, true);
			holder.headPhoto.setOnClickListener(new OpenProfileIfValidListener(
					this, position));
		}

		// Maps the message type to a label. A type outside 1 to 8 leaves txt null, which string
		// concatenation prints as "null" inside the brackets.
		String txt = null;
		switch (((NoticeMessage) items.get(position)).type) {
		case 8:
			txt = "举报";
			break;
		case 7:
			txt = "通知";
			break;
		case 6:
			txt = "信用";
			break;
		case 5:
			txt = "评价";
			break;
		case 3:
			txt = "推荐";
			break;
		case 4:
			txt = "资产";
			break;
		case 1:
			txt = "议价";
			break;
		case 2:
			txt = "私信";
			break;
		}

		// The current user's own nickname is shown in full; anyone else's goes through
		// maskAccount.
		if (((NoticeMessage) items.get(position)).userId == AppState.getUserId(context)) {
			holder.nameText.setText("[" + txt + "]"
					+ ((NoticeMessage) items.get(position)).nickname);
		} else {
			holder.nameText.setText("["
					+ txt
					+ "]"
					+ FormatUtils.maskAccount(((NoticeMessage) items.get(position)).nickname));
		}
		final String backContent = ((NoticeMessage) items.get(position)).remark;
		holder.invaluateText.setText(((NoticeMessage) items.get(position)).content);
		holder.dateText.setText(((NoticeMessage) items.get(position)).date);

		// A null or empty remark hides the remark area. Otherwise the text is set and a
		// ReasonClickListener is attached for this position.
		if (backContent == null || backContent.equals("")) {
			holder.remarkLayout.setVisibility(View.GONE);
		} else {
			holder.contentText.setText(backContent);
			holder.remarkLayout.setVisibility(View.VISIBLE);
			holder.remarkLayout.setOnClickListener(new ReasonClickListener(
					this, position));
		}

		String backTypeTxt = ((NoticeMessage) items.get(position)).action;
		// TextUtils.isEmpty treats null and "" alike, so either one hides the action bar.
		if (TextUtils.isEmpty(backTypeTxt)) {
			holder.backTypeLayout.setVisibility(View.GONE);
		} else {
			holder.backTypeLayout.setVisibility(View.VISIBLE);
			holder.backTypeText.setText(backTypeTxt);
		}
		// The listener is attached even when the bar is hidden. The message type passed along
		// decides which screen it opens.
		holder.backTypeLayout.setOnClickListener(new OpenTalkDetailListener(
				this, position, ((NoticeMessage) items.get(position)).type));

		// 私信类型的消息点击整行打开对话窗口
		if (((NoticeMessage) items.get(position)).type == 2) {
			convertView
					.setOnClickListener(new OpenPrivateTalkListener(this, position));
		} else {
			// Other types clear the row listener, so a recycled private-message row stops opening
			// chats.
			convertView.setOnClickListener(null);
		}
		return convertView;
	}

}
