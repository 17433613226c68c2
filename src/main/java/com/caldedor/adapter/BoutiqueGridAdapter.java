/*
 * Feeds a grid of recommended entries, each a TransactionInfo, into tiles with an image, a
 * subtitle and an optional reward badge. The caller hands over the list with setItems before the
 * grid queries the adapter and may append more with addItems. getView reuses recycled tiles
 * through a view holder and loads each image through ImageUtil with options built once in the
 * constructor.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldedor.model.TransactionInfo;
import com.caldedor.util.AppUtils;
import com.caldedor.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sl.caldedor.R;

import java.util.ArrayList;

/**
 * 展示精品推荐的gridview adapter
 */
public final class BoutiqueGridAdapter extends BaseAdapter {

	private Context context;
	private DisplayImageOptions imageOptions;
	// 精品的数据集合
	private ArrayList items;
	
	/**
	 * The image options show loading_app both while an image loads and when its URL is empty, and
	 * cache loaded images in memory and on disc.
	 */
	public BoutiqueGridAdapter(Context context){
		this.context = context;
		//构造图片缓存参数
        imageOptions = new DisplayImageOptions.Builder()
        	.showStubImage(R.drawable.loading_app)
        	.showImageForEmptyUri(R.drawable.loading_app)
        	.cacheInMemory()
        	.cacheOnDisc()
        	.build();
	}
	
	public final ArrayList getItems() {
		return items;
	}

	public final void setItems(ArrayList items) {
		// The list is kept by reference, so later changes the caller makes to it appear after the
		// grid is refreshed.
		this.items = items;
	}

	/**
	 * Appends to the current list, which must already be set; nothing is refreshed here, so
	 * callers notify the adapter afterwards.
	 */
	public final void addItems(ArrayList itms) {		
		this.items.addAll(itms);
	}

	@Override
	public final int getCount() {
		// Throws NullPointerException if setItems was never called.
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		ImageTextViewHolder viewHolder = null;
		
		// A null convertView means no recycled tile is available, so a new one is inflated and its
		// child views cached in its tag; otherwise the cached holder is reused.
		if (convertView == null){
			viewHolder = new ImageTextViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.boutique_gridview_item, null);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.boutique_recommend_item_first_imageview);
			viewHolder.frameLayout = (FrameLayout) convertView.findViewById(R.id.boutique_recmmend_item_first_transview);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.boutique_recmmend_item_first_transview_text);
			viewHolder.subtitleText = (TextView) convertView.findViewById(R.id.boutique_recommend_item_first_apptext_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ImageTextViewHolder) convertView.getTag();
		}
		
		TransactionInfo info = (TransactionInfo) items.get(position);
		viewHolder.subtitleText.setText(info.txId);
		// A note of null, empty or "0" hides the reward badge; any other value, such as "50",
		// shows it as 下载奖励50金币.
		if (info.txNote == null || info.txNote.equals("") || info.txNote.equals("0")){
			viewHolder.frameLayout.setVisibility(View.GONE);
			viewHolder.titleText.setVisibility(View.GONE);
		} else {
			viewHolder.frameLayout.setVisibility(View.VISIBLE);
			viewHolder.titleText.setVisibility(View.VISIBLE);
			viewHolder.titleText.setText("下载奖励" + info.txNote + "金币");
		}
		// The image URL is derived from txTime through AppUtils.toImageUrl.
		ImageUtil.displayImage(AppUtils.toImageUrl(info.txTime), viewHolder.imageView, imageOptions, null, false);
		return convertView;
	}

}
