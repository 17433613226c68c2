package com.caldedor.control.slidingmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 滑动菜单：内容视图在上层，左右两侧的菜单在其后。
 * 内容向右移开显示左侧菜单，向左移开显示右侧菜单，可调用打开、关闭，也可横向拖动。
 *
 */
public class SlidingMenu extends ViewGroup {

	/**
	 * 内容视图与菜单视图
	 */
	private View content, behind;
	/**
	 * 模式：0 仅左侧菜单，1 仅右侧菜单，2 左右两侧菜单
	 */
	private int mode = 0;
	/**
	 * 触摸模式：0 仅在边缘拖动，1 全屏拖动
	 */
	private int touchMode = 0;
	/**
	 * 菜单打开时内容视图露出的宽度
	 */
	private int behindOffset = 0;
	/**
	 * 阴影与其宽度
	 */
	private Drawable shadow;
	private int shadowWidth = 0;
	/**
	 * 菜单的渐变程度，0到1
	 */
	private float fadeDegree = 0;
	private final Paint fadePaint = new Paint();
	/**
	 * 菜单视图的第一个和最后一个子视图分别作为左、右菜单
	 */
	private boolean split = false;
	/**
	 * 内容视图当前的横向位移，大于0为左侧菜单显示，小于0为右侧菜单显示；target为将要停留的位移
	 */
	private int offset = 0;
	int target = 0;
	final Scroller scroller;
	private final Runnable scrollRunnable = new SlidingMenuScrollRunnable(this);
	private SlidingMenuListener menuListener;
	/**
	 * 拖动状态
	 */
	private float downX, downY, lastX;
	private boolean dragging = false;
	private final int touchSlop;

	public SlidingMenu(Context context) {
		super(context);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 设置内容视图
	 */
	void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(content);
	}

	/**
	 * 设置菜单视图，菜单未显示时它不可见
	 */
	void setBehind(View view) {
		if (behind != null) {
			removeView(behind);
		}
		behind = view;
		behind.setVisibility(offset == 0 ? View.INVISIBLE : View.VISIBLE);
		addView(behind, 0);
		applySide();
	}

