/*
 * Caches the child views of one comment row, so CommentListAdapter can rebind a recycled row
 * without looking the views up again.
 */
package com.caldedor.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class CommentHolder {
    final CommentListAdapter adapter;

	public ImageView avatar;

	public TextView nickname;

	public ImageView appraiseIcon;

	public TextView content;

	public LinearLayout additionalLayout;

	public TextView additionalContent;

	
	CommentHolder(CommentListAdapter adapter) {
		this.adapter = adapter;
	}
}
