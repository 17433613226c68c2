/*
 * Caches the views of one chat row, so that MessageTalkingAdapter2.getView looks them up only once
 * per inflated row. The adapter fills every field right after inflation and stores the holder as
 * the row's tag.
 */
package com.caldedor.adapter;

import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 此类用于列表项缓存显示项。
 * @see MessageTalkingAdapter2#getView(int, View, ViewGroup)
 * @see MessageTalkingAdapter#getView(int, View, ViewGroup)
 */
final class MessageTalkingHolder {
	/**
	 * The adapter that created this holder, typed only as BaseAdapter.
	 */
	final BaseAdapter adapter;

	/**
	 * 左边的布局。
	 */
	LinearLayout leftLayout;
	
        /**
         * 中间的布局。
         */
	LinearLayout middleLayout;
	
	/**
	 * 右边的布局。
	 */
	RelativeLayout rightLayout;
	
	
	/**
	 * 显示左边头像。
	 */
	ImageView leftHeadPhoto;
	
	
	/**
	 * 显示右边头像。
	 */
	ImageView rightHeadPhoto;
	
	
	/**
	 * 显示左边消息。
	 */
	TextView leftMessage;
	
	
	/**
	 * 显示右边消息。
	 */
	TextView rightMessage;
        
        /**
         * 显示中间的系统消息。
         */
        TextView systemText;
	
	
	/**
	 * 显示消息日期。
	 */
	TextView dateText;
        
        /**
         * All view fields start null and stay so until the adapter assigns them after inflating
         * the row.
         */
        MessageTalkingHolder(BaseAdapter adapter) {
            this.adapter = adapter;
            leftLayout = null;
            rightLayout = null;
            leftHeadPhoto = null;
            rightHeadPhoto = null;
            leftMessage = null;
            rightMessage = null;
            systemText = null;
            dateText = null;
        }
    }
