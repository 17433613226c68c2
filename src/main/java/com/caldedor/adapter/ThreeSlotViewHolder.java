/*
 * Groups the views of a row split into three slots. Each slot has an image view, a title and a
 * subtitle text view, and a frame layout; the first slot's fields carry no ordinal in their names.
 */
package com.caldedor.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

final class ThreeSlotViewHolder {

    public ImageView coverImage;
    public TextView titleText;
    public TextView subtitleText;
    public FrameLayout coverLayout;

    public ImageView secondImage;
    public TextView secondTitle;
    public TextView secondSubtitle;
    public FrameLayout secondLayout;

    public ImageView thirdImage;
    public TextView thirdTitle;
    public TextView thirdSubtitle;
    public FrameLayout thirdLayout;

}
