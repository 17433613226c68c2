/*
 * Lists subscription keys as labelled rows. Each Sequence item's sequenceStep picks the row
 * background, and its sequenceKey fills the single TextView kept in a SubscriptionKeyHolder tag.
 * The list comes from the constructor and is held by reference, with no setter.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sl.caldedor.R;
import com.caldedor.model.Sequence;

import java.util.List;

/**
 * @desc 订阅标签列表适配器。
 */
public final class SubscriptionKeyAdapter extends BaseAdapter {

	// 订阅列表
	private List items;

	private LayoutInflater inflater;

	/**
	 * @description 构造方法
	 * @param context
	 * @param items
	 */
	public SubscriptionKeyAdapter(Context context, List items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	private Sequence getSubscriptionAt(int position) {
		// A null list gives null; with a list, the position goes to List.get unchecked.
		return items != null ? (Sequence) items.get(position) : null;
	}

	public List getItems() {
		return items;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getSubscriptionAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Sequence subscription = getSubscriptionAt(position);
		SubscriptionKeyHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.subscription_key_item, null);
			holder = new SubscriptionKeyHolder(this);
			holder.keyButton = (TextView) convertView.findViewById(R.id.subscription_key_item_btn);
			convertView.setTag(holder);
		} else {
			holder = (SubscriptionKeyHolder) convertView.getTag();
		}

		// Steps 0 and 1 pick the blue and yellow label backgrounds, and step 2 picks the add
		// background and hides the text. Other values keep the recycled background.
		if (subscription.sequenceStep == 0) {
			convertView.setBackgroundResource(R.drawable.subscription_label_blue_backgroud);
		} else if (subscription.sequenceStep == 1) {
			convertView.setBackgroundResource(R.drawable.subscription_label_yellow_backgroud);
		} else if (subscription.sequenceStep == 2) {
			convertView.setBackgroundResource(R.drawable.btn_subscription_add_yellow);
			holder.keyButton.setVisibility(View.GONE);
		}

		// Runs after the step check, so a non-empty key shows the text again even for step 2. An
		// empty key leaves the text and its visibility as they were.
		if (!TextUtils.isEmpty(subscription.sequenceKey)) {
			holder.keyButton.setVisibility(View.VISIBLE);
			holder.keyButton.setText(subscription.sequenceKey);
		}

		return convertView;
	}

}
