/*
 * Fills a list of negotiation messages from AccountInfo objects. Each row is inflated once, and
 * its views are reused through a NegotiatePriceViewHolder kept in the row's tag. AccountInfo
 * fields land in slots whose layout ids differ from the field names: userType is the unread count,
 * rank picks the trade label, email fills the price and phone fills the province.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldedor.model.AccountInfo;
import com.sl.caldedor.R;

import java.util.ArrayList;

//议价适配器
public final class NegotiatePriceAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private ArrayList items = null;

	//构造函数
	public NegotiatePriceAdapter(Context context, ArrayList items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	//获得条目的数量
	@Override
	public int getCount() {
		return items.size();
	}

	//获得条目
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	//获得条目的位置
	@Override
	public long getItemId(int position) {
		return position;
	}

	//显示视图
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NegotiatePriceViewHolder holder = null;

		// 缓存的视图convertView如果为空，则去填充视图
		if (convertView == null) {
			// The byte argument only reaches the package-visible constructor of the holder.
			holder = new NegotiatePriceViewHolder(this, (byte) 0);
			convertView = inflater
					.inflate(
							R.layout.message_home_all_negotiate_price_list_item,
							null);
			holder.unreadView = (TextView) convertView
					.findViewById(R.id.message_home_all_negotiate_price_list_item_not_read);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.message_home_all_negotiate_price_list_item_forhelp_title);
			holder.detailView = (TextView) convertView
					.findViewById(R.id.message_home_all_negotiate_price_list_item_forhelp_detail_message);
			holder.typeView = (TextView) convertView
					.findViewById(R.id.message_home_all_negotiate_price_list_item_sell_type);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.message_home_all_negotiate_price_list_item_price_num);
			holder.provinceView = (TextView) convertView
					.findViewById(R.id.message_home_all_negotiate_price_list_item_provice);
			convertView.setTag(holder);
		} else {
			holder = (NegotiatePriceViewHolder) convertView.getTag();
		}

		String tmpStr=null;
		int unreadMessage=0;
		// A count of zero or less hides the badge; a count of 3 shows "3". The GONE branch matters
		// because a recycled row may still show the badge.
		unreadMessage = ((AccountInfo)items.get(position)).userType;
		if(unreadMessage > 0) {
			holder.unreadView.setVisibility(View.VISIBLE);
			holder.unreadView.setText(new StringBuilder(String.valueOf(unreadMessage)).toString());
		} else {
			holder.unreadView.setVisibility(View.GONE);
		}
		holder.titleView.setText(((AccountInfo)items.get(position)).userName);
		holder.detailView.setText(((AccountInfo)items.get(position)).nickname);
		int type = ((AccountInfo)items.get(position)).rank;
		// rank 1 or 3 gives the "出售" label. Every other value, including 0 and 2, gives "求购".
		if(type == 1 || type == 3) {
			tmpStr = "出售";
		} else {
			tmpStr = "求购";
		}
		holder.typeView.setText(tmpStr);
		holder.priceView.setText(((AccountInfo)items.get(position)).email);
		holder.provinceView.setText(((AccountInfo)items.get(position)).phone);
		return convertView;
	}

}
