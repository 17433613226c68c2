/*
 * Lists reports for the report-management screen from a list of ReportItem records. Each row shows
 * the trade type name from AppUtils.getTradeTypeName, the date and the title. It also shows a line
 * built from the person's role label, their name and an optional handling result. Views are cached
 * in a ReportManageHolder stored as the row tag.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldedor.model.ReportItem;
import com.caldedor.util.AppUtils;
import com.sl.caldedor.R;

import java.util.ArrayList;

/**
 * 信息举报管理页的适配器。
 *
 */
public final class ReportManageAdapter extends BaseAdapter {
	
	/**
	 * 列表项数据源。
	 */
	private ArrayList items;
	
	/**
	 * 包含此适配器的上下文环境。
	 */
	private Context context;
	
	/**
	 * 构造函数。
	 * @param context 包含此适配器的上下文环境。
	 * @param items 列表项数据源。
	 */
        public ReportManageAdapter(Context context, ArrayList items) {
            this.context = context;
            // The list is kept by reference, not copied. It must not be null, since getCount calls
            // size on it.
            this.items = items;
	}
	
	
	
	public final int getCount() {
		return items.size();
	}



	public final Object getItem(int position) {
		return items.get(position);
	}



	public final long getItemId(int position) {
		return position;
	}



	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ReportManageHolder holder = null;
		// Only a new row is inflated and has its views looked up; recycled rows reuse the tagged
		// holder.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.report_manage_item, null);
			
			holder = new ReportManageHolder(this);
			holder.typeText = (TextView) view
					.findViewById(R.id.report_manage_item_message_type);
			holder.titleText = (TextView) view
					.findViewById(R.id.report_manage_item_message_title);
			holder.reportedText = (TextView) view
					.findViewById(R.id.report_manage_item_person_be_reported);
			holder.dateText = (TextView) view
					.findViewById(R.id.report_manage_item_date);
			view.setTag(holder);
		}else{
			holder = (ReportManageHolder) view.getTag();
		}
		// The raw type value is mapped to a display name instead of being shown as it is.
		holder.typeText.setText(AppUtils.getTradeTypeName(((ReportItem) items.get(position)).type));
		holder.dateText.setText(((ReportItem) items.get(position)).reportDate);
		holder.titleText.setText(((ReportItem) items.get(position)).title);
		// Built fresh on every bind, so no text from a recycled row carries over.
		StringBuffer bfText = new StringBuffer();
		// reportType 1 labels the person as the reporter. Any other value labels them as the reported
		// person.
		if(((ReportItem) items.get(position)).reportType == 1){
		    bfText.append("举报人：" + ((ReportItem) items.get(position)).personName);
		}else{
                    bfText.append("被举报人：" + ((ReportItem) items.get(position)).personName);
		}
		// The result is appended only when non-empty. For example, reportType 2, name A and result B
		// give "被举报人：A   处理：B".
		if(!TextUtils.isEmpty(((ReportItem) items.get(position)).handleResult)){
                    bfText.append("   处理：").append(((ReportItem) items.get(position)).handleResult);
		}
		holder.reportedText.setText(bfText.toString());
		return view;
	}
}
