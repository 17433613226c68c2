/*
 * Focus listener that relabels the web view's commit button and flips its enabled flag: gaining
 * focus clears the flag, losing focus sets it again.
 */
package com.caldedor.activity;

import android.view.View;

final class CaldedorWebViewFocusListener implements View.OnFocusChangeListener {
	final CaldedorWebView view;
	CaldedorWebViewFocusListener(CaldedorWebView view) {
		this.view = view;
	}
	
	@Override
	public final void onFocusChange(View v, boolean flag)	{
	    if (flag) {
	    	view.commitButton.setText("进入");
	    	view.enabled = false;
	    } else {
	    	view.commitButton.setText("关闭");
	       	view.enabled = true;
	    }
	}
}
