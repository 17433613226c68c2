/*
 * Binds CommentInfo items into rows of a horizontal list. The avatar is loaded by URL with a
 * BackgroundLoadingListener, which then sets a circular copy as the view's background. The comment
 * text goes into the title, and commentId picks the male or female icon. Views are cached in a
 * HorizontalItemHolder kept as the row's tag. The list is given once in the constructor and held
 * by reference.
 */
package com.caldedor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sl.caldedor.R;
import com.caldedor.model.CommentInfo;
import com.caldedor.util.AppUtils;
import com.caldedor.util.ImageUtil;

import java.util.List;

/**
 * @desc 横向滚动条目 适配器
 */
public final class HorizontalListAdapter extends BaseAdapter {

	private Activity activity;
	
	private LayoutInflater inflater;

	private List items;

	private Context context;

	public HorizontalListAdapter(Context context, List items) {
		this.context = context;
		// The context must be an Activity, or this cast throws ClassCastException during
		// construction.
		this.activity = (Activity) this.context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty list gives null without calling get; with items present, the position goes to
		// List.get unchecked.
		return items.size() > 0 ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		HorizontalItemHolder holder;

		if (view == null) {
			holder = new HorizontalItemHolder(this);
			view = inflater.inflate(R.layout.horizontal_listview_item, null);
			holder.avatar = (ImageView) view.findViewById(R.id.horizontal_listview_header_image);
			holder.vipBadge = (ImageView) view.findViewById(R.id.horizontal_listview_header_inagevip);
			holder.title = (TextView) view.findViewById(R.id.horizontal_listview_item_title_txt);
			holder.sexIcon = (ImageView) view.findViewById(R.id.horizontal_listview_item_sex_image);
			holder.location = (TextView) view.findViewById(R.id.horizontal_listview_item_location_texview);
			holder.headerText = (TextView) view.findViewById(R.id.horizontal_listview_header_image_text);
			view.setTag(holder);
		} else {
			holder = (HorizontalItemHolder) view.getTag();
		}

		CommentInfo topTen = (CommentInfo) items.get(position);
		
		// A new listener is attached on each bind; when the load completes, it sets the circular
		// bitmap as the avatar view's background.
		ImageUtil.displayImage(AppUtils.toServerUrl(topTen.commentAuthor), holder.avatar, null, new BackgroundLoadingListener(this), true);

		holder.title.setText(topTen.commentText);

		// commentId 1 shows the male icon and 2 the female icon. Other values leave the recycled
		// row's icon unchanged.
		if (topTen.commentId == 1) {
			holder.sexIcon.setBackgroundResource(R.drawable.male);
		} else if (topTen.commentId == 2) {
			holder.sexIcon.setBackgroundResource(R.drawable.female);
		}

		return view;
	}
}
