/*
 * Click handler for comment rows. Each row's tag holds an Integer id, which is passed as the
 * "byid" extra when opening BaiyouInformationActivity.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.view.View;

final class CommentItemClickListener implements View.OnClickListener {

	final InformationCommtsActivity activity;
	
	CommentItemClickListener(InformationCommtsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Intent byInfo = new Intent(activity,BaiyouInformationActivity.class);
		byInfo.putExtra("byid", (Integer)v.getTag());
		activity.startActivity(byInfo);
	}

}
