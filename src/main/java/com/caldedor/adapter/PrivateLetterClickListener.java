/*
 * Opens BaiyouInformationActivity with the "byid" extra set to the stock field of the ProductInfo
 * at the bound position. PrivateLetterAdapter attaches one to each row's head photo.
 */
package com.caldedor.adapter;

import android.content.Intent;
import android.view.View;

import com.caldedor.activity.BaiyouInformationActivity;
import com.caldedor.model.ProductInfo;

/**
 * 进入到个人信息页面
 * 
 */
 final class PrivateLetterClickListener implements View.OnClickListener {

	final PrivateLetterAdapter adapter;
	private final int position;

	 PrivateLetterClickListener(PrivateLetterAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {

		Intent intent = new Intent(adapter.context, BaiyouInformationActivity.class);
		intent.putExtra("byid",
				((ProductInfo) adapter.items.get(position)).stock);
		adapter.context.startActivity(intent);

	}

}
