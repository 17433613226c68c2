/*
 * Builds one pager page per image URL. Each page is an inflated layout whose image view the
 * activity's image loader fills asynchronously through an ImageLoadingProgressListener. Pages are
 * added to and removed from the ViewPager directly, and the layout itself serves as the page key,
 * so isViewFromObject compares by equality. State saving returns null and restoring does nothing.
 */
package com.caldedor.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sl.caldedor.R;

import java.util.List;

final class ImagePagerAdapter extends PagerAdapter {
	@SuppressWarnings("rawtypes")
	private List imageUrls;
	private LayoutInflater inflater;
	final ImagePagerActivity activity;

	@SuppressWarnings("rawtypes")
	public ImagePagerAdapter(ImagePagerActivity imagePagerActivity, List imageUrls) {
		this.activity = imagePagerActivity;
		this.imageUrls = imageUrls;
		inflater = activity.getLayoutInflater();
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		View imageLayout = (View) object;
		ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image_pager_item_image);
		// The cast assumes the drawable is a BitmapDrawable. A null drawable skips recycling. Once
		// the page leaves, its bitmap is recycled and must not be drawn again.
		BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
		if (drawable != null) {
			Bitmap bitmap = drawable.getBitmap();
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		((ViewPager) container).removeView(imageLayout);
	}

	@Override
	public final void finishUpdate(View view) {
		
	}

	@Override
	public final int getCount() {
		return imageUrls.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		View imageLayout = inflater.inflate(R.layout.image_pager_item, container, false);
		final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image_pager_item_image);
		final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.image_pager_item_loading);

		// Tag 0 marks the image as not loaded until the listener sets it to 1 on success.
		imageView.setTag(0);
		activity.imageLoader.displayImage((String) imageUrls.get(position), imageView, activity.displayOptions,
				new ImageLoadingProgressListener(this, progressBar, imageView));

		// Page ids come from the activity's pageIds at the same position, so that array needs at
		// least as many entries as there are URLs.
		imageLayout.setId(activity.pageIds[position]);
		((ViewPager) container).addView(imageLayout, 0);
		return imageLayout;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public final void restoreState(Parcelable state, ClassLoader loader) {
		
	}

	@Override
	public final Parcelable saveState() {
		return null;
	}

	@Override
	public final void startUpdate(View view) {
	}

}
