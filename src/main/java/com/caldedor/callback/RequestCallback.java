/*
 * Callback interface with hooks around a request: start, the DownloadTask response, then end.
 */
package com.caldedor.callback;

import com.caldedor.model.DownloadTask;

//------------------- Interface ----------------------

public interface RequestCallback {
	
	void onStart();
	
	void onResponse(DownloadTask response);
	
	void onEnd();

}
