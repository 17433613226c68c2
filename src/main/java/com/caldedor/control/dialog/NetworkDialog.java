/*
 * Holds one shared dialog that reports a missing network and offers exit and settings buttons.
 * init builds the dialog and must run before setKillProcess or dismiss, which otherwise find no
 * dialog; setKillProcess records whether closing ends the process and shows the dialog if it is
 * not already showing.
 */
package com.caldedor.control.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.sl.caldedor.R;

/**
 * 网络连接设置提示框
 *
 */
public final class NetworkDialog {
	
	/**
	 * 使用时需要初始化
	 */
	Context context;

	/**
	 * 关闭对话框时是否结束进程
	 */
	static boolean killOnClose = false;
	
	/**
	 * 对话框
	 */
	private Dialog dialog;
	
	private static NetworkDialog instance;
	
	private NetworkDialog() {}

	/**
	 * Creates the single instance on the first call; later calls return it.
	 */
	public static NetworkDialog getInstance() {
		if (null == instance) {
			instance =new NetworkDialog();
		} 
		return instance;
	}
	
	/**
	 * Each call builds a fresh dialog from the given context and replaces the previous one.
	 */
	public final void init(Context context) {
		this.context = context;
		dialog = new Dialog(context, R.style.notitle_dialog);
		dialog.setContentView(R.layout.dialog_two_button);
		((TextView)dialog.findViewById(R.id.dialog_two_button_title)).setText("网络不可用");
		((TextView)dialog.findViewById(R.id.dialog_two_button_content_text)).
			setText("网络不可用，请到系统设置中设置网络连接！");
		Button exit = (Button) dialog.findViewById(R.id.dialog_two_button_left_btn);
		Button settings = (Button) dialog.findViewById(R.id.dialog_two_button_right_btn);
		settings.setText("设置");
		exit.setOnClickListener(new ExitClickListener(this));
		settings.setOnClickListener(new NetworkSettingsListener(this));
	}
	
	/**
	 * 设置关闭时是否结束进程，并以系统提示窗显示对话框
	 * @param enabled - 是否结束进程
	 */
	public final void setKillProcess(boolean enabled){
		// The flag is static, so the latest call decides for both button listeners.
		killOnClose=enabled;
		if (!dialog.isShowing())
		{
			dialog.getWindow().setType(2003);
			dialog.show();
		} 
	}
	
	public final void dismiss() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
