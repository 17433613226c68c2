/*
 * Caches the five text views of one row, so RespondBuyInformationAdapter finds them only once,
 * right after it inflates the row.
 */
package com.caldedor.adapter;

import android.widget.TextView;

/**
 * 此类用于提供item项的缓存机制。
 * @see RespondBuyInformationAdapter#getView(int, View, ViewGroup)
 */
final class RespondBuyInformationHolder {
    // 商品名称。
    TextView nameText;
    // 描述。
    TextView descriptionText;
    // 价格。
    TextView priceText;
    // 有效时间。
    TextView usefulTimeText;
    // 地点。
    TextView locationText;
    private final RespondBuyInformationAdapter owner;
    
    RespondBuyInformationHolder(RespondBuyInformationAdapter owner) {
        this.owner = owner;
    }
}
