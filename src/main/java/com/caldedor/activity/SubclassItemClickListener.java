/*
 * Handles taps in the second-level list of the classify screen. It marks the tapped row as
 * selected, redraws the list, and records the member's addressType and recipient as levelThreeId
 * and levelThreeName. The member is looked up in the group currently selected in the first-level
 * adapter, so that selection must match the list on screen or the wrong member, or an out-of-range
 * index, results.
 */
package com.caldedor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.caldedor.model.AddressInfo;

final class SubclassItemClickListener implements AdapterView.OnItemClickListener {

	private final InformationPublishClassifyActivity activity;

	SubclassItemClickListener( InformationPublishClassifyActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
		// Set the secondary entrance to selected
		activity.secondLevelAdapter.setSelectedPosition( position );

		// Notify listViewOne the adapter look data change
		activity.secondLevelAdapter.notifyDataSetChanged();

		activity.levelThreeId = ((AddressInfo) activity.classifyList.get( activity.firstLevelAdapter
		                                .getSelectedPosition() ).members.get( position )).addressType;
		activity.levelThreeName = ((AddressInfo) activity.classifyList.get( activity.firstLevelAdapter
		                                .getSelectedPosition() ).members.get( position )).recipient;
	}

}
