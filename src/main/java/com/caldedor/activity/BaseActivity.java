package com.caldedor.activity;

import android.app.Activity;
import android.os.Bundle;

import com.common.activity.ActivityRouter;

/**
 * 所有普通界面的基类
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityRouter.push(this);
	}

	@Override
	protected void onDestroy() {
		ActivityRouter.remove(this);
		super.onDestroy();
	}
}
