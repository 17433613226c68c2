/*
 * Holds one negotiate-price row's views so NegotiatePriceAdapter2 looks them up only once per
 * inflated row.
 */
package com.caldedor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 协商价格Holder
 * 
 */
 final class NegotiatePriceHolder {

	ImageView headPhoto = null;
	TextView name = null;
	TextView content = null;
	TextView date = null;
	TextView unreadCount = null;
}
