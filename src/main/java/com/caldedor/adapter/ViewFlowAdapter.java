/*
 * Feeds a looping image banner. Once items is set, getCount reports Integer.MAX_VALUE and every
 * position maps back into the list with position % items.size(). getView loads each entry's image
 * through the shared ImageLoader with the options built in the constructor, attaches a
 * ViewFlowClickListener for the position, and passes a ViewFlowLoadingListener for load events.
 * Both listeners read fields of this adapter: the click listener reads items and context, and the
 * loading listener reads imageLoader.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.caldedor.model.ReplyInfo;
import com.caldedor.util.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.sl.caldedor.R;

import java.util.List;

public final class ViewFlowAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Must hold at least one ReplyInfo once set, because the modulo divides by its size.
     */
    List items;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    Context context;
    private DisplayImageOptions displayOptions;

    /**
     * @方法说明：构造方法
     */
    public ViewFlowAdapter(Context context) {
        this.context = context;
        // The banner_loading drawable stands in for an empty URI, during loading and after a
        // failure. The view is cleared before each load, images are cached on disc and decoded as
        // RGB_565 with in-sample scaling, and each image fades in over 300 ms.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.banner_loading)
                .showStubImage(R.drawable.banner_loading)
                .showImageOnFail(R.drawable.banner_loading)
                .resetViewBeforeLoading().cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        displayOptions.setCanDownload(true);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItems(List items) {
        this.items = items;
    }

    public int getCount() {
        // For example, with 3 items, position 7 shows item 7 % 3 = 1, so the banner keeps cycling
        // through the same entries.
        return items != null ? Integer.MAX_VALUE : 0;
    }

    public Object getItem(int position) {
        if (items == null) {
            return null;
        }
        return items.get(position % items.size());
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.viewflow_image_item, null);
            imageView = (ImageView) convertView.findViewById(R.id.imgView);
            convertView.setTag(imageView);
        } else {
            imageView = (ImageView) convertView.getTag();
        }
        // The image URL comes from the entry's replyTime field, passed through
        // AppUtils.toImageUrl.
        imageLoader.displayImage(AppUtils.toImageUrl(((ReplyInfo) items
                .get(position % items.size())).replyTime), imageView,
                displayOptions, new ViewFlowLoadingListener(this));
        // A new listener is attached on every bind, so a recycled view carries the position it now
        // shows.
        convertView.setOnClickListener(new ViewFlowClickListener(this, position));
        return convertView;
    }
}