	/**
	 * 菜单的宽度
	 */
	private int menuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		if (content != null) {
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
		}
		if (behind != null) {
			behind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset),
					MeasureSpec.EXACTLY), h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (content != null) {
			content.layout(0, 0, r - l, b - t);
		}
		if (behind != null) {
			behind.layout(0, 0, behind.getMeasuredWidth(), b - t);
		}
		// 尺寸改变后保持菜单打开或关闭的状态
		if (target != 0 && changed) {
			setOffset(target > 0 ? menuWidth() : -menuWidth());
			target = offset;
		}
	}

	/**
	 * 移动内容视图，并按显示的一侧摆放菜单视图
	 * @param x - 横向位移
	 */
	void setOffset(int x) {
		int max = (mode == 0 || mode == 2) ? menuWidth() : 0;
		int min = (mode == 1 || mode == 2) ? -menuWidth() : 0;
		x = Math.max(min, Math.min(max, x));
		boolean sideChanged = (x > 0) != (offset > 0) || (x == 0) != (offset == 0);
		offset = x;
		if (content != null) {
			content.setTranslationX(x);
		}
		if (sideChanged) {
			applySide();
		}
		invalidate();
	}

	/**
	 * 左侧菜单贴屏幕左边，右侧菜单贴屏幕右边；拆分时只显示该侧的子视图
	 */
	private void applySide() {
		if (behind == null) {
			return;
		}
		behind.setVisibility(offset == 0 ? View.INVISIBLE : View.VISIBLE);
		boolean left = offset >= 0;
		behind.setTranslationX(left ? 0 : behindOffset);
		if (split && behind instanceof ViewGroup && ((ViewGroup) behind).getChildCount() > 1) {
			ViewGroup group = (ViewGroup) behind;
			group.getChildAt(0).setVisibility(left ? View.VISIBLE : View.GONE);
			group.getChildAt(group.getChildCount() - 1).setVisibility(left ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * 平滑移动到指定位移
	 */
	private void smoothTo(int x) {
		target = x;
		scroller.abortAnimation();
		scroller.startScroll(offset, 0, x - offset, 0, 250);
		removeCallbacks(scrollRunnable);
		post(scrollRunnable);
	}

	/**
	 * 移动结束，停在菜单打开的位置时通知监听
	 */
	void onScrollFinished() {
		setOffset(target);
		if (offset != 0 && menuListener != null) {
			menuListener.onMenuOpened();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		long time = getDrawingTime();
		if (offset != 0 && behind != null) {
			drawChild(canvas, behind, time);
			// 菜单越收起越暗
			int alpha = (int) (fadeDegree * 255 * (1 - Math.abs(offset) / (float) Math.max(1, menuWidth())));
			fadePaint.setColor(alpha << 24);
			if (offset > 0) {
				canvas.drawRect(0, 0, offset, getHeight(), fadePaint);
			} else {
				canvas.drawRect(getWidth() + offset, 0, getWidth(), getHeight(), fadePaint);
			}
			if (shadow != null) {
				int edge = offset > 0 ? offset - shadowWidth : getWidth() + offset;
				shadow.setBounds(edge, 0, edge + shadowWidth, getHeight());
				shadow.draw(canvas);
			}
		}
		if (content != null) {
			drawChild(canvas, content, time);
		}
	}

	/**
	 * 落点是否在内容视图露出的部分上
	 */
	private boolean onContent(float x) {
		return x >= offset && x < offset + getWidth();
	}

	/**
	 * 从该点能否开始拖动：菜单显示时任意处，全屏模式任意处，否则仅在屏幕边缘
	 */
	private boolean canDragFrom(float x) {
		int margin = behindOffset > 0 ? behindOffset / 2 : getWidth() / 10;
		return offset != 0 || touchMode == 1 || x < margin || x > getWidth() - margin;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			// 菜单打开时，点在内容上由本控件处理，用于收起菜单
			return offset != 0 && onContent(downX);
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			if (canDragFrom(downX) && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
				dragging = true;
				lastX = ev.getX();
			}
			return dragging;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && canDragFrom(downX) && Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				scroller.abortAnimation();
				removeCallbacks(scrollRunnable);
				setOffset(offset + (int) (ev.getX() - lastX));
				target = offset;
			}
			lastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				// 拖过菜单宽度的一半即打开，否则收起
				int half = menuWidth() / 2;
				smoothTo(offset > half ? menuWidth() : (offset < -half ? -menuWidth() : 0));
			} else if (offset != 0 && onContent(ev.getX())) {
				showContent();
			}
			dragging = false;
			return true;
		}
		return false;
	}

	/**
	 * 打开左侧菜单
	 */
	public void showMenu() {
		if (mode != 1) {
			smoothTo(menuWidth());
		}
	}

	/**
	 * 打开右侧菜单
	 */
	public void showSecondaryMenu() {
		if (mode != 0) {
			smoothTo(-menuWidth());
		}
	}

	/**
	 * 收起菜单，显示内容
	 */
	public void showContent() {
		smoothTo(0);
	}

	/**
	 * 同showContent
	 */
	public void c() {
		showContent();
	}

	/**
	 * 切换左侧菜单的打开与收起
	 */
	public void toggle() {
		if (target != 0) {
			showContent();
		} else {
			showMenu();
		}
	}

	/**
	 * 是否有菜单显示
	 */
	public boolean isMenuShowing() {
		return target != 0;
	}

	/**
	 * 左侧菜单是否打开
	 */
	public boolean isMenuOpened() {
		return target > 0;
	}

	/**
	 * 打开或收起左侧菜单
	 */
	public void setMenuOpened(boolean opened) {
		if (opened) {
			showMenu();
		} else {
			showContent();
		}
	}

	public void setMenuListener(SlidingMenuListener listener) {
		this.menuListener = listener;
	}

	/**
	 * 将菜单视图的第一个和最后一个子视图分别作为左、右菜单
	 */
	public void l() {
		split = true;
		applySide();
	}

	/**
	 * 设置模式：0 左侧，1 右侧，2 左右两侧
	 */
	public void a(int mode) {
		this.mode = mode;
	}

	/**
	 * 设置阴影宽度为默认的8dp
	 */
	public void m() {
		shadowWidth = (int) (8 * getResources().getDisplayMetrics().density);
	}

	/**
	 * 设置阴影图片
	 * @param resId - 图片资源
	 */
	public void c(int resId) {
		shadow = getResources().getDrawable(resId);
		invalidate();
	}

	/**
	 * 设置菜单打开时内容露出的宽度为默认的60dp
	 */
	public void k() {
		behindOffset = (int) (60 * getResources().getDisplayMetrics().density);
		requestLayout();
	}

	/**
	 * 设置渐变程度
	 * @param degree - 0到1
	 */
	public void a(float degree) {
		this.fadeDegree = degree;
	}

	/**
	 * 设置触摸模式：0 边缘，1 全屏
	 */
	public void b(int touchMode) {
		this.touchMode = touchMode;
	}
}
