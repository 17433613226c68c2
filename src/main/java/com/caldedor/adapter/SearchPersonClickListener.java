/*
 * Opens BaiyouInformationActivity with the "byid" extra set to the duration of the PlayRecord at
 * the bound position. PrivateLetterSearchAdapter attaches one to each row's head photo.
 */
package com.caldedor.adapter;

import android.content.Intent;
import android.view.View;

import com.caldedor.activity.BaiyouInformationActivity;
import com.caldedor.model.PlayRecord;

/**
 * 打开个人主页
 * 
 */
 final class SearchPersonClickListener implements View.OnClickListener {

	final PrivateLetterSearchAdapter adapter;
	private final int position;

	 SearchPersonClickListener(PrivateLetterSearchAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {

		Intent intent = new Intent(adapter.context, BaiyouInformationActivity.class);
		intent.putExtra("byid",
				((PlayRecord) adapter.items.get(position)).duration);
		adapter.context.startActivity(intent);

	}
}
