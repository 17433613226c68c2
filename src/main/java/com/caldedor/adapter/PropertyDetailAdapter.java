/*
 * Shows trade records as rows of six text views cached in a PropertyDetailHolder tag. Each record
 * is a Map with the keys tradedate, goldtype, gold, tradetype and isfreezing. The trade date
 * string is split into date and time, and the amount gets a gold or silver coin unit. The freeze
 * flag becomes a frozen or not-frozen label.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import java.util.List;
import java.util.Map;

/**
 * 财产明细适配器
 */
public final class PropertyDetailAdapter extends BaseAdapter {

	private Context         context        = null;
	private LayoutInflater  inflater       = null;
	/**
	 * Null until setItems is called. addItems and getCount both dereference it, so setItems must
	 * run first.
	 */
	private List            items          = null;
	private int             position       = 0;

	public PropertyDetailAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setItems(List items) {
		this.items = items;
	}

	public void addItems(List items) {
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

		PropertyDetailHolder propertyDetailHolder = null;

		// 如果布局不存在则加载
		if (convertView == null) {

			propertyDetailHolder = new PropertyDetailHolder(this);

			convertView = inflater.inflate(R.layout.property_detail_item, null);

			propertyDetailHolder.dateView = (TextView) convertView
					.findViewById(R.id.txt_property_detail_date);
			propertyDetailHolder.timeView = (TextView) convertView
					.findViewById(R.id.txt_property_detail_time);
			propertyDetailHolder.goldView = (TextView) convertView
					.findViewById(R.id.txt_property_detail_gold);
			propertyDetailHolder.incomeView = (TextView) convertView
					.findViewById(R.id.txt_property_detail_income);
			propertyDetailHolder.tradeStateView = (TextView) convertView
					.findViewById(R.id.txt_property_detail_trade_state);
			propertyDetailHolder.stateView = (TextView) convertView
					.findViewById(R.id.txt_property_detail_state);

			convertView.setTag(propertyDetailHolder);
		} else {
			propertyDetailHolder = (PropertyDetailHolder) convertView.getTag();
		}

		// 设置布局内容
		Map items = (Map) this.items.get(position);

		// 交易日期
		String coll = items.get("tradedate").toString();
		// The value must contain a space. The part before the first space fills dateView and the
		// next part fills timeView. Without a space, items1 has one element and items1[1] throws
		// ArrayIndexOutOfBoundsException.
		String[] items1 = coll.split(" ");
		propertyDetailHolder.dateView.setText(items1[0]);

		// 交易时间
		propertyDetailHolder.timeView.setText(items1[1]);

		// 交易额度
		int goldtype = (Integer) items.get("goldtype");
		// goldtype must be stored as an Integer and gold as a String, and both must be present.
		String gold = (String) items.get("gold");

		// For example, goldtype 1 with gold "50" shows "50金币". A goldtype other than 1 or 2 does
		// not set the view at all.
		if (goldtype == 1) {
			propertyDetailHolder.goldView.setText(String.valueOf(gold) + "金币");
		} else if (goldtype == 2) {
			propertyDetailHolder.goldView.setText(String.valueOf(gold) + "银币");
		}

		// 交易收入
		if (AppState.isIncomeSelected == true) {
			// The label comes from the global AppState.isIncomeSelected, so every row shows the same
			// one regardless of its own data.
			propertyDetailHolder.incomeView.setText("收入");
		} else {
			propertyDetailHolder.incomeView.setText("支出");
		}

		// 交易状态
		propertyDetailHolder.tradeStateView.setText(items.get("tradetype").toString());
		
		// 交易是否冻结
		int isfreezing = (Integer) items.get("isfreezing");

		// isfreezing must be present as an Integer, since unboxing null throws. Values other than
		// 0 or 1 do not set stateView.
		if (isfreezing == 1) {
			propertyDetailHolder.stateView.setText("冻结中");
		} else if (isfreezing == 0) {
			propertyDetailHolder.stateView.setText("非冻结中");
		}

		return convertView;
	}

}
