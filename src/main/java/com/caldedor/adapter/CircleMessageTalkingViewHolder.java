package com.caldedor.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches the views of one circle chat row, and is stored as the row's tag.
 */
final class CircleMessageTalkingViewHolder {
	LinearLayout leftLayout;
	RelativeLayout rightLayout;
	ImageView leftHeadImage;
	ImageView rightHeadImage;
	TextView leftMessageText;
	TextView rightMessageText;
	TextView nicknameText;
	TextView dateText;

	final CircleMessageTalkingAdapter adapter;

	/**
	 * The byte argument is ignored.
	 */
	CircleMessageTalkingViewHolder(CircleMessageTalkingAdapter adapter, byte unused) {
		this.adapter = adapter;
	}
}
