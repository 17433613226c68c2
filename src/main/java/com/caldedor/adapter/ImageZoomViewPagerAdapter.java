/*
 * Pages through a list of bitmaps, each shown in a zoomable ImageZoomView. The bitmaps field is
 * filled by other code in the package; each page gets its own ZoomConfig shared by the view and
 * its ZoomTouchListener, and the view is released when the pager drops the page.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.caldedor.control.zoomview.ImageZoomView;
import com.caldedor.control.zoomview.ZoomConfig;
import com.caldedor.control.zoomview.ZoomTouchListener;

import java.util.List;

/**
 *	图片放大查看器的图片列表适配器
 */
public class ImageZoomViewPagerAdapter extends PagerAdapter {

	private Context context;
	List bitmaps;
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page is removed from the pager before its view is released.
		ImageZoomView view = (ImageZoomView) object;
		
		((ViewPager)container).removeView(view);
		view.release();
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return bitmaps != null ? bitmaps.size() : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The container's context must implement View.OnLongClickListener, or the cast further
		// down throws ClassCastException.
		context = container.getContext();
		Bitmap bitmap = (Bitmap) bitmaps.get(position);
		
		ZoomConfig zoomConfig = new ZoomConfig();
		final ZoomTouchListener touchListener = new ZoomTouchListener(context);
		// The listener and the view share one ZoomConfig, so touches handled by the listener
		// change the zoom state the view draws.
		touchListener.setZoomConfig(zoomConfig);
		
		ImageZoomView imageZoomView = new ImageZoomView(context, null);
		imageZoomView.setZoomState(zoomConfig.getZoomState());
		imageZoomView.setImage(bitmap);
		zoomConfig.setAspectRatio(imageZoomView.getAspectRatio());
		
		imageZoomView.setOnTouchListener(touchListener);
		imageZoomView.setZoomTouchListener(touchListener);
		
		imageZoomView.setOnLongClickListener((View.OnLongClickListener) context);
					
		imageZoomView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		((ViewPager)container).addView(imageZoomView,0);
		// The view itself is the page key, which is why isViewFromObject compares by identity.
		return imageZoomView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
