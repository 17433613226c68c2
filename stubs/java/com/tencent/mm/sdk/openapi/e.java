// Stand-in for the WeChat SDK 1.x (com.tencent.mm.sdk.openapi, short names kept): the API object.
// There is no WeChat here: sending a request answers at once as a finished share does, by
// starting the app's own <package>.wxapi.WXEntryActivity with the answer (error code 0), which
// a(Intent, f) then hands to the activity's handler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class e {

	private static final String EXTRA_ERROR_CODE = "wxapi_stand_in_errcode";

	private final Context context;

	e(Context context) {
		this.context = context;
	}

	/** Registers the app id. */
	public boolean a(String appId) {
		return true;
	}

	/** Hands the answer that the intent carries to the handler; false when it carries none. */
	public boolean a(Intent intent, f handler) {
		if (intent == null || !intent.hasExtra(EXTRA_ERROR_CODE)) {
			return false;
		}
		b resp = new b();
		resp.a = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
		handler.a(resp);
		return true;
	}

	/** Sends a request. */
	public boolean a(j req) {
		Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
				.putExtra(EXTRA_ERROR_CODE, 0);
		context.startActivity(answer);
		return true;
	}
}
