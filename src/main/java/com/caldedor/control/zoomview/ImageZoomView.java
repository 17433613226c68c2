package com.caldedor.control.zoomview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

/**
 * 可缩放的图片视图：按ZoomState的倍数与位置绘制图片
 *
 */
public class ImageZoomView extends View implements Observer {

	private Bitmap bitmap;
	private ZoomState zoomState;
	private ZoomTouchListener zoomTouchListener;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final RectF destination = new RectF();

	public ImageZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setZoomState(ZoomState zoomState) {
		if (this.zoomState != null) {
			this.zoomState.deleteObserver(this);
		}
		this.zoomState = zoomState;
		zoomState.addObserver(this);
		invalidate();
	}

	public void setImage(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	/**
	 * 图片的宽高比，无图片时为1
	 */
	public float getAspectRatio() {
		if (bitmap == null || bitmap.getHeight() == 0) {
			return 1f;
		}
		return bitmap.getWidth() / (float) bitmap.getHeight();
	}

	public void setZoomTouchListener(ZoomTouchListener zoomTouchListener) {
		this.zoomTouchListener = zoomTouchListener;
	}

	/**
	 * 解除与缩放状态、图片和触摸处理的关联
	 */
	public void release() {
		if (zoomState != null) {
			zoomState.deleteObserver(this);
		}
		zoomState = null;
		bitmap = null;
		zoomTouchListener = null;
	}

	@Override
	public void update(Observable observable, Object data) {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null || zoomState == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
			return;
		}
		// 先按比例放入视图，再乘以缩放倍数；图片小于视图时居中
		float scale = Math.min(getWidth() / (float) bitmap.getWidth(),
				getHeight() / (float) bitmap.getHeight()) * zoomState.zoom;
		float width = bitmap.getWidth() * scale;
		float height = bitmap.getHeight() * scale;
		float left = width < getWidth() ? (getWidth() - width) / 2 : getWidth() / 2f - zoomState.panX * width;
		float top = height < getHeight() ? (getHeight() - height) / 2 : getHeight() / 2f - zoomState.panY * height;
		left = width < getWidth() ? left : Math.max(getWidth() - width, Math.min(0, left));
		top = height < getHeight() ? top : Math.max(getHeight() - height, Math.min(0, top));
		destination.set(left, top, left + width, top + height);
		canvas.drawBitmap(bitmap, null, destination, paint);
	}
}
