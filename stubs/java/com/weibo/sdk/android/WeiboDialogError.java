// Stand-in for the Sina Weibo Android SDK (com.weibo.sdk.android): an error of the sign-in page
// (never raised by the stand-in, which shows no page).
package com.weibo.sdk.android;

public class WeiboDialogError extends Throwable {
}
