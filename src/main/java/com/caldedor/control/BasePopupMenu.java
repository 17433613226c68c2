/*
 * Shows a popup through a second PopupWindow held inside this one: the outer window only keeps the
 * view given to setContent, while show() configures and displays the inner popup. Callers set the
 * content first, optionally the alignment and Y offset, then call show(), which combines the
 * anchor's screen position, the display size and the content's measured size into x and y.
 * dismiss() closes only the inner popup.
 */
package com.caldedor.control;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.sl.caldedor.R;

/**
 * 用于构建弹出窗，提供基本功能以扩展
 *
 */
public class BasePopupMenu extends PopupWindow {
	
	/**
	 * 需被依附的组件
	 */
	protected final View anchor;
	/**
	 * 实际显示的弹出窗
	 */
	protected final PopupWindow popup;
	/**
	 * 窗口管理器
	 */
	protected final WindowManager windowManager;
	/**
	 * 示图容器
	 */
	private View contentView;
	/**
	 * 上下文
	 */
	private final Context context;
	/**
	 * 视图膨胀工具
	 */
	private final LayoutInflater inflater;
	
	/**
	 * 弹出窗的背景样式
	 */
	protected Drawable background = null;
	
	/**
	 * 弹出窗的对齐样式：
	 * 0 依附控件下方左对齐，1 屏幕居中，2 依附控件下方右对齐，
	 * 3、4 依附控件下方以控件中点对齐，5 屏幕底部
	 */
	private int alignment = 1;
	
	/**
	 * Y轴偏移
	 */
	private int yOffset = 0;
	
	/**
	 * X轴偏移
	 */
	private int xOffset = 0;

	/**
	 * 通过控件构造一个弹出窗
	 * @param anchor- 控件
	 */
	public BasePopupMenu(View anchor) {
		super(anchor);
		this.anchor = anchor;
		// The inner popup is the window actually shown; its touch interceptor closes it when a
		// touch lands outside it.
		this.popup = new PopupWindow(anchor.getContext());
		this.popup.setTouchInterceptor(new PopupTouchListener(this));
		this.windowManager = (WindowManager) anchor.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		this.context = anchor.getContext();
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 显示弹出窗
	 */
	public final void show() {
		// setContent must run before the first show(), otherwise this throws.
		if (contentView == null) {
			throw new IllegalStateException("需要为弹窗设置布局");
		}
		if (background == null) {
			popup.setBackgroundDrawable(new BitmapDrawable());
		} else {
			popup.setBackgroundDrawable(background);
		}
		if (alignment == 5) {
			popup.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		} else {
			popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setTouchable(true);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setContentView(contentView);
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		int[] location = new int[2];
		int[] coordinate = new int[2];
		anchor.getLocationOnScreen(location);
		int totalWidth = windowManager.getDefaultDisplay().getWidth();
		int totalHeight = windowManager.getDefaultDisplay().getHeight();
		// The measured width and height feed every centred and anchor-relative position below.
		contentView.measure(totalWidth, totalHeight);
		int rootWidth = contentView.getMeasuredWidth();
		int rootHeight = contentView.getMeasuredHeight();

		// Centred case, e.g. a 480x800 display and 200x100 content give x 140 and y 350 plus the Y
		// offset.
		if (alignment == 1) {
			coordinate[0] = (totalWidth - rootWidth) / 2;
			coordinate[1] = (totalHeight - rootHeight) / 2 + this.yOffset;
		} else if (alignment == 0) {
			// Starts at the anchor's left edge unless the popup would pass the right screen edge,
			// then right edges line up, e.g. anchor x 300, width 100, content 200, display 480
			// give x 200.
			if (location[0] + rootWidth > totalWidth) {
				coordinate[0] = location[0] + anchor.getWidth() - rootWidth;
			} else {
				coordinate[0] = location[0];
			}
			coordinate[1] = location[1] + anchor.getHeight() + this.yOffset;
		} else if (alignment == 2) {
			// Ends at the anchor's right edge unless that starts left of the screen, e.g. anchor x
			// 20, width 60, content 200 give -120, so x falls back to 20.
			if (location[0] + anchor.getWidth() - rootWidth < 0) {
				coordinate[0] = location[0];
			} else {
				coordinate[0] = location[0] + anchor.getWidth() - rootWidth;
			}
			coordinate[1] = location[1] + anchor.getHeight() + this.yOffset;
		} else if (alignment == 3) {
			// Modes 3 and 4 use the anchor's horizontal midpoint: 3 prefers the popup to end
			// there, 4 prefers it to start there, and each switches side when the preferred side
			// runs off the screen.
			if (location[0] + anchor.getWidth() / 2 - rootWidth < 0) {
				coordinate[0] = location[0] + anchor.getWidth() / 2 - this.xOffset;
			} else {
				coordinate[0] = location[0] + anchor.getWidth() - rootWidth - (anchor.getWidth() / 2) + this.xOffset;
			}
			coordinate[1] = location[1] + anchor.getHeight() + this.yOffset;

		} else if (alignment == 4) {
			if (location[0] + anchor.getWidth() / 2 + rootWidth > totalWidth) {
				coordinate[0] = location[0] + anchor.getWidth() - rootWidth - (anchor.getWidth() / 2) + this.xOffset;
			} else {
				coordinate[0] = location[0] + anchor.getWidth() / 2 - this.xOffset;
			}
			coordinate[1] = location[1] + anchor.getHeight() + this.yOffset;

		} else if (alignment == 5) {
			// The bottom mode passes no offsets; Gravity.BOTTOM with the full width set above pins
			// the window to the screen bottom.
			coordinate[0] = 0;
			coordinate[1] = 0;
		}
		int x = coordinate[0];
		int y = coordinate[1];
		if (alignment == 5) {
			popup.setAnimationStyle(R.style.AnimationPreview);
			popup.showAtLocation(anchor, Gravity.BOTTOM, x, y);
		} else {
			popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
		}
	}

	/**
	 * 设置弹出窗对齐样式
	 * @param alignment - 弹出窗的对齐样式
	 */
	public final void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	/**
	 * 设置弹出窗示图
	 * @param contentView - 弹出窗要显示的示图，为null时使用默认布局
	 */
	public final void setContent(View contentView) {
		// A null view picks a built-in layout by the current alignment, so setAlignment(5) must
		// come before setContent(null) to get the bottom layout.
		if (contentView == null) {
			if (this.alignment == 5) {
				this.contentView = (ViewGroup) inflater.inflate(R.layout.replace_head_picture, null);
			} else {
				this.contentView = inflater.inflate(R.layout.search_popmenu_view, null);
			}
		} else {
			this.contentView = contentView;
		}
		// The view is also set on the outer window, though show() displays it through the inner
		// popup.
		setContentView(this.contentView);
	}

	/**
	 * 设置Y轴偏移
	 * @param yOffset - Y轴偏移
	 */
	public final void setYOffset(int yOffset) {
		this.yOffset = yOffset;
	}
	
	/**
	 * Overrides the outer window's dismiss so it closes only the inner popup, and only while that
	 * is showing.
	 */
	public void dismiss() {
		if (popup.isShowing()) {
			popup.dismiss();
		}
	}
}
