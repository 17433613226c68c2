package com.caldedor.adapter;

import android.widget.TextView;

/**
 * 此类用于缓存item项中所有组件。
 * @see MyPublishInformationAdapter#getView(int, View, ViewGroup)
 */
final class MyPublishInformationHolder {
    // 名称。
    TextView titleText;
    // 价格。
    TextView priceText;
    // 成交数量。
    TextView dealNumText;
    // 页面数量。
    TextView pageNumText;
    // 保存日期和时间。
    TextView saveTimeText;
    /**
     * Back reference to the creating adapter; this class does not read it.
     */
    private final MyPublishInformationAdapter owner;
    
    MyPublishInformationHolder(MyPublishInformationAdapter owner) {
        this.owner = owner;
    }
}
