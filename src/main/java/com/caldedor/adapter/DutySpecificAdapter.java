/*
 * Binds DutyInfo records to rows of duty_specific_list_item, showing each task's grade, its
 * finished/total count and its content text. getView inflates a row only when no recycled view is
 * given. It caches the looked-up TextViews in a ListItemHolder kept as the row's tag and reads
 * that holder back on reuse.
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

public final class DutySpecificAdapter extends BaseAdapter {
	private ArrayList items = null;
	private LayoutInflater inflater = null;

	public DutySpecificAdapter(Context context, ArrayList items) {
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
		ListItemHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.duty_specific_list_item, null);

			holder = new ListItemHolder(this);
			holder.firstTextView = (TextView) convertView
					.findViewById(R.id.duty_specific_item_num);
			holder.secondTextView = (TextView) convertView
					.findViewById(R.id.duty_specific_item_state);

			holder.thirdTextView = (TextView) convertView
					.findViewById(R.id.duty_specific_item_finish);
			// The tag holds the holder object itself, so the field assigned below, after setTag,
			// is still there when the row is reused.
			convertView.setTag(holder);

			holder.fourthTextView = (TextView) convertView
					.findViewById(R.id.duty_specific_item_taskcontent);
		}else {
			
			holder = (ListItemHolder) convertView.getTag();
		}
		
		int goldCon = ((DutyInfo) items.get(position)).goldCoin;
		int silverCon = ((DutyInfo) items.get(position)).silverCoin;
		// reward text is built but not shown
		String textCon = "";
		
		// Picks the reward label: both amounts when each is positive, gold alone when only gold is
		// positive, and silver otherwise, so gold 0 and silver 0 gives 0 silver.
		if (silverCon > 0 && goldCon > 0) {
			textCon = goldCon + "金币 " + silverCon + "银币";
		}else if(goldCon > 0){
			textCon = goldCon + "金币";
		}else {
			textCon = silverCon + "银币";
		}
		
		holder.firstTextView.setText(((DutyInfo) items.get(position)).taskGrade+" ");
		
		// For finishedCount 3 and totalCount 5 the text ends in 3/5.
		holder.secondTextView.setText("完成状态:"+((DutyInfo) items.get(position)).finishedCount+"/"+((DutyInfo) items.get(position)).totalCount);

		holder.fourthTextView.setText(((DutyInfo) items.get(position)).taskContent);

		return convertView;
	}
}
