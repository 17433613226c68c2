/*
 * Sets up a screen with a sliding menu on both sides. onCreate inflates the menu_frame layout as
 * the view behind the content. It places a LeftMenuFragment into R.id.menu_frame and a
 * RightMenuFragment into R.id.menu_frame_two in two separate fragment transactions, then
 * configures the SlidingMenu. Subclasses inherit both protected fragment fields, which are set
 * only once onCreate has run.
 */
package com.caldedor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.caldedor.control.slidingmenu.SlidingFragmentActivity;
import com.caldedor.control.slidingmenu.SlidingMenu;
import com.caldedor.view.LeftMenuFragment;
import com.caldedor.view.RightMenuFragment;
import com.sl.caldedor.R;

/**
 * 继承自SlidingFragmentActivity
 */
public class SlidingMenuBaseActivity extends SlidingFragmentActivity {
	//左侧面板的fragment
	protected LeftMenuFragment leftMenuFragment;
	//右侧面板的fragment
	protected RightMenuFragment rightMenuFragment;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The behind view is set before the transaction, so the R.id.menu_frame container exists
		// when the committed replace runs.
		setBehindContentView(getLayoutInflater().inflate(
				R.layout.menu_frame, null));
		FragmentTransaction transaction = this.getSupportFragmentManager()
				.beginTransaction();
		leftMenuFragment = new LeftMenuFragment();
		transaction.replace(R.id.menu_frame, leftMenuFragment);
		// commit() only schedules the replace, so the fragment attaches later on the main thread,
		// not at this line.
		transaction.commit();

		k().c();
		k().l();
		
		// A second, independent transaction places the right panel in its own container id, so the
		// two fragments never replace each other.
		rightMenuFragment = new RightMenuFragment();
		this.getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame_two, rightMenuFragment).commit();
		
		// 配置滑动菜单
		SlidingMenu menu = k();
		menu.a(2);
		menu.m();
		menu.c(R.drawable.shadow);
		menu.k();
		menu.a(0.35f);
		menu.b(1);
	}
}
