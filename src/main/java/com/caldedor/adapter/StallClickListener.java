/*
 * Opens the information details screen for the stall of one EvaluateListAdapter row when its stall
 * area is clicked. The adapter's mode chooses the branch, and each branch passes the item's
 * stallId, read at click time, to UiHelper.openInformationDetails through the adapter's context.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.view.View;

import com.caldedor.model.EvaluateItem;
import com.caldedor.util.UiHelper;

/**
 * 处理stall的监听器事件
 */
final class StallClickListener implements View.OnClickListener {
	
	private final int position;
	final EvaluateListAdapter owner;
	
	StallClickListener(EvaluateListAdapter owner, int position){
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public final void onClick(View v) {
		if (owner.mode == 1) {
			Context context = owner.context;
			int type = ((EvaluateItem) owner.items.get(position)).type;
			int stallId = ((EvaluateItem) owner.items.get(position)).stallId;
			int userId = ((EvaluateItem) owner.items.get(position)).userId;
			UiHelper.openInformationDetails(context, stallId);
		} else {
			Context context = owner.context;
			int type = ((EvaluateItem) owner.items.get(position)).type;
			int stallId = ((EvaluateItem) owner.items.get(position)).stallId;
			int goodsId = ((EvaluateItem) owner.items.get(position)).goodsId;
			UiHelper.openInformationDetails(context, stallId);
		}
	}
}
