/*
 * Callbacks a download reports to: the expected length, the bytes received so far, and completion.
 */
package com.caldedor.util;

public interface DownloadListener2 {

	void onProgress(long main);

	void onLength(long length);

	void onFinished(long length);

}
