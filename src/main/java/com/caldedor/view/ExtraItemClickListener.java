package com.caldedor.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.caldedor.activity.ExtraTaskDetail;
import com.caldedor.model.EarnTask;

/**
 * @Description: ListView监听事件
 */
final class ExtraItemClickListener implements AdapterView.OnItemClickListener {
	final ExtraMoneyView extraView;

	ExtraItemClickListener(ExtraMoneyView extraView) {
		this.extraView = extraView;
	}
	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// responseMap holds only the latest response. The position indexes all items the adapter has
		// accumulated. If the check fails, the ids from the previous click are sent unchanged.
		if (position < extraView.adapter.getItems().size()) {
			extraView.selectedItem = (EarnTask) extraView.adapter
					.getItems().get(position);
			
			extraView.selectedTaskId = extraView.selectedItem.taskId;
			extraView.selectedOverType = extraView.selectedItem.overType;
			
		} 
		Intent taskInfoIntent = new Intent(extraView.context,
				ExtraTaskDetail.class);
		Bundle bundle = new Bundle();
		bundle.putInt("taskid", extraView.selectedTaskId);
		bundle.putInt("overtype", extraView.selectedOverType);
		// remark is always 0 when opened from this list.
		bundle.putInt("remark", 0);
		taskInfoIntent.putExtras(bundle);
		extraView.context.startActivity(taskInfoIntent);

	}
}
