// Stand-in for the Sina Weibo Android SDK (com.weibo.sdk.android): the answer of a sign-in.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {

	void onComplete(Bundle values);

	void onCancel();

	void onError(WeiboDialogError e);

	void onWeiboException(WeiboException e);
}
