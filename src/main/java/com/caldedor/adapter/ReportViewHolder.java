package com.caldedor.adapter;

import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches the views of one message_system_message_report_list_item row, and is stored as the
 * row's tag. Shared by ReportMessageAdapter and SystemMessageReportAdapter.
 */
final class ReportViewHolder {
	LinearLayout remarkLayout;
	RelativeLayout backTypeLayout;
	ImageView headPhoto;
	TextView nameText;
	TextView contentText;
	TextView invaluateText;
	TextView reasonText;
	TextView dateText;
	TextView backTypeText;

	final BaseAdapter adapter;

	/**
	 * The byte argument is ignored.
	 */
	ReportViewHolder(BaseAdapter adapter, byte unused) {
		this.adapter = adapter;
	}
}
