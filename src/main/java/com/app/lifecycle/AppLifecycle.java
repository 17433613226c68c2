package com.app.lifecycle;

import com.common.activity.ActivityRouter;
import com.sl.caldedor.AppState;

/**
 * 退出应用
 */
public final class AppLifecycle {

	// 清除运行时状态
	public static void cleanUp() {
		AppState.reset();
	}

	// 结束应用的所有界面
	public static void exit() {
		ActivityRouter.finishAll();
	}
}
