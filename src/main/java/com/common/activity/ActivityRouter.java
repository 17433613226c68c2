package com.common.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面栈：BaseActivity创建时登记，销毁时移除
 */
public final class ActivityRouter {

	static final List<Activity> activities = new ArrayList<Activity>();

	public static void push(Activity activity) {
		activities.add(activity);
	}

	public static void remove(Activity activity) {
		activities.remove(activity);
	}

	// 去掉已在结束中的界面
	public static void reset() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).isFinishing()) {
				activities.remove(i);
			}
		}
	}

	// 从栈顶起结束界面，直到类名为className的界面（它本身保留）
	public static void backTo(String className) {
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity activity = activities.get(i);
			if (activity.getClass().getName().equals(className)) {
				return;
			}
			activity.finish();
		}
	}

	// 结束所有界面
	public static void finishAll() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			activities.get(i).finish();
		}
	}
}
