/*
 * Backs a list of comments. Each row is inflated once, and its child views are cached in a
 * CommentHolder kept as the row's tag. On every bind, the element at that position is cast to
 * CommentItem2 and copied into those views. The avatar is loaded through ImageUtil and given a
 * CommentClickForwarder, so avatar taps reach the listener passed to the constructor. setItems
 * only swaps the list reference and does not notify the list view.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sl.caldedor.R;
import com.caldedor.model.CommentItem2;
import com.caldedor.util.AppUtils;
import com.caldedor.util.FormatUtils;
import com.caldedor.util.ImageUtil;

import java.util.List;

/**
 * @desc 评论列表 适配器
 */
public final class CommentListAdapter extends BaseAdapter {

	private List items;

	private Context context;

	/**
	 * Package-private so CommentClickForwarder can call it when an avatar is tapped.
	 */
	View.OnClickListener clickListener;
	
	private LayoutInflater inflater;

	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	

	public CommentListAdapter(Context context, View.OnClickListener l) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		clickListener = l;
	}

	/**
	 * Casts the raw list element. A null list gives null, while a position outside a non-null list
	 * goes straight to List.get.
	 */
	private CommentItem2 getCommentAt(int position) {
		return items == null ? null : (CommentItem2) items.get(position);
	}

	public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getCommentAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when items before it are inserted or removed.
		return items == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CommentItem2 comments = getCommentAt(position);

		CommentHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.information_comments_item, null);
			holder = new CommentHolder(this);
			holder.avatar = (ImageView) convertView.findViewById(R.id.information_comments_item_appraise_user_head);
			holder.nickname = (TextView) convertView.findViewById(R.id.information_comments_item_appraise_user_nickname);
			holder.appraiseIcon = (ImageView) convertView.findViewById(R.id.information_comments_item_appraise_user_appraise);
			holder.content = (TextView) convertView.findViewById(R.id.information_comments_item_appraise_content);
			holder.additionalLayout = (LinearLayout) convertView.findViewById(R.id.information_comments_item_appraise_additional_layout);
			holder.additionalContent = (TextView) convertView.findViewById(R.id.information_comments_item_appraise_additional_content);
			convertView.setTag(holder);
		} else {
			holder = (CommentHolder) convertView.getTag();
		}

		// The comment id is stored as the avatar's tag, so the click listener can read it from the
		// view it receives.
		holder.avatar.setTag(comments.id);
		// A new forwarder is attached on every bind; it reads clickListener at click time.
		holder.avatar.setOnClickListener(new CommentClickForwarder(this));

		ImageUtil.displayImage(AppUtils.toServerUrl(comments.avatarUrl), holder.avatar, null, null, true);

		// An empty nickname or content clears the recycled text. Non-empty nicknames are
		// shown through maskAccount.
		if (!TextUtils.isEmpty(comments.nickname)) {
			holder.nickname.setText(FormatUtils.maskAccount(comments.nickname));
		} else {
			holder.nickname.setText("");
		}
		if (!TextUtils.isEmpty(comments.content)) {
			holder.content.setText(comments.content);
		} else {
			holder.content.setText("");
		}
		// A recycled row may still show a previous comment's additional layout, so both branches
		// set its visibility explicitly.
		if (!TextUtils.isEmpty(comments.additionalContent)) {
			holder.additionalLayout.setVisibility(View.VISIBLE);
			holder.additionalContent.setText(comments.additionalContent);
		} else {
			// 隐藏追加评论布局
			holder.additionalLayout.setVisibility(View.GONE);
		}

		// Types 1, 2 and 3 choose the good, medium and bad icons. Any other value leaves whatever
		// background the recycled row already had.
		switch (comments.appraiseType) {
		case 1:
			holder.appraiseIcon.setBackgroundResource(R.drawable.icon_comments_good);
			break;
		case 2:
			holder.appraiseIcon.setBackgroundResource(R.drawable.icon_comments_medium);
			break;
		case 3:
			holder.appraiseIcon.setBackgroundResource(R.drawable.icon_comments_bad);
			break;
		default:
			// 异常情况
			break;
		}

		return convertView;
	}

}
