/*
 * Binds a list of DutyInfo records to rows of the duty_home_list_item layout, showing each duty's
 * name, reward and state. getView inflates a row only when no recycled view is passed in. It then
 * caches the row's three TextViews in a DutyHomeViewHolder kept as the view's tag. On reuse it
 * reads that holder back from the tag before filling the views from the item at the given
 * position.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sl.caldedor.R;
import com.caldedor.model.DutyInfo;

import java.util.ArrayList;

public final class DutyHomeAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * Stored by reference, so changes the caller makes to this list show on the next count or row
	 * refresh.
	 */
	private ArrayList items = null;

	public DutyHomeAdapter(Context context, ArrayList items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int position) {
		return this.items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		DutyHomeViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.duty_home_list_item, null);

			holder = new DutyHomeViewHolder(this);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.duty_home_item_name);
			holder.moneyView = (TextView) convertView
					.findViewById(R.id.duty_home_item_get_money);
			holder.stateView = (TextView) convertView
					.findViewById(R.id.duty_home_item_finish);
			convertView.setTag(holder);
		}else {
			
			holder = (DutyHomeViewHolder) convertView.getTag();
		}
		
		holder.nameView.setText(((DutyInfo) items.get(position)).name);
		
		// With no gold only the silver amount is shown; otherwise both appear, so goldCoin 2 and
		// silverCoin 0 shows 2 gold followed by 0 silver.
		if (((DutyInfo) items.get(position)).goldCoin ==0 ) {
			holder.moneyView.setText("可获得:"+((DutyInfo) items.get(position)).silverCoin+"银币");
		} else {
			holder.moneyView.setText("可获得:"+((DutyInfo) items.get(position)).goldCoin+"金币"+((DutyInfo) items.get(position)).silverCoin+"银币");
		}
		
		int state = ((DutyInfo) items.get(position)).state;
		
		// 1 = finished, 2 = not finished, anything else = not taken
		holder.stateView.setText(state==1 ?"已完成":state==0
				?"未领取":state==2?"未完成":"未领取");

		return convertView;
	}
}
