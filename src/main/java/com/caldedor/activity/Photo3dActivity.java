/*
 * Shows four full-screen images in a ViewFlipper and turns pages on horizontal flings, with
 * currentPage tracking the shown image from 1 to 4. A forward fling on the last image opens
 * HomeMainActivity and closes this screen, and every key press is consumed while it is open.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.sl.caldedor.R;

public class Photo3dActivity extends BaseActivity implements
		GestureDetector.OnGestureListener {
	private ViewFlipper flipper;
	private GestureDetector gestureDetector;
	/**
	 * 1-based index of the visible image, kept in step with the flipper by onFling.
	 */
	private int currentPage = 0;
	private boolean returnToHome = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentPage = 1;
		flipper = new ViewFlipper(this);
		gestureDetector = new GestureDetector(this);
		// Set to true just before the check, so the four images are always added and a forward
		// fling on the last page always opens the home screen.
		returnToHome = true;
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		if (returnToHome) {
			for (int i = 0; i < 4; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(params);
				// Adds i to a base resource id, so the four backgrounds rely on consecutive
				// resource ids.
				imageView.setBackgroundResource(2130837869 + i);
				flipper.addView(imageView);
			}
		}
		setContentView(flipper);
	}

	/**
	 * 对onTouchEvent事件进行拦截，通过手势识别的方法来处理翻页，只有当用户滑动超过
	 * 50个像素值才会翻页
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to the gesture detector, which calls onFling for swipes.
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * 拦截所有按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	/**
	 * 在屏幕中滑动超过50个像素值时进行翻页处理，最后一页再向后滑动时结束
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// e1 is where the gesture began, so a difference above 50 px is a leftward swipe to the
		// next image; down at 400 and up at 300 gives 100 and advances. On image 4 the same swipe
		// leaves the screen instead.
		if (e1.getX() - e2.getX() > 50) {
			if (currentPage < 4) {
				currentPage++;
				System.out.println("下一页" + currentPage);
				flipper.setInAnimation(AnimationUtils.loadAnimation(this,
						R.anim.push_right_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
						R.anim.push_left_out));
				flipper.showNext();
			} else {
				if (returnToHome) {
					Intent intent = new Intent(this, HomeMainActivity.class);
					startActivity(intent);
				}
				finish();
				System.gc();
			}

			return true;
		} else if (e1.getX() - e2.getX() < -50) {
			if (currentPage > 1) {
				currentPage--;
				System.out.println("上一页" + currentPage);
				flipper.setInAnimation(AnimationUtils.loadAnimation(this,
						R.anim.push_left_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
						R.anim.push_right_out));
				flipper.showPrevious();
			}

			return true;
		}
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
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
