package com.caldedor.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewFlow的页面指示器：每页一个圆点，当前页的圆点为实心
 *
 */
public class CircleFlowIndicator extends View implements FlowListener {

	/**
	 * 圆点半径与间距
	 */
	private final float radius;
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewFlow viewFlow;
	private int currentPosition = 0;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 4 * context.getResources().getDisplayMetrics().density;
		activePaint.setColor(0xFF333333);
		inactivePaint.setColor(0xFFBBBBBB);
	}

	/**
	 * 圆点个数：循环播放的实际页数
	 */
	private int getCount() {
		if (viewFlow == null || viewFlow.getAdapter() == null) {
			return 0;
		}
		return Math.min(viewFlow.getAdapter().getCount(), viewFlow.sideBuffer);
	}

	@Override
	public void onSelected(int position) {
		currentPosition = position;
		invalidate();
	}

	@Override
	public void onAttached(ViewFlow viewFlow) {
		this.viewFlow = viewFlow;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom() + 1;
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getCount();
		if (count <= 0) {
			return;
		}
		// 圆点水平居中排列，间距为一个直径
		float step = radius * 4;
		float x = (getWidth() - step * (count - 1)) / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(x + i * step, y, radius,
					i == currentPosition % count ? activePaint : inactivePaint);
		}
	}
}
