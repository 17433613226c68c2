/*
 * Shows ten guide images one at a time in a ViewFlipper and moves between them by horizontal
 * flings, closing when the user flings forward past the last image. Each move inflates a new item
 * into the flipper and animates to it, keeping at most two children.
 */
package com.caldedor.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.sl.caldedor.R;

/**
 * 新手入门的弹出界面
 */
public class NewbieGuideView extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {
	//当前项
	private int currentIndex = 0;
	//手势
	private GestureDetector gestureDetector;
	private LayoutInflater inflater; 
	
	private ViewFlipper viewFlipper = null;
	// 新手引导的图片数组
	private int[] idArray = new int[] { R.drawable.new_guide_02, R.drawable.new_guide_03,
			R.drawable.new_guide_04, R.drawable.new_guide_05, R.drawable.new_guide_06,
			R.drawable.new_guide_07, R.drawable.new_guide_08, R.drawable.new_guide_09,
			R.drawable.new_guide_10, R.drawable.new_guide_11 };
	/**
	 * 显示指定页，越界时循环
	 */
	private void showPage(int FromIndex, int ToIndex) {
		View flipperItem = inflater.inflate(R.layout.newbie_guide_flipper_item, null);
		ImageView flipperImageView = (ImageView) flipperItem.findViewById(R.id.newbie_guide_flipper_item_image_view);
		// Indexes wrap: going back from 0 shows the last image, index 9; going forward from 9
		// would show 0, though onFling finishes first.
		if (FromIndex < ToIndex) {
			if (ToIndex > idArray.length-1) ToIndex = 0;
		} else if (FromIndex > ToIndex) {
			if (ToIndex < 0) ToIndex = idArray.length-1;
		}
		flipperImageView.setBackgroundResource(idArray[ToIndex]);
		// With two children present the oldest is removed before adding, so the flipper holds at
		// most two.
		if (viewFlipper.getChildCount() > 1) {
			viewFlipper.removeViewAt(0);
		}
		viewFlipper.addView(flipperItem, viewFlipper.getChildCount());
		currentIndex = ToIndex;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newbie_guide_view);
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		viewFlipper = (ViewFlipper)findViewById(R.id.newbie_guide_view_pager);
		// Shows the first image before any gesture arrives.
		showPage(currentIndex, 0);
		viewFlipper.setOnTouchListener(this);
		// The activity itself is the gesture listener, so flings reach onFling below.
		gestureDetector = new GestureDetector(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		// Returning true keeps the whole touch sequence coming here, which the detector needs to
		// see a fling.
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A positive distance means the finger moved right, which shows the previous image.
		int distance = (int) (e2.getX() - e1.getX()); 
		if (distance > 0) {
			// 手指向右滑动
			showPage(currentIndex, currentIndex-1);
			viewFlipper.setInAnimation(this, R.anim.push_left_in);
			viewFlipper.setOutAnimation(this, R.anim.push_right_out);
			viewFlipper.showPrevious();
		} else {
			// 手指向左滑动
			if (currentIndex + 1 >= idArray.length) {
				finish();
				return false;
			}
			showPage(currentIndex, currentIndex+1);
			viewFlipper.setInAnimation(this, R.anim.push_right_in);
			viewFlipper.setOutAnimation(this, R.anim.push_left_out);
			viewFlipper.showNext();
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
