package com.caldedor.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the views of one evaluation row, and is stored as the row's tag.
 */
final class EvaluateViewHolder {
	LinearLayout stallLayout;
	Button evaluateButton;
	Button commentButton;
	ImageView line1;
	ImageView line2;
	TextView buySellText;
	TextView goodsTitle;
	TextView goldNumText;
	TextView bothEvaluatedText;
	TextView date1;
	TextView date2;
	TextView nameAndToMessage1;
	TextView nameAndToMessage2;

	final EvaluateListAdapter adapter;

	/**
	 * The byte argument is ignored.
	 */
	EvaluateViewHolder(EvaluateListAdapter adapter, byte unused) {
		this.adapter = adapter;
	}
}
