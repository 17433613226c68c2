package com.caldedor.activity;

import android.app.Activity;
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
	 * The tapped row position, counted from RESULT_FIRST_USER so that row 0 is not read as a
	 * cancel, becomes the result code, then the activity closes.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		activity.setResult(Activity.RESULT_FIRST_USER + position);
		activity.finish();
	}
}
