/*
 * Dialog button handler that closes the dialog, then clears one kind of local search history
 * chosen by option (1 sell, 2 buy, 3 user) and redisplays that history list.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;

final class SearchHomeDialogOptionListener implements View.OnClickListener {
	final SearchHomeActivity activity;
	private final Dialog dialog;
	private final int option;
	SearchHomeDialogOptionListener(SearchHomeActivity activity, Dialog dialog, int option) {
		this.activity = activity;
		this.dialog = dialog;
		this.option = option;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		// Any other option value only dismisses the dialog.
		switch (option) {
		case 1:
			activity.dataLoader.clearSellHistory();
			activity.showLocalHistory(1);
			break;

		case 2:
			activity.dataLoader.clearBuyHistory();
			activity.showLocalHistory(2);
			break;
			
		case 3:
			activity.dataLoader.clearUserHistory();
			activity.showLocalHistory(3);
			break;
			
		default:
			break;
		}
	}
}
