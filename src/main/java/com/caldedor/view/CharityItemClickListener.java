/*
 * Opens CharityDetailActivity for the tapped row, passing the id of the matching CharityItem as
 * the "actId" extra.
 */
package com.caldedor.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.caldedor.activity.CharityDetailActivity;
import com.caldedor.model.CharityItem;

final class CharityItemClickListener implements AdapterView.OnItemClickListener {
    final CharityView charityView;

    CharityItemClickListener(CharityView charityView) {
	this.charityView = charityView;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view,
	    int position, long id) {
	Intent intent = new Intent(charityView.context, CharityDetailActivity.class);
	// The position indexes charityView.dataList, the list that CharityView fills from each page
	// response.
	intent.putExtra("actId", ((CharityItem)charityView.dataList.get(position)).id);
	charityView.context.startActivity(intent);
    }
}
