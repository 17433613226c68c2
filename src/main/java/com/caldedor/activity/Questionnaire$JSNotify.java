/*
 * Bridges JavaScript calls from the questionnaire page to the activity. The message and code are
 * stored on the activity first, then handed to its alertHandler.
 */
package com.caldedor.activity;

import android.webkit.JavascriptInterface;

/** JS跟本地交互类 */
public class Questionnaire$JSNotify {
	final Questionnaire questionnaire;

	public Questionnaire$JSNotify(final Questionnaire questionnaire) {
		this.questionnaire = questionnaire;
	}

	/**
	 * 任务提交后的提示
	 *
	 * @param alertMessage
	 *            提示内容
	 * @param alertCode
	 *            要执行的操作之类型
	 */
	@JavascriptInterface
	public void taskAlert(String alertMessage, int alertCode) {

		// Both fields are written before the message is sent, so the handler can read them.
		this.questionnaire.alertMessage = alertMessage;
		this.questionnaire.alertCode = alertCode;
		this.questionnaire.alertHandler.sendMessage(
				this.questionnaire.alertHandler.obtainMessage()
				);
	}
}
