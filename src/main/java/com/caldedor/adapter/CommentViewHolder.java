package com.caldedor.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the views of one message_system_message_comment_and_credit_list_item row, and is stored
 * as the row's tag.
 */
final class CommentViewHolder {
	ImageView headPhoto;
	LinearLayout container;
	TextView name;
	TextView backContent;
	TextView backType;
	TextView invaluateContent;
	TextView date;
}
