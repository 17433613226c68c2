/*
 * Caches the four text views of one DutySpecificAdapter row, along with the adapter that created
 * it.
 */
package com.caldedor.adapter;

import android.widget.TextView;

/**
 * DutySpecificAdapter 列表项的holder
 */
final class ListItemHolder {
	TextView firstTextView;
	TextView secondTextView;
	TextView thirdTextView;
	TextView fourthTextView;
	final DutySpecificAdapter adapter;
	
	ListItemHolder(DutySpecificAdapter aAdapter){
		adapter = aAdapter;
	}
	
	/**
	 * The byte argument is ignored; this delegates to the one-argument constructor.
	 */
	ListItemHolder(DutySpecificAdapter owner, byte b) {
		this(owner);
	}
}
