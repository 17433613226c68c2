// Stand-in for the Sina Weibo Android SDK (com.weibo.sdk.android): an error answered by Weibo
// (never raised by the stand-in, which answers everything locally).
package com.weibo.sdk.android;

public class WeiboException extends Exception {
}
