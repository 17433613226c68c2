/*
 * Shows earn tasks as rows of icon, title, reward amount and participant count. A row is inflated
 * once with an EarnExtraMoneyHolder as its tag. Every bind reads the holder back from the tag and
 * fills it from the EarnTask at that position. The task's kind decides where the icon comes from,
 * and its type decides which coin amount and label are shown.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sl.caldedor.R;
import com.caldedor.model.EarnTask;
import com.caldedor.util.AppUtils;
import com.caldedor.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 做任务赚外快 适配器
 */
public final class EarnExtraMoneyAdapter extends BaseAdapter {
	private List items;

	private Context context;

	private LayoutInflater inflater;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public EarnExtraMoneyAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// Begins empty; addItems appends to the current list and setItems replaces it by
		// reference.
		this.items = new ArrayList();
	}

	public List getItems() {
		return items;
	}

	public void addItems(ArrayList items) {
		this.items.addAll(items);
	}

	public void setItems(List items) {
		this.items = items;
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
		// Prints the list size to standard output on every row bind.
		System.out.println("mInfoes=========" + items.size());
		EarnTask item = (EarnTask) items.get(position);

		EarnExtraMoneyHolder holder;
		if (convertView == null) {
			View layout = inflater.inflate(R.layout.earn_extra_money_home_item,
					null);
			convertView = layout;
			holder = new EarnExtraMoneyHolder(this);
			holder.icon = (ImageView) layout.findViewById(R.id.iv_item_icon);
			holder.description = (TextView) layout
					.findViewById(R.id.tv_task_description);
			holder.goldAmount = (TextView) layout.findViewById(R.id.tv_goldnum);
			holder.goldLabel = (TextView) layout.findViewById(R.id.gold);
			holder.participants = (TextView) layout
					.findViewById(R.id.tv_participants);

			convertView.setTag(holder);
		}
		// Read from the tag in both paths, so a freshly inflated row goes through the same lookup
		// as a recycled one.
		holder = (EarnExtraMoneyHolder) convertView.getTag();
		// Kind 2001 falls back to the bundled extratask drawable when the image URL is null or
		// empty. Every other kind is passed to the loader with whatever URL it has.
		if (item.kind == 2001) {
			if (!"".equals(item.imageUrl) && item.imageUrl != null) {
				ImageUtil.displayImage(AppUtils.toImageUrl(item.imageUrl),
						holder.icon, null, null, false);
			} else {
				holder.icon.setImageResource(R.drawable.extratask);
			}
		} else {
			ImageUtil.displayImage(AppUtils.toImageUrl(item.imageUrl),
					holder.icon, null, null, false);
		}

		holder.description.setText(item.title);
		// Type 1 shows goldAmount with the 金币 label, and type 2 shows silverAmount with 银币. Any
		// other type leaves both views as the recycled row had them.
		if (item.type == 1) {
			// Appending an empty string turns the amount into a String before setText.
			holder.goldAmount.setText(item.goldAmount + "");
			holder.goldLabel.setText("金币");
		} else if (item.type == 2) {
			holder.goldAmount.setText(item.silverAmount + "");
			holder.goldLabel.setText("银币");
		}
		// Converted to text the same way as the amounts.
		holder.participants.setText(item.participants + "");

		return convertView;
	}

}
