/*
 * Runs on the Timer thread 800 ms after execute. It shows a loading dialog when showLoading is
 * set, submits an HttpTask2 for the request type to the shared executor, and keeps this thread's
 * looper running while the dialog is up.
 */
package com.caldedor.callback2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;

import com.sl.caldedor.R;

import java.util.TimerTask;

/**
 * 延迟执行：显示加载对话框并提交请求
 * 
 */
final class TimeoutTask extends TimerTask {
	
	final HttpTask outer;
	
	TimeoutTask(HttpTask task) {
		outer = task;
	}
	
	public final void run() {
		try {
			
			// The looper gives the dialog and its listeners a message queue on this timer thread.
			Looper.prepare();	// 在Run方法中添加prepare和loop方法
			final Looper looper = Looper.myLooper();
			
			// 加载对话框
			if (outer.showLoading) {
				try {
					// A dialog is built only when none exists yet and a context is present.
					if (outer.loadingDialog == null && outer.context != null) {
						outer.loadingDialog = new Dialog(outer.context, R.style.notitle_dialog);
						outer.loadingDialog.setContentView(R.layout.net_loading);
						outer.loadingAnimation = (AnimationDrawable)outer.loadingDialog.findViewById(R.id.circleProgressBar).getBackground();
						outer.loadingAnimation.start();	// 启动动画
						outer.loadingDialog.setCanceledOnTouchOutside(false);
						outer.loadingDialog.setOnKeyListener(new BackKeyListener(outer));
						// Dismissing the dialog, as TaskHandler does for every message, quits this
						// looper and ends the timer thread's run.
						outer.loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							public void onDismiss(DialogInterface dialog) {
								looper.quit();
							}
						});
						outer.loadingDialog.show();
					}
				} catch (Exception e) {
					if (outer.loadingDialog != null && outer.loadingDialog.isShowing()) {
						outer.loadingAnimation.stop();
						outer.loadingDialog.dismiss();
						outer.loadingDialog = null;
						System.gc();
					}
					e.printStackTrace();
				}
			}
			
			// 访问后台,获取数据
			outer.executor.submit(new HttpTask2(outer, outer.requestType));
			
			// Without a visible dialog nothing would ever quit the looper, so it is quit now and
			// loop returns at once.
			if (outer.loadingDialog == null || !outer.loadingDialog.isShowing()) {
				looper.quit();
			}
			Looper.loop();// 在Run方法中添加prepare和loop方法
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
