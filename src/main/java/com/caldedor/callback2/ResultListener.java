/*
 * Receives request outcomes: the result text with its request type, or only the type on failure.
 */
package com.caldedor.callback2;

public interface ResultListener {
	void onSuccess(String result, int type);
	void onError(int type);
}
