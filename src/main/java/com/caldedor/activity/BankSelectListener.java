package com.caldedor.activity;

import android.view.View;
import android.widget.AdapterView;

final class BankSelectListener implements AdapterView.OnItemClickListener
{
	private final WithDrawalsDialogActivity activity;

	BankSelectListener(WithDrawalsDialogActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * The tapped row position becomes the result code, then the activity closes.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		activity.setResult(position);
		activity.finish();
	}
}
