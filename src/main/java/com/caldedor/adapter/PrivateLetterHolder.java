/*
 * Holds one private-letter row's views so PrivateLetterAdapter finds them only on first inflation.
 */
package com.caldedor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 私信Holder
 * 
 */
 final class PrivateLetterHolder {

	ImageView headPhoto = null;
	TextView unreadCount = null;
	TextView name = null;
	TextView content = null;
	TextView date = null;

}
