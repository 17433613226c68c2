/*
 * Fetches a URL with one GET request and streams a 200 response body into a file, reporting the
 * length, a running byte count and the final status to one shared listener. A single lazily
 * created instance holds that listener, so the listener must be set before download is called. Any
 * other status writes no file, and any exception is printed and reported as status 0.
 */
package com.caldedor.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class Downloader {
	private static Downloader instance;

	private Downloader() {

	}

	public static Downloader getInstance() {
		if (instance == null) {
			instance = new Downloader();
		}
		return instance;
	}

	public DownloadListener2 listener;


	public final void download(final String url, final String filePath) {
		HttpURLConnection conn = null;
		DataInputStream input = null;
		DataOutputStream output = null;
		long downloadLength = 0;
		int responseCode = 0;
		try {
			URL u = new URL(url);
			conn = (HttpURLConnection) u.openConnection();
			conn.setReadTimeout(5000);
			conn.setDoOutput(false);
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			responseCode = conn.getResponseCode();

			if (responseCode == HttpURLConnection.HTTP_OK) {
				input = new DataInputStream(conn.getInputStream());
				output = new DataOutputStream(new FileOutputStream(filePath));
				byte[] buffer = new byte[256];
				int length = 0;
				// getContentLength gives -1 when the server sends no length, and that value is
				// passed on unchanged.
				int total = conn.getContentLength();
				listener.onLength(total);
				while ((length = input.read(buffer)) > 0) {
					output.write(buffer, 0, length);
					downloadLength += length;
					listener.onProgress(downloadLength);
					output.flush();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			responseCode = 0;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (conn != null) {
				conn.disconnect();
			}
			// This runs in finally, so the listener hears once per call; it receives the response
			// code, not a byte count.
			listener.onFinished(responseCode);
		}

	}
}
