/*
 * Feeds a list view with rows for blocked users, one BlackUser per row, taken from the list handed
 * to the constructor. getView inflates a row only when no recycled view is given. It keeps the
 * row's child views in a BlacklistViewHolder stored as the row's tag and refills them on every
 * call, so a recycled row always shows the current position. Tapping the avatar opens that user's
 * profile through an OpenBlacklistProfileListener built for that bind.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldedor.model.BlackUser;
import com.caldedor.util.AppUtils;
import com.caldedor.util.FormatUtils;
import com.caldedor.util.ImageUtil;
import com.sl.caldedor.R;

import java.util.ArrayList;

//黑名单适配器
public final class BlacklistAdapter extends BaseAdapter {
	/**
	 * Package-visible so OpenBlacklistProfileListener can start an activity from it.
	 */
	Context context = null;
	private LayoutInflater inflater = null;

	/**
	 * Holds BlackUser objects and is package-visible for the click listener. The list reference is
	 * the caller's own, so entries added there appear on the next refresh.
	 */
	ArrayList items = null;

	//构造函数
	public
	BlacklistAdapter(Context context, ArrayList items) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	//获得条目的数量
	@Override
	public int getCount() {
		return items.size();
	}

	//获得条目
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	//获得条目的位置
	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	//显示视图
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BlacklistViewHolder holder = null;

		// 缓存的视图convertView如果为空，则去填充视图
		if (convertView == null) {
			// The byte argument only selects the package-visible constructor of the holder.
			holder = new BlacklistViewHolder(this, (byte) 0);
			convertView = inflater.inflate(R.layout.message_blacklist_list_item,
					null);

			//实例化视图
			holder.headPhoto = (ImageView) convertView
					.findViewById(R.id.message_black_list_item_head_photo);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.message_blacklist_list_item_name);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.message_blacklist_list_item_date);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.message_blacklist_list_item_invaluate_content);

			convertView.setTag(holder);
		} else {
			holder = (BlacklistViewHolder) convertView.getTag();
		}

		// A null or empty avatar address falls back to the bundled placeholder. Otherwise the
		// address goes through toServerUrl before loading.
		String headUrl = ((BlackUser)items.get(position)).avatarUrl; //得到头像的地址
		if (headUrl == null || headUrl.equals("")) {
			holder.headPhoto.setImageResource(R.drawable.loading_personal);
		} else {
			//从服务器上获得地址
			ImageUtil.displayImage(AppUtils.toServerUrl(((BlackUser)items
					.get(position)).avatarUrl), holder.headPhoto, null, null, true);
		}
		// A new listener carrying the current position is set on every bind, replacing the one a
		// recycled row still had.
		holder.headPhoto.setOnClickListener(new OpenBlacklistProfileListener(
				this, position));

		// The name is shown through maskAccount, not raw.
		holder.nameView.setText(FormatUtils.maskAccount(((BlackUser)items.get(position)).userName));
		holder.dateView.setText(((BlackUser)items.get(position)).date);
		holder.contentView.setText(((BlackUser)items.get(position)).content);

		return convertView;
	}

}
