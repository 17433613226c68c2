// Stand-in for the WeChat SDK 1.x (com.tencent.mm.sdk.openapi, short names kept): a send-message
// request: a is the transaction, b the message, c_2 the scene (0 chat, 1 moments).
package com.tencent.mm.sdk.openapi;

public class j {

	public String a;
	public WXMediaMessage b;
	public int c_2;
}
