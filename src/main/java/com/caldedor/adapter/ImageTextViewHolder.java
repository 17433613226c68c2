/*
 * Groups references to one image view, a title and a subtitle text view, and a frame layout taken
 * from a single row view.
 */
package com.caldedor.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

final class ImageTextViewHolder {

    public ImageView imageView;
    public TextView titleText;
    public TextView subtitleText;
    public FrameLayout frameLayout;

}
