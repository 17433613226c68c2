/*
 * Opens the details screen for a tapped row of SpecialInfoView. It takes the StallItem at the
 * clicked position from the parent's adapter and passes only its id field, held in the local
 * playType, to UiHelper.openInformationDetails with HomeMainActivity.instance.
 */
package com.caldedor.view;

import android.view.View;
import android.widget.AdapterView;

import com.caldedor.activity.HomeMainActivity;
import com.caldedor.model.StallItem;
import com.caldedor.util.UiHelper;

final class SpecialItemClickListener implements AdapterView.OnItemClickListener {

	final SpecialInfoView parent;

	SpecialItemClickListener(SpecialInfoView parent) {

		this.parent = parent;
	}

	@Override
	public final void onItemClick(final AdapterView arg0, final View view,
			final int position, final long id) {

		final int playId = ((StallItem) this.parent.adapter.getItem(position)).state;
		final int playType = ((StallItem) this.parent.adapter.getItem(position)).id;
		final int hasRead = ((StallItem) this.parent.adapter.getItem(position)).terminal;
		final int hasPlay = ((StallItem) this.parent.adapter.getItem(position)).isReaded;

		UiHelper.openInformationDetails(HomeMainActivity.instance, playType);

	}

}
