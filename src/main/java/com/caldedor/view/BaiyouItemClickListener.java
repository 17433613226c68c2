/*
 * Opens BaiyouInformationActivity for the tapped row, sending that row's commentLikes value as the
 * "byid" extra.
 */
package com.caldedor.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.caldedor.activity.BaiyouInformationActivity;
import com.caldedor.activity.HomeMainActivity;
import com.caldedor.model.CommentInfo;

final class BaiyouItemClickListener implements AdapterView.OnItemClickListener {
  final  HomeView fragment;

    BaiyouItemClickListener(HomeView homeView) {
	fragment = homeView;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view,
	    int currentPostion, long arg3) {
	// The position indexes fragment.getUserList() directly, so it must line up with the rows the
	// adapter shows.
	CommentInfo commentInfo = (CommentInfo) fragment.getUserList().get(
		currentPostion);
	Intent intent = new Intent(fragment.context,
		BaiyouInformationActivity.class);
	intent.putExtra("byid", commentInfo.commentLikes);
	// The activity is started through HomeMainActivity.instance, which must be non-null when a row
	// is tapped.
	HomeMainActivity.instance.startActivity(intent);
    }
}
