/*
 * View holder for one earn-task row, filled by EarnExtraMoneyAdapter and kept as the row's tag.
 */
package com.caldedor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class EarnExtraMoneyHolder {
	final EarnExtraMoneyAdapter mInfoHomeAdapter;

	ImageView icon;

	TextView description;

	TextView goldLabel;

	TextView goldAmount;

	TextView participants;

	public EarnExtraMoneyHolder(EarnExtraMoneyAdapter homeAdapter) {
		mInfoHomeAdapter = homeAdapter;
	}

}
