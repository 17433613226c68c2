package com.caldedor.interflow;

/**
 * 短信发送反馈回调接口
 */
public interface SmsStatusCallback {

	/**
	 * 短信发送结果
	 * @param status 发送状态
	 * @param phoneNumber 目标手机号
	 */
	public void onSendResult(int status, String phoneNumber);
	
}
