package com.caldedor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.sl.caldedor.AppState;

final class CheckedAuthClickListener implements View.OnClickListener {
	final WithdrawalsNotGetActivity activity;

	CheckedAuthClickListener(WithdrawalsNotGetActivity notGetActivity) {
		activity = notGetActivity;
	}

	@Override
	public final void onClick(View view) {
		// The box is always unchecked first, so tapping it never leaves it checked. When
		// certiStatus is 2, a review-pending toast is shown; otherwise verification opens.
		activity.certCheck.setChecked(false);
		if (AppState.certiStatus == 2) {
			Toast.makeText(activity, "认证审核中，请耐心等待...", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(activity, AuthenticationHome.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
