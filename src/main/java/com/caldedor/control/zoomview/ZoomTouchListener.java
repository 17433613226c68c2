package com.caldedor.control.zoomview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 缩放视图的触摸处理：单指拖动平移，双指捏合缩放
 *
 */
public final class ZoomTouchListener implements View.OnTouchListener {

	private ZoomConfig zoomConfig;
	private final int touchSlop;
	private float lastX, lastY, downX, downY, lastSpan;
	private boolean moving = false;

	public ZoomTouchListener(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setZoomConfig(ZoomConfig zoomConfig) {
		this.zoomConfig = zoomConfig;
	}

	private static float span(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (zoomConfig == null) {
			return false;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			downY = lastY = event.getY();
			moving = false;
			// 不消费按下事件，视图仍可响应长按
			return false;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastSpan = span(event);
			moving = true;
			v.cancelLongPress();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) {
				float span = span(event);
				if (lastSpan > 0) {
					zoomConfig.zoom(span / lastSpan);
				}
				lastSpan = span;
			} else {
				if (!moving && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
					moving = true;
					v.cancelLongPress();
				}
				if (moving) {
					zoomConfig.pan(event.getX() - lastX, event.getY() - lastY, v.getWidth(), v.getHeight());
				}
			}
			lastX = event.getX();
			lastY = event.getY();
			return moving;
		case MotionEvent.ACTION_POINTER_UP:
			// 剩下的手指接着平移，避免跳动
			int index = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(index);
			lastY = event.getY(index);
			lastSpan = 0;
			return true;
		}
		return moving;
	}
}
