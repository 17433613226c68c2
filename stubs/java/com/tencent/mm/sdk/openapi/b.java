// Stand-in for the WeChat SDK 1.x (com.tencent.mm.sdk.openapi, short names kept): an answer;
// a is the error code (0 done, -2 cancelled, -4 denied).
package com.tencent.mm.sdk.openapi;

public class b {

	public int a;
}
