package com.caldedor.control.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.caldedor.adapter.HorizontalListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向列表：各项排成一行，可横向拖动，点击某项通知OnItemClickListener
 *
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private final DataSetObserver dataObserver = new HorizontalListDataObserver(this);
	/**
	 * 各项的总宽度
	 */
	private int contentWidth = 0;
	private float downX, downY, lastX;
	private boolean dragging = false;
	private final int touchSlop;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		scrollTo(0, 0);
		fillItems();
	}

	/**
	 * 同setAdapter
	 */
	public void a(HorizontalListAdapter adapter) {
		setAdapter(adapter);
	}

	/**
	 * 按适配器重建各项，旧的视图交给适配器复用
	 */
	void fillItems() {
		List<View> recycled = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			recycled.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				View child = adapter.getView(i, recycled.isEmpty() ? null : recycled.remove(0), this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				}
				addViewInLayout(child, -1, params, true);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int childHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? heightMeasureSpec : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeight);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				resolveSize(maxHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		contentWidth = x;
		scrollTo(clampScroll(getScrollX()), 0);
	}

	private int clampScroll(int x) {
		return Math.max(0, Math.min(contentWidth - getWidth(), x));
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
				scrollTo(clampScroll(getScrollX() - (int) (ev.getX() - lastX)), 0);
				lastX = ev.getX();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				// 点击：找到手指下的一项
				int x = (int) ev.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						performItemClick(child, i, adapter.getItemId(i));
						break;
					}
				}
			}
			dragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			return true;
		}
		return false;
	}
}
