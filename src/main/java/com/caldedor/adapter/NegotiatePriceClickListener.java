/*
 * Opens BaiyouInformationActivity with the "byid" extra set to the status of the ChatMessage at
 * the bound position. NegotiatePriceAdapter2 sets one on each row's head photo, and status is read
 * when the click happens.
 */
package com.caldedor.adapter;

import android.content.Intent;
import android.view.View;

import com.caldedor.activity.BaiyouInformationActivity;
import com.caldedor.model.ChatMessage;

/**
 * 跳转到详细信息页面
 * 
 */
 final class NegotiatePriceClickListener implements View.OnClickListener {

	final NegotiatePriceAdapter2 adapter;
	private final int position;

	 NegotiatePriceClickListener(NegotiatePriceAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {

		Intent intent = new Intent(adapter.context, BaiyouInformationActivity.class);
		intent.putExtra("byid",
				((ChatMessage) adapter.items.get(position)).status);
		adapter.context.startActivity(intent);

	}

}
