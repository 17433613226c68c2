package com.caldedor.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

final class WebDownloadListener implements DownloadListener {
	final CaldedorWebView activity;

	WebDownloadListener(CaldedorWebView caldedorWebView) {
		activity = caldedorWebView;
	}

	// 下载链接交给系统浏览器处理
	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			// 没有可处理该链接的应用
		}
	}
}
