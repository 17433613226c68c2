/*
 * Shows recommended apps three to a row. Each list item is a TransactionInfo array, and getView
 * maps its entries onto three slots, each with an image, a caption and an optional reward banner.
 * The adapter itself handles clicks on the three images. Each image carries its row position as a
 * tag, so onClick reads the entry from items, opens its txPayer as a URI and reports the tap with
 * txAmount through the service. The context must be a BoutiqueRecommendActivity. setItems must run
 * before the list asks for rows, and setService before any image is tapped.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldedor.activity.BoutiqueRecommendActivity;
import com.caldedor.callback2.ResultListener;
import com.caldedor.model.TransactionInfo;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.AppUtils;
import com.caldedor.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sl.caldedor.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class BoutiqueRecommendAdapter extends BaseAdapter implements
		View.OnClickListener,ResultListener {

	private Context context;
	/**
	 * Scratch slots for the row being bound. getView resets them on each call, and onClick reads
	 * entries from items instead.
	 */
	private TransactionInfo firstItem = null;
	private TransactionInfo secondItem = null;
	private TransactionInfo thirdItem = null;

	private ArrayList items;
	/**
	 * Shared by all three slots: a placeholder shows while loading and for an empty URI, with
	 * memory and disk caching.
	 */
	private DisplayImageOptions imageOptions;
	private BoutiqueRecommendActivity activity ;
	private CaldedorServices service = null;

	public BoutiqueRecommendAdapter(Context context) {
		super();
		this.context = context;
		// Any context that is not a BoutiqueRecommendActivity fails this cast with
		// ClassCastException.
		activity = (BoutiqueRecommendActivity)context;
		imageOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading_app)
				.showImageForEmptyUri(R.drawable.loading_app)
				.cacheInMemory()
				.cacheOnDisc()
				.build();
	}
	
	@Override
	public void onError(int status) {
		
	}
	
	public void setService(CaldedorServices service) {
		this.service = service;
	}
	
	@Override
	public void onSuccess(String result, int requestCode) {
		// Logs the raw reply, then parses it as JSON and reads "state". A reply that is not JSON
		// or lacks that key lands in the catch and is only printed.
		AppLog.debug("yujian", "dis：" + result);
    	try {
	    	JSONObject object = new JSONObject(result);
	    	int state = object.getInt("state");
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
	}

	/**
	 * 更新列表数据
	 * @param items
	 */
	public void setItems(ArrayList items) {
		// Only swaps the reference; the adapter does not call notifyDataSetChanged itself.
		this.items = items;
	}
	
	public void addItems(ArrayList items) {
		// Appends into the list given to setItems, which is the caller's list, so setItems must
		// have run first.
		this.items.addAll(items);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThreeSlotViewHolder holder;
		// Each row's item must be a TransactionInfo array; any other type fails this cast.
		TransactionInfo[] item = (TransactionInfo[]) items.get(position);
		// An array of length 1 to 3 fills that many slots. Slots beyond the array length are left
		// null.
		firstItem = null;
		secondItem = null;
		thirdItem = null;
		if(item.length == 1) {
			firstItem = item[0];
		} else if(item.length == 2) {
			firstItem = item[0];
			secondItem = item[1];
		} else if(item.length == 3) {
			firstItem = item[0];
			secondItem = item[1];
			thirdItem = item[2];
		}
		if (convertView == null) {
			// Click listeners are attached only at inflation. The adapter is the listener for
			// every row, and the row position travels in the image tags instead.
			holder = new ThreeSlotViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.boutique_recommend_itemview, null);
			holder.coverImage = (ImageView) convertView
					.findViewById(R.id.boutique_recommend_item_first_imageview);
			holder.coverLayout = (FrameLayout) convertView
					.findViewById(R.id.boutique_recmmend_item_first_transview);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.boutique_recmmend_item_first_transview_text);
			holder.subtitleText = (TextView) convertView
					.findViewById(R.id.boutique_recommend_item_first_apptext_name);

			holder.secondImage = (ImageView) convertView
					.findViewById(R.id.boutique_recommend_item_two_imageview);
			holder.secondLayout = (FrameLayout) convertView
					.findViewById(R.id.boutique_recommend_item_two_transview);
			holder.secondTitle = (TextView) convertView
					.findViewById(R.id.boutique_recommend_item_two_transview_text);
			holder.secondSubtitle = (TextView) convertView
					.findViewById(R.id.boutique_recommend_item_two_apptext_name);
			holder.thirdImage = (ImageView) convertView
					.findViewById(R.id.boutique_recommend_item_three_imageview);
			holder.thirdLayout = (FrameLayout) convertView
					.findViewById(R.id.boutique_recmmend_item_three_transview);
			holder.thirdTitle = (TextView) convertView
					.findViewById(R.id.boutique_recmmend_item_three_transview_text);
			holder.thirdSubtitle = (TextView) convertView
					.findViewById(R.id.boutique_recommend_item_three_apptext_name);
			
			holder.coverImage.setOnClickListener(this);
			holder.secondImage.setOnClickListener(this);
			holder.thirdImage.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ThreeSlotViewHolder)convertView.getTag();
		}
		// 点击时按标签中的行号取数据，复用的视图也要更新
		holder.coverImage.setTag(position);
		holder.secondImage.setTag(position);
		holder.thirdImage.setTag(position);
		// The first slot is never hidden; only its banner toggles. txId fills the caption, and
		// toImageUrl turns txTime into the image address. A txNote of null, "" or "0" hides the
		// banner; "5" shows it with 5 inside the reward caption.
		if(firstItem != null) {
			holder.subtitleText.setText(firstItem.txId);
			if(firstItem.txNote == null || firstItem.txNote.equals("") || firstItem.txNote.equals("0")) {
				holder.coverLayout.setVisibility(View.GONE);
				holder.titleText.setVisibility(View.GONE);
			} else{
				holder.coverLayout.setVisibility(View.VISIBLE);
				holder.titleText.setVisibility(View.VISIBLE);
				holder.titleText.setText("下载奖励" + firstItem.txNote + "金币");
			}
			ImageUtil.displayImage(AppUtils.toImageUrl(firstItem.txTime),holder.coverImage,imageOptions,null,false);
		}
		if(secondItem != null) {
			// The second and third slots are made visible again here because a recycled row may
			// have hidden them.
			holder.secondImage.setVisibility(View.VISIBLE);
			holder.secondSubtitle.setVisibility(View.VISIBLE);
			holder.secondSubtitle.setText(secondItem.txId);
			if(secondItem.txNote == null || secondItem.txNote.equals("") || secondItem.txNote.equals("0")) {
				holder.secondLayout.setVisibility(View.GONE);
				holder.secondTitle.setVisibility(View.GONE);
			} else {
				holder.secondLayout.setVisibility(View.VISIBLE);
				holder.secondTitle.setVisibility(View.VISIBLE);
				holder.secondTitle.setText("下载奖励" + secondItem.txNote + "金币");
			}
			ImageUtil.displayImage(AppUtils.toImageUrl(secondItem.txTime),holder.secondImage,imageOptions,null,false);
		} else {
			// INVISIBLE rather than GONE, so the empty slot's space stays in the row's layout.
			holder.secondImage.setVisibility(View.INVISIBLE);
			holder.secondSubtitle.setVisibility(View.INVISIBLE);
			holder.secondLayout.setVisibility(View.GONE);
			holder.secondTitle.setVisibility(View.GONE);
		}
		if(thirdItem != null) {
			holder.thirdImage.setVisibility(View.VISIBLE);
			holder.thirdSubtitle.setVisibility(View.VISIBLE);
			holder.thirdSubtitle.setText(thirdItem.txId);
			if(thirdItem.txNote == null || thirdItem.txNote.equals("") || thirdItem.txNote.equals("0")) {
				holder.thirdLayout.setVisibility(View.GONE);
				holder.thirdTitle.setVisibility(View.GONE);
			} else {
				holder.thirdLayout.setVisibility(View.VISIBLE);
				holder.thirdTitle.setVisibility(View.VISIBLE);
				holder.thirdTitle.setText("下载奖励" + thirdItem.txNote + "金币");
			}
			ImageUtil.displayImage(AppUtils.toImageUrl(thirdItem.txTime),holder.thirdImage,imageOptions,null,false);
		} else {
			holder.thirdImage.setVisibility(View.INVISIBLE);
			holder.thirdSubtitle.setVisibility(View.INVISIBLE);
			holder.thirdLayout.setVisibility(View.GONE);
			holder.thirdTitle.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		// The view id tells which slot was tapped. The tag set in getView gives the row, and the
		// slot's index (0, 1 or 2) picks the entry within that row's array.
		switch(v.getId()) {
			case R.id.boutique_recommend_item_first_imageview:
				int position1 = (Integer) v.getTag();
				TransactionInfo transactionInfo1 = ((TransactionInfo[]) items.get(position1))[0];
				if(transactionInfo1 != null) {
					String url = transactionInfo1.txPayer;
					int cash = transactionInfo1.txAmount;
					// txPayer is parsed as the target URI, and the system picks an activity able
					// to view it.
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW,uri);
					activity.startActivity(intent);
					// The tap is reported with txAmount. The adapter is passed as the result
					// listener, so the reply arrives at onSuccess or onError.
					service.startUpdateAppClick(context,this,cash);
				}
				break;
			case R.id.boutique_recommend_item_two_imageview:
				int position2 = (Integer) v.getTag();
				TransactionInfo transactionInfo2 = ((TransactionInfo[]) items.get(position2))[1];
				if(transactionInfo2 != null) {
					String url = transactionInfo2.txPayer;
					int cash = transactionInfo2.txAmount;
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW,uri);
					activity.startActivity(intent);
					service.startUpdateAppClick(context,this,cash);
				}
				break;
			case R.id.boutique_recommend_item_three_imageview:
				int position3 = (Integer) v.getTag();
				TransactionInfo transactionInfo3 = ((TransactionInfo[]) items.get(position3))[2];
				if(transactionInfo3 != null) {
					String url = transactionInfo3.txPayer;
					int cash = transactionInfo3.txAmount;
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW,uri);
					activity.startActivity(intent);
					service.startUpdateAppClick(context,this,cash);
				}
				break;
		}
	}
}
