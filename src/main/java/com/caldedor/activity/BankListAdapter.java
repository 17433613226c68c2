/*
 * Shows the dialog activity's bankList as rows from withdrawals_bank_list_item. Each row's text is
 * the filePath of a FileEntry, so every element must be a FileEntry or the cast fails.
 */
package com.caldedor.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldedor.model.FileEntry;
import com.sl.caldedor.R;

final class BankListAdapter extends BaseAdapter {
	private final WithDrawalsDialogActivity activity;

	BankListAdapter(WithDrawalsDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Counts bankList directly, so the list must be non-null before the adapter is attached.
		return activity.bankList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.bankList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			TextView textView;
			LayoutInflater layoutInflater = activity.getLayoutInflater();
			convertView = layoutInflater.from(activity).inflate(
					R.layout.withdrawals_bank_list_item, null);
			textView = (TextView) convertView
					.findViewById(R.id.withdrawals_bank_list_item_txt);
			// The TextView is cached as the row's tag, so recycled rows skip findViewById.
			convertView.setTag(textView);
		}
		TextView textView = (TextView) convertView.getTag();
		textView.setText(((FileEntry) activity.bankList.get(position)).filePath);
		return convertView;
	}
}
