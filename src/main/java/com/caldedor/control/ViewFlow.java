package com.caldedor.control;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向翻页控件：当前页两侧各缓存若干页，可拖动翻页，也可自动轮播
 *
 */
public class ViewFlow extends AdapterView<Adapter> {

	/**
	 * 适配器
	 */
	Adapter adapter;
	/**
	 * 当前页在子视图中的下标
	 */
	int selectedIndex;
	/**
	 * 当前页在适配器中的位置
	 */
	int similarInfoOneType;
	/**
	 * 当前屏
	 */
	int similarInfoThreeValue;
	/**
	 * 自动轮播
	 */
	Handler flowHandler = new FlowHandler(this);
	/**
	 * 自动轮播的间隔
	 */
	long autoFlowTime = 4000;
	/**
	 * 首次布局后重新定位当前页
	 */
	ViewTreeObserver.OnGlobalLayoutListener creditLayout = new FlowLayoutListener(this);
	/**
	 * 两侧各缓存的页数，也是循环播放的实际页数
	 */
	int sideBuffer = 2;
	/**
	 * 第一个子视图在适配器中的位置
	 */
	private int firstPosition;
	private final DataSetObserver dataObserver = new FlowDataObserver(this);
	private FlowListener indicator;
	final Scroller scroller;
	private final Runnable scrollRunnable = new ViewFlowScrollRunnable(this);
	/**
	 * 拖动状态
	 */
	private float downX, downY, lastX;
	private boolean dragging = false;
	private final int touchSlop;

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		similarInfoOneType = 0;
		performSelect();
		getViewTreeObserver().addOnGlobalLayoutListener(creditLayout);
	}

	@Override
	public View getSelectedView() {
		return getChildAt(selectedIndex);
	}

	/**
	 * 选中适配器中的某一页
	 */
	@Override
	public void setSelection(int position) {
		similarInfoOneType = position;
		performSelect();
	}

	/**
	 * 以similarInfoOneType为当前页重建两侧的缓存页
	 */
	void performSelect() {
		List<View> recycled = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			recycled.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		scroller.forceFinished(true);
		if (adapter == null || adapter.getCount() == 0) {
			requestLayout();
			return;
		}
		similarInfoOneType = Math.max(0, Math.min(adapter.getCount() - 1, similarInfoOneType));
		firstPosition = Math.max(0, similarInfoOneType - sideBuffer);
		int last = (int) Math.min(adapter.getCount() - 1L, (long) similarInfoOneType + sideBuffer);
		for (int p = firstPosition; p <= last; p++) {
			addPage(p, -1, recycled.isEmpty() ? null : recycled.remove(0));
		}
		selectedIndex = similarInfoOneType - firstPosition;
		similarInfoThreeValue = selectedIndex;
		requestLayout();
		scrollTo(similarInfoThreeValue * getWidth(), 0);
		onPageSelected();
	}

	private void addPage(int position, int index, View convertView) {
		View child = adapter.getView(position, convertView, this);
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, index, params, true);
	}

	private void onPageSelected() {
		if (indicator != null) {
			indicator.onSelected(similarInfoOneType);
		}
	}

	/**
	 * 平滑滚动到某一屏
	 */
	void snapToChild(int screen) {
		if (dragging || getChildCount() == 0) {
			return;
		}
		screen = Math.max(0, Math.min(getChildCount() - 1, screen));
		similarInfoThreeValue = screen;
		scroller.startScroll(getScrollX(), 0, screen * getWidth() - getScrollX(), 0, 400);
		removeCallbacks(scrollRunnable);
		post(scrollRunnable);
	}

	/**
	 * 滚动结束：更新当前页，并把缓存页移到新的当前页两侧
	 */
	void onSnapped() {
		similarInfoOneType += similarInfoThreeValue - selectedIndex;
		selectedIndex = similarInfoThreeValue;
		while (selectedIndex > sideBuffer && firstPosition + getChildCount() < adapter.getCount()) {
			View first = getChildAt(0);
			removeViewInLayout(first);
			addPage(firstPosition + getChildCount() + 1, -1, first);
			firstPosition++;
			selectedIndex--;
		}
		while (selectedIndex < sideBuffer && firstPosition > 0) {
			View last = getChildAt(getChildCount() - 1);
			removeViewInLayout(last);
			firstPosition--;
			addPage(firstPosition, 0, last);
			selectedIndex++;
		}
		similarInfoThreeValue = selectedIndex;
		requestLayout();
		scrollTo(selectedIndex * getWidth(), 0);
		onPageSelected();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
			maxHeight = Math.max(maxHeight, getChildAt(i).getMeasuredHeight());
		}
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
					? Math.min(height, maxHeight) : maxHeight;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		if (scroller.isFinished() && !dragging) {
			scrollTo(similarInfoThreeValue * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			// 横向的拖动归本控件，不让外层的滑动菜单拦截
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			startDrag(ev);
			break;
		}
		return dragging;
	}

	/**
	 * 横向移动超过阈值即开始拖动；先竖向移动则交还外层
	 */
	private void startDrag(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		float dy = Math.abs(ev.getY() - downY);
		if (!dragging && dx > touchSlop && dx > dy) {
			dragging = true;
			lastX = ev.getX();
			scroller.forceFinished(true);
			removeCallbacks(scrollRunnable);
		} else if (!dragging && dy > touchSlop) {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			startDrag(ev);
			if (dragging) {
				int max = Math.max(0, (getChildCount() - 1) * getWidth());
				int x = getScrollX() - (int) (ev.getX() - lastX);
				scrollTo(Math.max(0, Math.min(max, x)), 0);
				lastX = ev.getX();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// 拖过四分之一屏即翻到相邻一页
				int screen = similarInfoThreeValue;
				float moved = ev.getX() - downX;
				if (moved < -getWidth() / 4) {
					screen++;
				} else if (moved > getWidth() / 4) {
					screen--;
				}
				snapToChild(screen);
			}
			return true;
		}
		return false;
	}

	/**
	 * 设置两侧各缓存的页数，即循环播放的实际页数
	 */
	public void a(int sideBuffer) {
		this.sideBuffer = sideBuffer;
	}

	/**
	 * 设置页面指示器
	 */
	public void a(CircleFlowIndicator indicator) {
		this.indicator = indicator;
		indicator.onAttached(this);
		onPageSelected();
	}

	/**
	 * 开始自动轮播
	 */
	public void a() {
		c();
		flowHandler.sendMessageDelayed(flowHandler.obtainMessage(0), autoFlowTime);
	}

	/**
	 * 停止自动轮播
	 */
	public void c() {
		flowHandler.removeMessages(0);
	}

	/**
	 * 同c
	 */
	public void d() {
		c();
	}
}
