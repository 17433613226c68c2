package com.caldedor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.caldedor.model.AddressInfo;

/**
 * First-level category click. It resets the second level to that group's first member.
 */
final class ClassifyItemClickListener implements AdapterView.OnItemClickListener {

	private final InformationPublishClassifyActivity activity;

	ClassifyItemClickListener( InformationPublishClassifyActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {

		// Set the first level entries for item selection state
		activity.firstLevelAdapter.setSelectedPosition( position );

		// Notify listViewOne the adapter look data change
		activity.firstLevelAdapter.notifyDataSetChanged();

		// Update the first level entry entry update according to the second level
		activity.secondLevelAdapter.setRightItems( activity.classifyList.get( position ).members );
		// setRightItems must run before the selection reset and the notify, so that index 0 refers to
		// the new list.
		activity.secondLevelAdapter.setSelectedPosition( 0 ); // Default on the first item selected
		activity.secondLevelAdapter.notifyDataSetChanged();
		// Scrolls the second-level list back to the top for the new group.
		activity.secondLevelList.setSelection( 0 );
		// Get the default diction activity.levelTwoId and the secondary diction activity.levelThreeId
		activity.levelTwoId = activity.classifyList.get( position ).groupType;
		activity.levelTwoName = activity.classifyList.get( position ).groupName;
		// Needs a non-empty members list for the clicked group, because get(0) is read.
		activity.levelThreeId = ((AddressInfo) activity.classifyList.get( position ).members.get( 0 )).addressType;
		activity.levelThreeName = ((AddressInfo) activity.classifyList.get( position ).members.get( 0 )).recipient;

	}

}
