/*
 * Drives the campaign page's progress bar and title from load progress. The bar is shown below 100
 * and hidden at 100, and the title is only set at 100.
 */
package com.caldedor.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class CampaignChromeClient extends WebChromeClient {
	private final CampaignActivity activity;

	public CampaignChromeClient(CampaignActivity campaignActivity) {
		activity = campaignActivity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress < 100) {
			if (!activity.progressBar.isShown()) {
				activity.progressBar.setVisibility(View.VISIBLE);
			}
		} else {
			if (activity.progressBar.isShown()) {
				activity.progressBar.setVisibility(View.GONE);
			}
			// The page title is set first and then replaced by messageTitle when that is
			// non-empty.
			activity.titleText.setText(activity.webView.getTitle());
			if (!TextUtils.isEmpty(activity.messageTitle)) {
				activity.titleText.setText(activity.messageTitle);
			}
		}
	}
}
