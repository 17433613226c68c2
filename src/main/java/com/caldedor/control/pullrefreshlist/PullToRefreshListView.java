package com.caldedor.control.pullrefreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新列表：列表在顶部时继续下拉，超过头部高度后松开即刷新
 *
 */
public class PullToRefreshListView extends LinearLayout {

	/**
	 * 头部提示与列表
	 */
	private final TextView header;
	private final ListView listView;
	/**
	 * 触发刷新需下拉的高度
	 */
	private final int threshold;
	private final int touchSlop;
	private OnRefreshListener refreshListener;
	private boolean refreshing = false;
	private boolean pulling = false;
	private float downX, downY;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		listView = new ListView(context);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	/**
	 * 获取列表
	 */
	public ListView getRefreshableView() {
		return listView;
	}

	/**
	 * 同getRefreshableView
	 */
	public ListView c() {
		return getRefreshableView();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	/**
	 * 同setOnRefreshListener
	 */
	public void a(OnRefreshListener listener) {
		setOnRefreshListener(listener);
	}

	/**
	 * 是否正在刷新
	 */
	public boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * 同isRefreshing
	 */
	public boolean d() {
		return isRefreshing();
	}

	/**
	 * 刷新结束，收起头部
	 */
	public void onRefreshComplete() {
		refreshing = false;
		setHeaderHeight(0);
	}

	/**
	 * 同onRefreshComplete
	 */
	public void f() {
		onRefreshComplete();
	}

	private void setHeaderHeight(int height) {
		header.getLayoutParams().height = height;
		header.requestLayout();
	}

	/**
	 * 列表是否已在顶部
	 */
	private boolean isAtTop() {
		return listView.getChildCount() == 0 || (listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (!refreshing && dy > touchSlop && dy > Math.abs(ev.getX() - downX) && isAtTop()) {
				pulling = true;
			}
			break;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!pulling) {
			return super.onTouchEvent(ev);
		}
		// 头部只随手指下移一半距离
		int pull = Math.max(0, (int) (ev.getY() - downY) / 2);
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE:
			header.setText(pull >= threshold ? "松开刷新" : "下拉刷新");
			setHeaderHeight(pull);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			if (pull >= threshold && (ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
				refreshing = true;
				header.setText("正在刷新…");
				setHeaderHeight(threshold);
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else {
				setHeaderHeight(0);
			}
			return true;
		}
		return true;
	}
}
