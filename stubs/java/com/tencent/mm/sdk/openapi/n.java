// Stand-in for the WeChat SDK 1.x (com.tencent.mm.sdk.openapi, short names kept): the factory of
// the API object e.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class n {

	public static e a(Context context, String appId) {
		return new e(context);
	}
}
