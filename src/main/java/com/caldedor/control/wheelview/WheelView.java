package com.caldedor.control.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：竖向排列NumberWheelAdapter的各项，中间一行为当前项，上下拖动选择
 *
 */
public class WheelView extends View {

	/**
	 * 显示的行数
	 */
	private static final int VISIBLE_ITEMS = 5;
	/**
	 * 文字大小
	 */
	public int textSize;
	private NumberWheelAdapter adapter;
	private int currentItem = 0;
	/**
	 * 拖动中当前项偏离中间一行的距离
	 */
	private int scrollOffset = 0;
	private float lastY;
	private final List<WheelChangeListener> changedListeners = new ArrayList<WheelChangeListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textSize = (int) (15 * context.getResources().getDisplayMetrics().density + 0.5f);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(NumberWheelAdapter adapter) {
		this.adapter = adapter;
		// 项数变少时当前项落到最后一项
		currentItem = Math.max(0, Math.min(currentItem, adapter.getCount() - 1));
		invalidate();
	}

	public void addChangedListener(WheelChangeListener listener) {
		changedListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项，改变时通知监听
	 */
	public void setCurrentItem(int index) {
		if (adapter != null) {
			index = Math.max(0, Math.min(index, adapter.getCount() - 1));
		}
		if (index != currentItem) {
			currentItem = index;
			for (WheelChangeListener listener : changedListeners) {
				listener.onChanged(index);
			}
		}
		invalidate();
	}

	/**
	 * 回到第一项
	 */
	public void prepare() {
		currentItem = 0;
		scrollOffset = 0;
	}

	/**
	 * 按当前设置重新测量与绘制
	 */
	public void finishSetup() {
		requestLayout();
		invalidate();
	}

	private int itemHeight() {
		return textSize * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(textSize * 6, widthMeasureSpec),
				resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int itemHeight = itemHeight();
		float centerY = getHeight() / 2f;
		paint.setTextSize(textSize);
		paint.setColor(0xFF999999);
		// 当前项上下的两条线
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
		if (adapter == null) {
			return;
		}
		int rows = getHeight() / itemHeight / 2 + 1;
		float baseline = -(paint.ascent() + paint.descent()) / 2;
		for (int i = -rows; i <= rows; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= adapter.getCount()) {
				continue;
			}
			paint.setColor(i == 0 ? 0xFF000000 : 0xFF888888);
			canvas.drawText(adapter.getItem(index), getWidth() / 2f,
					centerY + i * itemHeight + scrollOffset + baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += (int) (event.getY() - lastY);
			lastY = event.getY();
			// 每移过一行，当前项前移或后移一项；两端不能再移
			int shift = Math.round(scrollOffset / (float) itemHeight());
			int before = currentItem;
			setCurrentItem(currentItem - shift);
			scrollOffset -= (before - currentItem) * itemHeight();
			if ((currentItem == 0 && scrollOffset > 0) || (adapter != null
					&& currentItem == adapter.getCount() - 1 && scrollOffset < 0)) {
				scrollOffset = 0;
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			scrollOffset = 0;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
