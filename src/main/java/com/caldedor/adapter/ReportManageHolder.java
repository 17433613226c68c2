/*
 * Holds the four text views of one report row, so ReportManageAdapter looks them up only when it
 * inflates a row.
 */
package com.caldedor.adapter;

import android.widget.TextView;

final class ReportManageHolder {
	/**
	 * 显示交易类型。
	 */
	TextView typeText;
	
	/**
	* 显示商品标题或者求购标题。
	 */
	TextView titleText;
	
	/**
	 * 举报人或被举报人的用户名及处理结果。
	 */
	TextView reportedText;
	
	/**
	 * 举报的日期和时间。
	 */
	TextView dateText;
        
        private final ReportManageAdapter owner;
        
        ReportManageHolder(ReportManageAdapter owner) {
            this.owner = owner;
        }
}
